/*
 * Wraps a dialog, made on demand by a caller-supplied builder, in a fragment so the fragment
 * manager shows and dismisses it. newInstance stores the cancel flag, dim flag, cancel listener
 * and builder on the new instance. onCreateDialog calls the builder, then onStart sets the dim and
 * sizes the window from the screen width. A back press or outside touch that cancels reaches the
 * listener through onCancel. The builder and listener live only in fields, so a re-created
 * instance lacks them and onCreate dismisses it.
 */
package com.torvivo.hmapp.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.torvivo.hmapp.util.CommonUtil;

public class XBDialogFragment extends DialogFragment {

    /**
     * When true the area behind the dialog is dimmed by half; when false it is not dimmed.
     */
    private boolean showBg;

    private OnCallDialog mOnCallDialog;

    private OnDialogClickListener mCancelListener;

    public static XBDialogFragment newInstance(boolean cancelable, boolean showBg, OnCallDialog callDialog) {

        return newInstance(cancelable, showBg, null, callDialog);
    }

    /**
     * clickListener may be null, in which case cancels are simply not forwarded.
     */
    public static XBDialogFragment newInstance(boolean cancelable, boolean showBg, OnDialogClickListener clickListener, OnCallDialog callDialog) {

        XBDialogFragment instance = new XBDialogFragment();
        instance.setCancelable(cancelable);
        instance.mCancelListener = clickListener;
        instance.mOnCallDialog = callDialog;
        instance.showBg = showBg;

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a turn or a restore), the builder and listener are gone: the
        // dialog closes rather than showing empty, and its page asks again.
        if (savedInstanceState != null && mOnCallDialog == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (mOnCallDialog == null) {

            // Without a builder the plain DialogFragment dialog is returned, so a non-null value
            // is still given back.
            return super.onCreateDialog(savedInstanceState);
        }

        return mOnCallDialog.getDialog(getActivity());
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            // On API 19 and below, progress and date picker dialogs get a fully transparent window
            // background.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && (
                    dialog instanceof ProgressDialog
                            || dialog instanceof DatePickerDialog)) {
                getDialog()
                        .getWindow()
                        .setBackgroundDrawable(new ColorDrawable(0));
            }
            Window window = dialog.getWindow();

            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = showBg ? 0.5f : 0;
            DisplayMetrics displayParams = dialog.getContext().getResources().getDisplayMetrics();
            int mwidth = displayParams.widthPixels;
            // Width is the screen width minus the pixel value dp2px gives for 80; for example 1080
            // wide with 240 returned leaves 840.
            windowParams.width = mwidth - CommonUtil.dp2px(dialog.getContext(), 80);

            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }

    public interface OnDialogClickListener {

        void onCancel();

        /**
         * This fragment only calls onCancel; onConfirm has to be fired by the dialog the builder
         * makes.
         */
        void onConfirm(String appId);
    }

    public interface OnCallDialog {

        /**
         * Called from onCreateDialog with the host activity; the result is returned as the
         * non-null dialog.
         */
        Dialog getDialog(Context context);
    }
}
