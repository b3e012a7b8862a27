/*
 * Connects DMHomeFragment to its inflated layout for the Butter Knife runtime. bind builds an
 * InnerUnbinder, and its constructor looks up twenty views by id and stores each in a fragment
 * field. It then finds eight clickable views and gives each a listener that forwards the click to
 * one fragment handler. The unbinder keeps its own references to those eight views, so unbind can
 * strip their listeners, null every fragment field it set, and mark itself spent.
 */
package com.fentaza.dmdemo.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.view.TipView;
import com.tencent.smtt.sdk.WebView;
import com.youth.banner.Banner;

/**
 * T is bounded by DMHomeFragment so the constructor can assign the fragment's package-private view
 * fields and call its click handlers directly.
 */
public class DMHomeFragment$$ViewBinder<T extends DMHomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen eagerly inside the constructor, so a layout that lacks any required id
    // fails here at bind time rather than when the view is first used.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * The stored fragment reference marks a live binding: it is non-null from construction until
   * unbind and null afterwards.
   */
  protected static class InnerUnbinder<T extends DMHomeFragment> implements Unbinder {
    protected T target;

    /**
     * The click targets are kept here rather than on the fragment because the fragment has no
     * fields for them, and unbind needs them to remove the listeners.
     */
    private View llSymbol1;

    private View llSymbol2;

    private View llSymbol3;

    private View tvModule1;

    private View tvModule2;

    private View tvModule3;

    private View tvModule4;

    private View rlRealTimeData;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws when the id is absent or the view is not of the given class,
      // and the quoted description names the failing field in the message, so a broken layout is
      // reported at the first missing entry in this order.
      target.bannerAds = finder.findRequiredViewAsType(source, R.id.banner_ads, "field 'bannerAds'", Banner.class);
      target.tvPrice1 = finder.findRequiredViewAsType(source, R.id.tv_price_1, "field 'tvPrice1'", TextView.class);
      target.tvPrice2 = finder.findRequiredViewAsType(source, R.id.tv_price_2, "field 'tvPrice2'", TextView.class);
      target.tvPrice3 = finder.findRequiredViewAsType(source, R.id.tv_price_3, "field 'tvPrice3'", TextView.class);
      target.tvChange1 = finder.findRequiredViewAsType(source, R.id.tv_change_1, "field 'tvChange1'", TextView.class);
      target.tvChange2 = finder.findRequiredViewAsType(source, R.id.tv_change_2, "field 'tvChange2'", TextView.class);
      target.tvChange3 = finder.findRequiredViewAsType(source, R.id.tv_change_3, "field 'tvChange3'", TextView.class);
      target.tvPercent1 = finder.findRequiredViewAsType(source, R.id.tv_percent_1, "field 'tvPercent1'", TextView.class);
      target.tvPercent2 = finder.findRequiredViewAsType(source, R.id.tv_percent_2, "field 'tvPercent2'", TextView.class);
      target.tvPercent3 = finder.findRequiredViewAsType(source, R.id.tv_percent_3, "field 'tvPercent3'", TextView.class);
      target.tvPercent4 = finder.findRequiredViewAsType(source, R.id.tv_percent_4, "field 'tvPercent4'", TextView.class);
      target.tvRealDataTime = finder.findRequiredViewAsType(source, R.id.tv_real_date_time, "field 'tvRealDataTime'", TextView.class);
      target.progress1 = finder.findRequiredViewAsType(source, R.id.progress_percent1, "field 'progress1'", ProgressBar.class);
      target.progress2 = finder.findRequiredViewAsType(source, R.id.progress_percent2, "field 'progress2'", ProgressBar.class);
      target.rlPercent1 = finder.findRequiredViewAsType(source, R.id.rl_percent1, "field 'rlPercent1'", RelativeLayout.class);
      target.rlPercent2 = finder.findRequiredViewAsType(source, R.id.rl_percent2, "field 'rlPercent2'", RelativeLayout.class);
      target.rlPercent3 = finder.findRequiredViewAsType(source, R.id.rl_percent3, "field 'rlPercent3'", RelativeLayout.class);
      target.rlPercent4 = finder.findRequiredViewAsType(source, R.id.rl_percent4, "field 'rlPercent4'", RelativeLayout.class);
      target.tipView = finder.findRequiredViewAsType(source, R.id.tip_view, "field 'tipView'", TipView.class);
      target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
      // The local view is reused for each click target, so its value is copied into the matching
      // field before the next lookup overwrites it.
      View view = finder.findRequiredView(source, R.id.ll_symbol_1, "method 'onSymbol1Click'");
      llSymbol1 = view;
      // DebouncingOnClickListener ignores a repeat click that arrives before the previous click
      // has finished, so a fast double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSymbol1Click(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_symbol_2, "method 'onSymbol2Click'");
      llSymbol2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSymbol2Click(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_symbol_3, "method 'onSymbol3Click'");
      llSymbol3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSymbol3Click(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_module_1, "method 'onModule1Click'");
      tvModule1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModule1Click(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_module_2, "method 'onModule2Click'");
      tvModule2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModule2Click(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_module_3, "method 'onModule3Click'");
      tvModule3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModule3Click(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_module_4, "method 'onModule4Click'");
      tvModule4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModule4Click(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_real_time_data, "method 'onRealTimeData'");
      rlRealTimeData = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRealTimeData(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Copying to a local first means the null check and all the clears below work on one
      // reference.
      T target = this.target;
      // A second call to unbind ends here, because the last step below sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing these fields stops the fragment from holding views after its layout is gone, and
      // any fragment code that touches them after unbind sees null.
      target.bannerAds = null;
      target.tvPrice1 = null;
      target.tvPrice2 = null;
      target.tvPrice3 = null;
      target.tvChange1 = null;
      target.tvChange2 = null;
      target.tvChange3 = null;
      target.tvPercent1 = null;
      target.tvPercent2 = null;
      target.tvPercent3 = null;
      target.tvPercent4 = null;
      target.tvRealDataTime = null;
      target.progress1 = null;
      target.progress2 = null;
      target.rlPercent1 = null;
      target.rlPercent2 = null;
      target.rlPercent3 = null;
      target.rlPercent4 = null;
      target.tipView = null;
      target.mWebView = null;

      // The listeners are removed as well as the fields, because each anonymous listener captures
      // target and would keep the fragment reachable through the view.
      llSymbol1.setOnClickListener(null);
      llSymbol1 = null;
      llSymbol2.setOnClickListener(null);
      llSymbol2 = null;
      llSymbol3.setOnClickListener(null);
      llSymbol3 = null;
      tvModule1.setOnClickListener(null);
      tvModule1 = null;
      tvModule2.setOnClickListener(null);
      tvModule2 = null;
      tvModule3.setOnClickListener(null);
      tvModule3 = null;
      tvModule4.setOnClickListener(null);
      tvModule4 = null;
      rlRealTimeData.setOnClickListener(null);
      rlRealTimeData = null;

      // Setting target to null last marks the binding as cleared, and from then on every call to
      // unbind throws IllegalStateException.
      this.target = null;
    }
  }
}
