/*
 * Binds ConfirmCancelFragment's eleven views from source by resource id, casting each to its
 * field's type, including a Fresco SimpleDraweeView for the product image. Clicks on the confirm
 * button go to onViewClicked. reset sets all eleven fields back to null.
 */
package com.torvivo.hmapp.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torvivo.hmapp.R;

public class ConfirmCancelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfirmCancelFragment target, Object source) {
    View view;
    // Each lookup fails if its id is missing from source, and the text names the field in that
    // error; a view of the wrong type makes the cast throw.
    view = finder.findRequiredView(source, R.id.customerName, "field 'customerName'");
    target.customerName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.orderId, "field 'orderId'");
    target.orderId = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.codeImg, "field 'codeImg'");
    target.codeImg = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.codeInfo, "field 'codeInfo'");
    target.codeInfo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.successCancelTv, "field 'successCancelTv'");
    target.successCancelTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cancelOperator, "field 'cancelOperator'");
    target.cancelOperator = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.successInfo, "field 'successInfo'");
    target.successInfo = (android.widget.LinearLayout) view;
    // confirmCancelBtn is bound as a field and also wired to onViewClicked; no other view here
    // takes clicks.
    view = finder.findRequiredView(source, R.id.confirmCancelBtn, "field 'confirmCancelBtn' and method 'onViewClicked'");
    target.confirmCancelBtn = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancelTime, "field 'cancelTime'");
    target.cancelTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.successCancelImg, "field 'successCancelImg'");
    target.successCancelImg = (android.widget.ImageView) view;
  }

  /**
   * After reset, any use of these fields throws NullPointerException until inject runs again.
   */
  public static void reset(ConfirmCancelFragment target) {
    target.customerName = null;
    target.orderId = null;
    target.codeImg = null;
    target.codeInfo = null;
    target.price = null;
    target.successCancelTv = null;
    target.cancelOperator = null;
    target.successInfo = null;
    target.confirmCancelBtn = null;
    target.cancelTime = null;
    target.successCancelImg = null;
  }
}
