/*
 * Sets a user's nickname on a TextView, adding a VIP icon at its right for VIP users, and detaches
 * views from their parent.
 */
package com.prirara.taper.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;

public class VipNicknameUtils {

    private static Drawable vipIcon;

    public static void bindNickname(Context context, User user, TextView textView) {
        if (user == null || textView == null) {
            return;
        }
        Drawable drawableRight = null;
        if (user.getIsVip()) {
            textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5.0F));
            if (vipIcon == null) {
                // Loaded once and shared; setCompoundDrawables draws with these bounds, 18 by 15
                // dp, rather than the intrinsic size.
                vipIcon = context.getResources().getDrawable(R.mipmap.ic_vip);
                vipIcon.setBounds(0, 0,
                        DisplayUtils.dpToPx(18.0F), DisplayUtils.dpToPx(15.0F));
            }
            drawableRight = vipIcon;
        }
        // Non-VIP users get a null drawable, clearing any icon left on a reused TextView.
        textView.setCompoundDrawables(null, null, drawableRight, null);
        textView.setText(user.getNickname());
    }

    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove the view; any other or null parent leaves it as is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
