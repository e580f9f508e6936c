package screen.notch.compat;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the notch helper library the app names screen.notch.compat (no such library is
 * served): reads the platform's DisplayCutout (Android 9+) once the window is laid out.
 */
public class NotchHelper {
    private static final NotchHelper instance = new NotchHelper();

    public static class NotchResult {
        public boolean hasNotch;
        public List<Rect> rects = new ArrayList<>();
    }

    public interface NotchCallback {
        void onResult(NotchResult result);
    }

    public static NotchHelper getInstance() {
        return instance;
    }

    /** Lets the activity's window reach into the cutout area, so the cutout can be measured. */
    public void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Answers on the main thread after the decor view is attached (before it the insets are unknown). */
    public void detectNotch(Activity activity, NotchCallback callback) {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            NotchResult result = new NotchResult();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    result.rects.addAll(cutout.getBoundingRects());
                }
            }
            result.hasNotch = !result.rects.isEmpty();
            callback.onResult(result);
        });
    }
}
