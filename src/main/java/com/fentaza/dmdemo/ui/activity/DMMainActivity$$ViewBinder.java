/*
 * Binds the tab bar views of a DMMainActivity layout into the activity's fields, wires the five
 * tab containers to the activity's onClick, and undoes both on unbind. bind does no work itself:
 * the InnerUnbinder constructor performs every lookup through the Finder against the given source.
 * The unbinder keeps its own references to the five clickable containers so it can detach their
 * listeners later. unbind clears the target, so a second call throws.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

/**
 * The type bound on T lets this binder serve DMMainActivity and any subclass of it.
 */
public class DMMainActivity$$ViewBinder<T extends DMMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding is eager, so the returned Unbinder already holds every view and listener it will
    // later release.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the five clickable views between bind and unbind; a null target marks the
   * bindings as cleared.
   */
  protected static class InnerUnbinder<T extends DMMainActivity> implements Unbinder {
    protected T target;

    /**
     * This and the next four fields keep the clicked views separately from the target's fields, so
     * unbind can still remove their listeners after the target fields are nulled.
     */
    private View llTabberHomeView;

    private View llTabberQuoteView;

    private View llTabberMineView;

    private View llTabberNewsView;

    private View llTabberVideoView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each findRequired call fails when the id is missing from source, so a layout lacking any
      // of these views fails at bind time rather than later with a null field.
      target.llTabBar = finder.findRequiredViewAsType(source, R.id.ll_tabs_bar, "field 'llTabBar'", LinearLayout.class);
      // findRequiredView and then castView are used instead of findRequiredViewAsType because the
      // same view also gets a click listener; the description names both the field and the method
      // for the error message.
      view = finder.findRequiredView(source, R.id.ll_tabbar_home, "field 'llTabberHome' and method 'onClick'");
      target.llTabberHome = finder.castView(view, R.id.ll_tabbar_home, "field 'llTabberHome'");
      llTabberHomeView = view;
      // Butter Knife's debouncing listener suppresses rapid repeat clicks before handing the
      // clicked view to target.onClick, which switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_tabbar_quote, "field 'llTabberQuote' and method 'onClick'");
      target.llTabberQuote = finder.castView(view, R.id.ll_tabbar_quote, "field 'llTabberQuote'");
      llTabberQuoteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_tabbar_mine, "field 'llTabberMine' and method 'onClick'");
      target.llTabberMine = finder.castView(view, R.id.ll_tabbar_mine, "field 'llTabberMine'");
      llTabberMineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_tabbar_news, "field 'llTabberNews' and method 'onClick'");
      target.llTabberNews = finder.castView(view, R.id.ll_tabbar_news, "field 'llTabberNews'");
      llTabberNewsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_tabbar_video, "field 'llTabberVideo' and method 'onClick'");
      target.llTabberVideo = finder.castView(view, R.id.ll_tabbar_video, "field 'llTabberVideo'");
      llTabberVideoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvTabberHome = finder.findRequiredViewAsType(source, R.id.tv_tabbar_home, "field 'tvTabberHome'", TextView.class);
      target.tvTabberQuote = finder.findRequiredViewAsType(source, R.id.tv_tabbar_quote, "field 'tvTabberQuote'", TextView.class);
      target.tvTabberVideo = finder.findRequiredViewAsType(source, R.id.tv_tabbar_video, "field 'tvTabberVideo'", TextView.class);
      target.tvTabberMine = finder.findRequiredViewAsType(source, R.id.tv_tabbar_mine, "field 'tvTabberMine'", TextView.class);
      target.tvTabberNews = finder.findRequiredViewAsType(source, R.id.tv_tabbar_news, "field 'tvTabberNews'", TextView.class);
      target.ivTabberHome = finder.findRequiredViewAsType(source, R.id.iv_tabbar_home, "field 'ivTabberHome'", ImageView.class);
      target.ivTabberQuote = finder.findRequiredViewAsType(source, R.id.iv_tabbar_quote, "field 'ivTabberQuote'", ImageView.class);
      target.ivTabberVideo = finder.findRequiredViewAsType(source, R.id.iv_tabbar_video, "field 'ivTabberVideo'", ImageView.class);
      target.ivTabberMine = finder.findRequiredViewAsType(source, R.id.iv_tabbar_mine, "field 'ivTabberMine'", ImageView.class);
      target.ivTabberNews = finder.findRequiredViewAsType(source, R.id.iv_tabbar_news, "field 'ivTabberNews'", ImageView.class);
      // The view is looked up as an ImageView to match the field's declared type; a different view
      // class under this id fails the cast here.
      target.tvUnreadMsgPoint = finder.findRequiredViewAsType(source, R.id.tv_unread_msg, "field 'tvUnreadMsgPoint'", ImageView.class);
    }

    @Override
    public void unbind() {
      // Copying target to a local and checking it for null makes a second unbind throw instead of
      // silently doing nothing.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Nulling the fields releases the views while the activity object lives on; activity code
      // that touches them after unbind sees null.
      target.llTabBar = null;
      target.llTabberHome = null;
      target.llTabberQuote = null;
      target.llTabberMine = null;
      target.llTabberNews = null;
      target.llTabberVideo = null;
      target.tvTabberHome = null;
      target.tvTabberQuote = null;
      target.tvTabberVideo = null;
      target.tvTabberMine = null;
      target.tvTabberNews = null;
      target.ivTabberHome = null;
      target.ivTabberQuote = null;
      target.ivTabberVideo = null;
      target.ivTabberMine = null;
      target.ivTabberNews = null;
      target.tvUnreadMsgPoint = null;

      // Each anonymous listener captures target, so the listeners are removed before the
      // references are dropped; otherwise the views would keep the activity reachable.
      llTabberHomeView.setOnClickListener(null);
      llTabberHomeView = null;
      llTabberQuoteView.setOnClickListener(null);
      llTabberQuoteView = null;
      llTabberMineView.setOnClickListener(null);
      llTabberMineView = null;
      llTabberNewsView.setOnClickListener(null);
      llTabberNewsView = null;
      llTabberVideoView.setOnClickListener(null);
      llTabberVideoView = null;

      // Cleared last, so the null check at the top of unbind detects the unbound state.
      this.target = null;
    }
  }
}
