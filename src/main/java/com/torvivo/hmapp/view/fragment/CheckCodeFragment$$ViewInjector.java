/*
 * Binds CheckCodeFragment's four views from source by resource id, casting each to its field's
 * type, and sends clicks on the logout and scan buttons to onViewClicked. reset nulls every bound
 * field, so the fragment no longer refers to the old views.
 */
package com.torvivo.hmapp.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torvivo.hmapp.R;

public class CheckCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    // If the view under this id has a type other than the field's, the cast throws
    // ClassCastException; a missing id fails in findRequiredView.
    target.storeName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.loginOutBtn, "field 'loginOutBtn' and method 'onViewClicked'");
    target.loginOutBtn = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scanCodeBtn, "field 'scanCodeBtn' and method 'onViewClicked'");
    target.scanCodeBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(CheckCodeFragment target) {
    target.storeName = null;
    target.nickName = null;
    target.loginOutBtn = null;
    target.scanCodeBtn = null;
  }
}
