/*
 * Connects a DataStatisticsActivity to its layout. Binding writes the two RecyclerViews into the
 * activity's fields and sends clicks on the explanation text to explainCftc; unbind undoes both.
 * If a view is missing or has the wrong type, the find calls fail and report the quoted
 * description.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class DataStatisticsActivity$$ViewBinder<T extends DataStatisticsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DataStatisticsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View tvCftcExplain;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.recyclerPercent = finder.findRequiredViewAsType(source, R.id.recycler_percent, "field 'recyclerPercent'", RecyclerView.class);
      target.recyclerVolume = finder.findRequiredViewAsType(source, R.id.recycler_volume, "field 'recyclerVolume'", RecyclerView.class);
      View view = finder.findRequiredView(source, R.id.tv_cftc_explain, "method 'explainCftc'");
      tvCftcExplain = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // opens only one dialog.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.explainCftc(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerPercent = null;
      target.recyclerVolume = null;

      tvCftcExplain.setOnClickListener(null);
      tvCftcExplain = null;

      this.target = null;
    }
  }
}
