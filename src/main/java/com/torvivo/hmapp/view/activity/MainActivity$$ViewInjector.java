/*
 * Binds MainActivity's views for ButterKnife: inject looks up eight views by id in the given
 * source, casts each one and stores it in the matching MainActivity field. Four of them (the back
 * button, the right label and the two bottom-tab buttons) also get a click listener that forwards
 * to the one handler, onViewClicked. reset clears the same eight fields.
 */
package com.torvivo.hmapp.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torvivo.hmapp.R;

public class MainActivity$$ViewInjector {
  /**
   * Each cast must match the widget type declared in the layout, or it throws ClassCastException.
   * target is final so the anonymous listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomNavagationLayout, "field 'bottomNavagationLayout'");
    target.bottomNavagationLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = (android.widget.Button) view;
    // All four listeners call the same method, which tells the buttons apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rightLabel, "field 'rightLabel' and method 'onViewClicked'");
    target.rightLabel = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.checkCodeBtn, "field 'checkCodeBtn' and method 'onViewClicked'");
    target.checkCodeBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.orderListBtn, "field 'orderListBtn' and method 'onViewClicked'");
    target.orderListBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * This clears only the eight field references. The listeners set by inject stay on the views.
   */
  public static void reset(MainActivity target) {
    target.bottomNavagationLayout = null;
    target.content = null;
    target.backBtn = null;
    target.title = null;
    target.rightLabel = null;
    target.toolbar = null;
    target.checkCodeBtn = null;
    target.orderListBtn = null;
  }
}
