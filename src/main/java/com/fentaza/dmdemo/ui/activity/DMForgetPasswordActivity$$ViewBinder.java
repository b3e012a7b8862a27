/*
 * Binds the password-reset activity's views and click handlers through ButterKnife's ViewBinder
 * contract. bind creates an InnerUnbinder whose constructor finds each required view in source,
 * stores it into the activity's fields, and attaches debouncing click listeners that call the
 * activity's handler methods. The unbinder keeps its own reference to every clicked view. unbind
 * can then clear the activity fields, detach each listener and drop the target, after which a
 * second unbind call fails.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class DMForgetPasswordActivity$$ViewBinder<T extends DMForgetPasswordActivity> implements ViewBinder<T> {
  /**
   * Takes the activity as target and the object its views are found in as source; all the work
   * happens in the InnerUnbinder constructor, so the returned object is the only handle for
   * undoing the bindings.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus one reference per view that got a click listener. This includes the two
   * buttons that have no activity field, so unbind can still reach them after the activity's
   * fields are nulled.
   */
  protected static class InnerUnbinder<T extends DMForgetPasswordActivity> implements Unbinder {
    protected T target;

    private View view2131296843;

    private View view2131296357;

    private View view2131296352;

    private View view2131296803;

    private View view2131296802;

    private View view2131296361;

    private View view2131296355;

    /**
     * Lookups run in field order, and each findRequiredView call fails with its description string
     * if the view is absent, so a layout missing any of these ids stops binding at that point.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.etRealPhone = finder.findRequiredViewAsType(source, R.id.et_real_phone, "field 'etRealPhone'", EditText.class);
      target.etRealVerifyCode = finder.findRequiredViewAsType(source, R.id.et_real_verify_code, "field 'etRealVerifyCode'", EditText.class);
      // One lookup serves both the tvGetVerifyCode field and its listener; the raw View is kept
      // separately for unbind, while castView only feeds the field.
      View view = finder.findRequiredView(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode' and method 'getVerifyCode'");
      target.tvGetVerifyCode = finder.castView(view, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'");
      view2131296843 = view;
      // DebouncingOnClickListener passes a click to doClick but ignores further debounced clicks
      // until the library re-enables them, so a quick double tap does not fire the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.getVerifyCode();
        }
      });
      target.llStep1 = finder.findRequiredViewAsType(source, R.id.ll_step1, "field 'llStep1'", LinearLayout.class);
      target.etNewPassword = finder.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
      target.etRepeatPassword = finder.findRequiredViewAsType(source, R.id.et_repeat_password, "field 'etRepeatPassword'", EditText.class);
      target.llStep2 = finder.findRequiredViewAsType(source, R.id.ll_step2, "field 'llStep2'", LinearLayout.class);
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btnNext' and method 'nextStep'");
      target.btnNext = finder.castView(view, R.id.btn_next_step, "field 'btnNext'");
      view2131296357 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.nextStep(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
      target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
      view2131296352 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.confirm(p0);
        }
      });
      target.llSuccess = finder.findRequiredViewAsType(source, R.id.ll_success, "field 'llSuccess'", LinearLayout.class);
      target.llFail = finder.findRequiredViewAsType(source, R.id.ll_fail, "field 'llFail'", LinearLayout.class);
      target.llChoiceZone = finder.findRequiredViewAsType(source, R.id.ll_choice_zone, "field 'llChoiceZone'", LinearLayout.class);
      // Both choice labels call choiceEmail, which tells phone from email by the clicked view's
      // id, so passing p0 through is what makes the choice work.
      view = finder.findRequiredView(source, R.id.tv_choice_phone, "field 'tvChoicePhone' and method 'choiceEmail'");
      target.tvChoicePhone = finder.castView(view, R.id.tv_choice_phone, "field 'tvChoicePhone'");
      view2131296803 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choiceEmail(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_choice_email, "field 'tvChoiceEmail' and method 'choiceEmail'");
      target.tvChoiceEmail = finder.castView(view, R.id.tv_choice_email, "field 'tvChoiceEmail'");
      view2131296802 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choiceEmail(p0);
        }
      });
      // The try-again and go-login buttons have no field in the activity; they are found only to
      // attach listeners, and both lead to goLogin.
      view = finder.findRequiredView(source, R.id.btn_try_again, "method 'goLogin'");
      view2131296361 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goLogin();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_go_login, "method 'goLogin'");
      view2131296355 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goLogin();
        }
      });
    }

    /**
     * Valid once per bind: the null check on target throws on a repeat call.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls the same 15 fields the constructor set, so the activity keeps no references to the
      // views.
      target.etRealPhone = null;
      target.etRealVerifyCode = null;
      target.tvGetVerifyCode = null;
      target.llStep1 = null;
      target.etNewPassword = null;
      target.etRepeatPassword = null;
      target.llStep2 = null;
      target.tvTips = null;
      target.btnNext = null;
      target.btnConfirm = null;
      target.llSuccess = null;
      target.llFail = null;
      target.llChoiceZone = null;
      target.tvChoicePhone = null;
      target.tvChoiceEmail = null;

      // Each listener is removed before its stored view is dropped, because the anonymous
      // listeners hold the target and would otherwise keep tying these views to the activity.
      view2131296843.setOnClickListener(null);
      view2131296843 = null;
      view2131296357.setOnClickListener(null);
      view2131296357 = null;
      view2131296352.setOnClickListener(null);
      view2131296352 = null;
      view2131296803.setOnClickListener(null);
      view2131296803 = null;
      view2131296802.setOnClickListener(null);
      view2131296802 = null;
      view2131296361.setOnClickListener(null);
      view2131296361 = null;
      view2131296355.setOnClickListener(null);
      view2131296355 = null;

      // Clearing target last is what makes the check above throw on a second call.
      this.target = null;
    }
  }
}
