/*
 * Splits a flat model list into pages of MAX_COUNT. Each page is a full-width cell holding a
 * nested 4-column RecyclerView, filled by FMAMContentItemAdapter or MainContentItemAdapter
 * depending on the static isFma flag when the page's view is created. Every MainContentItemAdapter
 * it creates is kept, so dismissPriceKeyboard can close a price keyboard opened from any page.
 * Nested item clicks and price touches both reach this adapter's mClickRecycleListener.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainContentRvAdapter extends BaseRecyclerAdapter {

    public static final int MAX_COUNT = 8;
    /**
     * Static, so all instances share it. It is read only in initView, so changing it affects only
     * holders created afterwards.
     */
    private static boolean isFma;

    public MainContentRvAdapter(Context mContext) {
        super(mContext);
    }

    public MainContentRvAdapter(Context mContext, int with) {
        super(mContext, with);
    }

    /**
     * Gains one entry per non-FMA holder created and never shrinks.
     */
    private final List<MainContentItemAdapter> priceAdapters = new ArrayList<>();

    public void dismissPriceKeyboard() {
        for (MainContentItemAdapter adapter : priceAdapters) {
            adapter.dismissPriceKeyboard();
        }
    }

    @Override
    protected MyViewHolder newViewHolder(View rootView, int with) {
        return new Holder(rootView, mWith);
    }

    public void setFma(boolean isFma) {
        MainContentRvAdapter.isFma = isFma;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Rounds up: 17 models give 3 pages, 16 give 2, and 0 gives 0.
        return itemCount % MAX_COUNT != 0 ? itemCount / MAX_COUNT + 1 : itemCount / MAX_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Each page holds up to MAX_COUNT models
        List<Object> objs = new ArrayList<>();
        // Page 2 covers indexes 16 to 23. A shorter last page holds only what exists, so with 17
        // models page 2 gets one model.
        int m = position * MAX_COUNT;
        for (int i = m; i < m + MAX_COUNT; i++) {
            if (models.size() > i) {
                objs.add(models.get(i));
            }
        }
        return objs;
    }

    @Override
    protected void initViewHolder(MyViewHolder holder, int position, Object item) {
        Holder mHolder = (Holder) holder;
        // For a MainContentItemAdapter this also closes any price keyboard it had open.
        mHolder.mainContentItemAdapter.setModels((List) item);
        // Reassigned on each bind, so the nested adapter uses the current listener.
        mHolder.mainContentItemAdapter.setOnItemClickRecycleListener(mClickRecycleListener);
    }

    @Override
    protected int getRootViewLayoutId(int viewType) {
        return R.layout.item_recyclerview;
    }


    protected class Holder extends MyViewHolder {

        RecyclerView rv;
        BaseRecyclerAdapter mainContentItemAdapter;

        public Holder(View itemView, int with) {
            super(itemView, with);
        }

        @Override
        protected void initView() {
            rv = (RecyclerView) findViewById(R.id.rv);
            if (isFma) {
                mainContentItemAdapter = new FMAMContentItemAdapter(rv.getContext(), with);
            } else {
                mainContentItemAdapter = new MainContentItemAdapter(rv.getContext(), with);
                MainContentItemAdapter adapter = (MainContentItemAdapter) mainContentItemAdapter;
                priceAdapters.add(adapter);
                adapter.setListener(new MainContentItemAdapter.PriceTouchListener() {
                    @Override
                    public void touch(int position, Object object) {
                        if (mClickRecycleListener != null) {
                            // The position forwarded is the one inside the nested page (0 for a
                            // selection touch), not an index into the full list.
                            mClickRecycleListener.itemClick(position, object);
                        }
                    }
                });
            }
            rv.setAdapter(mainContentItemAdapter);
            // Four columns match the quarter-width cards of MainContentItemAdapter.
            GridLayoutManager manager = new GridLayoutManager(rv.getContext(), 4);
            rv.setLayoutManager(manager);

            if (with == -1) {
                with = getRootView().getResources().getDisplayMetrics().widthPixels;
            }

            // Each page fills the full width, with -1 replaced by the screen width above.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(with, RecyclerView.LayoutParams.MATCH_PARENT);
            getRootView().setLayoutParams(params);
        }

    }

}
