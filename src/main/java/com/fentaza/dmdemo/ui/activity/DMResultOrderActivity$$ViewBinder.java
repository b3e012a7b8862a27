/*
 * Wires the order result screen's views and click handlers through Butter Knife. bind creates an
 * InnerUnbinder whose constructor looks up twelve required views by id and stores them into the
 * activity's fields. It also attaches debounced click listeners to the continue and detail
 * controls, which call onContinueOpen and onDetail. The unbinder keeps the activity and the two
 * clickable views so that unbind can later null the fields and detach the listeners, and it can do
 * that only once.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.chengang.library.TickView;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.view.AdView;

public class DMResultOrderActivity$$ViewBinder<T extends DMResultOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All binding happens in the constructor, so the returned unbinder is the only handle the
    // caller needs to release the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DMResultOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener; the activity itself has no field for this
     * view.
     */
    private View view2131296353;

    /**
     * Same role as the field above, for the detail control.
     */
    private View view2131296830;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or the view is not of the given type,
      // and the quoted description names the field in that error.
      target.tvSymbolName = finder.findRequiredViewAsType(source, R.id.tv_symbol_name, "field 'tvSymbolName'", TextView.class);
      target.tvSymbolNameEn = finder.findRequiredViewAsType(source, R.id.tv_symbol_name_en, "field 'tvSymbolNameEn'", TextView.class);
      target.tvOrderPrice = finder.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
      target.tvDirection = finder.findRequiredViewAsType(source, R.id.tv_direction, "field 'tvDirection'", TextView.class);
      target.tvVolume = finder.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
      target.tvAddSelfTips = finder.findRequiredViewAsType(source, R.id.tv_add_self_tips, "field 'tvAddSelfTips'", TextView.class);
      target.tvTakeProfit = finder.findRequiredViewAsType(source, R.id.tv_take_profit, "field 'tvTakeProfit'", TextView.class);
      target.tvDateValidity = finder.findRequiredViewAsType(source, R.id.tv_date_validity, "field 'tvDateValidity'", TextView.class);
      target.tvStopLoss = finder.findRequiredViewAsType(source, R.id.tv_stop_loss, "field 'tvStopLoss'", TextView.class);
      target.adViewTop = finder.findRequiredViewAsType(source, R.id.ad_view_top, "field 'adViewTop'", AdView.class);
      target.adViewBottom = finder.findRequiredViewAsType(source, R.id.ad_view_bottom, "field 'adViewBottom'", AdView.class);
      target.tickViewAccent = finder.findRequiredViewAsType(source, R.id.tick_view_accent, "field 'tickViewAccent'", TickView.class);
      view2131296353 = finder.findRequiredView(source, R.id.btn_continue_open, "method 'onContinueOpen'");
      // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
      // call the handler twice.
      view2131296353.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContinueOpen();
        }
      });
      view2131296830 = finder.findRequiredView(source, R.id.tv_detail, "method 'onDetail'");
      view2131296830.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDetail();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the last step of unbind clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvSymbolName = null;
      target.tvSymbolNameEn = null;
      target.tvOrderPrice = null;
      target.tvDirection = null;
      target.tvVolume = null;
      target.tvAddSelfTips = null;
      target.tvTakeProfit = null;
      target.tvDateValidity = null;
      target.tvStopLoss = null;
      target.adViewTop = null;
      target.adViewBottom = null;
      target.tickViewAccent = null;

      // Each anonymous listener captures target, so it is removed from its view before the
      // reference is dropped.
      view2131296353.setOnClickListener(null);
      view2131296353 = null;
      view2131296830.setOnClickListener(null);
      view2131296830 = null;

      this.target = null;
    }
  }
}
