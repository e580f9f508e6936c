/*
 * Base for the app's screens. onCreate inflates the subclass layout and binds its views with
 * ButterKnife, lets content draw under the status bar, then runs the subclass hooks in a fixed
 * order: onBeforeInit, shouldFinish, onStatusBarChanged, initViews, loadData. Clicks routed
 * through setClickListeners pass a shared 200 ms debounce before reaching onViewClick. The back
 * key, activity results, permission results and touch events each go to at most one optional
 * listener held in a field, so setting a new one replaces the old. Status-bar icon colour is set
 * by trying two reflection-based window extensions, plus the platform system-UI flags.
 */
package com.prirara.taper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.dialog.LoadingDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate so subclasses and lambdas get the BaseActivity type; null until
     * onCreate runs.
     */
    protected BaseActivity activity;

    /**
     * Each listener slot holds at most one listener, and a later setter call silently replaces the
     * earlier one.
     */
    private BackPressedListener backPressedListener;
    private LoadingDialog loadingDialog;

    private OnActivityResultListener activityResultListener;
    /**
     * Stored by checkPermissions only when a system request is actually issued, then used by
     * onRequestPermissionsResult whatever the request code.
     */
    private PermissionCallback permissionCallback;
    private TouchInterceptor touchInterceptor;

    private Unbinder unbinder;
    /**
     * Pixel height read in onCreate; stays 0 if onCreate returns early because shouldFinish was
     * true.
     */
    protected int statusBarHeight;
    /**
     * Epoch millis of the last accepted click; starting at 0 means the first click always passes.
     */
    private long lastClickTime;
    /**
     * Result of setImmersiveStatusBar: true on API 19 and above, read by fragments through
     * isImmersiveStatusBar.
     */
    private boolean immersive;
    /**
     * When true, each lifecycle callback logs its name with the concrete class name; false by
     * default.
     */
    protected boolean debug;

    /**
     * Makes this activity the listener so clicks pass the debounce in onClick; a null array or
     * null entries are skipped, so optional views can be passed as they are.
     */
    protected void setClickListeners(View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(this);
        }
    }

    /**
     * Last step of onCreate, after initViews; BaseListActivity also hands a lambda calling it to
     * its refresh layout.
     */
    protected abstract void loadData();

    public abstract int getPageType();

    /**
     * The dialog is created once and reused. With isActivityFinish true, back dismisses it and
     * finishes the activity; with false, back is consumed and does nothing, so the dialog stays up
     * until dismissLoadingDialog. Each call installs a new key listener.
     */
    public void showLoadingDialog(boolean isActivityFinish) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Acting only on ACTION_DOWN makes one press act once; the matching ACTION_UP falls
            // through to false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isActivityFinish) {
                    dialog.dismiss();
                    finish();
                }
                return true;
            }
            return false;
        });
        loadingDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An interceptor returning true swallows the event before any view in this window sees it.
        if (touchInterceptor != null && touchInterceptor.onInterceptTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 在BaseActivity中声明 TouchInterceptor 接口
    public interface TouchInterceptor {
        /**
         * Return true to consume the event for the whole activity window.
         */
        boolean onInterceptTouch(MotionEvent event);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * The 200 ms window counts from the last accepted click, not the last attempt: clicks at 0,
     * 150 and 250 ms give accepted, rejected, accepted, because the rejected click does not move
     * lastClickTime.
     */
    protected boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 200) return true;
        else lastClickTime = now;
        return false;
    }

    public boolean isImmersiveStatusBar() {
        return immersive;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code, so the listener must check requestCode itself.
        if (activityResultListener != null) activityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) return;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the superclass restores nothing from
        // saved state when the activity is recreated.
        super.onCreate(null);
        if (debug) AppLogger.logInfo("onCreate", getClass().getSimpleName());
        activity = this;
        // ButterKnife can only find views after setContentView; onBeforeInit relies on the bound
        // fields, as BaseListActivity does with recyclerView.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Done before onBeforeInit so isImmersiveStatusBar already holds the right value during
        // subclass setup.
        immersive = setImmersiveStatusBar();
        onBeforeInit();
        // onBeforeInit has already run when this is checked; on true, none of the later steps,
        // including loadData, run.
        if (shouldFinish()) {
            finish();
            return;
        }
        // On API 23+ this overwrites the visibility flags set by setImmersiveStatusBar, but keeps
        // LAYOUT_FULLSCREEN in both branches so content still draws under the bar.
        setStatusBarDarkMode(isLightStatusBar());
        statusBarHeight = DisplayUtils.getStatusBarHeight(getResources());
        onStatusBarChanged(immersive, statusBarHeight);
        initViews();
        loadData();
    }

    protected void onBeforeInit() {
    }

    /**
     * 返回最外层布局资源id
     *
     */
    protected abstract int getLayoutId();

    /**
     * Default true asks setStatusBarDarkMode for dark icons on a light bar; override to change it.
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * 设置状态栏颜色是否是浅色
     */
    public void setStatusBarDarkMode(boolean isLight) {
        // Each vendor call returns true only if its reflection succeeds. If the first succeeds,
        // the second is skipped by short-circuit and the platform flags are still set; the method
        // returns early only when the first fails and the second succeeds.
        boolean flag = setMiuiStatusBarDarkMode(getWindow(), isLight); //小米
        // 小米设置失败而魅族设置成功时，不再设置系统标志
        if (!flag && setMeizuStatusBarDarkMode(getWindow(), isLight)) { //魅族
            return;
        }
        // setSystemUiVisibility replaces the whole flag set, so other visibility flags set earlier
        // on the decor view are cleared. Below API 23 only the reflection paths can change icon
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * API 21+: layout extends under a transparent status bar. API 19–20: translucent status flag.
     * Older: nothing is changed and false reaches subclasses through onStatusBarChanged.
     */
    private boolean setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (debug) AppLogger.logInfo("onDestroy", getClass().getSimpleName());
        dismissLoadingDialog();
        super.onDestroy();
        // Nulls the bound view fields, so subclass code that runs after onDestroy must not touch
        // them.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener returning true consumes the back key; otherwise the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedListener != null && backPressedListener.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checked once in onCreate after onBeforeInit; true finishes the activity before status-bar
     * setup, initViews and loadData.
     */
    protected abstract boolean shouldFinish();

    /**
     * Runs after onStatusBarChanged and before loadData.
     */
    protected abstract void initViews();

    /**
     * @param immersive        是否为全屏模式
     * @param statusBarHeight 状态栏的高度，单位px
     */
    protected abstract void onStatusBarChanged(boolean immersive, int statusBarHeight);

    @Override
    protected void onPause() {
        if (debug) AppLogger.logInfo("onPause", getClass().getSimpleName());
        super.onPause();
        AnalyticsManager.getInstance().onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            // All or nothing: grants [GRANTED, DENIED] leave result false. No break is needed,
            // since the loop can only clear the flag. An empty array yields true.
            boolean result = true;
            for (int re : grantResults) {
                if (re != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
            permissionCallback.onResult(result);
        }
    }

    @Override
    protected void onResume() {
        if (debug) AppLogger.logInfo("onResume", getClass().getSimpleName());
        super.onResume();
        AnalyticsManager.getInstance().onActivityResume(this);
    }

    /**
     * Starts the target with a plain explicit intent, with no extras or flags.
     */
    public void openActivity(Class<? extends Activity> aClass) {
        startActivity(new Intent(this, aClass));
    }

    @Override
    protected void onStart() {
        if (debug) AppLogger.logInfo("onStart", getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (debug) AppLogger.logInfo("onStop", getClass().getSimpleName());
        super.onStop();
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setActivityResultListener(OnActivityResultListener activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    /**
     * 设置状态栏黑色字体图标，
     * 适配沉浸式状态栏
     *
     * @param window 需要设置的窗口
     * @param dark   深色还是浅色主题
     * @return boolean 成功执行返回true
     */
    private boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        Class clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            // Looks up a vendor window class and flag by name; where they don't exist, forName or
            // getField throws and the empty catch turns that into false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Below API 23 the callback gets true at once. A null or empty list reports false. Otherwise
     * only ungranted permissions are requested, with request code 1; if every one is already
     * granted, true is reported synchronously and no request is made. A null callback is accepted
     * on every path.
     */
    public void checkPermissions(PermissionCallback permissionCallback, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
            return;
        }
        if (permissions == null || permissions.length == 0) {
            if (permissionCallback != null) {
                permissionCallback.onResult(false);
            }
            return;
        }
        List<String> needRequests = new ArrayList<>();
        for (String per : permissions) {
            // checkSelfPermission is an API 23 call, reachable only past the version check above.
            int checkPermission = checkSelfPermission(per);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                needRequests.add(per);
            }
        }
        if (needRequests.isEmpty()) {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        } else {
            // The answer arrives later in onRequestPermissionsResult.
            this.permissionCallback = permissionCallback;

            String[] requestsBuff = new String[needRequests.size()];
            for (int i = 0; i < requestsBuff.length; i++) {
                requestsBuff[i] = needRequests.get(i);
            }

            requestPermissions(requestsBuff, 1);
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private boolean setMeizuStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads fields of the platform LayoutParams by reflection; on builds without them
                // getDeclaredField throws and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) succeeds only for a static field, while meizuFlags is read from
                // this window's own lp instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Touches only that bit: with value 0b0100 and bit 0b0001, dark gives 0b0101 and
                // light leaves 0b0100.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Reapplies the attributes so the window picks up the changed flags.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    // 权限请求结果回调
    public interface PermissionCallback {
        /**
         * true when everything asked for is granted or nothing needed asking; false on any denial
         * or an empty request.
         */
        void onResult(boolean result);
    }

    /**
     * Consulted only from onKeyDown, so direct onBackPressed() calls, like BaseListActivity's back
     * view, bypass it.
     */
    public interface BackPressedListener {
        /**
         * 当返回键被按下时
         *
         * @return 返回true则拦截返回键的执行
         */
        boolean onBackPressed();
    }

    // startActivityForResult() 执行后的回调
    public interface OnActivityResultListener {
        /**
         * Called after the superclass handling, for every request code.
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }

}
