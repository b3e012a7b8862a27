/*
 * Wires VideoAllFragment's two tab text views, its container and its tab zone to views found
 * through the Finder, and sends clicks on either tab to the fragment's onTab through debouncing
 * listeners. bind only creates an InnerUnbinder, whose constructor does all the wiring. unbind
 * reverses it by clearing the target's fields and both click listeners, and it may run once per
 * binding.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class VideoAllFragment$$ViewBinder<T extends com.fentaza.dmdemo.ui.mj03.VideoAllFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.fentaza.dmdemo.ui.mj03.VideoAllFragment> implements
      Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener after the target's own field has been cleared.
     */
    private View tabHoldView;

    private View tabClosedView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is missing from the source; the description string names
      // both the field and the click method for that error.
      view = finder.findRequiredView(source, R.id.tv_position_tab_hold, "field 'tvPositionTabHold' and method 'onTab'");
      target.tvPositionTabHold = finder.castView(view, R.id.tv_position_tab_hold, "field 'tvPositionTabHold'");
      tabHoldView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTab(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_position_tab_closed, "field 'tvPositionTabClosed' and method 'onTab'");
      target.tvPositionTabClosed = finder.castView(view, R.id.tv_position_tab_closed, "field 'tvPositionTabClosed'");
      tabClosedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTab(p0);
        }
      });
      target.flContainer = finder.findRequiredViewAsType(source, R.id.fl_position_container, "field 'flContainer'", FrameLayout.class);
      target.llTabZone = finder.findRequiredViewAsType(source, R.id.ll_tab_zone, "field 'llTabZone'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so a second call fails here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvPositionTabHold = null;
      target.tvPositionTabClosed = null;
      target.flContainer = null;
      target.llTabZone = null;

      tabHoldView.setOnClickListener(null);
      tabHoldView = null;
      tabClosedView.setOnClickListener(null);
      tabClosedView = null;

      this.target = null;
    }
  }
}
