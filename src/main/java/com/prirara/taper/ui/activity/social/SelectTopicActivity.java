/*
 * Lets the user pick up to five topics, swapping a topic-list fragment and a search fragment in
 * one container as the search box fills or empties. start stores the caller's selection and a
 * callback in AppDataManager, and shouldFinish copies them into this activity's list and listener
 * field. addTopic and removeTopic edit that list from outside and toggle the Done button. Done
 * hands the list to the callback, saves it through TopicManager and closes. switchFragment keeps
 * both fragments added and only hides or shows them.
 */
package com.prirara.taper.ui.activity.social;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.TopicManager;
import com.prirara.taper.util.AnimationUtils2;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.fragment.Social.SearchTopicFragment;
import com.prirara.taper.ui.fragment.Social.SelectTopicFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectTopicActivity extends BaseActivity {
    
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btnDone)
    TextView btnDone;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.container)
    FrameLayout container;
    private SelectTopicFragment selectTopicFragment;
    private SearchTopicFragment searchTopicFragment;
    /**
     * Fragment now visible in the container; switchFragment uses it to skip redundant transactions
     * and to know which fragment to hide.
     */
    private Fragment currentFragment;
    /**
     * Working selection, filled from the caller's list in shouldFinish; this same list object goes
     * to the callback, to TopicManager and to getSelectedTopics callers.
     */
    private List<Topic> selectedTopics = new ArrayList<>();
    private TopicSelectListener topicListener;
    

    
    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnDone);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows search results for it; emptying the box brings the topic list
                // back, including when addTopic or onBackPressed clear it.
                if (s.length() > 0) {
                    showSearchFragment();
                } else {
                    showSelectFragment();
                }
            }
        });
    }
    
    private void showSelectFragment() {
        if (selectTopicFragment == null) {
            selectTopicFragment = new SelectTopicFragment();
        }
        // Refresh runs on every switch back, so the list reflects topics added or removed while
        // searching.
        selectTopicFragment.refresh();
        btnDone.setVisibility(View.VISIBLE);
        switchFragment(selectTopicFragment);
    }
    
    private void showSearchFragment() {
        if (searchTopicFragment == null) {
            searchTopicFragment = new SearchTopicFragment();
        }
        searchTopicFragment.setKeyword(getSearchText());
        // INVISIBLE keeps Done's space in the layout while search results are shown.
        btnDone.setVisibility(View.INVISIBLE);
        switchFragment(searchTopicFragment);
    }
    
    @Override
    protected boolean shouldFinish() {
        // Reads the values start stored; the cast is unchecked. The method always returns false,
        // so the activity never closes here, even when nothing was passed.
        List<Topic> topics = (List<Topic>) AppDataManager.getInstance().getExtra("selected_topic");
        topicListener = (TopicSelectListener) AppDataManager.getInstance().getExtra("topic_listener");
        if (topics != null) {
            selectedTopics.addAll(topics);
        }
        return false;
    }
    
    public String getSearchText() {
        return etSearch.getText().toString();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_topic;
    }
    
    @Override
    protected void loadData() {
    
    }
    
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnDone:
                if (topicListener != null) {
                    topicListener.onTopicsSelected(selectedTopics);
                }
                // The listener, if any, runs before the same list is saved and the page closes.
                TopicManager.getInstance().saveAll(selectedTopics);
                finish();
                break;
        }
    }
    
    /**
     * Ignores null and any topic whose name is already selected; at five selected a sixth is
     * refused with a toast and a shake of the content view (size 5, 5 >= 5, rejected). On success
     * the search box is cleared, which through the text watcher switches back to the list
     * fragment.
     */
    public void addTopic(final Topic topic, boolean showTopicFragment) {
        if (topic == null) return;
        if (containsTopic(topic)) {
            return;
        }
        if (selectedTopics.size() >= 5) {
            ToastUtils.showToast(activity.getString(R.string.topic_count_limit_tip));
            AnimationUtils2.shake(findViewById(android.R.id.content));
            return;
        }
        selectedTopics.add(topic);
        etSearch.setText("");
        btnDone.setEnabled(!selectedTopics.isEmpty());
    }
    
    /**
     * Removes every selected topic sharing tag's name, not just the first; tag must not be null.
     */
    public void removeTopic(Topic tag) {
        Iterator<Topic> iterator = selectedTopics.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getName().equals(tag.getName())) {
                iterator.remove();
            }
        }
        btnDone.setEnabled(!selectedTopics.isEmpty());
    }
    
    public boolean containsTopic(Topic tag) {
        if (tag == null) return false;
        return containsTopicName(tag.getName());
    }
    
    public boolean containsTopicName(String name) {
        // Null or empty names count as absent, so addTopic never treats an unnamed topic as a
        // duplicate.
        if (TextUtils.isEmpty(name)) return false;
        for (Topic t : selectedTopics) {
            if (t.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the live list, so callers' changes alter the selection.
     */
    public List<Topic> getSelectedTopics() {
        return selectedTopics;
    }
    
    @Override
    public void onBackPressed() {
        // With search text, back only clears it and returns to the list; the next press leaves.
        if (etSearch.getText().length() > 0) {
            etSearch.setText("");
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Sets Done's first enabled state from the seeded selection and shows the list fragment
        // first.
        btnDone.setEnabled(!selectedTopics.isEmpty());
        showSelectFragment();
    }
    
    public interface TopicSelectListener {
        void onTopicsSelected(List<Topic> topics);
    }
    
    private void switchFragment(Fragment to) {
        if (currentFragment == to) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            // First display adds the fragment; later ones only show it, so each keeps its state
            // between switches.
            transaction.add(R.id.container, to);
        }
        // Allows the switch even after state has been saved, at the cost of the change possibly
        // being lost on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = to;
    }
    
    /**
     * Stores the selection and listener under the keys shouldFinish reads, then opens the
     * activity.
     */
    public static void start(BaseActivity activity, List<Topic> selectedTopics, TopicSelectListener listener) {
        AppDataManager.getInstance().putExtra("selected_topic", selectedTopics);
        AppDataManager.getInstance().putExtra("topic_listener", listener);
        activity.openActivity(SelectTopicActivity.class);
    }
    
    @Override
    public int getPageType() {
        return 2;
    }
}
