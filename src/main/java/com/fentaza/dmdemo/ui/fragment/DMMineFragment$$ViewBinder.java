/*
 * Connects the mine-screen fragment's layout views to its fields and click handlers, and later
 * removes that wiring. bind creates an InnerUnbinder. Its constructor looks up each required view
 * in source through the Finder, stores it in the fragment's field, and attaches a
 * DebouncingOnClickListener that forwards clicks to the matching fragment method. Every clicked
 * view is also kept in a private field of the unbinder so unbind can detach its listener. unbind
 * may run once after bind: it nulls every bound fragment field, clears each listener, then drops
 * its reference to the fragment.
 */
package com.fentaza.dmdemo.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.view.AccountsSwitchView;

/**
 * Holds no state of its own, so each bind call yields a fresh, independent unbinder for the given
 * fragment and source.
 */
public class DMMineFragment$$ViewBinder<T extends com.fentaza.dmdemo.ui.fragment.DMMineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * One binding session: the fragment reference and the twelve clicked views stay here until
   * unbind clears them.
   */
  protected static class InnerUnbinder<T extends com.fentaza.dmdemo.ui.fragment.DMMineFragment> implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind; a null value is how a repeated unbind
     * call is detected.
     */
    protected T target;

    /**
     * Kept apart from target.tvAccountName because unbind nulls the fragment field first and still
     * needs this reference afterwards to remove the listener.
     */
    private View tvAccountNameView;

    private View signOutView;

    private View rlAssetsView;

    private View rlStatusView;

    private View switchRealView;

    private View goLoginView;

    private View goRegisterView;

    private View depositView;

    private View ll1View;

    private View ll4View;

    private View ll5View;

    private View drawView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from source; the description string names
      // the field and method so that error says which binding failed. This view gets both a field
      // and a click handler, hence the separate castView step.
      view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName' and method 'goAccountInfo'");
      target.tvAccountName = finder.castView(view, R.id.tv_account_name, "field 'tvAccountName'");
      tvAccountNameView = view;
      // Forwards to goAccountInfo; rl_status below forwards to the same method, so both views run
      // the same account-info request.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goAccountInfo(p0);
        }
      });
      // Views without a click handler are found and cast in one call and need no extra reference
      // in the unbinder.
      target.tvMarginAvailable = finder.findRequiredViewAsType(source, R.id.tv_margin_available, "field 'tvMarginAvailable'", TextView.class);
      target.tvBalance = finder.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
      target.llRealZone = finder.findRequiredViewAsType(source, R.id.ll_real_zone, "field 'llRealZone'", LinearLayout.class);
      target.llDemoZone = finder.findRequiredViewAsType(source, R.id.ll_demo_zone, "field 'llDemoZone'", LinearLayout.class);
      target.llAccountZone = finder.findRequiredViewAsType(source, R.id.ll_account_zone, "field 'llAccountZone'", LinearLayout.class);
      target.llGuestZone = finder.findRequiredViewAsType(source, R.id.ll_guest_zone, "field 'llGuestZone'", LinearLayout.class);
      target.llVirtualZone = finder.findRequiredViewAsType(source, R.id.ll_virtual_zone, "field 'llVirtualZone'", LinearLayout.class);
      target.accountsSwitchView = finder.findRequiredViewAsType(source, R.id.as_view, "field 'accountsSwitchView'", AccountsSwitchView.class);
      view = finder.findRequiredView(source, R.id.tv_sign_out, "field 'signOut' and method 'onSignOut'");
      target.signOut = finder.castView(view, R.id.tv_sign_out, "field 'signOut'");
      signOutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignOut(p0);
        }
      });
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerView'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.rl_assets, "field 'rlAssets' and method 'goAssets'");
      target.rlAssets = finder.castView(view, R.id.rl_assets, "field 'rlAssets'");
      rlAssetsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goAssets(p0);
        }
      });
      target.tvText1 = finder.findRequiredViewAsType(source, R.id.tv_text1, "field 'tvText1'", TextView.class);
      target.tvText2 = finder.findRequiredViewAsType(source, R.id.tv_text2, "field 'tvText2'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_status, "field 'rlStatus' and method 'goAccountInfo'");
      target.rlStatus = finder.castView(view, R.id.rl_status, "field 'rlStatus'");
      rlStatusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goAccountInfo(p0);
        }
      });
      target.tvVirtualNumb = finder.findRequiredViewAsType(source, R.id.tv_virtual_numb, "field 'tvVirtualNumb'", TextView.class);
      // btn_switch_real has no fragment field, so only its listener is bound and switchRealView is
      // the sole reference to it; every view bound from here down follows this click-only pattern.
      view = finder.findRequiredView(source, R.id.btn_switch_real, "method 'swtichRealAcc'");
      switchRealView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.swtichRealAcc(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_go_login, "method 'goLogin'");
      goLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goLogin(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_go_register, "method 'goRegister'");
      goRegisterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goRegister(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_deposit, "method 'goDeposit'");
      depositView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goDeposit(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_1, "method 'goLL1'");
      ll1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goLL1(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_4, "method 'goLL4'");
      ll4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goLL4(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_5, "method 'goLL5'");
      ll5View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goLL5(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_draw, "method 'goDraw'");
      drawView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goDraw(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Rejects a second call, which would otherwise reach the already-nulled view fields below
      // and fail with a NullPointerException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fragment's fields lets the old view hierarchy be collected while the fragment
      // object itself lives on.
      target.tvAccountName = null;
      target.tvMarginAvailable = null;
      target.tvBalance = null;
      target.llRealZone = null;
      target.llDemoZone = null;
      target.llAccountZone = null;
      target.llGuestZone = null;
      target.llVirtualZone = null;
      target.accountsSwitchView = null;
      target.signOut = null;
      target.recyclerView = null;
      target.rlAssets = null;
      target.tvText1 = null;
      target.tvText2 = null;
      target.rlStatus = null;
      target.tvVirtualNumb = null;

      // Removing each listener drops the anonymous class that captured target, so the views no
      // longer keep the fragment reachable.
      tvAccountNameView.setOnClickListener(null);
      tvAccountNameView = null;
      signOutView.setOnClickListener(null);
      signOutView = null;
      rlAssetsView.setOnClickListener(null);
      rlAssetsView = null;
      rlStatusView.setOnClickListener(null);
      rlStatusView = null;
      switchRealView.setOnClickListener(null);
      switchRealView = null;
      goLoginView.setOnClickListener(null);
      goLoginView = null;
      goRegisterView.setOnClickListener(null);
      goRegisterView = null;
      depositView.setOnClickListener(null);
      depositView = null;
      ll1View.setOnClickListener(null);
      ll1View = null;
      ll4View.setOnClickListener(null);
      ll4View = null;
      ll5View.setOnClickListener(null);
      ll5View = null;
      drawView.setOnClickListener(null);
      drawView = null;

      // Ends the session; any later unbind call stops at the guard above.
      this.target = null;
    }
  }
}
