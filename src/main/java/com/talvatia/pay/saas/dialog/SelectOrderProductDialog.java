/*
 * Shows a checklist of cart or order items for one operation chosen by a code string, and applies
 * that operation to the checked items on confirm. The static showProductDialog first fills the
 * inherited productList through hasCartList and shows the dialog only if that list ends up
 * non-empty; goConfirm later dispatches on the same code. Items appear either as a flat grid or
 * grouped under top-level product types. Both views read and write the same
 * CartProductModel.checked flags, and checkAllState keeps the select-all box in step with them.
 * For "ca_44" on desk business without an order, a package-type switch can hide selection and pass
 * a whole-order takeaway flag to the caller's listener.
 */
package com.talvatia.pay.saas.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.SelectOrderGroupAdapter;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.GroupOrderListModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.TypeBindProductModel;
import com.talvatia.pay.saas.model.TypeGroupProductListModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单明细选择弹窗
 * 提供传入的购物车列表选择的界面,提供指定动作功能
 *
 */
public class SelectOrderProductDialog extends TableBaseDialog {

    private RadioGroup packageTypeRg;
    private View packageTypeLayout;
    private RadioGroup selectTypeRg;
    private ListView groupListView;
    private SelectOrderGroupAdapter groupAdapter;
    /**
     * Rebuilt by buildGroupList on each entry into group mode. Groups hold references to the same
     * CartProductModel objects as productList, so checking a group changes those items' flags
     * directly.
     */
    private List<TypeGroupProductListModel> groupList = new ArrayList<>();
    private boolean isGroupMode = false; // false=全部商品模式，true=分类模式
    /**
     * Called only from dishPackageProductList; may be null, and the call is then skipped.
     */
    private OnDishPackageConfirmListener onDishPackageConfirmListener;
    /**
     * True when the whole order is marked takeaway rather than only some items. Seeded by the
     * caller and changed by the package-type radio group; while true, the item views and the
     * select-all box are hidden.
     */
    private boolean takeawayOrder;

    public static void showProductDialog(
            BaseActivity activity,
            OrderModel orderModel,
            String cartType) {
        // Uses the plain mode: no whole-order takeaway and no package listener.
        showProductDialog(activity, orderModel, cartType, false, null);
    }

    public static void showProductDialog(
            BaseActivity activity,
            OrderModel orderModel,
            String cartType,
            boolean takeawayOrder,
            OnDishPackageConfirmListener onDishPackageConfirmListener) {
        // hasCartList runs on the new dialog before any field is set, so list building must not
        // depend on activity, orderModel or cartType fields, only on the arguments passed in.
        SelectOrderProductDialog dialog = new SelectOrderProductDialog();
        // When nothing is selectable, hasCartList has already shown the reason as a toast, and no
        // dialog is shown at all.
        if (!dialog.hasCartList(orderModel, cartType)) {
            return;
        }
        dialog.activity = activity;
        dialog.orderModel = orderModel;
        dialog.cartType = cartType;
        dialog.takeawayOrder = takeawayOrder;
        dialog.onDishPackageConfirmListener = onDishPackageConfirmListener;
        dialog.show();
    }

    public SelectOrderProductDialog() {
        this.isCanKeyBoard = false;
    }

    /**
     * Fills productList for the operation code and reports whether anything was added. Each branch
     * applies its own filter and default check state. A code with no case adds nothing and returns
     * false, so the dialog is not shown for it.
     */
    private boolean hasCartList(OrderModel orderModel, String operatorType) {
        switch (operatorType) {
            case "ca_24": // 打印小票
            {
                if(orderModel == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai_i));
                    return false;
                }
                // For a group parent order, every sub-order's items are appended in sub-order
                // order. The true flag also stops the reverse ordering used for heavy orders.
                if(orderModel.isGroupParent()) {
                    GroupOrderListModel groupOrderModel = new GroupOrderListModel(orderModel);
                    for(OrderModel order : groupOrderModel.orderList) {
                        initOrderProductList(true, order);
                    }
                } else {
                    initOrderProductList(false, orderModel);
                }
                // Returning false from the empty list suppresses the dialog; the toast just tells
                // the user why.
                if (productList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_de_shang_pin_xin_xi));
                }
                break;
            }
            case "ca_23": // 订单叫起
            {
                if(orderModel == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai_i));
                    return false;
                }
                List<OrderProductModel> detailList = orderModel.getDetailList();
                // Items that are waiting and not deleted are inserted at index 0, so the list
                // shows them in reverse detail order. For example, waiting details A, B, C appear
                // as C, B, A.
                for (OrderProductModel detail : detailList) {
                    if (detail.isDishWaitTime()) {
                        if(detail.isDelete()){
                            continue;
                        }
                        CartProductModel product = new CartProductModel(detail);
                        productList.add(0, product);
                    }
                }
                if (productList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_deng_jiao_de_shang_pin_xin_xi));
                }
                break;
            }
            case "ca_27":
                // Every unconfirmed item starts checked, so confirming without changes accepts
                // them all. Each item is inserted at the front, which reverses the original order.
                List<OrderProductModel> noConfirmProducts = orderModel.getNoConfirmDetailList();
                for(OrderProductModel orderProduct : noConfirmProducts){
                    CartProductModel cartProduct = new CartProductModel(orderProduct);
                    cartProduct.checked = true;
                    productList.add(0, cartProduct);
                }
                if(productList.isEmpty()){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_xu_yao_que_ren_de_shang_pin_xin_xi));
                }
                break;
            case "ca_18":
                // Items come from the live shopping cart instead of an order. Box products and
                // items with a standardModel are then removed before the default check state is
                // set.
                productList.addAll(ShopCartManager.getInstance().getNewProductList());
                initCartProductList();
                // An item starts checked exactly when its product is already marked for waiting,
                // so confirm keeps existing marks unless the user changes them.
                for(CartProductModel cartProduct : productList){
                    // 默认选中已设为等叫的商品
                    cartProduct.checked = cartProduct.getProductModel().isWaitCall();
                }
                if (productList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin));
                }
                break;
            case "ca_44":
                productList.addAll(ShopCartManager.getInstance().getNewProductList());
                initCartProductList();
                // An item starts checked exactly when its product is already marked as packaged.
                for(CartProductModel cartProduct : productList){
                    // 默认选中已设为打包的商品
                    cartProduct.checked = cartProduct.getProductModel().isDishPackage();
                }
                if (productList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin));
                }
                break;
            case "ca_49": // 打印标签
            {
                if(orderModel == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai_i));
                    return false;
                }
                if(orderModel.isGroupParent()) {
                    GroupOrderListModel groupOrderModel = new GroupOrderListModel(orderModel);
                    // Label items from every sub-order of a group are collected into one list.
                    for(OrderModel order : groupOrderModel.orderList) {
                        initLabelProductList(order);
                    }
                } else {
                    initLabelProductList(orderModel);
                }
                if (productList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_de_shang_pin_xin_xi));
                }
                break;
            }
            case "ca_50": // 商品备注
            {
                // Each kept cart entry is wrapped in a new CartProductModel that shares its
                // ProductModel. batchProductRemark relies on that shared reference to find the
                // matching cart entries later. Deposit and gas products, and entries with no
                // product, are left out.
                for(CartProductModel cartProduct : ShopCartManager.getInstance().getNewProductList()) {
                    ProductModel product = cartProduct.getProductModel();
                    if(product != null && !product.isDepositProduct() && !product.isGasProduct()) {
                        productList.add(new CartProductModel(cartProduct.getCount(), product));
                    }
                }
                // The empty check above is only an early exit: it skips the filter pass when the
                // list is already empty.
                initCartProductList();
                if (productList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin));
                }
                break;
            }
        }

        return productList.size() > 0;
    }

    /**
     * Removes box products and products that have a standardModel. Entries with no ProductModel,
     * such as items built from order details, are always kept.
     */
    private void initCartProductList() {
        if(productList.isEmpty()) {
            return;
        }
        // The iterator is needed to delete items in place; removing through the list inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<CartProductModel> iterator = productList.iterator();
        while (iterator.hasNext()) {
            CartProductModel product = iterator.next();
            if(product.getProductModel() == null) {
                continue;
            }
            if(product.getProductModel().isBoxProduct()
                    || product.getProductModel().standardModel != null) {
                iterator.remove();
            }
        }
    }

    /**
     * Appends the printable items of one order. Non-group heavy orders insert at the front
     * instead, so details A, B, C become C, B, A; group sub-orders and ordinary orders keep their
     * detail order.
     */
    private void initOrderProductList(boolean isGroup, OrderModel orderModel) {
        List<OrderProductModel> detailList = orderModel.getDetailList();
        for (OrderProductModel detail : detailList) {
            if (!detail.isDelete()
                    && detail.isCanPrint()
                    && detail.isDishConfirm()
                    && !detail.isTableLevel()) { // 只显示未删除、可打印、已确认且非桌台级的菜品
                CartProductModel product = new CartProductModel(detail);
                if(isGroup || !orderModel.isHeavyOrder()){
                    productList.add(product);
                }else{
                    // 重单打印,商品降序排列
                    productList.add(0, product);
                }
            }
        }
    }

    /**
     * Builds label items. A package with children adds only those children that print labels,
     * never the package row itself. Other items are added when they print labels.
     */
    private void initLabelProductList(OrderModel order) {
        List<OrderProductModel> detailList = order.getDetailList();
        for (OrderProductModel detail : detailList) {
            if(detail.isDelete()){
                continue;
            }
            if(detail.isPackage() && !detail.getPackageDetailList().isEmpty()) {
                for(OrderProductModel packageDetail : detail.getPackageDetailList()) {
                    // 设置子菜品备注
                    packageDetail.setDishCashierMemo(detail.getDishCashierMemo());
                    if(packageDetail.isLabelPrint()) {
                        // Links the child to its package so later label printing can reach the
                        // parent detail.
                        packageDetail.packageProductModel = detail;
                        productList.add(new CartProductModel(packageDetail));
                    }
                }
            } else {
                if (detail.isLabelPrint()) {
                    productList.add(new CartProductModel(detail));
                }
            }
        }
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_select_order_product_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // checkAllState runs here before initGroupView, so groupAdapter is still null and only the
        // flat list decides the select-all state.
        if ("ca_50".equals(cartType)) {
            titleTv.setText(I18nUtils.getString(
                    R.string.batch_product_remark));
            confirmBtn.setText(I18nUtils.getString(
                    R.string.confirm));
            checkAllState();
        }

        packageTypeLayout = findViewById(R.id.packageTypeLayout);
        packageTypeRg = (RadioGroup) findViewById(R.id.packageTypeRg);
        selectTypeRg = (RadioGroup) findViewById(R.id.selectTypeRg);
        // Must run before the select-type listener is attached. A missing group list view leaves
        // groupAdapter null, which makes switchSelectType do nothing.
        initGroupView();

        if (selectTypeRg != null) {
            selectTypeRg.setOnCheckedChangeListener((group, checkedId) ->
                    switchSelectType(checkedId == R.id.groupTypeRb));
        }

        // The package-type switch appears only for "ca_44" on desk business and only when no order
        // was passed in, which is the case when the dialog works on the live cart.
        boolean show = "ca_44".equals(cartType) && LMAppConfig.isDeskBusi && orderModel == null;
        packageTypeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Sets the radio button to match the incoming takeaway flag, then applies the same
            // visibility rules a user change would, so the first view is consistent.
            packageTypeRg.check(takeawayOrder ? R.id.wholeTakeawayRb : R.id.partialPackageRb);
            updatePackageType(takeawayOrder);
            packageTypeRg.setOnCheckedChangeListener((group, checkedId) ->
                    updatePackageType(checkedId == R.id.wholeTakeawayRb));
        }
        if (allCheckBox != null) {
            // Select-all copies the box's new state onto every item in productList, title rows
            // included. That covers all groups too, because groups share these objects.
            allCheckBox.setOnClickListener(v -> {
                for (CartProductModel cartProduct : productList) {
                    cartProduct.checked = allCheckBox.isChecked();
                }
                productAdapter.notifyDataSetChanged();
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
                checkAllState();
            });
        }
    }

    /**
     * Whole-order takeaway clears every check and hides both item views and the select-all box.
     * Partial packaging shows whichever view the current mode calls for and recomputes select-all.
     * Unchecked items later mean "0" in dishPackageProductList.
     */
    private void updatePackageType(boolean takeawayOrder) {
        this.takeawayOrder = takeawayOrder;
        if (takeawayOrder) {
            for (CartProductModel cartProduct : productList) {
                cartProduct.checked = false;
            }
            productAdapter.notifyDataSetChanged();
        }
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not jump when
        // the mode changes.
        productGridView.setVisibility(takeawayOrder || isGroupMode ? View.INVISIBLE : View.VISIBLE);
        groupListView.setVisibility(takeawayOrder || !isGroupMode ? View.INVISIBLE : View.VISIBLE);
        allCheckBox.setVisibility(takeawayOrder ? View.INVISIBLE : View.VISIBLE);
        if (!takeawayOrder) {
            checkAllState();
        }
    }

    @Override
    protected void checkAllState() {
        if (allCheckBox != null) {
            boolean isAllChecked = true;
            if (isGroupMode && groupAdapter != null) {
                for (TypeGroupProductListModel group : groupList) {
                    if (!groupAdapter.isGroupChecked(group)) {
                        isAllChecked = false;
                        break;
                    }
                }
            } else {
                for (CartProductModel product : productList) {
                    if (!product.checked) {
                        isAllChecked = false;
                        break;
                    }
                }
            }
            allCheckBox.setChecked(isAllChecked);
        }
        // The group rows show checked state derived from the item flags, so they are redrawn after
        // any change even when the box itself is absent.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    private void initGroupView() {
        groupListView = (ListView) findViewById(R.id.groupListView);
        if (groupListView == null) {
            return;
        }
        groupAdapter = new SelectOrderGroupAdapter(activity);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Clicking a row toggles every item in that group, then redraws rows that may
                // share those items and recomputes select-all.
                toggleGroupChecked(groupList.get(pos));
                groupAdapter.notifyDataSetChanged();
                checkAllState();
            }
        });
    }

    /**
     * Groups productList by top-level product type, keeping groups in first-seen order. Items with
     * no type that can be resolved go into one trailing group with type id 0. Title rows are
     * skipped, so they never appear in group mode.
     */
    private void buildGroupList() {
        groupList.clear();
        if (productList.isEmpty()) {
            return;
        }

        Map<Long, TypeGroupProductListModel> map = new LinkedHashMap<>();
        List<CartProductModel> ungroupList = new ArrayList<>();
        for (CartProductModel cartProduct : productList) {
            if (isTitle(cartProduct)) {
                continue;
            }

            // Types are looked up from the local product store by goods id. An item with neither
            // model gets id 0 and is looked up under that id.
            final long productId = getGoodsId(cartProduct);
            List<TypeBindProductModel> bindProductTypes =
                    SqliteProductManager.getInstance().getBindProductTypeByProductId(productId);
            Set<Long> typeIds = new HashSet<>();

            if (bindProductTypes != null) {
                for (TypeBindProductModel bindProductType : bindProductTypes) {
                    ProductTypeModel level1Type = findLevel1TypeModel(bindProductType.getTypeId());
                    if (level1Type == null) {
                        continue;
                    }
                    // Two bindings that resolve to the same top-level type add the item to that
                    // group only once. Bindings under two different top-level types put the same
                    // object into both groups.
                    final long typeId = level1Type.getTypeId();
                    if (typeIds.contains(typeId)) {
                        continue;
                    }
                    typeIds.add(typeId);

                    TypeGroupProductListModel typeGroup = map.get(typeId);
                    if (typeGroup == null) {
                        typeGroup = new TypeGroupProductListModel(level1Type, typeId);
                        map.put(typeId, typeGroup);
                    }
                    if (typeGroup.cartList == null) {
                        typeGroup.cartList = new ArrayList<>();
                    }
                    typeGroup.cartList.add(cartProduct);
                }
            }

            // An item counts as ungrouped only if none of its bindings resolved to a known type.
            if (typeIds.isEmpty()) {
                ungroupList.add(cartProduct);
            }
        }

        groupList.addAll(map.values());
        if (!ungroupList.isEmpty()) {
            ProductTypeModel ungroupType = new ProductTypeModel();
            ungroupType.setTypeId(0L);
            ungroupType.setTypeName(I18nUtils.getString(R.string.print_ungrouped_product));
            TypeGroupProductListModel ungroupGroup = new TypeGroupProductListModel(ungroupType, 0L);
            ungroupGroup.cartList = ungroupList;
            groupList.add(ungroupGroup);
        }
        // Logs item and group counts per build, for tracing how items were grouped.
        XLog.d("SelectOrderProductDialog-buildGroupList 商品数:" + productList.size()
                + " 分组数:" + groupList.size());
        for (TypeGroupProductListModel group : groupList) {
            XLog.d("SelectOrderProductDialog-buildGroupList 分组:" + group.typeId
                    + "-" + group.getTypeModel().getTypeName()
                    + " 商品数:" + (group.cartList == null ? 0 : group.cartList.size()));
        }
    }

    // 分类列表只展示一级分类，二级分类商品归到一级分类下
    private ProductTypeModel findLevel1TypeModel(long typeId) {
        // Goes up one level only. When a type has a parent id above 0 and the parent is found, the
        // parent is returned; otherwise the type itself is used. A type with pid 5 returns type 5
        // when it exists, and itself when it does not.
        ProductTypeModel model = SqliteProductManager.getInstance().findProductType(typeId);
        if (model == null) {
            return null;
        }
        if (model.getPid() > 0) {
            ProductTypeModel parentModel = SqliteProductManager.getInstance().findProductType(model.getPid());
            if (parentModel != null) {
                return parentModel;
            }
        }
        return model;
    }

    /**
     * Prefers the cart product's goods id, then the order detail's, and returns 0 when the entry
     * has neither model.
     */
    private long getGoodsId(CartProductModel cartProduct) {
        if (cartProduct.getProductModel() != null) {
            return cartProduct.getProductModel().getGoodsId();
        }
        if (cartProduct.getOrderProductModel() != null) {
            return cartProduct.getOrderProductModel().getGoodsId();
        }
        return 0;
    }

    /**
     * Called from the select-type radio group with true when the group button is chosen. It does
     * nothing when the mode does not change or the group views were never set up.
     */
    private void switchSelectType(boolean showGroup) {
        // Switching modes clears every selection in both directions. The group list is rebuilt
        // whenever group mode is entered.
        if (isGroupMode == showGroup || groupListView == null || groupAdapter == null) {
            return;
        }
        isGroupMode = showGroup;
        // In takeaway mode both views stay hidden whatever the selection mode, matching
        // updatePackageType.
        boolean show = isGroupMode && !takeawayOrder;
        groupListView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        productGridView.setVisibility(show || takeawayOrder ? View.INVISIBLE : View.VISIBLE);
        if (isGroupMode) {
            buildGroupList();
            groupAdapter.setDataList(groupList);
        }

        for (CartProductModel cartProduct : productList) {
            cartProduct.checked = false;
        }
        productAdapter.notifyDataSetChanged();
        checkAllState();
    }

    /**
     * A fully checked group becomes fully unchecked; any other state, including partly checked,
     * becomes fully checked. Empty groups and groups with no list are ignored.
     */
    private void toggleGroupChecked(TypeGroupProductListModel group) {
        if (group == null || group.cartList == null || group.cartList.isEmpty()) {
            return;
        }
        boolean checked = !groupAdapter.isGroupChecked(group);
        for (CartProductModel cartProduct : group.cartList) {
            cartProduct.checked = checked;
        }
    }

    @Override
    protected void goLast() {
        dismiss();
    }

    @Override
    protected void goConfirm() {
        // The base confirm runs first, then the handler for this dialog's code. A code with no
        // case does nothing more.
        super.goConfirm();
        switch (cartType) {
            case "ca_24":
                printBackList();
                break;
            case "ca_49":
                printLabelBackList();
                break;
            case "ca_23":
                callMakeProductList();
                break;
            case "ca_27":
                wxProductConfirm();
                break;
            case "ca_18":
                waitCallProductList();
                break;
            case "ca_44":
                dishPackageProductList();
                break;
            case "ca_50":
                batchProductRemark();
                break;
        }
    }

    /**
     * Splits the non-title items into accepted (checked) and rejected (unchecked) details and
     * sends both lists in one request. The dialog closes whether or not the request succeeds,
     * after showing the server message.
     */
    private void wxProductConfirm() {
        List<OrderProductModel> okDishList = new ArrayList<>(productList.size());
        List<OrderProductModel> cancelDishList = new ArrayList<>(productList.size());
        for (CartProductModel cartProduct : productList) {
            if(isTitle(cartProduct)){
                continue;
            }
            if(cartProduct.checked){
                okDishList.add(cartProduct.getOrderProductModel());
            }else{
                cancelDishList.add(cartProduct.getOrderProductModel());
            }
        }
        XLog.d("确认小程序菜品 " + orderModel + " ：同意数量：" + okDishList + " 拒绝数量：" + cancelDishList.size());
        DataManager.getInstance().orderDishConfirm(orderModel, okDishList, cancelDishList, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if(status.success){
                    AppInfoUtils.toast(status.msg);
                    dismiss();
                }else{
                    AppInfoUtils.toast(status.msg);
                    dismiss();
                }
            }
        });
    }

    /**
     * 选择待等菜的菜品
     */
    private void waitCallProductList() {
        // Every non-title item is written: checked items get "2" and unchecked items get "", so
        // confirming can also clear an earlier wait mark. Cart listeners are told once after the
        // loop.
        for (CartProductModel cartProduct : productList) {
            if(isTitle(cartProduct)) {
                continue;
            }
            cartProduct.getProductModel().setDishHasHurried(cartProduct.checked ? "2" : "");
        }
        ShopCartManager.getInstance().notifyChange();
        dismiss();
    }

    /**
     * 选择打包商品
     */
    private void dishPackageProductList() {
        for (CartProductModel cartProduct : productList) {
            if(isTitle(cartProduct)) {
                continue;
            }
            // Checked items get "1" and every other item gets "0". In whole-takeaway mode nothing
            // is checked, so all items become "0" and the listener receives true.
            cartProduct.getProductModel().setDishHasPackage(cartProduct.checked ? "1" : "0");
        }
        // The listener hears about the takeaway choice before cart listeners are notified of the
        // packaging flags.
        if (onDishPackageConfirmListener != null) {
            onDishPackageConfirmListener.onConfirm(takeawayOrder);
        }
        ShopCartManager.getInstance().notifyChange();
        dismiss();
    }

    private void batchProductRemark() {
        // An identity-based set compares ProductModel objects by reference, not by equals. Only
        // cart entries holding the same product objects wrapped in hasCartList are matched, even
        // when two products are equal.
        Set<ProductModel> products = Collections.newSetFromMap(new IdentityHashMap<ProductModel, Boolean>());
        for (CartProductModel cartProduct : productList) {
            if (cartProduct.checked) {
                products.add(cartProduct.getProductModel());
            }
        }
        // Nothing checked keeps this dialog open with a prompt, and the remark dialog is not
        // opened.
        if (products.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin));
            return;
        }

        AppRemarkDialog dialog = new AppRemarkDialog();
        dialog.setRequireRemark(true);
        // The remark is applied to the current cart when the remark dialog returns. Products whose
        // memo already equals the remark are skipped, and cart listeners are notified only when at
        // least one memo changed.
        dialog.setType("01", "", bean -> {
            boolean changed = false;
            ShopCartManager instance = ShopCartManager.getInstance();
            List<CartProductModel> cartList = instance.getNewProductList();
            for (CartProductModel cartProduct : cartList) {
                ProductModel product = cartProduct.getProductModel();
                if (products.contains(product) && !bean.remark.equals(product.getDishCashierMemo())) {
                    product.setDishCashierMemo(bean.remark);
                    changed = true;
                }
            }
            if (changed) {
                instance.notifyChange();
            }
        });
        // This dialog closes before the remark dialog opens. The callback works only from the
        // captured set and the live cart, not from this dialog's views.
        dismiss();
        dialog.show(activity);
    }

    /**
     * 叫起菜品
     */
    private void callMakeProductList() {
        // Collects the checked non-title details. With none checked, the dialog stays open and a
        // prompt is shown instead of a request.
        List<OrderProductModel> callMakeProducts = new ArrayList<>(productList.size());
        for (CartProductModel cartProduct : productList) {
            if(isTitle(cartProduct)) {
                continue;
            }
            if (cartProduct.checked) {
                callMakeProducts.add(cartProduct.getOrderProductModel());
            }
        }
        if (callMakeProducts.size() == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_qi_cai_de_shang_pin_i));
            return;
        }
        DataManager.getInstance().hurryDish(cartType, orderModel, callMakeProducts, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                // The dialog closes only on success. On failure it stays open with the server
                // message, so the user can retry with the same selection.
                if (status.success) {
                    dismiss();
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            }
        });
    }

    /**
     * 选中打印的小票
     */
    private void printBackList() {
        // Each checked item adds its action id. Only detail numbers above 0 go to the server
        // update, so an item with detail number 0 is printed but not reported, and negative ones
        // are title rows already skipped.
        List<String> actionList = new ArrayList<>(productList.size());
        List<Long> detailNoList = new ArrayList<>(productList.size());
        for (CartProductModel cartProduct : productList) {
            if(isTitle(cartProduct)) {
                continue;
            }
            if (cartProduct.checked) {
                actionList.add(cartProduct.getOrderProductModel().getActionId());
                long detailNo = cartProduct.getOrderProductModel().getDetailNo();
                if (detailNo > 0) {
                    detailNoList.add(detailNo);
                }
            }
        }

        if (actionList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_xu_yao_da_yin_de_shang_pin_i));
            return;
        }

        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin));
        // Printing is started locally first; the print-state update then goes to the server with
        // no callback, and the dialog closes without waiting for either.
        PrintManager.getInstance().printHeavyOrder(cartType, orderModel, false, actionList);
        DataManager.getInstance().orderCouldPrint(orderModel, true, detailNoList, null);
        dismiss();
    }

    /**
     * 选中打印的标签
     */
    private void printLabelBackList() {
        // Collects the checked non-title details, which for packages are the child details linked
        // to their parent by initLabelProductList.
        List<OrderProductModel> labelList = new ArrayList<>(productList.size());
        for (CartProductModel cartProduct : productList) {
            if(isTitle(cartProduct)) {
                continue;
            }
            if (cartProduct.checked) {
                labelList.add(cartProduct.getOrderProductModel());
            }
        }

        if (labelList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_xu_yao_da_yin_de_shang_pin_i));
            return;
        }

        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin));
        // Labels print locally, then the server is told which labels were printed. Neither call
        // has a callback, so the dialog closes at once.
        PrintManager.getInstance().printProductLabel(orderModel, labelList, true);
        DataManager.getInstance().orderPrintLabel(orderModel, labelList, null);
        dismiss();
    }

    /**
     * A negative detail number marks a title row, which no action handles. Entries without an
     * order detail, such as cart items, are never titles.
     */
    private boolean isTitle(CartProductModel cartProductModel) {
        return cartProductModel.getOrderProductModel() != null && cartProductModel.getOrderProductModel().getDetailNo() < 0;
    }


    /**
     * Tells the caller, after the package flags are written, whether the whole order was marked
     * takeaway.
     */
    public interface OnDishPackageConfirmListener {

        void onConfirm(boolean takeawayOrder);

    }
}
