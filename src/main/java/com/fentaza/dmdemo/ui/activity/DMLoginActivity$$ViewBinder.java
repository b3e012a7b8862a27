/*
 * Connects the login screen's layout to the activity for ButterKnife. bind hands the target and a
 * view source to InnerUnbinder. Its constructor looks up four input views into the activity's
 * fields and attaches click listeners to four more views, and each listener calls one of the
 * activity's handlers. unbind reverses every one of those steps and can succeed only once after
 * binding.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class DMLoginActivity$$ViewBinder<T extends DMLoginActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target and each clicked view so unbind can detach exactly the listeners it
     * attached; a null target also marks the bindings as already cleared.
     */
    protected static class InnerUnbinder<T extends DMLoginActivity> implements Unbinder {
        protected T target;
        private View view2131296356;
        private View view2131296818;
        private View view2131296846;
        private View view2131296845;

        /**
         * Every lookup goes through findRequiredView or findRequiredViewAsType, so a missing or
         * wrong-typed view fails binding at once; the quoted string names the member in that
         * failure.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.etPasswd = finder.findRequiredViewAsType(source, R.id.et_passwd, "field 'etPasswd'", EditText.class);
            target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
            target.passCheck = finder.findRequiredViewAsType(source, R.id.pass_checkbox, "field 'passCheck'", CheckBox.class);
            target.cbPasswdHideShow = finder.findRequiredViewAsType(source, R.id.cb_passwd_hide_show, "field 'cbPasswdHideShow'", CheckBox.class);
            View view = finder.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
            this.view2131296356 = view;
            // ButterKnife's debouncing listener drops taps that arrive before it re-arms, so a
            // quick double tap on login reaches onLogin once rather than twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onLogin(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_cs, "method 'onCs'");
            this.view2131296818 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onCs(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_go_register, "method 'onGoRegister'");
            this.view2131296846 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onGoRegister(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_go_password, "method 'onGoPassword'");
            this.view2131296845 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onGoPassword(p0);
                }
            });
        }

        /**
         * A second call finds target already null and throws, so each binding may be unbound only
         * once.
         */
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.etPasswd = null;
            target.etPhone = null;
            target.passCheck = null;
            target.cbPasswdHideShow = null;
            // Removing the listeners matters because each one captures target, so leaving them
            // would keep the activity reachable from its views.
            this.view2131296356.setOnClickListener(null);
            this.view2131296356 = null;
            this.view2131296818.setOnClickListener(null);
            this.view2131296818 = null;
            this.view2131296846.setOnClickListener(null);
            this.view2131296846 = null;
            this.view2131296845.setOnClickListener(null);
            this.view2131296845 = null;
            this.target = null;
        }
    }

}
