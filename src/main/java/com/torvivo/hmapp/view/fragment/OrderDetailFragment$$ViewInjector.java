/*
 * Binds the seven view fields of an OrderDetailFragment to views looked up by id in a source, and
 * clears them again. inject asks the ButterKnife finder for each required view and casts it to the
 * field's declared type; reset nulls the same seven fields, so the two methods must list matching
 * fields.
 */
package com.torvivo.hmapp.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvivo.hmapp.R;

public class OrderDetailFragment$$ViewInjector {
  /**
   * The description passed with each id names the field, so the finder's error for a missing view
   * says which field could not be bound.
   */
  public static void inject(ButterKnife.Finder finder, final OrderDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customerName, "field 'customerName'");
    target.customerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.orderId, "field 'orderId'");
    target.orderId = (TextView) view;
    view = finder.findRequiredView(source, R.id.codeImg, "field 'codeImg'");
    target.codeImg = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.codeInfo, "field 'codeInfo'");
    target.codeInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancelOperator, "field 'cancelOperator'");
    target.cancelOperator = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancelTime, "field 'cancelTime'");
    target.cancelTime = (TextView) view;
  }

  /**
   * Nulls every field inject set, so the fragment keeps no references to the views.
   */
  public static void reset(OrderDetailFragment target) {
    target.customerName = null;
    target.orderId = null;
    target.codeImg = null;
    target.codeInfo = null;
    target.price = null;
    target.cancelOperator = null;
    target.cancelTime = null;
  }
}
