/*
 * Binds SettingFragment's three EditText fields and its save button from a view source; reset only
 * nulls the three fields.
 */
package com.torvivo.hmapp.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.torvivo.hmapp.R;

public class SettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tokenTv, "field 'tokenTv'");
    target.tokenTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.ipTv, "field 'ipTv'");
    target.ipTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.appNameTv, "field 'appNameTv'");
    target.appNameTv = (EditText) view;
    // The save button is looked up but never stored, so reset leaves its listener in place; a
    // click ignores the clicked view and calls target.onClick().
    view = finder.findRequiredView(source, R.id.saveBtn, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(SettingFragment target) {
    target.tokenTv = null;
    target.ipTv = null;
    target.appNameTv = null;
  }
}
