/*
 * Builds, in code, a title row above a row of minus button, number box and plus button. The
 * buttons step the number by mStep, keep it within the range set by setRang, and write it back
 * through setNumber with mDigit decimals. Empty text means "not set": a button press on an empty
 * box only fills in mDefaultValue. Three listeners follow the box. The choice listener fires on
 * touches and button presses. The clear listener fires whenever the text becomes empty. The number
 * listener gets the parsed value, or 0, after every text change.
 */
package com.fentaza.dmdemo.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.dm.utils.NumbUtils;

/**
 * 加减输入框：标题、副标题、减号、输入框 etNumb、加号。空文本表示未设置。
 */
public class SubAddView extends LinearLayout {
    /**
     * The field is public, so callers can read the raw text directly, for example to tell an empty
     * box from a typed 0.
     */
    public EditText etNumb;
    private TextView tvTitle;
    private TextView tvSubTitle;
    /**
     * The number of decimals setNumber writes. A change affects only later calls.
     */
    private int mDigit = 2;
    private double mStep = 1;
    /**
     * The step used when mStep is not positive.
     */
    private double mDefaultDis = 0;
    private double mDefaultValue = 0;
    /**
     * Until setRang is called, there is no upper bound and the lower bound is 0.
     */
    private double mMax = Double.MAX_VALUE;
    private double mMin = 0;

    private OnChoiceistener mOnChoiceistener;
    private OnClearListener mOnClearListener;
    private OnNumberChangeListener mNumberListener;

    public SubAddView(Context context) {
        this(context, null);
    }

    public SubAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(0xFF222222);
        tvSubTitle = new TextView(context);
        tvSubTitle.setTextColor(0xFF999999);
        tvSubTitle.setPadding(20, 0, 0, 0);
        top.addView(tvTitle);
        top.addView(tvSubTitle);
        addView(top);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView sub = button(context, "－");
        etNumb = new EditText(context);
        etNumb.setGravity(Gravity.CENTER);
        etNumb.setSingleLine();
        // The decimal input type has no signed flag, so a minus sign cannot be typed.
        etNumb.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        TextView add = button(context, "＋");
        row.addView(sub);
        // Weight 1 with a width of 0 gives the box all the row width the two buttons leave.
        row.addView(etNumb, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(add);
        addView(row);

        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        // onTouch runs for every event of a gesture, so the choice listener can fire several times
        // per tap. Returning false lets the EditText still take focus and place the cursor.
        etNumb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                choice();
                return false;
            }
        });
        etNumb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires when setNotSet clears the box.
                if (s.length() == 0 && mOnClearListener != null) {
                    mOnClearListener.onClear();
                }
                if (mNumberListener != null) {
                    // Text that does not parse, such as an empty box or ".", is reported as 0.
                    mNumberListener.onTextChange(getNumber());
                }
            }
        });
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(20);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(30, 10, 30, 10);
        return tv;
    }

    private void choice() {
        if (mOnChoiceistener != null) {
            mOnChoiceistener.onChoice();
        }
    }

    /**
     * 空时先填入默认值，否则按步长加减并限制在范围内。
     */
    private void step(int sign) {
        // The choice listener hears about a button press before the value changes.
        choice();
        // An empty box is not treated as 0. The first press of either button just fills in the
        // default.
        if (TextUtils.isEmpty(etNumb.getText())) {
            setNumber(mDefaultValue);
            return;
        }
        // For example, with mStep 0 and mDefaultDis 0.5, each press moves the value by 0.5.
        double step = mStep > 0 ? mStep : mDefaultDis;
        double value = getNumber() + sign * step;
        // The clamp applies only to button steps, not to typed text. For example, 9.5 plus a step
        // of 1 with a max of 10 gives 10.5, which is clamped to 10.
        setNumber(Math.max(mMin, Math.min(mMax, value)));
    }

    public double getNumber() {
        try {
            return Double.parseDouble(etNumb.getText().toString());
        } catch (NumberFormatException e) {
            // Empty or malformed text reads as 0, so callers that must tell "not set" from 0 check
            // the text instead.
            return 0;
        }
    }

    public void setNumber(double number) {
        // Writing the text triggers the text watcher, so the number listener also fires for values
        // set in code.
        etNumb.setText(NumbUtils.displayDouble(number, mDigit));
        // Moves the cursor to the end of the new text, so further typing appends.
        etNumb.setSelection(etNumb.getText().length());
    }

    public void setNotSet() {
        // Clearing the text fires the clear listener and reports 0 to the number listener. It also
        // resets the error colour.
        etNumb.setText("");
        setError(false);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
    }

    public void setDigit(int digit) {
        mDigit = digit;
    }

    public void setStep(double step) {
        mStep = step;
    }

    public void setDefaultDis(double defaultDis) {
        mDefaultDis = defaultDis;
    }

    public void setDefaultValue(double defaultValue) {
        mDefaultValue = defaultValue;
    }

    /**
     * 调用方传入 (上限, 下限)。
     */
    public void setRang(double max, double min) {
        // Either order of arguments gives the same range, because the larger value becomes the
        // max.
        mMax = Math.max(max, min);
        mMin = Math.min(max, min);
    }

    public void setError(boolean error) {
        // Red marks a rejected value. Otherwise the normal text colour is restored.
        etNumb.setTextColor(error ? 0xFFE94F4F : 0xFF222222);
    }

    public interface OnChoiceistener {
        void onChoice();
    }

    public void setOnChoiceListener(OnChoiceistener l) {
        mOnChoiceistener = l;
    }

    public interface OnClearListener {
        void onClear();
    }

    public void setOnClearListener(OnClearListener l) {
        mOnClearListener = l;
    }

    public interface OnNumberChangeListener {
        void onTextChange(double numb);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener l) {
        mNumberListener = l;
    }
}
