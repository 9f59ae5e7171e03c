/*
 * Provides a base dialog for batch operations on tables and ordered products, with behaviour
 * chosen by the cartType code. initView looks up each widget by id and wires it only if the layout
 * contains it. It loads desk areas with a synthetic "all" entry at index 0, then calls initData to
 * set the title and confirm texts. Table clicks toggle term ids in selectTableIdSet, and product
 * clicks toggle each item's checked flag and sync the select-all box. Next and cancel move between
 * two pages and call refreshDeskList, which queries tables according to cartType and page.
 * goConfirm is an empty hook for subclasses, and cartType must be set before initView runs.
 */
package com.talvatia.pay.saas.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.DeskInfoAdapter;
import com.talvatia.pay.saas.adapter.DeskTypeAdapter;
import com.talvatia.pay.saas.adapter.SelectOrderProductAdapter;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.views.recyclerview.GridItemDecoration;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public abstract class TableBaseDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * False on the first page. goNext and goLast flip it, and it changes the table query for ca_20
     * and ca_21.
     */
    boolean isNextPage = false;
    TextView titleTv;
    protected Button confirmBtn;
    RecyclerView deskTypeListView;
    RecyclerView deskGridView;
    protected Button nextBtn;
    protected Button cancelBtn;
    List<DeskAreaModel> deskTypelList = new ArrayList<>();
    /**
     * Synthetic "all areas" entry that getDeskTypes prepends at index 0.
     */
    DeskAreaModel allTypeModel = new DeskAreaModel();

    protected DeskTypeAdapter deskTypeAdapter;
    protected DeskInfoAdapter deskInfoAdapter;
    /**
     * Area filter passed to findDeskInfoList. The value 0 is the synthetic "all" entry's id.
     */
    long areaId = 0;
    List<DeskInfoModel> tableList = new LinkedList<>();
    /**
     * Selected tables keyed by term id. It is never cleared here, so selections survive area
     * switches and page changes.
     */
    HashSet<String> selectTableIdSet = new HashSet<>();
    protected List<CartProductModel> productList = new LinkedList<>();
    protected SelectOrderProductAdapter productAdapter;
    String cartType;
    OrderModel orderModel;
    GridView productGridView;
    CheckBox allCheckBox;

    /**
     * 是否上一步点击后就取消
     */
    boolean isLastDismiss = false;

    /**
     * Replaces the area list from the database for the current scene type and prepends the "all"
     * entry with a deskCount of -1 and an id of 0. It resets areaId to 0 but does not reload the
     * tables itself.
     */
    private void getDeskTypes() {
        deskTypelList = SqliteProductManager.getInstance().findDeskAreas(DeskStateManager.getInstance().getSceneType());
        DeskStateManager.getInstance().refreshDeskTypeList(deskTypelList);
        allTypeModel.setAreaName(I18nUtils.getString(R.string.reserve_desk_total));
        allTypeModel.setDeskCount(-1L);
        allTypeModel.setAreaId(0L);
        // Inserting at 0 keeps adapter positions equal to list indexes, which onPositionClick
        // relies on.
        deskTypelList.add(0, allTypeModel);
        deskTypeAdapter.setDataList(deskTypelList);
        areaId = allTypeModel.getAreaId();
    }

    @Override
    protected void initView() {
        nextBtn = (Button) findViewById(R.id.nextBtn);
        if (nextBtn != null) {
            nextBtn.setOnClickListener(this);
        }
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(this);
        }
        cancelBtn = (Button) findViewById(R.id.cancelBtn);

        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }
        titleTv = (TextView) findViewById(R.id.titleTv);
        deskTypeListView = (RecyclerView) findViewById(R.id.deskTypeListView);
        if (deskTypeListView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            deskTypeListView.setLayoutManager(linearLayoutManager);
            deskTypeListView.setBackgroundResource(R.drawable.btn_2);
            deskTypeAdapter = new DeskTypeAdapter();
            deskTypeListView.setAdapter(deskTypeAdapter);
            deskTypeAdapter.setOnPositionClickListener(new DeskTypeAdapter.OnPositionClickListener() {
                @Override
                public void onPositionClick(int index) {
                    // The clicked index is mapped through deskTypelList, the same list given to
                    // the adapter, then the adapter highlights it and the tables for that area are
                    // reloaded.
                    areaId = deskTypelList.get(index).getAreaId();
                    deskTypeAdapter.setSelectIndex(index);
                    refreshDeskList();
                }
            });
            getDeskTypes();
        }

        productGridView = (GridView) findViewById(R.id.productGridView);

        if (productGridView != null) {
            productAdapter = new SelectOrderProductAdapter(activity, cartType);
            productGridView.setAdapter(productAdapter);
            // The adapter holds the same productList reference, so toggling flags in the list and
            // notifying is enough to redraw.
            productAdapter.setDataList(productList);
            productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CartProductModel cartProductModel = productList.get(position);
                    // Toggles the product, then re-derives the select-all box so it stays
                    // consistent with the individual flags.
                    cartProductModel.checked = !cartProductModel.checked;
                    productAdapter.notifyDataSetChanged();
                    checkAllState();
                }
            });
        }


        deskGridView = (RecyclerView) findViewById(R.id.deskGridView);
        if (deskGridView != null) {
            // The column count of the table grid comes from the table configuration.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), SSAppConfig.getTableConfig().getShowNum());
            deskGridView.setLayoutManager(gridLayoutManager);
            deskGridView.addItemDecoration(new GridItemDecoration(requireActivity(), ContextCompat.getDrawable(requireActivity(), R.drawable.product_driver_line)));
            deskInfoAdapter = new DeskInfoAdapter();
            deskGridView.setAdapter(deskInfoAdapter);
            deskInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, RecyclerView.Adapter adapter) {
                    // The position indexes tableList, which is the list last given to
                    // deskInfoAdapter by refreshDeskList. Clicking the same table again removes
                    // its id from the set.
                    DeskInfoModel deskInfoModel = tableList.get(position);
                    if (selectTableIdSet.contains(deskInfoModel.getTermId())) {
                        selectTableIdSet.remove(deskInfoModel.getTermId());
                    } else {
                        selectTableIdSet.add(deskInfoModel.getTermId());
                    }
                    deskInfoAdapter.notifyDataSetChanged();
                }
            });
        }
        allCheckBox = (CheckBox) findViewById(R.id.allCheckBox);
        if (allCheckBox != null) {
            allCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled when onClick fires, so its new state is copied
                    // to every product.
                    for (CartProductModel cartProductModel : productList) {
                        cartProductModel.checked = allCheckBox.isChecked();
                    }
                    productAdapter.notifyDataSetChanged();
                }
            });
        }
        // Runs last so that titleTv and confirmBtn are already bound.
        initData();
    }

    protected void initData() {

        // A switch on a null String throws NullPointerException, so cartType must be non-null
        // here. Unlisted codes leave the texts unchanged, and ca_27 keeps the layout's confirm
        // text.
        switch (cartType) {
            case "ca_18":
                titleTv.setText(I18nUtils.getString(R.string.pi_liang_deng_jiao));
                confirmBtn.setText(I18nUtils.getString(R.string.que_ren_deng_jiao));
                checkAllState();
                break;
            case "ca_23":
                titleTv.setText(I18nUtils.getString(R.string.pi_liang_qi_cai));
                confirmBtn.setText(I18nUtils.getString(R.string.que_ren_qi_cai));
                checkAllState();
                break;
            case "ca_24":
                titleTv.setText(I18nUtils.getString(R.string.bu_da_hou_chu_dan));
                confirmBtn.setText(I18nUtils.getString(R.string.li_ji_da_yin));
                checkAllState();
                break;
            case "ca_27":
                titleTv.setText(I18nUtils.getString(R.string.xiao_cheng_xu_xia_dan_que_ren));
                checkAllState();
                break;
            case "ca_44":
                titleTv.setText(I18nUtils.getString(R.string.pi_liang_da_bao));
                confirmBtn.setText(I18nUtils.getString(R.string.confirm));
                checkAllState();
                break;
            case "ca_49":
                titleTv.setText(I18nUtils.getString(R.string.biao_qian_bu_da));
                confirmBtn.setText(I18nUtils.getString(R.string.li_ji_da_yin));
                checkAllState();
                break;
        }
    }

    /**
     * The box is checked only if every product is checked. An empty product list leaves allCheck
     * true, so the box shows as checked.
     */
    protected void checkAllState() {
        if (allCheckBox == null) {
            return;
        }
        boolean allCheck = true;
        for (CartProductModel cartProductModel : productList) {
            if (!cartProductModel.checked) {
                allCheck = false;
            }
        }
        allCheckBox.setChecked(allCheck);
    }

    protected void refreshDeskList() {
        if (deskInfoAdapter == null) {
            return;
        }
        // Without a cartType there is no query to choose, so the current table list stays.
        if (cartType == null) {
            return;
        }
        switch (cartType) {
            case "ca_7":
                tableList = SqliteProductManager.getInstance().findDeskInfoList(areaId, 0, new String[]{"02"});
                break;
            // These codes do not reload tables. They only make cancel close the dialog instead of
            // returning to the first page.
            case "ca_18":
            case "ca_27":
            case "ca_44":
                isLastDismiss = true;
                break;
            case "ca_20":
                if (!isNextPage) {
                    tableList = SqliteProductManager.getInstance().findDeskInfoList(areaId, 0, new String[]{"00"});
                } else {//已开台
                    tableList = SqliteProductManager.getInstance().findDeskInfoList(areaId, 0, new String[]{"02"});
                }
                break;
            // On the second page tableList is left as it was, so the first page's list is shown
            // again.
            case "ca_21":
                if (!isNextPage) {
                    tableList = SqliteProductManager.getInstance().findDeskInfoList(areaId, 0);
                }
                break;
            default:
                tableList = SqliteProductManager.getInstance().findDeskInfoList(areaId, 0, new String[]{"00"});
                break;
        }
        // Runs in every branch, including those that did not requery, so the adapter is always
        // handed the current tableList.
        deskInfoAdapter.setDataList(tableList);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive too soon after the previous one, as judged by ClickUtils, are
        // ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int vid = view.getId();
        if (vid == R.id.nextBtn) {
            goNext();
        } else if (vid == R.id.confirmBtn) {
            goConfirm();
        } else if (vid == R.id.cancelBtn) {
            goLast();
        }

    }

    /**
     * Empty by default. Subclasses supply the confirm action.
     */
    protected void goConfirm() {

    }

    /**
     * Unless isLastDismiss is set, the method returns to the first page and reloads. That path
     * uses confirmBtn and nextBtn without null checks, so those layouts must contain both buttons.
     */
    protected void goLast() {
        if (isLastDismiss) {
            dismiss();
            return;
        }
        isNextPage = false;
        confirmBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.VISIBLE);
        refreshDeskList();
    }

    /**
     * Shows the confirm button in place of next and reloads the tables for the second page.
     */
    protected void goNext() {
        isNextPage = true;
        confirmBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        refreshDeskList();
    }
}
