/*
 * Binds the about screen's toolbar and text views into AboutA's fields and clears them again.
 * inject looks up each required view by id in source and casts it to the field's type. The
 * description string names the field in the error raised when a view is missing or has the wrong
 * type.
 */
package com.fx678.finace.m1011.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.htyoubt.finance.R;

public class AboutA$$ViewInjector<T extends AboutA> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_awesome_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.my_awesome_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.directions1, "field 'tv_copyrights'");
    target.tv_copyrights = finder.castView(view, R.id.directions1, "field 'tv_copyrights'");
    view = finder.findRequiredView(source, R.id.directions2, "field 'tv_htURL1'");
    target.tv_htURL1 = finder.castView(view, R.id.directions2, "field 'tv_htURL1'");
    view = finder.findRequiredView(source, R.id.directions3, "field 'tv_htURL2'");
    target.tv_htURL2 = finder.castView(view, R.id.directions3, "field 'tv_htURL2'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = finder.castView(view, R.id.app_version, "field 'appVersion'");
  }

  /**
   * Releases the views: afterwards all five bound fields are null until inject runs again, so the
   * activity must not touch them in between.
   */
  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.tv_copyrights = null;
    target.tv_htURL1 = null;
    target.tv_htURL2 = null;
    target.appVersion = null;
  }
}
