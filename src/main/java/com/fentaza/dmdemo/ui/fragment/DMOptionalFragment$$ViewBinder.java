/*
 * Binds the optional fragment's itwm_order view to goOrder through a debouncing click listener and
 * removes it on unbind. bind returns an InnerUnbinder holding the fragment and that view. unbind
 * throws IllegalStateException if called twice; otherwise it clears the listener and both
 * references.
 */
package com.fentaza.dmdemo.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class DMOptionalFragment$$ViewBinder<T extends com.fentaza.dmdemo.ui.fragment.DMOptionalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.fentaza.dmdemo.ui.fragment.DMOptionalFragment> implements Unbinder {
    protected T target;

    /**
     * Held here because the fragment has no field for this view, and unbind needs it to remove the
     * listener.
     */
    private View orderView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.itwm_order, "method 'goOrder'");
      orderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goOrder();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      orderView.setOnClickListener(null);
      orderView = null;

      this.target = null;
    }
  }
}
