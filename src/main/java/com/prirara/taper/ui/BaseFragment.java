/*
 * Base for fragments hosted by a BaseActivity. onCreateView inflates and binds the layout only
 * once and keeps the root view; later calls detach the cached view from its old parent and return
 * it again. Unless isDelayInit is true, that first inflation also runs onStatusBarChanged and then
 * initViews. lazyLoad runs on the first onResume only, and clicks are debounced by 200 ms as in
 * BaseActivity before reaching onViewClick.
 */
package com.prirara.taper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.util.DisplayUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected BaseActivity activity;
    protected View rootView;
    protected int statusBarHeight;

    private long lastClickTime;
    /**
     * Cleared at the end of the first onResume, so lazyLoad runs once per fragment instance even
     * if its view is recreated.
     */
    private boolean firstResume = true;

    public BaseFragment() {
        getClass().getName();
    }

    protected void setClickListeners(View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(this);
        }
    }

    protected boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 200) return true;
        else lastClickTime = now;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) return;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A host activity that is not a BaseActivity throws ClassCastException here.
        activity = (BaseActivity) getActivity();
        if (rootView == null) {
            // With a null parent, the root element's XML layout parameters are not resolved
            // against the container.
            rootView = inflater.inflate(getLayoutId(), null);
            ButterKnife.bind(this, rootView);
            // With delayed init, onStatusBarChanged and initViews are skipped here and on every
            // later call, since rootView is then non-null; statusBarHeight stays 0.
            if (isDelayInit()) {
                return rootView;
            }
            statusBarHeight = DisplayUtils.getStatusBarHeight(getResources());
            onStatusBarChanged(activity.isImmersiveStatusBar(), statusBarHeight);
            initViews();
        } else {
            // The cached view may still be attached to the previous container; returning it while
            // attached would fail with a child-already-has-a-parent error.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        // lazyLoad runs before super.onResume and before the page-start analytics call.
        if (firstResume) {
            lazyLoad();
        }
        super.onResume();
        AnalyticsManager.getInstance().onPageStart(this.getClass().getSimpleName());
        firstResume = false;
    }

    /**
     * 首次 onResume() 时执行的加载
     */
    protected abstract void lazyLoad();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void openActivity(Class<? extends Activity> aClass) {
        // Uses the host activity field, which is null until onCreateView has run.
        activity.startActivity(new Intent(activity, aClass));
    }

    /**
     * 返回布局文件id
     *
     */
    public abstract int getLayoutId();

    /**
     * 延迟加载fragment
     */
    protected abstract boolean isDelayInit();

    protected abstract void initViews();

    /**
     * @param immersive        是否为全屏模式
     * @param statusBarHeight 状态栏的高度，单位px
     */
    protected abstract void onStatusBarChanged(boolean immersive, int statusBarHeight);

}
