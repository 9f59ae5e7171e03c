/*
 * Lets the user pick one or more tables from a grid filtered by area tabs, then hands the chosen
 * tables, a dish quantity and two print-switch states to a listener. The construction parameters
 * decide the mode: a fixed table list or a database query, single or multiple selection, and
 * whether the quantity editor and print switches appear. onCreate builds the area list first, then
 * initView loads the tables and wires the views. Area clicks reload deskList in place, while
 * confirm resolves the selected term ids against allDeskList. Selection lives in selectList, which
 * is shared with the grid adapter. The quantity lives in count, which the buttons, the keyboard
 * and the text watcher all write.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.DeskNameAdapter;
import com.talvatia.pay.saas.adapter.DeskTypeSimpleAdapter;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.params.SelectDeskParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.model.TicketPrintConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.recyclerview.GridItemDecoration;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 操作桌台
 */
public class OperateTableDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView deskTypeListView, deskGridView;
    private TextView tvConfrim, titleTv;
    private DeskTypeSimpleAdapter deskTypeAdapter;
    private DeskNameAdapter deskNameAdapter;
    /**
     * Area tabs; index 0 is the synthetic "all" entry added in initDeskArea.
     */
    private List<DeskAreaModel> deskTypelList = new ArrayList<>();
    /**
     * deskList is what the grid shows for the current area and is refilled in place because the
     * adapter holds it. allDeskList is replaced only when the "all" area loads, and it is the list
     * confirm searches.
     */
    private List<DeskInfoModel> allDeskList = new ArrayList<>(), deskList = new ArrayList<>();//所有桌台
    /**
     * Term ids of the selected tables, shared with the grid adapter for highlighting.
     */
    private List<String> selectList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private OnConfrimListener onConfrimListener;
    private NoDataView noDataView;
    /**
     * Synthetic area tab at index 0; its name is rebuilt with the table count each time the "all"
     * list loads.
     */
    DeskAreaModel allTypeModel;
    private View addLy;
    private TextView goodsNameTv;
    private TextView addCountTv, removeCountTv, countEt;
    CheckBox ticketCb, kitchenCb;
    /**
     * count is the quantity to move; maxDishCount is the cart line's count and caps it.
     */
    private double count = 0, maxDishCount;
    /**
     * Set while an area click reloads the grid, so a nested click during that reload is ignored.
     */
    private boolean refresh = false;
    /**
     * Area of the tables shown; 0 or less means all areas.
     */
    long areaId = 0;
    int scenenType = 1;
    SelectDeskParams deskParams;

    public OperateTableDialog(Context context, SelectDeskParams params) {
        super(context, R.style.fullDialog);
        this.deskParams = params;
    }

    public void setOnConfrimListener(OnConfrimListener listener) {
        this.onConfrimListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_desk);
        setCanceledOnTouchOutside(false);
        // Must run before initView, which calls initDeskList and renames allTypeModel; without it,
        // allTypeModel would still be null at that point.
        initDeskArea();
        initView();
    }

    private void initDeskArea() {
        // With a fixed table list the database areas are not loaded, so the tabs hold only the
        // "all" entry.
        if (deskParams.onlyTableList == null) {
            deskTypelList = SqliteProductManager.getInstance().findDeskAreas(scenenType);
        }
        allTypeModel = new DeskAreaModel();
        allTypeModel.setDeskCount(-1);
        allTypeModel.setAreaId(0);
        deskTypelList.add(0, allTypeModel);//增加全部
        // Preselects the table given in the parameters, if any, so it appears highlighted and is
        // included by confirm.
        if (!TextUtils.isEmpty(deskParams.getSelectTableTalvatiaId())) selectList.add(deskParams.getSelectTableTalvatiaId());
    }

    private void initDeskList() {
        deskList.clear();
        if (deskParams.onlyTableList != null) {//只显示指定的桌台
            initOnlyList();
            return;
        }
        // Queries tables for the current area, excluding the id from getNoTableTalvatiaId and
        // filtering by scene type and the requested status.
        List<DeskInfoModel> searchList = SqliteProductManager.getInstance().findDeskInfoList(deskParams.showChild, areaId, deskParams.getNoTableTalvatiaId(), "0", scenenType, deskParams.deskStatus);
        if (deskParams.showChild) {//显示子桌台则不显示空闲的子桌台
            // Removing through the iterator avoids a ConcurrentModificationException while
            // dropping child tables that are free.
            for (Iterator<DeskInfoModel> it = searchList.iterator(); it.hasNext(); ) {
                DeskInfoModel model = it.next();
                if (model.isChildDeskModel() && model.isFreeStatus()) {
                    it.remove();
                }
            }
        }
        // Only the "all" query refreshes allDeskList and the tab label; for example, 12 tables
        // give the label text followed by "12)".
        if (areaId <= 0) {//全部桌台
            allDeskList = searchList;//全部桌台
            allTypeModel.setAreaName(I18nUtils.getString(R.string.quan_bu_zhuo_tai_2) + allDeskList.size() + ")");
        }
        deskList.addAll(searchList);
    }

    private void initOnlyList() {
        // The fixed list is added unfiltered, whatever areaId holds.
        if (areaId <= 0) {//全部桌台
            allDeskList = deskParams.onlyTableList;//全部桌台
            allTypeModel.setAreaName(I18nUtils.getString(R.string.quan_bu_zhuo_tai_2) + allDeskList.size() + ")");
        }
        deskList.addAll(deskParams.onlyTableList);
    }

    private void initView() {
        initDeskList();
        titleTv = findViewById(R.id.titleTv);
        tvConfrim = findViewById(R.id.confrimTv);
        noDataView = findViewById(R.id.noDataView);
        noDataView.setNoDataTv(I18nUtils.getString(R.string.desk_no_select));
        addLy = findViewById(R.id.addLy);
        goodsNameTv = findViewById(R.id.goodsNameTv);
        tvConfrim.setOnClickListener(this);
        tvConfrim.setSelected(false);
        removeCountTv = findViewById(R.id.removeCountTv);
        addCountTv = findViewById(R.id.addCountTv);
        countEt = findViewById(R.id.countEt);
        countEt.setOnClickListener(this);
        addCountTv.setOnClickListener(this);
        removeCountTv.setOnClickListener(this);
        ticketCb = findViewById(R.id.ticketCb);
        kitchenCb = findViewById(R.id.kitchenCb);
        deskTypeListView = findViewById(R.id.deskTypeListView);
        deskGridView = findViewById(R.id.deskGridView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        deskTypeListView.setLayoutManager(llm);
        deskTypeAdapter = new DeskTypeSimpleAdapter(getContext());
        deskTypeListView.setAdapter(deskTypeAdapter);
        deskTypeAdapter.setDataList(deskTypelList);
        deskTypeAdapter.setOnPositionClickListener(positionClickListener);
        // Table names are laid out in a nine-column grid.
        gridLayoutManager = new GridLayoutManager(getContext(), 9);
        deskGridView.setLayoutManager(gridLayoutManager);
        deskGridView.addItemDecoration(new GridItemDecoration(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.product_driver_line)));
        deskNameAdapter = new DeskNameAdapter(getContext(), deskList);
        deskGridView.setAdapter(deskNameAdapter);
        deskNameAdapter.setOnItemClickListener(onItemClickListener);
        // The adapter shares deskList and selectList by reference, so later in-place changes only
        // need notifyDataSetChanged.
        deskNameAdapter.setClearState(deskParams.clearState);
        deskNameAdapter.setSelectList(selectList);
        showOrHideView();
        titleTv.setText(deskParams.title);
        tvConfrim.setText(deskParams.confirmTxt);
        initPrintCheckBox();


        // The quantity row appears only when there is a cart line. count starts at the full line
        // count: a line of 3 starts at 3, with a cap of 3.
        if (deskParams.cartProductModel != null) {//需要显示商品信息
            this.count = maxDishCount = deskParams.cartProductModel.getCount();
            this.addLy.setVisibility(View.VISIBLE);
            this.goodsNameTv.setText(deskParams.cartProductModel.getOrderProductModel().getGoodsNameMainLanguage());
            // The watcher is attached before setText, so the initial text also passes through it
            // into count.
            countEt.addTextChangedListener(onTextChangeListener);
            countEt.setText(StringHelp.formatDoubleCount(maxDishCount));
            // Package lines and isPreAmt lines keep the editable quantity; any other line hides
            // the controls, so its whole count is moved.
            if (deskParams.cartProductModel.getOrderProductModel().isPackage() || deskParams.cartProductModel.getOrderProductModel().isPreAmt()) {//套餐
            } else {//单品
                countEt.setEnabled(false);
                addCountTv.setVisibility(View.INVISIBLE);
                removeCountTv.setVisibility(View.INVISIBLE);
                countEt.setVisibility(View.INVISIBLE);
            }
        } else {
            this.addLy.setVisibility(View.GONE);
        }
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position, RecyclerView.Adapter adapter) {
            DeskInfoModel model = deskList.get(position);
            // In single-select mode the list is cleared first. Tapping the already selected table
            // therefore re-adds it, and it stays selected instead of toggling off.
            if (deskParams.singleSelect) selectList.clear();//单选模式
            if (selectList.contains(model.getTermId())) {//已经选择中
                selectList.remove(model.getTermId());
            } else {
                selectList.add(model.getTermId());
            }
            // The confirm button's selected state mirrors whether any table is chosen.
            tvConfrim.setSelected(!selectList.isEmpty());
            deskNameAdapter.notifyDataSetChanged();
        }
    };

    DeskTypeSimpleAdapter.OnPositionClickListener positionClickListener = new DeskTypeSimpleAdapter.OnPositionClickListener() {
        @Override
        public void onPositionClick(int position) {
            // Ignores positions beyond the end of the area list.
            if (position >= deskTypelList.size()) {
                return;
            }
            if (refresh) {
                return;
            }
            refresh = true;
            deskTypeAdapter.setSelectIndex(position);
            // Reloads the grid for the tapped area; an areaId of 0 or less loads every table and
            // refreshes allDeskList.
            areaId = deskTypelList.get(position).getId();
            initDeskList();
            showOrHideView();
            deskNameAdapter.notifyDataSetChanged();
            refresh = false;
        }
    };


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every button, so a double tap cannot fire confirm
        // twice.
        if(ClickUtils.isFastDoubleClick()) return;

        switch (v.getId()) {
            case R.id.confrimTv:
                confirm();
                break;
            case R.id.countEt:
                // The keyboard is bounded from 0 to maxDishCount, and the confirm callback clamps
                // again; with a max of 3, an entry of 5 becomes 3.
                AppViewManager.getInstance().getNumKeyConfig().reset().
                        setMinValue("0").setMaxValue(maxDishCount + "").
                        setInputType(KeyboardConfig.TextInputType.COUNT);
                AppViewManager.getInstance().showNumKeyBoard(countEt, countEt, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String data) {
                        super.onKeyboardConfirm(data);
                        count = StringHelp.formatDoubleCount(data);
                        if (count > maxDishCount) {
                            count = maxDishCount;
                        }
                        countEt.setText(StringHelp.formatDoubleCount(count));
                    }
                });
                break;
            case R.id.addCountTv:
                // Plus stops at the cap: with a max of 3 and a count of 3, nothing changes.
                if (count >= maxDishCount) return;
                count++;
                countEt.setText(StringHelp.formatDoubleCount(count));
                break;
            case R.id.removeCountTv:
                // Minus never goes below 1, though the keyboard or an emptied field can still give
                // 0, which confirm rejects.
                if (count > 1) count--;
                countEt.setText(StringHelp.formatDoubleCount(count));
                break;
        }
    }

    private void initPrintCheckBox() {
        TicketPrintConfig ticketPrintConfig = SSAppConfig.getTicketConfig();
        // Compares actionType with a fixed code to choose which pair of ticket-config flags sets
        // the switches' initial state.
        boolean changeDishActionType = "501143".equals(this.deskParams.actionType);
        if (deskParams.isTicketCb) {//显示顾客小票开关
            ticketCb.setVisibility(View.VISIBLE);
            boolean openOrClose = changeDishActionType ? ticketPrintConfig.isPrintChangeDishCustomerTicket() : ticketPrintConfig.isPrintChangeTableCustomerTicket();
            ticketCb.setChecked(openOrClose);
        } else {
            ticketCb.setVisibility(View.GONE);
        }
        if (deskParams.isKitchenCb) {//显示后厨小票开关
            kitchenCb.setVisibility(View.VISIBLE);
            boolean openOrClose = changeDishActionType ? ticketPrintConfig.isPrintChangeDishBackTicket() : ticketPrintConfig.isPrintChangeTableBackTicket();
            kitchenCb.setChecked(openOrClose);
        } else {
            kitchenCb.setVisibility(View.GONE);
        }
    }

    /**
     * 确定选择
     */
    private void confirm() {
        // The quantity checks apply only when a cart line is shown; an empty field or a count of 0
        // stops confirm with a toast.
        if (deskParams.cartProductModel != null) {//换菜上的判断
            if ((TextUtils.isEmpty(countEt.getText()))) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_please_input_change_dish_num));
                return;
            }
            if (count == 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_transfr_dish_not_be_zero));
                return;
            }
        }
        SelectDeskParams.SelectDeskResult result = new SelectDeskParams.SelectDeskResult();
        // Matching runs over allDeskList, the list from the last "all" load, not the current
        // area's grid. The result follows that list's order, not the tap order.
        for (DeskInfoModel model : allDeskList) {//过滤出选择的桌台
            if (selectList.contains(model.getTermId())) result.selectList.add(model);
        }
        // If nothing matched, the dialog title is shown as the toast and the listener is not
        // called.
        if (result.selectList.isEmpty()) {
            AppInfoUtils.toast(deskParams.title);
            return;
        }
        result.dishCount = count;
        result.isPrintTicket = ticketCb.isChecked();
        result.isPrintKitchen = kitchenCb.isChecked();
        // The dialog is not dismissed here; the listener receives it and decides.
        if (onConfrimListener != null) onConfrimListener.onConfirm(this, result);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 显示或隐藏no_data
     */
    private void showOrHideView() {
        // Swaps between the grid and the empty-state view based on the current area's tables.
        if (deskList.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            deskGridView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            deskGridView.setVisibility(View.VISIBLE);
        }
    }


    public interface OnConfrimListener {
        void onConfirm(OperateTableDialog dialog, SelectDeskParams.SelectDeskResult result);
    }

    OnTextChangeListener onTextChangeListener = new OnTextChangeListener() {
        @Override
        public void onTextChange(String text) {
            // Keeps count in step with the field text; an empty field counts as 0.
            if (TextUtils.isEmpty(text)) {
                count = 0;
                return;
            }
            count = Double.valueOf(text);
        }
    };

}
