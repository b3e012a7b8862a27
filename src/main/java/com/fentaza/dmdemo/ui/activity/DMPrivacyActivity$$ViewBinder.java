/*
 * bind returns an InnerUnbinder whose constructor looks up tv_privacy in the source at once and
 * stores it on the activity. findRequiredViewAsType receives the field description for the error
 * it raises when the view is absent. The unbinder holds the target until unbind clears it.
 */
package com.fentaza.dmdemo.ui.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentaza.dmdemo.R;

/**
 * Binds the policy text view. This screen has no click bindings, so unbind only clears the field.
 */
public class DMPrivacyActivity$$ViewBinder<T extends DMPrivacyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DMPrivacyActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_privacy = finder.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call fails here instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tv_privacy = null;

      this.target = null;
    }
  }
}
