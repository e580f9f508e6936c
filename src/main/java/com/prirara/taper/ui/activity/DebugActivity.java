/*
 * Provides a debug screen that flips stored settings and browses app logs. Toggling test mode or
 * video version saves the new value, closes every activity and starts MainActivity anew. Picking a
 * server saves a base URL and ends the process one second later. Logs come from AppLogger in
 * pages: the first loads with the screen and the next loads each time the adapter asks for more,
 * and a long press copies an entry. onStatusBarChanged builds the adapter and syncs the controls
 * with saved settings, and it must run before initViews, which uses that adapter.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.adapter.LogAdapter;
import com.prirara.taper.bean.FunTouchLog;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.util.ToastUtils;

import java.util.List;

public class DebugActivity extends BaseActivity {

    @BindView(R.id.btnMore)
    TextView btnMore;
    @BindView(R.id.cbTestList)
    CheckBox cbTestList;
    @BindView(R.id.cbVideoVersion)
    CheckBox cbVideoVersion;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rgServer)
    RadioGroup rgServer;
    @BindView(R.id.tvLogLevel)
    TextView tvLogLevel;
    @BindView(R.id.tvLogCLear)
    TextView tvLogCLear;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;

    /**
     * 1-based number of the last log page requested; it is reset to 1 on load and on clear, and
     * raised by the load-more callback.
     */
    private int page;
    private LogAdapter adapter;

    @Override
    protected void onViewClick(View view) {
        if (view == ivBack) {
            onBackPressed();
        } else if (view == tvLogLevel) {
            // no action for the log level button
        } else if (view == tvLogCLear) {
            AppLogger.clearLogs();
            // Clearing restarts paging, so the next load-more asks for page 2 of the new, empty
            // log.
            page = 1;
            adapter.setData(null);
        } else if (view == cbTestList) {
            boolean oldTestMode = SettingsPrefs.getInstance().isTestMode();
            boolean useGameIndex = !oldTestMode;
            SettingsPrefs.getInstance().setTestMode(useGameIndex);
            // The static field is updated as well as the preference, because onStatusBarChanged
            // reads the checkbox state from it.
            MainActivity.useGameIndex = useGameIndex;
            ToastUtils.showToast(String.format("已切换为%s", oldTestMode ? "正式" : "测试"));
            App.instance.finishAllActivities();
            Intent intent = new Intent(App.instance, MainActivity.class);
            // Starting an activity from the application context rather than from an activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(intent);
        } else if (view == cbVideoVersion) {
            int oldVersion = SettingsPrefs.getInstance().getVideoVersion();
            // Any value other than 1 becomes 1: 1 gives 0, 0 gives 1 and 2 gives 1.
            int newVersion = oldVersion == 1 ? 0 : 1;
            SettingsPrefs.getInstance().setVideoVersion(newVersion);
            App.instance.finishAllActivities();
            Intent intent = new Intent(App.instance, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(intent);
        } else if (view == btnMore) {
            openActivity(MoreDebugInfoActivity.class);
        }
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnMore, cbTestList, cbVideoVersion, tvLogCLear, tvLogLevel);
        // ++page raises the field before the call, so the first load-more after loadData requests
        // page 2.
        adapter.setOnLoadMoreListener(() -> loadLogs(++page));

        adapter.setOnItemLongClickListener((view, position) -> {
            FunTouchLog log = adapter.getItem(position);
            if (log != null) {
                TimeFormatter.copyToClipboard(activity, log.getLog());
                ToastUtils.showToast("Copied");
            }
            // Returning true consumes the long press even when no item is found at that position.
            return true;
        });

        rgServer.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbDebug:
                    SettingsPrefs.getInstance().setBaseUrl("http://api.test-host.example/");
                    break;
                case R.id.rbRelease:
                    SettingsPrefs.getInstance().setBaseUrl("https://api.app.example/");
                    break;
            }
            ToastUtils.showToast("切换成功，即将关闭App");
            // The process is killed 1000 ms after the choice, once all activities have been
            // finished.
            rgServer.postDelayed(() -> {
                App.instance.finishAllActivities();
                android.os.Process.killProcess(android.os.Process.myPid());
            }, 1000);
        });

    }

    @Override
    protected void loadData() {
        page = 1;
        loadLogs(page);
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        cbTestList.setChecked(MainActivity.useGameIndex);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LogAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Controls mirror saved values: a production server checks rbRelease and anything else
        // checks rbDebug, and a video version of 1 checks the box.
        int serverId = SettingsPrefs.getInstance().isProductionServer() ? R.id.rbRelease : R.id.rbDebug;
        rgServer.check(serverId);
        int videoVersion = SettingsPrefs.getInstance().getVideoVersion();
        cbVideoVersion.setChecked(videoVersion == 1);
    }

    private void loadLogs(int targetPage) {
        List<FunTouchLog> result = AppLogger.getLogPage(targetPage);
        // A page of 50 or more entries means more may follow, so load-more stays on; 49 entries
        // turns it off.
        adapter.setLoadingMore(result.size() >= 50);
        recyclerView.setLoadMore(true);
        // Page 1 replaces the list and later pages append to it.
        if (targetPage == 1) {
            adapter.setData(result);
        } else {
            adapter.appendItems(result);
        }
    }
}
