/*
 * Connects a NewsDisplayActivity to its layout by writing five views into its fields, and clears
 * them on unbind. Each find call fails with the quoted description if the view is missing or not
 * the expected type. The content field is looked up by webview_content but must be a TextView.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

public class NewsDisplayActivity$$ViewBinder<T extends NewsDisplayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewsDisplayActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivNewsDetailTop = finder.findRequiredViewAsType(source, R.id.iv_news_detail_top, "field 'ivNewsDetailTop'", ImageView.class);
      target.tvNewsTitle = finder.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
      target.tvNewsContent = finder.findRequiredViewAsType(source, R.id.webview_content, "field 'tvNewsContent'", TextView.class);
      target.tvNewsTime = finder.findRequiredViewAsType(source, R.id.tv_news_time, "field 'tvNewsTime'", TextView.class);
      target.tvNewsSource = finder.findRequiredViewAsType(source, R.id.tv_news_source, "field 'tvNewsSource'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first has already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivNewsDetailTop = null;
      target.tvNewsTitle = null;
      target.tvNewsContent = null;
      target.tvNewsTime = null;
      target.tvNewsSource = null;

      this.target = null;
    }
  }
}
