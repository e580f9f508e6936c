package com.prirara.taper.manager;

import com.prirara.taper.callback.IntCallback;
import com.prirara.taper.callback.MomentCallback;
import com.prirara.taper.ui.activity.CountryCodeActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.activity.social.LocationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调注册管理器：单例模式实现
 * 集中管理各类业务回调接口的注册与获取
 */
public class CallbackRegistry {
    /** 单例实例 */
    private static CallbackRegistry instance;

    /** 通用回调映射：key为事件标识，value为参数回调 */
    private Map<String, ArgsCallback> callbacks = new HashMap<>();

    /** 整型回调：用于传递整数值 */
    private IntCallback intCallback;

    /** WebGameActivity 的监听器 */
    private WebGameActivity.GameEndListener webGameListener;

    /** LocationActivity 的监听器 */
    private LocationActivity.OnLocationSelectedListener locationListener;

    /** CountryCodeActivity 的监听器 */
    private CountryCodeActivity.OnCountrySelectedListener countryPickListener;

    /** 动态回调 */
    private MomentCallback momentCallback;

    /**
     * 私有构造函数（单例模式）
     */
    private CallbackRegistry() { }

    /**
     * 获取单例实例
     * @return CallbackRegistry实例
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                instance = new CallbackRegistry();
            }
        }
        return instance;
    }

    /**
     * 注册参数回调（支持可变参数）
     * @param key 事件标识
     * @param callback 参数回调实例
     */
    public void register(String key, ArgsCallback callback) {
        // One callback per key; registering a key again replaces the earlier callback.
        callbacks.put(key, callback);
    }

    /**
     * 获取整型回调
     * @return IntCallback实例（可能为null）
     */
    public IntCallback getIntCallback() {
        return intCallback;
    }

    /**
     * 获取 WebGameActivity 的监听器
     * @return GameEndListener实例（可能为null）
     */
    public WebGameActivity.GameEndListener getWebGameListener() {
        return webGameListener;
    }

    /**
     * 获取 LocationActivity 的监听器
     * @return OnLocationSelectedListener实例（可能为null）
     */
    public LocationActivity.OnLocationSelectedListener getLocationListener() {
        return locationListener;
    }

    /**
     * 获取动态回调
     * @return MomentCallback实例（可能为null）
     */
    public MomentCallback getMomentCallback() {
        return momentCallback;
    }

    /**
     * 通过key获取通用参数回调
     * @param key 事件标识
     * @return ArgsCallback实例（可能为null）
     */
    public ArgsCallback getCallback(String key) {
        return callbacks.get(key);
    }

    /**
     * 设置 WebGameActivity 的监听器
     * @param webGameListener GameEndListener实例
     */
    public void setWebGameListener(WebGameActivity.GameEndListener webGameListener) {
        // Each listener slot holds only one listener; setting a new one drops the old, and passing
        // null clears it.
        this.webGameListener = webGameListener;
    }

    /**
     * 获取 CountryCodeActivity 的监听器
     * @return OnCountrySelectedListener实例（可能为null）
     */
    public CountryCodeActivity.OnCountrySelectedListener getCountryPickListener() {
        return countryPickListener;
    }

    /**
     * 设置 CountryCodeActivity 的监听器
     * @param listener OnCountrySelectedListener实例
     */
    public void setCountryPickListener(CountryCodeActivity.OnCountrySelectedListener listener) {
        countryPickListener = listener;
    }

    /**
     * 设置 LocationActivity 的监听器
     * @param listener OnLocationSelectedListener实例
     */
    public void setLocationListener(LocationActivity.OnLocationSelectedListener listener) {
        locationListener = listener;
    }

    /**
     * 设置整型回调
     * @param intCallback IntCallback实例
     */
    public void setIntCallback(IntCallback intCallback) {
        this.intCallback = intCallback;
    }

    /**
     * 设置动态回调
     * @param momentCallback MomentCallback实例
     */
    public void setMomentCallback(MomentCallback momentCallback) {
        this.momentCallback = momentCallback;
    }

    /**
     * 参数回调接口：支持可变参数和返回值
     */
    public interface ArgsCallback {
        /**
         * 执行回调方法
         * @param args 可变参数
         * @return 返回值
         */
        Object invoke(Object... args);
    }
}
