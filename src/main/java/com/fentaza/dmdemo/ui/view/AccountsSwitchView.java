package com.fentaza.dmdemo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container on the Mine tab (as_view) for the account switch; the app sets nothing on it.
 */
public class AccountsSwitchView extends LinearLayout {
    public AccountsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
