/*
 * Lets the user choose dish-time groups from an order's products and returns the products in the
 * chosen groups. initView copies the order's detail list and keeps only non-deleted, printable
 * products. It groups them with TicketHelps.productListToDishTmMap and, for one action type with a
 * config flag on, preselects every group. Tapping a row toggles that group and resyncs the
 * select-all box. Confirm flattens the checked groups into one list, writes the item count and the
 * first group's time onto the order model, and passes the list to the callback.
 */
package com.talvatia.pay.saas.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.OrderProductTimeAdapter;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.model.DishTimeProductListModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择多选的
 */
public class OrderDishTimeListDialog extends BaseDialogFragment implements View.OnClickListener{
    private ListView productListView;
    private OrderProductTimeAdapter productAdapter;
    List<DishTimeProductListModel> productList = new ArrayList<>();
    String title;//用于设置显示的名称

    CheckBox allCheckBox;
    TextView titleTv;
    TextView tableNameTv;
    TextView orderNoTv;
    Callback<List<OrderProductModel>> callBack;
    OrderModel orderModel;
    String actionType;
    public OrderDishTimeListDialog(String title, String actionType, OrderModel orderModel, Callback<List<OrderProductModel>> callBack) {
        this.title = title;
        this.actionType = actionType;
        this.orderModel = orderModel;
        this.callBack = callBack;
        isCanKeyBoard = false;
    }

    /**
     * With a null action type the preselect branch in initView never applies.
     */
    public OrderDishTimeListDialog(String title, OrderModel orderModel, Callback<List<OrderProductModel>> callBack) {
       this(title,null,orderModel,callBack);
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_order_product_select_time_layout;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        allCheckBox = (CheckBox) findViewById(R.id.allCheckBox);
        tableNameTv = (TextView) findViewById(R.id.tableNameTv);
        orderNoTv = (TextView) findViewById(R.id.orderNoTv);

        titleTv.setText(title);

        productListView = (ListView) findViewById(R.id.productListView);
        productAdapter = new OrderProductTimeAdapter(getContext());
        productListView.setAdapter(productAdapter);

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The group's checked flag is toggled in place, then the select-all box is
                // recomputed from every group.
                DishTimeProductListModel productModel = productAdapter.getItem(position);
                productModel.checked = !productModel.checked;
                productAdapter.notifyDataSetChanged();
                checkBoxCheck();
            }
        });
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChecked();
            }
        });

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);


        // The detail list is copied before filtering, so deleted or unprintable products are
        // dropped without touching the order's own list.
        List<OrderProductModel> tempProductList = new ArrayList<>(orderModel.getDetailList());
        List<OrderProductModel> printList = new ArrayList<>();
        for (OrderProductModel productModel : tempProductList) {
            if(!productModel.isDelete() && productModel.isCanPrint()){
                printList.add(productModel);
            }
        }
        productList = TicketHelps.productListToDishTmMap(printList);

        // All groups start checked only for action type "ca_3" and only when the ticket config's
        // whole-order flag is on.
        if("ca_3".equals(actionType)){
            if(SSAppConfig.getTicketConfig().isPrintCustomerWholeOrder()){
                 //全选
                for (DishTimeProductListModel productModel : productList) {
                    productModel.checked = true;
                }
                allCheckBox.setChecked(true);
            }
        }

        productAdapter.setList(productList);

        orderNoTv.setText(I18nUtils.getString(R.string.ding_dan_hao_b)+ orderModel.getActionId());
        tableNameTv.setText(I18nUtils.getString(R.string.zhuo_tai_b)+ orderModel.getTableTermName());
    }

    /**
     * Reads the checkbox after its click has already toggled it, so every group takes the box's
     * new state.
     */
    private void allChecked() {
        for (DishTimeProductListModel productModel : productList) {
            productModel.checked = allCheckBox.isChecked();
        }
        productAdapter.notifyDataSetChanged();
    }

    /**
     * The box is checked only when every group is checked; an empty list gives 0 == 0, so it shows
     * checked.
     */
    private void checkBoxCheck() {
        int tmp = 0;
        for (DishTimeProductListModel productModel : productList) {
            if(productModel.checked)
                tmp++;
        }
        allCheckBox.setChecked(tmp==productList.size());
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                onConfirm();
                break;
        }
    }

    /**
     * Checked groups with an empty product list are skipped. The first checked non-empty group
     * supplies the time written to the order.
     */
    private void onConfirm() {
        DishTimeProductListModel selectTimeModel = null;
        List<OrderProductModel> selectProductList = new ArrayList<>(productList.size());
        for (DishTimeProductListModel productModel : productList) {
            if (productModel.checked) {
                if(!productModel.list.isEmpty()) {
                    if (selectTimeModel == null) {
                        selectTimeModel = productModel;
                    }
                    selectProductList.addAll(productModel.list);
                }
            }
        }


        // The title text doubles as the toast shown when nothing is selected.
        if (selectProductList.isEmpty()) {
            AppInfoUtils.toast(title);
            return;
        }

        // Quantities are summed as doubles, for example 2 + 1.5 gives 3.5.
        double goodNumber = 0;
        for (OrderProductModel orderProductModel : selectProductList) {
            goodNumber += orderProductModel.getGoodsNumber();
        }


        // A non-empty selection means selectTimeModel was set, so this runs on every confirm that
        // gets here. It changes the passed order model in place, so the caller sees both counts
        // and the time.
        if (selectTimeModel != null) {
            orderModel.setProductCount(goodNumber);
            orderModel.setGroupProductCount(goodNumber);
            orderModel.setCrtTmStr(selectTimeModel.dishTime);
        }

        if (callBack != null)
            callBack.onCallback(true, BaseLanguage.success, selectProductList);
        dismiss();
    }


}
