/*
 * Shows app entries as rows of a name plus a check box and tracks one selected row by index.
 * Tapping a row moves that index and redraws every row, so only the tapped row's box ends up
 * checked. getSelectedApp then returns the token of the entry at that index.
 */
package com.torvivo.hmapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.entity.CityInfoBean;

import java.util.List;

/**
 * 选择应用列表的Adapter
 */
public class ChooseAppAdapter extends RecyclerView.Adapter<ChooseAppAdapter.ViewHolder>{
    private List<CityInfoBean.AppInfoBean> data;
    /**
     * Index into data of the checked row. It starts at 0, so the first entry counts as chosen
     * before any tap, and getSelectedApp needs a non-empty list.
     */
    private int select = 0;

    public ChooseAppAdapter(List<CityInfoBean.AppInfoBean> datas) {
        this.data = datas;
    }

    public String getSelectedApp() {
        return data.get(select).getToken();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_choose_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mAppName.setText(data.get(position).getAppName());
        // The check state is set in both branches because holders are recycled, and a reused
        // holder would otherwise keep the previous row's state.
        if (select == position) {
            holder.mChecked.setChecked(true);
        } else {
            holder.mChecked.setChecked(false);
        }
    }
    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mAppName;
        CheckBox mChecked;
        RelativeLayout mItem;
        public ViewHolder(View itemView) {
            super(itemView);
            mAppName = (TextView)itemView.findViewById(R.id.tv_choose_app_name);
            mChecked = (CheckBox)itemView.findViewById(R.id.cb_choose_app_check);
            mItem = (RelativeLayout)itemView.findViewById(R.id.rl_choose_app_item);
            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding the whole list, not just the tapped item, is what clears the box
                    // on the previously selected row.
                    select = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
