/*
 * Binds the manual code screen's input and confirm button into a ManualInputCodeFragment and
 * routes confirm clicks to onViewClicked; reset nulls both fields while the listener stays on the
 * button. Each lookup throws if its id is missing from the source.
 */
package com.torvivo.hmapp.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvivo.hmapp.R;

public class ManualInputCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torvivo.hmapp.view.fragment.ManualInputCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (EditText) view;
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(com.torvivo.hmapp.view.fragment.ManualInputCodeFragment target) {
    target.code = null;
    target.confirmBtn = null;
  }
}
