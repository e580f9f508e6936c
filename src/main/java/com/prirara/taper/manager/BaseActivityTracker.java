package com.prirara.taper.manager;

import com.prirara.taper.ui.BaseActivity;

/**
 * BaseActivity 事件处理单例类
 */
public class BaseActivityTracker {
    /**
     * Built eagerly and shared by all callers.
     */
    private static final BaseActivityTracker instance = new BaseActivityTracker();

    /**
     * 私有构造函数，防止外部实例化
     */
    private BaseActivityTracker() {
    }

    /**
     * 获取单例实例
     * @return BaseActivityTracker 单例实例
     */
    public static BaseActivityTracker getInstance() {
        return instance;
    }

    /**
     * Activity 事件回调，当前不做任何处理
     * @param activity BaseActivity 实例
     */
    public void onActivityEvent(BaseActivity activity) {
    }
}
