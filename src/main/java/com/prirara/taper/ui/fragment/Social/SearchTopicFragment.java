/*
 * Shows, for the search text typed in a SelectTopicActivity, a row for creating a topic with
 * exactly that text and a list of matching topics from searchTopics. setKeyword is the entry
 * point: it hides both parts when the name is already selected or excluded, otherwise it serves
 * results from topicCache or requests them. Replies are cached per input but shown only if that
 * input still equals the current keyword, so late answers to older text are dropped. showTopics
 * filters excluded names, sizes the list and hides the create row when a result matches the
 * keyword ignoring case.
 */
package com.prirara.taper.ui.fragment.Social;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import com.prirara.taper.R;
import com.prirara.taper.adapter.social.RecommendTopicAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.social.SelectTopicActivity;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchTopicFragment extends BaseFragment {
    @BindView(R.id.tvNewTopic)
    TouchScaleTextView tvNewTopic;
    @BindView(R.id.layoutPost)
    LinearLayout layoutPost;
    @BindView(R.id.listRecommend)
    RecyclerView listRecommend;
    @BindView(R.id.layoutRecommend)
    LinearLayout layoutRecommend;

    private String keyword;
    /**
     * Height of one recommendation row, 0 until the adapter reports it; showTopics only resizes
     * the list once it is known.
     */
    private int itemHeight;
    private SelectTopicActivity selectTopicActivity;
    private RecommendTopicAdapter adapter;
    /**
     * Search results keyed by input text; an empty list counts as a miss and is requested again.
     */
    private Map<String, List<Topic>> topicCache = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_topic;
    }

    @Override
    protected boolean isDelayInit() {
        // isDelayInit is used to cache the cast activity; hosting this fragment in any other
        // activity type throws ClassCastException here.
        selectTopicActivity = (SelectTopicActivity) activity;
        return false;
    }

    @Override
    protected void initViews() {
        setClickListeners(new View[]{tvNewTopic});
        // Relies on onStatusBarChanged having created the adapter before initViews runs.
        adapter.setOnItemClickListener((view, position) -> {
            Topic topic = adapter.getItem(position);
            selectTopicActivity.addTopic(topic, true);
        });
        adapter.setOnHeightReadyListener(height -> {
            itemHeight = height;
            // The list is made tall enough for every row, e.g. 4 topics at 96 px give 384 px.
            listRecommend.getLayoutParams().height = height * adapter.getItemCount();
        });
    }

    @Override
    protected void lazyLoad() {
        setKeyword(((SelectTopicActivity) activity).getSearchText());
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new RecommendTopicAdapter(activity);
        listRecommend.setLayoutManager(new LinearLayoutManager(activity));
        listRecommend.setAdapter(adapter);
    }

    @Override
    protected void onViewClick(View view) {
        // The new Topic has a null id and the text last set by setKeyword.
        selectTopicActivity.addTopic(new Topic(null, tvNewTopic.getText().toString(), 0, 0L), true);
    }

    public void setKeyword(String keyword) {
        // Calls made before the views exist are ignored, and the keyword is not stored either.
        if (rootView == null) return;

        this.keyword = keyword;
        //text
        tvNewTopic.setText(keyword);
        //disable
        if (selectTopicActivity.containsTopicName(keyword) || AppDataManager.getInstance().isExcludedName(keyword)) {
            // Only the layouts are hidden; tvNewTopic still received the text above.
            layoutPost.setVisibility(View.INVISIBLE);
            layoutRecommend.setVisibility(View.INVISIBLE);
        } else {
            layoutPost.setVisibility(View.VISIBLE);
            List<Topic> cache = topicCache.get(keyword);
            // A cached empty list is treated like no entry, so a keyword with no matches is
            // searched again on each call.
            if (cache == null || cache.isEmpty()) {
                loadTopics(keyword);
            } else {
                showTopics(cache);
            }
        }
    }

    private void loadTopics(final String input) {
        TaperApi.getInstance().searchTopics(activity, input, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    List<Topic> list = response.parseList(new TypeToken<List<Topic>>() {
                    }.getType());
                    // Stored under its own input even when the keyword has moved on, so returning
                    // to that text later uses the cache.
                    topicCache.put(input, list);
                    // E.g. typing "ca" then "cat": a late reply for "ca" is cached but not shown,
                    // because keyword is already "cat".
                    if (TextUtils.equals(input, keyword)) {
                        showTopics(list);
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures for outdated input are ignored; only a failure for the current keyword
                // hides the recommendations.
                if (!TextUtils.equals(input, keyword)) return;
                layoutRecommend.setVisibility(View.GONE);
            }
        });
    }

    private void showTopics(List<Topic> list) {
        //remove excluded topics
        if (list != null) {
            // Removal happens on the same list object stored in topicCache, so excluded names
            // disappear from the cache too.
            for (Iterator<Topic> iterator = list.iterator(); iterator.hasNext(); ) {
                Topic topic = iterator.next();
                if (AppDataManager.getInstance().isExcludedName(topic.getName())) {
                    iterator.remove();
                }
            }
        }
        adapter.setData(list);
        //resize
        if (itemHeight != 0) {
            // Skipped while itemHeight is still 0; the height listener in initViews sizes the list
            // once rows report their height.
            listRecommend.getLayoutParams().height = itemHeight * adapter.getItemCount();
        }
        //hide when empty
        layoutRecommend.setVisibility(adapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);

        // The create row is hidden only on a case-insensitive exact match, e.g. keyword "Cats" and
        // result "cats"; otherwise it keeps the visibility set in setKeyword.
        if (list != null) {
            for (Topic topic : list) {
                if (topic.getName().equalsIgnoreCase(keyword)) {
                    layoutPost.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            // With no result list the create row is shown.
            layoutPost.setVisibility(View.VISIBLE);
        }
    }
}
