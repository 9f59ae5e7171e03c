/*
 * Base for the shopping-cart fragments of several cart scenes, each subclass naming its scene
 * through getCartType. initView registers for EventBus messages, builds the ShopCartAdapter, sets
 * the scene on the ShopCartManager singleton and empties it. After that, SHOP_CART messages drive
 * updateShopCart, which copies the manager's product list into cartProductList and hands it to the
 * adapter. Taps arrive through the adapter's listener in the order-product scene and through the
 * ListView listener otherwise; both store the tapped row in cartProductModel before calling the
 * abstract onItemClick. The clear button asks for confirmation with scene-specific text and then
 * calls clearData, and willFinish, run from onDestroyView, unregisters and drops the keyboard
 * dialog.
 */
package com.talvatia.pay.saas.fragment.shopcart;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ShopCartAdapter;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  购物车界面基类（用于多种场景跳购物车的场景判断）
 */
public abstract class BaseCartFragment extends BaseFragment implements AppConst.ShopCartScenes, OnItemClickListener {
    protected ListView cartListView;
    protected Button clearBtn;
    protected List<CartProductModel> cartProductList;
    protected ShopCartAdapter adapter;
    /**
     * Row last tapped; it is set before onItemClick runs, read back through getSelectCartModel and
     * reset by unselectCartModel.
     */
    protected CartProductModel cartProductModel;
    /**
     * Total quantity reported by ShopCartManager, shown in the clear button's label; a double, so
     * fractional counts such as 2.5 survive.
     */
    protected double rowCount;
    private KeyBoardDialog keyBoardDialog;
    /**
     * Becomes true when a VERIFY_SHOP_PWD message arrives; nothing in this class sets it back to
     * false.
     */
    protected boolean isVerify = false;

    /**
     * A single worker thread, so tasks submitted by subclasses run one at a time in submission
     * order.
     */
    protected ExecutorService threadExecutors = Executors.newSingleThreadExecutor();

    /**
     * Scene constant from AppConst.ShopCartScenes; it sets the adapter mode, the manager's scene,
     * which click listener is used and the clear-dialog text.
     */
    public abstract int getCartType();

    /**
     * Called after a tap, with cartProductModel already pointing at the same row as productModel.
     */
    public abstract void onItemClick(int position, CartProductModel productModel);

    /**
     *  添加销售单的商品到新的单子上
     */
    protected void addSellOutProduct(ProductModel product) {
    }

    /**
     *  将商品从新建好的单里面移除
     */
    protected void removeSellOutProduct(ProductModel product) {
    }

    /**
     * Empty hook; onEventMainThread calls it for message type 28 with the CartProductModel carried
     * by a ModelMessage.
     */
    protected void deleteProductStock(CartProductModel cartProductModel) {
    }

    /**
     * Empty hook; onEventMainThread calls it for message type 27 with the CartProductModel carried
     * by a ModelMessage.
     */
    protected void addProductStock(CartProductModel cartProductModel) {
    }

    @Override
    protected void initView() {
        // Paired with the unregister in willFinish, which onDestroyView runs.
        EventBusHelp.register(this);

        clearBtn = (Button) findViewById(R.id.clearBtn);
        // Layouts without a clear button are accepted here, and updateShopCart checks for null
        // again before labelling it.
        if (clearBtn != null) {
            clearBtn.setOnClickListener(this);
        }
        View rootView = findViewById(R.id.rootView);
        if (rootView != null) {
            // ARGB colour 0 is fully transparent.
            rootView.setBackgroundColor(0);
        }

        cartListView = (ListView) findViewById(R.id.cartListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter is built with the concrete subclass's simple name and the scene from
        // getCartType.
        adapter = new ShopCartAdapter(getClass().getSimpleName(), requireContext(), getCartType());
        adapter.setDeleteListener(deleteCartItemListener);
        keyBoardDialog = new KeyBoardDialog(getMainActivity());
        // The adapter uses the KeyBoardDialog held in the field, which willFinish dismisses.
        adapter.setKeyBoardDialog(keyBoardDialog);
        // The shared manager is switched to this scene and then emptied, so each cart fragment
        // starts with no products.
        ShopCartManager.getInstance().setSceneType(getCartType());
        ShopCartManager.getInstance().clearProducts();
        cartListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // In the order-product scene the adapter reports taps through onItemClick(int,
        // RecyclerView.Adapter); every other scene uses the ListView's item listener below.
        if (getCartType() == ORDER_PRODUCT_SCENES) {
            adapter.setOnItemClickListener(this);
        } else {
            cartListView.setOnItemClickListener(listener);
        }
    }

    @Override
    public void onResumeCommon() {
        super.onResumeCommon();
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            ClickSoundHelp.sound();
            // cartProductList is the copy made by updateShopCart, so the tapped position indexes
            // the same rows the adapter shows.
            cartProductModel = cartProductList.get(position);
            BaseCartFragment.this.onItemClick(position, cartProductModel);
        }
    };

    public void updateShopCart() {
        Log.d(TAG, "调用购物车的updateShopCart");
        // The order-product scene returns here, leaving cartProductList, the clear button and the
        // adapter as they were.
        if (ShopCartManager.getInstance().getSceneType() == ORDER_PRODUCT_SCENES) {
            return;
        }
        // A new list, so later changes to the manager's list do not reach the adapter until the
        // next update.
        cartProductList = new ArrayList<>(ShopCartManager.getInstance().getProductList());
        if (clearBtn != null) {
            rowCount = ShopCartManager.getInstance().getTotalCount();
            // Example: rows totalling 4.5 units give a label formatted from
            // formatDoubleCount(4.5); an empty cart hides the button instead.
            if (cartProductList.size() > 0) {
                clearBtn.setText(getString(R.string.btn_clear_list_with_account, StringHelp.formatDoubleCount(rowCount)));
                clearBtn.setVisibility(View.VISIBLE);
            } else {
                clearBtn.setVisibility(View.GONE);
            }
        }
        adapter.setDataList(cartProductList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(BaseMessage event) {
        switch (event.what) {
            case MessageType.SHOP_CART:
                ShopCartMessage changeListMessage = (ShopCartMessage) event;
                // refreshProductModel runs before the list is rebuilt, so a subclass can adjust
                // the product at that index first.
                refreshProductModel(changeListMessage.productModel, changeListMessage.index);
                updateShopCart();
                break;
            case MessageType.VERIFY_SHOP_PWD:
                isVerify = true;
                break;
            // Message type 28 is expected to carry a ModelMessage whose model is a
            // CartProductModel; both casts assume it.
            case 28:
                ModelMessage deleteModelMessage = (ModelMessage) event;
                CartProductModel deleteModel = (CartProductModel) deleteModelMessage.model;
                deleteProductStock(deleteModel);
                break;
            case 27:
                ModelMessage addModelMessage = (ModelMessage) event;
                CartProductModel addModel = (CartProductModel) addModelMessage.model;
                addProductStock(addModel);
                break;
            // Only the add hook is reached from messages; removeSellOutProduct is reached from the
            // delete listener.
            case MessageType.ADD_SELL_OUT_RPODUCT:
                ModelMessage changeModelMessage = (ModelMessage) event;
                ProductModel changeModel = (ProductModel) changeModelMessage.model;
                addSellOutProduct(changeModel);
                break;
        }
    }

    /**
     * Empty hook receiving the product and index of each SHOP_CART message.
     */
    protected void refreshProductModel(ProductModel productModel, int index) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.clearBtn) {
            ClickSoundHelp.sound();
            int msg = 0;
            // Each listed scene picks its own confirmation text; the default case leaves msg at 0.
            switch (getCartType()) {
                case VAILD_DATE_PRODUCT_SCENES://清空有效期盘点单
                    msg = R.string.title_clear_vaild_date;
                    break;
                case CHECK_PRODUCT_SCENES://清空盘点单
                    msg = R.string.clear_cart_check_shops;
                    break;
                case STOCK_SCENES://清空库存
                    msg = R.string.clear_cart_stock_shops;
                    break;
                case REPORTED_LOSS_OF_GOODS://清空报损
                    msg = R.string.clear_cart_loss_shops;
                    break;
                case MAKE_PRODUCT://加工商品
                    msg = R.string.clear_cart_produce_shops;
                    break;
                case RETURN_PRODUCT://退货
                    msg = R.string.clear_cart_return_product;
                    break;
                case PRE_PACKAGE_PRODUCT:
                    msg = R.string.clear_cart_shops;
                    break;
                case LABEL_PRINT_SCENES:
                    msg = R.string.clear_cart_label_shops;
                    break;
                case ORDER_PRODUCT_SCENES:
                    // Only this scene also clears the adapter's cache, and it does so as soon as
                    // the button is pressed, before the user confirms.
                    adapter.clearCache();
                    msg = R.string.clear_cart_shops;
                    break;
                case BOOK_PRODUCT:
                    msg = R.string.clear_cart_order_product;
                    break;
                case SELL_OUT:
                    msg = R.string.clear_cart_sell_out_product;
                    break;
                case SPLIT_PRODUCT:
                    msg = R.string.clear_cart_split_product;
                    break;
                case SHIFT_PRODUCT:
                    msg = R.string.clear_cart_shfit_product;
                    break;
                case STORE_WINE:
                    msg = R.string.clear_cart_store_product;
                    break;
                default:
                    break;
            }
            CommomDialog dialog = new CommomDialog(requireActivity(), getResources().getString(msg));
            dialog.setPositiveButton(getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Only a confirm clears the cart; the dialog is dismissed before clearData
                    // runs.
                    if (confirm) {
                        dialog.dismiss();
                        clearData();
                    }
                }
            });
            dialog.show();
        }
    }

    protected void clearData() {
        // Subclasses may override this to reset their own state as well; here only the shared
        // manager is emptied.
        ShopCartManager.getInstance().clearProducts();
    }

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {

        // Any exception, such as a position outside the list, is printed and the tap is ignored.
        try {
            ClickSoundHelp.sound();
            cartProductModel = cartProductList.get(position);
            onItemClick(position, cartProductList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ShopCartAdapter.DeleteCartItemListener deleteCartItemListener = new ShopCartAdapter.DeleteCartItemListener() {
        @Override
        public void deleteItem(int position) {
            try {
                // The sell-out scene deletes through removeSellOutProduct with the row's product;
                // other scenes remove by position, which matches because cartProductList keeps the
                // manager's order.
                if (SELL_OUT == getCartType()) {
                    removeSellOutProduct(cartProductList.get(position).getProductModel());
                } else {
                    ShopCartManager.getInstance().removeIndexProduct(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     *  销毁界面时候调用
     */
    public void willFinish() {
        // After the first call keyBoardDialog is null, so a repeat call skips the dismiss.
        EventBusHelp.unregister(this);
        if (keyBoardDialog != null) {
            keyBoardDialog.dismissWithAnimation();
            keyBoardDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        willFinish();
        super.onDestroyView();
    }

    protected CartProductModel getSelectCartModel() {
        return cartProductModel;
    }

    protected void unselectCartModel() {
        cartProductModel = null;
    }
}
