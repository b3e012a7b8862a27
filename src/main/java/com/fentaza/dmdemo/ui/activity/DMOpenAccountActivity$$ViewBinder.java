/*
 * Binds the account-opening screen for ButterKnife. InnerUnbinder finds the two tab views and
 * stores them in the activity's openRealTv and openDemoTv fields. It also attaches debounced click
 * listeners that call onOpenReal and onOpenDemo. unbind clears those fields and listeners, and a
 * second call throws.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class DMOpenAccountActivity$$ViewBinder<T extends DMOpenAccountActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and both clicked views; a null target marks the bindings as cleared.
     */
    protected static class InnerUnbinder<T extends DMOpenAccountActivity> implements Unbinder {
        protected T target;
        private View view2131296944;
        private View view2131296828;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // Each tab view is both a field and a click source, so it is found once and castView
            // types it for the field; the description names both uses for the failure message.
            View view = finder.findRequiredView(source, R.id.tv_real_view, "field 'openRealTv' and method 'onOpenReal'");
            target.openRealTv = finder.castView(view, R.id.tv_real_view, "field 'openRealTv'");
            this.view2131296944 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onOpenReal(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_demo_view, "field 'openDemoTv' and method 'onOpenDemo'");
            target.openDemoTv = finder.castView(view, R.id.tv_demo_view, "field 'openDemoTv'");
            this.view2131296828 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onOpenDemo(p0);
                }
            });
        }

        /**
         * Throws if called again. Clearing the listeners drops their captured reference to target,
         * so the views no longer hold the activity.
         */
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.openRealTv = null;
            target.openDemoTv = null;
            this.view2131296944.setOnClickListener(null);
            this.view2131296944 = null;
            this.view2131296828.setOnClickListener(null);
            this.view2131296828 = null;
            this.target = null;
        }
    }

}
