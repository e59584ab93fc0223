/*
 * Binds the login screen's views into a LoginFragment and wires its click handling. inject looks
 * up each required view by id in the source, casts it to the field's type and stores it. For five
 * ids it also attaches a listener that forwards the click to the fragment's single onViewClicked
 * method, which then dispatches on the view id. reset is the counterpart that nulls the stored
 * fields; the click listeners stay on the views themselves.
 */
package com.torvivo.hmapp.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvivo.hmapp.R;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torvivo.hmapp.view.fragment.LoginFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error, so a layout missing any of these ids fails at injection rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.toast, "field 'toast'");
    target.toast = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) view;
    // Each listener passes the clicked view itself, so onViewClicked has to tell code, login,
    // clear_account, clear_pwd and locationLayout apart by getId.
    view = finder.findRequiredView(source, R.id.code, "field 'code' and method 'onViewClicked'");
    target.code = (SimpleDraweeView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.codeLayout, "field 'codeLayout'");
    target.codeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.versionInfoTv, "field 'versionInfoTv'");
    target.versionInfoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_city, "field 'mChooseCity'");
    target.mChooseCity = (ImageView) view;
    view = finder.findRequiredView(source, R.id.clear_account, "field 'mClearAccount' and method 'onViewClicked'");
    target.mClearAccount = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_pwd, "field 'mClearPwd' and method 'onViewClicked'");
    target.mClearPwd = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // locationLayout is bound only for its click and has no field, which is why reset has nothing
    // to null for it.
    view = finder.findRequiredView(source, R.id.locationLayout, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(com.torvivo.hmapp.view.fragment.LoginFragment target) {
    target.toast = null;
    target.etUsername = null;
    target.etPassword = null;
    target.etCode = null;
    target.code = null;
    target.codeLayout = null;
    target.line1 = null;
    target.login = null;
    target.versionInfoTv = null;
    target.text = null;
    target.mChooseCity = null;
    target.mClearAccount = null;
    target.mClearPwd = null;
  }
}
