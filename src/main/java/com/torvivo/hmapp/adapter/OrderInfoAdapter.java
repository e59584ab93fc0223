/*
 * Lists ticket orders, one row each, from a list it shares with the caller. refresh replaces the
 * contents, and loadMore announces rows the caller has already appended. Each row shows a picture,
 * name, price and check-off time. A tap hands that row's bean to an optional listener.
 */
package com.torvivo.hmapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.util.CommonUtil;
import com.torvivo.network.rspbean.TicketBean;

import java.util.Date;
import java.util.List;

/**
 * 订单列表页面的Adapter
 */
public class OrderInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = OrderInfoAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Same list object the constructor received, so changes made by the caller and by refresh
     * affect each other.
     */
    private List<TicketBean> ticketBeans;
    /**
     * Optional; when it is null, taps on a row do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TicketBean model);
    }

    public OrderInfoAdapter(Context context, List<TicketBean> models) {
        this.mContext = context;
        this.ticketBeans = models;
    }

    /**
     * 上拉加载更多
     */
    public void loadMore(int count) {
        // The caller has already appended count rows to the shared list: they are the last ones.
        int position = ticketBeans.size() - count;
        // For example, 10 rows already shown plus 5 appended give size 15, so rows 10 to 14 are
        // reported as inserted.
        notifyItemRangeInserted(position, count);
    }

    /**
     * 下拉刷新
     */
    public void refresh(List<TicketBean> newList) {
        // Clearing first means newList must be a different object from the adapter's list; passing
        // that same list would leave it empty.
        this.ticketBeans.clear();
        this.ticketBeans.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //普通的ViewHolder
        return new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
       if (viewHolder instanceof NormalHolder) {
            //数据绑定
            ((NormalHolder) viewHolder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Yields 0 both when the list is null and when it is empty.
        return (ticketBeans != null && ticketBeans.size() > 0) ? ticketBeans.size() : 0;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.line2)
        View line2;
        @InjectView(R.id.codeImg)
        SimpleDraweeView codeImg;
        @InjectView(R.id.codeInfo)
        TextView codeInfo;
        @InjectView(R.id.price)
        TextView price;
        @InjectView(R.id.cancelTime)
        TextView cancelTime;
        /**
         * Bean bound most recently, kept so a click reports the row currently shown rather than
         * the one the holder was first created for.
         */
        private TicketBean model;

        NormalHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        public void setData(int position) {
            model = ticketBeans.get(position);
            // Only rows after the first show line2.
            if (position != 0) {
                line2.setVisibility(View.VISIBLE);
            } else {
                line2.setVisibility(View.GONE);
            }
            // An empty or null picture URL falls back to a bundled placeholder image, addressed
            // through a res scheme URI.
            if (TextUtils.isEmpty(model.getSKU_PIC())) {
                codeImg.setImageURI(Uri.parse("res:///" + R.mipmap.goods_placeholder));
            } else {
                codeImg.setImageURI(Uri.parse(model.getSKU_PIC()));
            }
            codeInfo.setText(model.getSKU_NAME());
            price.setText("¥" + CommonUtil.formatPrice(model.getUNIT_PRICE()));
            // The time is parsed and re-formatted with the same pattern. Text that does not parse
            // yields null, and the raw USE_TIME string is shown instead.
            Date date1 = CommonUtil.stringToDate(model.getUSE_TIME(), "yyyy-MM-dd HH:mm");
            if (date1 != null) {
                String time = CommonUtil.DateToString(date1, "yyyy-MM-dd HH:mm");
                cancelTime.setText("核销时间：" + time);
            } else {
                cancelTime.setText("核销时间：" + model.getUSE_TIME());
            }
        }

        @OnClick(R.id.itemOrderLayout)
        public void onViewClicked(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(model);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.loading_viewstub)
        LinearLayout loadingViewstub;
        @InjectView(R.id.end_viewstub)
        TextView endViewstub;
        @InjectView(R.id.network_error_viewstub)
        LinearLayout networkErrorViewstub;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
