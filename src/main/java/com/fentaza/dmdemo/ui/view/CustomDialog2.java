/*
 * Builder for a CustomDialog with an optional title, message and negative button, plus a positive
 * button that falls back to the confirm string when no text is set. The negative button only
 * closes the dialog, the positive one closes it and calls its listener, and an optional cancel
 * listener is attached for back.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentaza.dmdemo.R;

/**
 * Message dialog in the same look as CustomDialog, with a positive button that is always shown
 * ("confirm" when no text is given) and an optional negative button that only closes it. Back
 * cancels it and calls the cancel listener, if one was set.
 */
public class CustomDialog2 {

    public interface OnPositiveListener {
        void onPositve();
    }

    /**
     * Each setter stores one field and returns the builder. The three setPositiveButton forms can
     * be mixed, and for each field the last call wins.
     */
    public static class Builder {
        private final Activity mActivity;
        private String mTitle;
        private String mContent;
        private String mNegativeText;
        private String mPositiveText;
        private OnPositiveListener mOnPositiveListener;
        private DialogInterface.OnCancelListener mOnCancelListener;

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

        public Builder setNegativeButton(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder setPositiveButton(OnPositiveListener listener) {
            mOnPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnPositiveListener listener) {
            mPositiveText = text;
            mOnPositiveListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        /**
         * Returns the CustomDialog it built, already shown.
         */
        public CustomDialog show() {
            // Only a null text falls back to the confirm string, so the positive button shows by
            // default.
            String positive = mPositiveText != null ? mPositiveText : mActivity.getString(R.string.confirm);
            // This Runnable does nothing but is non-null, and that is what lets setText make the
            // negative button dismiss the dialog.
            CustomDialog dialog = new CustomDialog(mActivity, mTitle, mContent, mNegativeText, new Runnable() {
                @Override
                public void run() {
                }
            }, positive, new Runnable() {
                @Override
                public void run() {
                    if (mOnPositiveListener != null) {
                        mOnPositiveListener.onPositve();
                    }
                }
            });
            // Fires on cancel, such as back, but not when a button dismisses the dialog. A null
            // listener means none is attached.
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.show();
            return dialog;
        }
    }
}
