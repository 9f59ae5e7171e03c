/*
 * Shows app action records in a ListView, one row per AppActionModel. Each row holds the record's
 * action time, formatted with a localized date pattern, and its message with every
 * case-insensitive match of the current keyword painted red. setDataList replaces the backing list
 * and refreshes the view. setKeyword only stores the trimmed keyword, so it takes effect on the
 * next row bind, such as the refresh that setDataList triggers.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.AppActionModel;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppActionAdapter extends BaseAdapter {

    /**
     * The pattern comes from a localized string resource, and this one formatter is shared by
     * every row holder through update().
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(I18nUtils.getString(R.string.mmyue_ddri_hhbmmbss));
    private LayoutInflater inflater;
    private Context context;
    List<AppActionModel> dataList;
    private String keyword = "";

    public AppActionAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataList(List<AppActionModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword){
        //如果keyword是null，直接设置为""
        this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword.trim();
    }
    @Override
    public int getCount() {
        // Before setDataList is first called this reports zero rows, so the list shows empty
        // instead of reading a null list.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder attaches itself as the view's tag in its constructor, so a recycled
        // convertView gives its holder back through getTag without repeating the findViewById
        // lookups.
        AppActionModel model = dataList.get(position);
        AppActionHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_app_action_layout, null);
            holder = new AppActionHolder(convertView);
        } else {
            holder = (AppActionHolder) convertView.getTag();
        }
        // Index and model are reassigned on every bind because a recycled holder still carries the
        // values of the row it showed before.
        holder.index = position;
        holder.model = model;
        holder.update();

        return convertView;
    }

    /**
     * It extends RecyclerView.ViewHolder only to keep the item view; here it serves as the
     * tag-based holder of a BaseAdapter row.
     */
    private class AppActionHolder extends RecyclerView.ViewHolder {
        int index;
        AppActionModel model;
        TextView timeTv;
        TextView contentTv;

        public AppActionHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            timeTv = itemView.findViewById(R.id.timeTv);
            contentTv = itemView.findViewById(R.id.contentTv);
        }

        public void update() {
            timeTv.setText(dateFormat.format(new Date(model.getActionTime())));
            contentTv.setText(highlightContent(model.getMsg()));
        }
    }

    /**
     * 高亮关键词
     */
    private CharSequence highlightContent(String content){
        // With no keyword or no text, the plain String is returned with no spans.
        if(TextUtils.isEmpty(keyword) || TextUtils.isEmpty(content)){
            return content;
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);
        ForegroundColorSpan fcs;
        int keyIndex = indexOfIgnoreCase(content, keyword, 0);
        //循环设置颜色
        while(keyIndex >= 0){
            fcs = new ForegroundColorSpan(0xFFFF0000);
            spannableBuilder.setSpan(fcs, keyIndex, keyIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts past the end of the current match, so matches never overlap:
            // the keyword "aa" in "aaa" colors only characters 0 and 1.
            keyIndex = indexOfIgnoreCase(content, keyword, keyIndex + keyword.length());
        }
        return spannableBuilder;

    }

    /**
     * Returns the first index at or after startIndex where sub matches ignoring case, or -1 if
     * there is none; a negative start is treated as 0. endMax is the last start where the whole of
     * sub still fits: for "Order ORDER" (11 chars) and "order" (5 chars) it is 6, so matches are
     * found at 0 and then at 6.
     */
    private int indexOfIgnoreCase(String str, String sub, int startIndex){
        int i = 0;
        int endMax = str.length() - sub.length();
        for(i = startIndex < 0 ? 0 : startIndex; i <= endMax; ++ i){
            if(str.regionMatches(true, i, sub, 0, sub.length())){
                return i;
            }
        }
        return -1;
    }
}
