/*
 * Wires the six views of the user-info header layout into a UserInfoAdapter.HeaderHolder and
 * releases them later. The constructor runs when ButterKnife.bind is called on the holder. It
 * looks up each view by id under the inflated source and stores it in the matching holder field.
 * unbind nulls the same fields and may run only once per binding.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class UserInfoAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private UserInfoAdapter.HeaderHolder target;

    @UiThread
    public UserInfoAdapter$HeaderHolder_ViewBinding(UserInfoAdapter.HeaderHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view with that id exists under source or if the view
        // is not of the given class; the quoted text names the field in that error.
        target.bgAvatar = Utils.findRequiredViewAsType(source, R.id.bgAvatar, "field 'bgAvatar'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tvFollower, "field 'tvFollower'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
        // layoutFollower is fetched as a plain View, so any view type with this id is accepted as
        // long as it is present.
        target.layoutFollower = Utils.findRequiredView(source, R.id.layoutFollower, "field 'layoutFollower'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoAdapter.HeaderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind hit the check above and throw
        // rather than run twice.
        this.target = null;

        target.bgAvatar = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvFollower = null;
        target.tvSign = null;
        target.layoutFollower = null;
    }
}
