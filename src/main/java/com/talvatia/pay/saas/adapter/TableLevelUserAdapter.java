/*
 * Lets staff set how many diners of each meal-standard guest type are present, with one
 * AdapterView row per type showing name, price and minus, count and plus cells built in code. rows
 * is filled either flat by setList or, by setGroupList, as each product's goods name followed by
 * its guests, and each call replaces all rows. A minus or plus click goes through changeCount,
 * which clamps at zero, updates the model in place, redraws and then notifies the Callback.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.model.LevelProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐标下的就餐人员类型：名称与单价，右侧加减人数（不小于 0），人数变化后回调 Callback。
 * 多餐标时按餐标分组，组名占一行。
 */
public class TableLevelUserAdapter extends BaseAdapter {
    private final Context context;
    /**
     * 组名行为 String，人员行为 MealUserInfoModel
     */
    private final List<Object> rows = new ArrayList<>();
    private Callback callback;

    public TableLevelUserAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<LevelProductModel.MealUserInfoModel> list) {
        rows.clear();
        if (list != null) {
            rows.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setGroupList(List<LevelProductModel> productList) {
        rows.clear();
        if (productList != null) {
            for (LevelProductModel product : productList) {
                // The header is added first, so a product's guests follow its name; a product with
                // a null user list still gets its header row.
                rows.add(product.getGoodsName());
                if (product.getUserList() != null) {
                    rows.addAll(product.getUserList());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep header TextViews and guest LinearLayouts in separate recycle pools, so a
        // reused convertView matches its row kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof String) {
            TextView titleTv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            titleTv.setText((String) item);
            return titleTv;
        }
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            // Child 0 is the name label and takes all spare width (width 0, weight 1); the loop
            // then adds children 1, 2 and 3 as minus, count and plus, the indices used when
            // binding below.
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            for (String text : new String[]{"-", "0", "+"}) {
                TextView textView = new TextView(context);
                textView.setText(text);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                row.addView(textView);
            }
        }
        LevelProductModel.MealUserInfoModel model = (LevelProductModel.MealUserInfoModel) item;
        ((TextView) row.getChildAt(0)).setText(model.getMealStdName() + "  " + StringHelp.formatSymbolMoneyFen(model.getStandardGoodsPrice()));
        ((TextView) row.getChildAt(2)).setText(String.valueOf(model.selectCount));
        // Listeners are set again on each bind because a recycled row now shows a different model;
        // the count is read when the click happens, e.g. 0 - 1 = -1, which changeCount clamps back
        // to 0.
        row.getChildAt(1).setOnClickListener(v -> changeCount(model, model.selectCount - 1));
        row.getChildAt(3).setOnClickListener(v -> changeCount(model, model.selectCount + 1));
        return row;
    }

    @SuppressWarnings("unchecked")
    private void changeCount(LevelProductModel.MealUserInfoModel model, int count) {
        // At zero a minus press still redraws and still fires the callback, with the count
        // unchanged; the callback receives the adapter's own model instance.
        model.setSelectCount(Math.max(0, count));
        notifyDataSetChanged();
        if (callback != null) {
            callback.onCallback(true, null, model);
        }
    }
}
