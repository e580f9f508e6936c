package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for the Facebook SDK's LoginButton: a plain button (the app starts sign-in itself). */
public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
