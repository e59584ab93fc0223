/*
 * Builds a city picker as letter-grouped rows, each holding a grid of city cells. setData turns a
 * letter-to-cities map into rows and marks the city whose id matches the default id set earlier. A
 * tap in any grid clears the selected flag on every city, sets it on the tapped one, stores it as
 * the current city, reports its name and redraws all rows. Each grid cell picks its colors from
 * that flag.
 */
package com.torvivo.hmapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivo.hmapp.MyGridView;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.entity.CityInfoBean;
import com.torvivo.hmapp.entity.CityListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择城市RecycleView Adatper
 */
public class RvCityListAdapter extends RecyclerView.Adapter<RvCityListAdapter.ViewHolder> {

    private Context context;
    private List<CityListData> mDatas;
    /**
     * Most recently marked city: set by setData's default match or by a tap. It stays null until
     * one of those happens.
     */
    private CityInfoBean selectCity;
    private OnCityClickListener mListener;
    /**
     * Read only inside setData, so setDefaultSelect must be called before setData to have any
     * effect.
     */
    private String defaultSelectId;

    public RvCityListAdapter(Context context) {
        this.context = context;
        mDatas = new ArrayList<>();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.mListener = listener;
    }

    public void setData(Map<String, List<CityInfoBean>> data) {
        mDatas.clear();
        // Rows follow the map's own iteration order. If several cities match the default id, the
        // last one found becomes selectCity, although each match keeps its selected flag.
        for (Map.Entry<String, List<CityInfoBean>> entry : data.entrySet()) {
            CityListData cityListData = new CityListData();
            cityListData.setLetter(entry.getKey());
            cityListData.setCityInfo(entry.getValue());
            for (CityInfoBean info : entry.getValue()) {
                // A city with a null id makes this call throw.
                if (info.getCityId().equals(defaultSelectId)) {
                    info.setSelected(true);
                    selectCity = info;
                }
            }
            mDatas.add(cityListData);
        }
        notifyDataSetChanged();
    }

    public CityInfoBean getSelectCity() {
        return selectCity;
    }

    public void setDefaultSelect(String cityId) {
        this.defaultSelectId = cityId;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        List<CityInfoBean> list = mDatas.get(position).getCityInfo();
        // A new grid adapter is made on every bind, so each grid always reads the current selected
        // flags.
        final GridAdapter mAdapter = new GridAdapter(context, list);
        holder.mLetter.setText(mDatas.get(position).getLetter());
        holder.mGridView.setAdapter(mAdapter);
        holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {
                // Walks every city in every row so that only the tapped cell, identified by the
                // captured row position and the grid position, stays selected.
                for (int j = 0; j < mDatas.size(); j++) {
                    for (int i = 0; i < mDatas.get(j).getCityInfo().size(); i++) {
                        if (j == position && i == gridPosition) {
                            mDatas.get(j).getCityInfo().get(i).setSelected(true);
                            selectCity = mDatas.get(j).getCityInfo().get(i);
                            // The listener is called without a null check, so
                            // setOnCityClickListener must be called before any tap.
                            mListener.onCityClick(selectCity.getCityName());
                        } else {
                            mDatas.get(j).getCityInfo().get(i).setSelected(false);
                        }
                    }
                }
                // Rebinding all rows refreshes every grid, including the one that held the
                // previous selection.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mLetter;
        MyGridView mGridView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLetter = (TextView) itemView.findViewById(R.id.tv_first_a);
            mGridView = (MyGridView) itemView.findViewById(R.id.gv_city);
        }
    }

    public interface OnCityClickListener {
        void onCityClick(String cityName);
    }


    /**
     * 显示城市具体名称的Adapter
     */
    static class GridAdapter extends BaseAdapter {
        private List<CityInfoBean> mCitys;
        private Context context;

        public GridAdapter(Context context, List<CityInfoBean> data) {
            this.context = context;
            this.mCitys = data;
        }

        @Override
        public int getCount() {
            return mCitys != null ? mCitys.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mCitys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on every call instead of reusing convertView.
            View gridView = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
            TextView city = (TextView) gridView.findViewById(R.id.tv_grid_item);
            LinearLayout item = (LinearLayout) gridView.findViewById(R.id.ll_grid_item);
            CityInfoBean cityInfoBean = mCitys.get(position);
            city.setText(cityInfoBean.getCityName());
            // The selected flag alone chooses between theme colors and neutral colors, so the
            // cell's look always follows the data.
            if (cityInfoBean.isSelected()) {
                city.setTextColor(context.getResources().getColor(R.color.app_theme_color));
                item.setBackground(context.getResources().getDrawable(R.drawable.shape_city_selected));
            } else {
                city.setTextColor(context.getResources().getColor(R.color.orderId_color));
                item.setBackground(context.getResources().getDrawable(R.drawable.shape_city_unselected));
            }
            return gridView;
        }
    }

}
