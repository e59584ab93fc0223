/*
 * Binds ScanConfigFragment's preview surface, viewfinder overlay and flashlight button from the
 * layout through ButterKnife's Finder, and sends the button's clicks to onViewClicked. reset nulls
 * the same three fields, so the fragment drops its view references.
 */
package com.torvivo.hmapp.view.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.barcodescanner.view.ViewfinderView;

public class ScanConfigFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScanConfigFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.viewfinder_view, "field 'viewfinderView'");
    target.viewfinderView = (ViewfinderView) view;
    view = finder.findRequiredView(source, R.id.openFlashLight, "field 'openFlashLight' and method 'onViewClicked'");
    target.openFlashLight = (Button) view;
    // Each click hands the clicked view to onViewClicked, which switches on the view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(ScanConfigFragment target) {
    target.surfaceView = null;
    target.viewfinderView = null;
    target.openFlashLight = null;
  }
}
