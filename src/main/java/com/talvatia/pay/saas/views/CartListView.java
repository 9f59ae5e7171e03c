/*
 * Cart view that hosts one of two controllers, heavy for table service and light for quick
 * service, and inflates the matching layout into itself. Building it from XML runs initView, which
 * finds the activity and lets changeBusiView pick the layout. Each switch replaces the controller
 * after clearing the old one's order listener. The public methods pass order, table and config
 * changes to the current controller and do nothing when there is none.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.CartBaseViewCtrl;
import com.talvatia.pay.saas.controlview.CartHeavyViewCtrl;
import com.talvatia.pay.saas.controlview.CartLightViewCtrl;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;

/**
 * 购物车列表：桌台模式加载 cart_list_heavy_layout，快餐模式加载 cart_list_light_layout，由对应的控制器管理。
 */
public class CartListView extends BaseLayoutView {
    private CartBaseViewCtrl viewCtrl;

    public CartListView(Context context) {
        // This constructor does not call initView, so there is no layout or controller until a
        // caller runs it.
        super(context);
    }

    public CartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        changeBusiView();
    }

    @Override
    public void setActivity(BaseActivity activity) {
        super.setActivity(activity);
        if (viewCtrl != null) {
            // Keeps the current controller pointed at the same activity as the view.
            viewCtrl.setActivity(activity);
        }
    }

    @Override
    public void initLightView() {
        loadView(R.layout.cart_list_light_layout, new CartLightViewCtrl());
    }

    @Override
    public void initHeavyView() {
        loadView(R.layout.cart_list_heavy_layout, new CartHeavyViewCtrl());
    }

    private void loadView(int layoutId, CartBaseViewCtrl ctrl) {
        // Inflates straight into this view; changeBusiView has already removed the previous
        // layout.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        if (viewCtrl != null) {
            // The outgoing controller's order listener is cleared before that controller is
            // dropped.
            viewCtrl.clearOrderListener();
        }
        viewCtrl = ctrl;
        viewCtrl.setActivity(activity);
        // The controller gets the activity, the root view and the scene before its initView runs.
        viewCtrl.setRootView(this, AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES);
        viewCtrl.initView();
    }

    public CartBaseViewCtrl getViewCtrl() {
        return viewCtrl;
    }

    /**
     * 收银区改动了订单，同步到购物车，不再回传给收银区
     */
    public void setNewOrderModel(OrderModel orderModel) {
        if (viewCtrl != null) {
            viewCtrl.setNewOrderModel(orderModel, false, false);
        }
    }

    /**
     * 有预订时按预订单开单，否则进入所选的桌台
     */
    public void setSelectDeskInfo(DeskInfoModel deskInfoModel, DeskReserveModel deskReserveModel) {
        if (viewCtrl == null) {
            return;
        }
        // The reservation is always passed on, even when null; the table is passed only when there
        // is no reservation.
        viewCtrl.setBookOrder(deskReserveModel);
        if (deskReserveModel == null) {
            viewCtrl.setSelectDeskInfo(deskInfoModel);
        }
    }

    @Override
    public void updateConfig() {
        if (viewCtrl != null) {
            viewCtrl.updateConfig();
        }
    }
}
