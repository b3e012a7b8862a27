/*
 * Connects the settings screen's views and click handlers through Butter Knife. The InnerUnbinder
 * constructor looks up nine required views. Four are stored into the activity's fields, and seven
 * get debounced click listeners that forward the clicked view to the matching handler; the
 * update-password row and the sign-out text are in both groups. The seven clickable views are kept
 * so that unbind can detach their listeners after nulling the four fields, and unbind works once,
 * then throws.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class DMSettingsActivity$$ViewBinder<T extends DMSettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DMSettingsActivity> implements Unbinder {
    protected T target;

    /**
     * These fields hold each clickable view only for unbind, declared in the same order the
     * constructor binds them.
     */
    private View view2131296543;

    private View view2131296958;

    private View view2131296507;

    private View view2131296521;

    private View view2131296544;

    private View view2131296504;

    private View view2131296502;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for each lookup: it is cast into a field where needed and then
      // remembered for unbind.
      View view;
      // For views that are both a field and a click target, findRequiredView fetches the view once
      // and castView converts it to the field's type, failing if the types do not match.
      view = finder.findRequiredView(source, R.id.ll_update_password, "field 'llUpdatePasswd' and method 'goUpdatePasswd'");
      target.llUpdatePasswd = finder.castView(view, R.id.ll_update_password, "field 'llUpdatePasswd'");
      view2131296543 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The listener passes the clicked view through, because the handlers on this activity
          // take a View parameter.
          target.goUpdatePasswd(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_sign_out, "field 'tvSignOut' and method 'onSignOut'");
      target.tvSignOut = finder.castView(view, R.id.tv_sign_out, "field 'tvSignOut'");
      view2131296958 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignOut(p0);
        }
      });
      // These two are display-only, so they are looked up directly by type and get no listener.
      target.tvColorStatus = finder.findRequiredViewAsType(source, R.id.tv_color_status, "field 'tvColorStatus'", TextView.class);
      target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
      // The remaining five rows are click targets only; the activity holds no field for them.
      view = finder.findRequiredView(source, R.id.ll_close_setting, "method 'onCloseSetting'");
      view2131296507 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseSetting(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_privacy, "method 'onPrivacy'");
      view2131296521 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPrivacy(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_user_agreement, "method 'onUserAgreement'");
      view2131296544 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUserAgreement(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onClearCache'");
      view2131296504 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClearCache(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_change_color, "method 'goChangeColor'");
      view2131296502 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goChangeColor(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing target at the end of unbind makes any second call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llUpdatePasswd = null;
      target.tvSignOut = null;
      target.tvColorStatus = null;
      target.tvVersion = null;

      // Each listener captures target, so it is detached from its view before the reference is
      // dropped.
      view2131296543.setOnClickListener(null);
      view2131296543 = null;
      view2131296958.setOnClickListener(null);
      view2131296958 = null;
      view2131296507.setOnClickListener(null);
      view2131296507 = null;
      view2131296521.setOnClickListener(null);
      view2131296521 = null;
      view2131296544.setOnClickListener(null);
      view2131296544 = null;
      view2131296504.setOnClickListener(null);
      view2131296504 = null;
      view2131296502.setOnClickListener(null);
      view2131296502 = null;

      this.target = null;
    }
  }
}
