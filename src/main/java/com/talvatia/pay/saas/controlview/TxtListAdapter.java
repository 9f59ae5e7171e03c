/*
 * Adapter that builds each row in code: a horizontal LinearLayout with a title and an info
 * TextView, reused through a ViewHolder kept in the tag. A model with null info is drawn as a
 * larger bold heading with the info hidden. Otherwise the title wraps its text and the info fills
 * the rest of the width, aligned by isRightAlign.
 */
package com.talvatia.pay.saas.controlview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.model.TxtListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的文字列表：标题行（只有 title）加粗，其余为左标题、右内容
 */
public class TxtListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty list so getCount works before setDataList. Passing null to setDataList
     * makes getCount throw.
     */
    private List<TxtListModel> dataList = new ArrayList<>();

    public TxtListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 持有传入的列表，之后的修改在 notifyDataSetChanged 后显示
     */
    public void setDataList(List<TxtListModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public TxtListModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // These padding values are raw pixels, not density-independent units.
            layout.setPadding(16, 8, 16, 8);
            holder = new ViewHolder();
            holder.titleTv = new TextView(context);
            holder.infoTv = new TextView(context);
            holder.titleTv.setTextColor(Color.DKGRAY);
            holder.infoTv.setTextColor(Color.BLACK);
            layout.addView(holder.titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Zero width with weight 1 gives the info text all the width left after the title.
            layout.addView(holder.infoTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TxtListModel model = getItem(position);
        // Only a null info makes a heading; an empty string still draws a normal row with empty
        // info.
        boolean isTitle = model.info == null;
        holder.titleTv.setText(model.title);
        // Every style is set on each bind because a recycled row may have last shown the other row
        // kind.
        holder.titleTv.getPaint().setFakeBoldText(isTitle);
        holder.titleTv.setTextSize(isTitle ? 16 : 14);
        holder.infoTv.setVisibility(isTitle ? View.GONE : View.VISIBLE);
        holder.infoTv.setText(model.info);
        holder.infoTv.setGravity(model.isRightAlign ? Gravity.END : Gravity.START);
        // Content rows get left padding between title and info. Headings reset it to 0 since the
        // info is hidden.
        holder.infoTv.setPadding(isTitle ? 0 : 16, 0, 0, 0);
        return convertView;
    }

    private static class ViewHolder {
        TextView titleTv;
        TextView infoTv;
    }
}
