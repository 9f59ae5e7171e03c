/*
 * Shows Octopus discount entries as strings in a list that fills 85% of the screen height. With a
 * preloaded list the list appears at once; otherwise a swipe-card placeholder with an animated
 * image shows for three seconds first. Both paths end in showDiscountList, which swaps containers,
 * and updateEmptyView then chooses between the list and the empty page. updateDiscountList can
 * later replace the entries through the same list object the adapter holds.
 */
package com.talvatia.pay.saas.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.OctopusDiscountAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 八达通折扣查询展示弹窗
 * 先显示"请刷卡"占位页 -> 3秒后自动显示折扣列表
 * 也支持外部传入已查询好的数据列表, 此时立即显示列表
 */
public class OctopusDiscountDialog extends BaseDialogFragment implements View.OnClickListener {
    private ListView listView;
    private OctopusDiscountAdapter adapter;
    /**
     * Shared with the adapter and never replaced; every update edits it in place and then notifies
     * the adapter.
     */
    private final List<String> list = new ArrayList<>();
    private Button cancelBtn;
    /**
     * Null selects the placeholder path in initView; an empty non-null list goes straight to the
     * list area, which then shows the empty page.
     */
    private List<String> preloadedList = null;

    /** 占位页(请刷卡) 根容器 */
    private LinearLayout swipeCardLayout;
    /** 折扣列表容器 */
    private LinearLayout discountListLayout;
    /** 空折扣列表提示页 */
    private LinearLayout emptyView;
    /** 请刷卡动态 GIF / 图片绑定 **/
    private ImageView gifIv;
    
    @Override
    protected int contentViewId() {
        return R.layout.dialog_octopus_discount;
    }

    public OctopusDiscountDialog() {
    }

    public OctopusDiscountDialog(List<String> preloadedList) {
        this.preloadedList = preloadedList;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        swipeCardLayout = (LinearLayout) findViewById(R.id.swipeCardLayout);
        discountListLayout = (LinearLayout) findViewById(R.id.discountListLayout);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        gifIv = (ImageView) findViewById(R.id.gifIv);
        // 弹窗整体高度 = 屏幕高度的 85%
        View contentView = findViewById(R.id.contentView);
        if (contentView != null) {
            // For example, a screen 1280 pixels high gives a content height of 1088 pixels.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.height = (int) (screenHeight * 0.85);
            contentView.setLayoutParams(lp);

        }
        cancelBtn.setOnClickListener(this);

        if (preloadedList != null) {
            // 已有数据：直接展示列表
            list.addAll(preloadedList);
            adapter = new OctopusDiscountAdapter(getContext(), list);
            listView.setAdapter(adapter);
            showDiscountList();
        } else {
            // 无数据：先显示"请刷卡"占位页，3秒后自动展示列表/空页
            try {
                // Image load errors are caught and printed so the rest of setup, including the
                // three-second timer, still runs.
                Glide.with(this)
                        .load(R.drawable.or3_reader_with_stand)
                        .into(gifIv);
            } catch (Exception e) {
                e.printStackTrace();
            }

            adapter = new OctopusDiscountAdapter(getContext(), list);
            listView.setAdapter(adapter);
            // The delayed call only reveals the list area; entries come from updateDiscountList,
            // so if none have arrived by then the empty page shows.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDiscountList();
                }
            }, 3000);
        }
    }

    /** 隐藏占位页，展示折扣列表 */
    private void showDiscountList() {
        if (swipeCardLayout != null) swipeCardLayout.setVisibility(View.GONE);
        if (discountListLayout != null) discountListLayout.setVisibility(View.VISIBLE);
        updateEmptyView();
    }

    /** 根据数据集合更新列表/空页的显隐 */
    private void updateEmptyView() {
        if (emptyView == null || listView == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动态刷新列表数据（替换现有数据）
     */
    public void updateDiscountList(List<String> newList) {
        // Called before initView has created the adapter, this returns without keeping newList.
        if (list == null || adapter == null) {
            return;
        }
        list.clear();
        // A null or empty newList leaves the list cleared and shows the empty page.
        if (newList != null && !newList.isEmpty()) {
            list.addAll(newList);
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            dismiss();
        }
    }
}
