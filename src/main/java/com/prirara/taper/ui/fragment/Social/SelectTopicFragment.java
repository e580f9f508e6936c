/*
 * Shows the default page of the topic picker inside a SelectTopicActivity: the topics already
 * chosen, recent topics from TopicManager and recommended topics from AppDataManager. The activity
 * owns the selection; every tap here calls its addTopic or removeTopic and then refresh, which
 * rebuilds the selected and history tag groups and redraws the recommendation list so the selected
 * marks stay in step. Recommendation data is loaded once in onStatusBarChanged, while refresh only
 * re-renders it.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.social.RecommendTopicAdapter;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.TopicManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.social.SelectTopicActivity;
import com.prirara.taper.ui.view.TagGroup;
import com.prirara.taper.util.DialogUtils;

import java.util.List;

public class SelectTopicFragment extends BaseFragment {
    @BindView(R.id.layoutSelected)
    LinearLayout layoutSelected;
    @BindView(R.id.tagSelected)
    TagGroup tagSelected;
    @BindView(R.id.layoutHistory)
    LinearLayout layoutHistory;
    @BindView(R.id.tagHistory)
    TagGroup tagHistory;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.listRecommend)
    RecyclerView listRecommend;
    @BindView(R.id.layoutRecommend)
    LinearLayout layoutRecommend;

    /**
     * Cached in isDelayInit; holds the selection that every handler reads and changes.
     */
    private SelectTopicActivity selectTopicActivity;
    private RecommendTopicAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_topic;
    }

    @Override
    protected void onViewClick(View view) {
        // ivClear is the only view registered with setClickListeners here, so any click means
        // clear history; it runs only after the user confirms, then refresh re-reads the history.
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.cleat_topic_history_tip), (dialog, which) -> {
            TopicManager.getInstance().clearAll();
            refresh();
        });
    }

    @Override
    protected boolean isDelayInit() {
        selectTopicActivity = (SelectTopicActivity) activity;
        return false;
    }

    @Override
    protected void initViews() {
        //clear
        setClickListeners(new View[]{ivClear});
        //list
        adapter.setOnHeightReadyListener(height -> {
            // Sizes the list to fit every row, e.g. 6 topics at 100 px give 600 px; requestLayout
            // applies the new height.
            listRecommend.getLayoutParams().height = adapter.getItemCount() * height;
            listRecommend.requestLayout();
        });
        adapter.setOnItemClickListener((view, position) -> {
            Topic topic = adapter.getItem(position);
            // The row's selected state decides the direction of the toggle: selected rows are
            // removed, others added.
            if (view.isSelected()) {
                selectTopicActivity.removeTopic(topic);
            } else {
                selectTopicActivity.addTopic(topic, true);
            }
            // Refreshing after each change keeps the selected tags, the history marks and the list
            // rows consistent.
            refresh();
        });
    }

    @Override
    protected void lazyLoad() {
        refresh();
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new RecommendTopicAdapter(activity);
        listRecommend.setLayoutManager(new LinearLayoutManager(activity));
        listRecommend.setAdapter(adapter);
        //recommend
        adapter.setData(AppDataManager.getInstance().getTopics());
        // Recommendations are set only here; the section is hidden when AppDataManager returns
        // none.
        layoutRecommend.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void refresh() {
        // Before the views exist refresh does nothing; lazyLoad calls it again later.
        if (rootView == null) return;

        //selected
        showSelected(selectTopicActivity.getSelectedTopics());
        //history
        showHistory(TopicManager.getInstance().loadRecent());
        //list
        adapter.notifyDataSetChanged();
    }

    private void showSelected(List<Topic> selectedTopics) {
        // A null or empty selection hides the whole selected section.
        if (selectedTopics == null || selectedTopics.isEmpty()) {
            layoutSelected.setVisibility(View.GONE);
        } else {
            layoutSelected.setVisibility(View.VISIBLE);
            // A new TagAdapter over the current list is built on every refresh.
            tagSelected.setTagAdapter(new TagGroup.TagAdapter() {
                @Override
                public int getCount() {
                    return selectedTopics.size();
                }

                @Override
                public View getTag(String id, int position) {
                    Topic topic = selectedTopics.get(position);
                    View tagView = View.inflate(activity, R.layout.item_selected_topic, null);
                    TextView tvTopic = tagView.findViewById(R.id.tvTopic);
                    ImageView ivRemove = tagView.findViewById(R.id.ivRemove);
                    tvTopic.setText(topic.getName());
                    // The remove icon changes the selection and re-renders, so this tag disappears
                    // in the next build.
                    ivRemove.setOnClickListener(v -> {
                        //remove selected
                        selectTopicActivity.removeTopic(topic);
                        refresh();
                    });
                    return tagView;
                }
            });
        }
    }


    private void showHistory(final List<Topic> history) {
        if (history == null || history.isEmpty()) {
            layoutHistory.setVisibility(View.GONE);
        } else {
            layoutHistory.setVisibility(View.VISIBLE);
            tagHistory.setTagAdapter(new TagGroup.TagAdapter() {
                @Override
                public int getCount() {
                    return history.size();
                }

                @Override
                public View getTag(String id, int position) {
                    // Each history tag is marked selected when the topic is already in the
                    // activity's selection, so tapping it toggles.
                    Topic topic = history.get(position);
                    TextView tvTopic = (TextView) View.inflate(activity, R.layout.item_topic_gray, null);
                    tvTopic.setSelected(selectTopicActivity.containsTopic(topic));
                    // TextView.setTextSize with one argument uses sp units, so this is 15 sp.
                    tvTopic.setTextSize(15);
                    tvTopic.setText(topic.getName());
                    tvTopic.setOnClickListener(v -> {
                        if (tvTopic.isSelected()) {
                            //unselect
                            selectTopicActivity.removeTopic(topic);
                        } else {
                            //add
                            selectTopicActivity.addTopic(topic, false);
                        }
                        // Re-rendering after the toggle rebuilds this tag with its new selected
                        // state.
                        refresh();
                    });
                    return tvTopic;
                }
            });
        }
    }
}
