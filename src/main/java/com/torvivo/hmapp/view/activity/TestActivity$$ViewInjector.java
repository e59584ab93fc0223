/*
 * Binds TestActivity's click handling. inject looks up five views in source by their numeric ids
 * and gives each a listener that passes the clicked view to onViewClicked, which tells them apart
 * by id. No fields are bound, so reset has nothing to clear.
 */
package com.torvivo.hmapp.view.activity;

import android.view.View;

import butterknife.ButterKnife;

public class TestActivity$$ViewInjector {
  /**
   * target is final so that the anonymous listeners can capture it, and each listener keeps a
   * reference to the activity for as long as its view holds the listener.
   */
  public static void inject(ButterKnife.Finder finder, final TestActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is not in source, and the text names the binding in that
    // error.
    view = finder.findRequiredView(source, 2131558547, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558548, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558549, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558550, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558551, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(TestActivity target) {
  }
}
