/*
 * Centred message dialog sized to 80% of the screen width. The constructor fills title, message
 * and two buttons through setText, which hides any view with empty text and makes a tap dismiss
 * the dialog and run the given Runnable. Builder wraps each listener in a Runnable that checks for
 * null when tapped, so its visible buttons close the dialog even without a listener. The divider
 * between the buttons is shown only when both have text. CustomDialog2 builds its dialogs through
 * the same package-private constructor.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaza.dmdemo.R;

/**
 * Centred dialog with an optional title, a message and up to two buttons (negative on the left,
 * positive on the right). A button without text is not shown; either button closes the dialog
 * and then calls its listener.
 */
public class CustomDialog extends Dialog {

    CustomDialog(Activity activity, String title, String content, String negativeText, final Runnable onNegative,
                 String positiveText, final Runnable onPositive) {
        super(activity, R.style.NoTitleDialog);
        setContentView(R.layout.dialog_custom);
        // Example: a 1080-pixel-wide screen gives an 864-pixel dialog, and the int cast truncates
        // any fraction.
        getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Title and message get a null Runnable, so tapping them does nothing.
        setText(R.id.tv_title, title, null);
        setText(R.id.tv_content, content, null);
        setText(R.id.tv_negative, negativeText, onNegative);
        setText(R.id.tv_positive, positiveText, onPositive);
        findViewById(R.id.v_line_1).setVisibility(TextUtils.isEmpty(negativeText) || TextUtils.isEmpty(positiveText)
                ? View.GONE : View.VISIBLE);
    }

    private void setText(int id, String text, final Runnable onClick) {
        TextView textView = findViewById(id);
        // Null or empty text hides the view, and a hidden button cannot be tapped.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null Runnable a tap does nothing at all, not even closing the dialog.
                if (onClick != null) {
                    dismiss();
                    // Dismissed before running, so the callback runs while the dialog is already
                    // closing.
                    onClick.run();
                }
            }
        });
    }

    public interface OnNegativeListener {
        void onNegative();
    }

    public interface OnPositiveListener {
        void onPositve();
    }

    public static class Builder {
        private final Activity mActivity;
        private String mTitle;
        private String mContent;
        private String mNegativeText;
        private String mPositiveText;
        private OnNegativeListener mOnNegativeListener;
        private OnPositiveListener mOnPositiveListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitles(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        /**
         * Sets only the text. The listener stays whatever an earlier call set, which is null by
         * default.
         */
        public Builder setNegativeButton(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder setNegativeButton(String text, OnNegativeListener listener) {
            mNegativeText = text;
            mOnNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnPositiveListener listener) {
            mPositiveText = text;
            mOnPositiveListener = listener;
            return this;
        }

        public CustomDialog show() {
            // Both Runnables are non-null, so any shown button closes the dialog. The listener
            // fields are read at tap time, so Builder changes made after show still take effect.
            CustomDialog dialog = new CustomDialog(mActivity, mTitle, mContent, mNegativeText, new Runnable() {
                @Override
                public void run() {
                    if (mOnNegativeListener != null) {
                        mOnNegativeListener.onNegative();
                    }
                }
            }, mPositiveText, new Runnable() {
                @Override
                public void run() {
                    if (mOnPositiveListener != null) {
                        mOnPositiveListener.onPositve();
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
