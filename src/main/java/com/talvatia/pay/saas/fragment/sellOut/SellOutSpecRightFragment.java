/*
 * Grid of all specification options for the spec sell-out screen, filtered by the search box in
 * the top menu. initView fetches the spec groups, flattens their detail lists into allItemList and
 * calls filterList. filterList copies the matching items into showItemList, which is the adapter's
 * backing list. Tapping a cell sends a sell-out update for that item and toasts the server
 * message; the grid itself is not reloaded here.
 */
package com.talvatia.pay.saas.fragment.sellOut;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.views.TopMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 做法沽清右侧：列出全部规格做法，点击即沽清（成功后消息 51 让左侧刷新），顶部搜索按名称过滤
 */
public class SellOutSpecRightFragment extends BaseFragment {

    /**
     * Every option from the last successful fetch; the search only ever picks from this list.
     */
    private final List<ShopSpecItemModel> allItemList = new ArrayList<>();
    private final List<ShopSpecItemModel> showItemList = new ArrayList<>();
    private ArrayAdapter<ShopSpecItemModel> adapter;
    /**
     * An empty value means no filter, so every item is shown.
     */
    private String searchText = "";

    public void setTopMenuView(TopMenuView topMenuView) {
        topMenuView.setOnSearchListener(value -> {
            // A null search counts as empty, and surrounding spaces are trimmed.
            searchText = value == null ? "" : value.trim();
            filterList();
        });
    }

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    protected View createContentView(Context context) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(4);
        adapter = new ArrayAdapter<ShopSpecItemModel>(context, android.R.layout.simple_list_item_1, showItemList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Cells show the item's description instead of its toString.
                view.setText(getItem(position).getDetailDesc());
                return view;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Quick repeat taps are ignored, so a double tap does not send two updates.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Reads from showItemList, the list the grid displays, so the position matches the
            // tapped cell even while a filter is applied.
            DataManager.getInstance().updateSpecSellOut(showItemList.get(position), true, status -> toast(status.msg));
        });
        return gridView;
    }

    @Override
    protected void initView() {
        DataManager.getInstance().querySpecSellOutList(true, new OnDataListener<List<ShopSpecModel>>() {
            @Override
            public void callBack(HttpStatus<List<ShopSpecModel>> status) {
                if (!status.success) {
                    toast(status.msg);
                    return;
                }
                allItemList.clear();
                for (ShopSpecModel specModel : status.obj) {
                    // Groups with no detail list add nothing instead of failing.
                    if (specModel.getDetailList() != null) {
                        allItemList.addAll(specModel.getDetailList());
                    }
                }
                filterList();
            }
        });
    }

    private void filterList() {
        // Filtering is skipped until the adapter exists; the stored searchText is applied on the
        // next call.
        if (adapter == null) {
            return;
        }
        showItemList.clear();
        for (ShopSpecItemModel item : allItemList) {
            // Case-sensitive substring match, and items without a description appear only when
            // there is no search. For example, the search "ice" keeps "Less ice" but not "ICE".
            if (TextUtils.isEmpty(searchText) || (item.getDetailDesc() != null && item.getDetailDesc().contains(searchText))) {
                showItemList.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
