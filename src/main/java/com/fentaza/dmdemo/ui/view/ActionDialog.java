/*
 * Bottom sheet whose action button carries the given title and whose cancel button cancels the
 * dialog. placeAtBottom is shared with ListDialog.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fentaza.dmdemo.R;

/**
 * Bottom sheet with one action (its text is the title given) and a cancel button. Tapping the
 * action closes the sheet and calls onConfirm.
 */
public class ActionDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * listener must not be null, because a tap on the action calls it without a check.
     */
    public ActionDialog(Context context, String title, final OnConfirmListener listener) {
        super(context, R.style.NoTitleDialog);
        setContentView(R.layout.dialog_action);
        placeAtBottom(getWindow());
        TextView tvAction = findViewById(R.id.tv_action);
        tvAction.setText(title);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the sheet is already closing when the listener
                // runs.
                dismiss();
                listener.onConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any cancel listener set on the dialog fires,
                // just as with back.
                cancel();
            }
        });
    }

    /**
     * Pins the window to the bottom at full width, with a height that wraps its content.
     */
    static void placeAtBottom(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
