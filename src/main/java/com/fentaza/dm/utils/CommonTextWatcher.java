/*
 * Wires a clear button to an EditText: text and focus listeners keep the button visible only while
 * the field has focus and text, a click empties the field, and each event is optionally reported
 * to a Handler as one of the message codes below.
 */
package com.fentaza.dm.utils;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框的清除按钮：有内容且有焦点时显示，点击清空。
 * handler收到：100301 内容清空，100302 内容变化，100303 获得焦点，100304 失去焦点，100305 点击清除
 */
public class CommonTextWatcher {
    public static final int MSG_EMPTY = 100301;
    public static final int MSG_CHANGED = 100302;
    public static final int MSG_FOCUS = 100303;
    public static final int MSG_UNFOCUS = 100304;
    public static final int MSG_CLEAR = 100305;

    public static void bind(EditText editText, int clearViewId) {
        bind(editText, clearViewId, null);
    }

    public static void bind(final EditText editText, int clearViewId, final Handler handler) {
        // The button is looked up from the field's root view, so it can sit anywhere in the same
        // window; if it is not found, visibility and click handling are skipped but messages are
        // still sent.
        final View clearView = editText.getRootView().findViewById(clearViewId);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update(editText, clearView);
                send(handler, s.length() == 0 ? MSG_EMPTY : MSG_CHANGED);
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            update(editText, clearView);
            send(handler, hasFocus ? MSG_FOCUS : MSG_UNFOCUS);
        });
        if (clearView != null) {
            clearView.setOnClickListener(v -> {
                // Setting empty text also fires afterTextChanged, so the handler gets MSG_EMPTY
                // before MSG_CLEAR.
                editText.setText("");
                send(handler, MSG_CLEAR);
            });
        }
        // Sets the starting visibility, since no listener has fired yet.
        update(editText, clearView);
    }

    private static void update(EditText editText, View clearView) {
        if (clearView != null) {
            clearView.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static void send(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
