/*
 * Feeds a GridView of payment methods from a list of PayTypeModel, one cell per entry. setDataList
 * swaps in the list and refreshes. getView fills a recycled cell with the name, the icon and a
 * background chosen by the check flag.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.utils.GlideHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银区的支付方式宫格：图标加名称，选中的高亮，不可用的置灰；点击由 GridView 的 OnItemClickListener 处理
 */
public class NewPayTypeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is zero before any data arrives.
     */
    private List<PayTypeModel> dataList = new ArrayList<>();

    public NewPayTypeAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<PayTypeModel> dataList) {
        // A null list becomes an empty one; a non-null list is kept by reference, not copied.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public PayTypeModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when the GridView has none to recycle. Every field below is
            // set on each call, so a reused cell never keeps the previous entry's look.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_pay_type_small, parent, false);
        }
        PayTypeModel model = getItem(position);
        TextView payTypeTv = convertView.findViewById(R.id.payTypeTv);
        ImageView payTypeIv = convertView.findViewById(R.id.payTypeIv);
        payTypeTv.setText(model.getPayName());
        payTypeTv.setEnabled(!model.disable);
        // An icon of 0 means no resource, so the default image is shown at once. Otherwise Glide
        // loads the icon with the default image as placeholder and no animation.
        if (model.icon != 0) {
            GlideHelp.requestManager().load(model.icon).placeholder(R.mipmap.paytype_default).dontAnimate().into(payTypeIv);
        } else {
            payTypeIv.setImageResource(R.mipmap.paytype_default);
        }
        convertView.setBackgroundResource(model.check ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        return convertView;
    }
}
