/*
 * Shows a dialog in which the user picks one app from a list and confirms it. showConfirmDialog
 * wraps an AlertDialog builder in an XBDialogFragment with the background dimmed. The builder
 * inflates the list layout, binds a ChooseAppAdapter to the given data, and wires the confirm text
 * to pass the adapter's selection to the listener and then dismiss.
 */
package com.torvivo.hmapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.adapter.ChooseAppAdapter;
import com.torvivo.hmapp.adapter.ChooseAppItemDecoration;
import com.torvivo.hmapp.entity.CityInfoBean;

import java.util.List;

public class XBDialogHelper {

    private static final String TAG_HEAD = XBDialogHelper.class.getSimpleName();

    private static final String CONFIRM_TAG = TAG_HEAD + ":confirm";

    /**
     * clickListener must be non-null, since the confirm click calls it without a check; data goes
     * to the adapter as given.
     */
    public static void showConfirmDialog(final FragmentManager fragmentManager, boolean isCancelable, final List<CityInfoBean.AppInfoBean> data,
                                         final XBDialogFragment.OnDialogClickListener clickListener) {

        XBDialogFragment fragment = XBDialogFragment.newInstance(isCancelable, true, clickListener, new XBDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(Context context) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_AlertDialog);

                View dialogView = View.inflate(context, R.layout.dialog_choose_app, null);

                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_choose_app_list);
                final ChooseAppAdapter mAdapter = new ChooseAppAdapter(data);
                TextView confirm = (TextView) dialogView.findViewById(R.id.tv_choose_app_confirm);

                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(new ChooseAppItemDecoration(context, LinearLayoutManager.VERTICAL));
                recyclerView.setAdapter(mAdapter);

                builder.setView(dialogView);
                // The dialog is created before the click listener is set so the listener can
                // dismiss this same instance.
                final AlertDialog dialog = builder.create();

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The selection is read at click time, and the listener runs before the
                        // dialog closes.
                        clickListener.onConfirm(mAdapter.getSelectedApp());
                        dialog.dismiss();
                    }
                });

                return dialog;
            }
        });

        // Each call commits a new fragment under the same tag.
        fragment.show(fragmentManager, CONFIRM_TAG);
    }
}
