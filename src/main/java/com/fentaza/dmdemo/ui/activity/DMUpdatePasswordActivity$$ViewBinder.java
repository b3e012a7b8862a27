/*
 * Wires the change-password layout into DMUpdatePasswordActivity, pointing its six view fields at
 * views and its commit button at updatePasswd, and undoes that wiring on unbind. bind creates an
 * InnerUnbinder whose constructor does every lookup. unbind nulls each field, detaches the button
 * listener and drops the target, so a second unbind throws IllegalStateException.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class DMUpdatePasswordActivity$$ViewBinder<T extends DMUpdatePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DMUpdatePasswordActivity> implements Unbinder {
    protected T target;

    private View view2131296351;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails when an id is missing from the layout or its view has another
      // type, so the layout and these fields must stay in step.
      target.etOldPasswd = finder.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPasswd'", EditText.class);
      target.etNewPasswd = finder.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPasswd'", EditText.class);
      target.etRepeatPasswd = finder.findRequiredViewAsType(source, R.id.et_repeat_password, "field 'etRepeatPasswd'", EditText.class);
      target.tvWeak = finder.findRequiredViewAsType(source, R.id.tv_level_weak, "field 'tvWeak'", TextView.class);
      target.tvMiduim = finder.findRequiredViewAsType(source, R.id.tv_level_miduim, "field 'tvMiduim'", TextView.class);
      target.tvStrong = finder.findRequiredViewAsType(source, R.id.tv_level_strong, "field 'tvStrong'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_commit, "method 'updatePasswd'");
      // Kept so that unbind can remove the click listener from the same button it was set on.
      view2131296351 = view;
      // DebouncingOnClickListener drops taps that follow one another too quickly, so a quick
      // double tap sends one updatePasswd call rather than two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.updatePasswd(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.etOldPasswd = null;
      target.etNewPasswd = null;
      target.etRepeatPasswd = null;
      target.tvWeak = null;
      target.tvMiduim = null;
      target.tvStrong = null;

      view2131296351.setOnClickListener(null);
      view2131296351 = null;

      this.target = null;
    }
  }
}
