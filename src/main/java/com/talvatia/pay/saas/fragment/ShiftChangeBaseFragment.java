/*
 * Base for shift-statistics tabs inside ShiftChangeFragment. newInstance creates a tab by
 * reflection and puts the container height in its arguments. onCreate reads that height and copies
 * the parent's shiftStatisticsModel before initView runs. Subclasses with layout id 0 get a
 * scrolling vertical table from createContentView, filled by showTableRows. When the parent
 * refreshes, refreshShiftStatistics reloads the model and calls onShiftStatisticsChanged if both
 * the view and the model exist.
 */
package com.talvatia.pay.saas.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;

import java.util.List;

/**
 * 交班统计分页的基类：统计数据取自父页面 ShiftChangeFragment，父页面刷新后通过
 * refreshShiftStatistics 通知，子类在 onShiftStatisticsChanged 中重新展示。
 */
public abstract class ShiftChangeBaseFragment extends BaseFragment {
    /**
     * Argument key that carries parentHeight from newInstance to onCreate.
     */
    private static final String KEY_PARENT_HEIGHT = "parentHeight";

    /**
     * 分页容器的高度（像素）
     */
    protected int parentHeight;
    protected CashierShiftStatisticsModel shiftStatisticsModel;

    /**
     * 创建统计分页，clazz 须为 ShiftChangeBaseFragment 的子类
     */
    public static ShiftChangeBaseFragment newInstance(Class clazz, int parentHeight) throws Exception {
        // Requires an accessible no-argument constructor. Instantiation errors, and a class that
        // is not a ShiftChangeBaseFragment, reach the caller as exceptions.
        ShiftChangeBaseFragment fragment = (ShiftChangeBaseFragment) clazz.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PARENT_HEIGHT, parentHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, parentHeight stays 0.
            parentHeight = getArguments().getInt(KEY_PARENT_HEIGHT);
        }
        // 在 initView 之前取到当前统计数据
        loadParentStatistics();
    }

    private void loadParentStatistics() {
        // The model is taken by reference from the parent. When the parent is not a
        // ShiftChangeFragment, the field keeps its previous value.
        if (getParentFragment() instanceof ShiftChangeFragment) {
            shiftStatisticsModel = ((ShiftChangeFragment) getParentFragment()).shiftStatisticsModel;
        }
    }

    /**
     * 没有布局文件（contentViewId 为 0）的统计页使用代码构建的表格，由 showTableRows 填充
     */
    private LinearLayout tableLayout;

    @Override
    protected View createContentView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        tableLayout = new LinearLayout(context);
        tableLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(tableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * 显示表格：第一行为表头（加粗），每行各列等宽
     */
    protected void showTableRows(String[] header, List<String[]> rows) {
        // All rows are removed first, so each call redraws the whole table.
        tableLayout.removeAllViews();
        addTableRow(header, true);
        for (String[] row : rows) {
            addTableRow(row, false);
        }
    }

    private void addTableRow(String[] columns, boolean isHeader) {
        LinearLayout rowLayout = new LinearLayout(tableLayout.getContext());
        // The header row gets a light grey background, and data rows are white.
        rowLayout.setBackgroundColor(isHeader ? Color.parseColor("#EEEEEE") : Color.WHITE);
        for (String column : columns) {
            TextView textView = new TextView(tableLayout.getContext());
            textView.setText(column);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8, 16, 8, 16);
            if (isHeader) {
                textView.getPaint().setFakeBoldText(true);
            }
            // Width 0 with weight 1 gives each column an equal share. For example, three columns
            // each take a third of the row.
            rowLayout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        tableLayout.addView(rowLayout);
    }

    /**
     * 父页面数据更新，视图已创建时立即刷新
     */
    public void refreshShiftStatistics(int height) {
        // Height and model are updated even without a view. Only the redraw waits for one.
        parentHeight = height;
        loadParentStatistics();
        if (getView() != null && shiftStatisticsModel != null) {
            onShiftStatisticsChanged();
        }
    }

    /**
     * 统计数据已更新
     */
    protected abstract void onShiftStatisticsChanged();
}
