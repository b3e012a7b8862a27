/*
 * Turns a "get verification code" TextView into a countdown: each tick disables clicks and shows
 * the whole seconds left in grey, and finishing restores the label, clickability and blue colour.
 * Nothing runs until the caller invokes the inherited start().
 */
package com.fentaza.dmdemo.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

import com.fentaza.dmdemo.R;

/**
 * describe:更改获取验证码的工具类
 */

public class CountDownTimerUtils extends CountDownTimer {
  private TextView mTextView;
  private long totalTime;
  private Context context;


  public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.totalTime = millisInFuture;
    this.context = context;
    this.mTextView = textView;

  }

  @Override
  public void onTick(long millisUntilFinished) {
    mTextView.setClickable(false);
    // Integer division truncates, so 59999 ms left shows "59s" and the last tick before finishing
    // can show "0s".
    mTextView.setText(millisUntilFinished / 1000 + "s");
    mTextView.setTextColor(context.getResources().getColor(R.color.font_grey));
    SpannableString spannableString = new SpannableString(mTextView.getText().toString());
    mTextView.setText(spannableString);
  }

  @Override
  public void onFinish() {
    // Finishing is the only path that makes the view clickable again, so cancel() alone leaves it
    // disabled.
    mTextView.setText(context.getString(R.string.get_verify_code));
    mTextView.setClickable(true);
    mTextView.setTextColor(context.getResources().getColor(R.color.font_blue));
  }
}
