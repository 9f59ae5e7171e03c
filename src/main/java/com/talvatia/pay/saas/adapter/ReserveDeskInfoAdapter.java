/*
 * Lists reservation table groups in a RecyclerView. Each row is a vertical pair of a bold title
 * and a plain info line, taken from a ReserveDeskTableInfoModel.
 */
package com.talvatia.pay.saas.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.model.ReserveDeskTableInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订详情里按区域列出的桌台：区域名（含桌数）一行，下面是该区域的桌台名
 */
public class ReserveDeskInfoAdapter extends RecyclerView.Adapter<ReserveDeskInfoAdapter.InfoHolder> {
    private List<ReserveDeskTableInfoModel> dataList = new ArrayList<>();

    public void setDataList(List<ReserveDeskTableInfoModel> dataList) {
        // Null becomes an empty list; a non-null one is kept by reference.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder builds its own children, so each new row starts as a bare LinearLayout from
        // the parent's context.
        return new InfoHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull InfoHolder holder, int position) {
        ReserveDeskTableInfoModel model = dataList.get(position);
        holder.titleTv.setText(model.getTitle());
        holder.infoTv.setText(model.getInfo());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the two text views made once per row, so binding only sets text.
     */
    static class InfoHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView infoTv;

        InfoHolder(LinearLayout root) {
            super(root);
            root.setOrientation(LinearLayout.VERTICAL);
            // Full width and wrap height give each area its own row, sized to its text.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleTv = new TextView(root.getContext());
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            infoTv = new TextView(root.getContext());
            root.addView(titleTv);
            root.addView(infoTv);
        }
    }
}
