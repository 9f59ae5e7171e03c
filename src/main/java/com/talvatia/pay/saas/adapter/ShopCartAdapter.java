/*
 * Binds shopping-cart and product rows into a ListView for many screens. In getView, the scene
 * type picks a row layout and a holder class. Each holder's update reads the shared
 * CartProductModel list, fills its views, and wires taps to cart helpers, dialogs and the
 * on-screen number keyboard. Holders are inner classes, so their update methods read the adapter's
 * live state directly: highlight detail number, selected index, batch mode, gray mode, colours and
 * listeners. Package rows nest a child adapter of the same class, in package scene, to list their
 * child products.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.GoodBatchSelectListener;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.model.CartCouponModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.RetailCartColumnConfig;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements AppConst.ShopCartScenes so getView and the holders can use scene constants such as
 * ORDER_PRODUCT_SCENES and STOCK_SCENES without qualification.
 */
public class ShopCartAdapter extends BaseAdapter implements AppConst.ShopCartScenes {

    /**
     * Backing rows. setDataList stores the caller's list itself, so holders index into it and
     * click handlers pass those indexes back to the cart helpers. getCount treats null as empty,
     * but getItem, allChecked, getSelectList and getView expect the list to be set.
     */
    List<CartProductModel> dataList;
    /**
     * -1 means no row is selected. NewOrderProductHolder paints the row whose index equals this
     * value with selectBackageColor. setBatchOperta, clearCache and resetNotify put it back to -1.
     */
    private int selectIndex = -1;
    /**
     * When true, NewOrderProductHolder shows a checkbox on each order row that
     * OrderUtils.isCanProductAction allows, ticked from model.checked.
     */
    private boolean isBatchOperta = false;
    private boolean isShowInputCount;

    private String fromTag;
    private boolean isCustomer;
    private LayoutInflater inflater;
    private int scenesType;

    private OnBatchOpertaListener onBatchOpertaListener;
    private OnItemClickListener onItemClickListener;
    private GoodBatchSelectListener goodBatchSelectListener;
    private DeleteCartItemListener listener;
    private OnActionItemListener onActionItemListener;
    /**
     * Read only by MakeProductHolder. It is looked up by goods id, and a non-null value, cast to
     * String, becomes that row's error text.
     */
    Map<Long, ?> goodOtherMap;
    /**
     * When true, CheckProductHolder hides the count column with INVISIBLE, so the column keeps its
     * space.
     */
    public boolean isSpecData;
    private boolean showProductImage = false;
    private boolean isHeavy;
    /**
     * Set once from the logged-in user. disTagTextView uses it to keep an empty tag's space
     * (INVISIBLE) instead of collapsing it (GONE).
     */
    private boolean isRetailBusi;
    /**
     * When true, count edits on editable cart rows are refused and the union product info dialog
     * opens instead; see isEidtUnionProductCount.
     */
    private boolean isUnionTable;
    private String currentCashierId = "";
    /**
     * Permission check evaluated once, when the adapter is created, so a later permission change
     * shows only in adapters built afterwards. StockProductHolder uses it to show or hide its
     * price columns.
     */
    boolean showPrice = AppPermissionHelps.actionCheckPermission("501138");
    /**
     * While true, notifyDataSetChanged returns at once. Setters that refresh still store their
     * values, but rows are not rebound until a refresh after unlocking. resetNotify uses
     * notifyDataSetInvalidated, which this flag does not block.
     */
    private boolean lock = false;
    /**
     * Optional per-column visibility for retail rows. When null, OrderRetailProductHolder keeps
     * its own visibility choices.
     */
    private RetailCartColumnConfig retailCartColumnConfig;

    /**
     * Enables the member-price layout in NewCartProductHolder for rows whose member price differs
     * from the cashier price.
     */
    private boolean showMemberPrice;

    /**
     * Read on the next rebind or count tap; this setter does not refresh by itself.
     */
    public void setUnionTable(boolean unionTable) {
        isUnionTable = unionTable;
    }

    /**
     * Reads the logged-in user model several times, so LoginCtrl must already hold a user.
     * Selected and normal row backgrounds start as R.color.line and R.color.tran and can be
     * replaced with setBackageColor.
     */
    public ShopCartAdapter(String fromTag, Context context, int scenesType) {
        this.fromTag = fromTag;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.scenesType = scenesType;
        currentCashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
        isHeavy = LoginCtrl.getInstance().getUserModel().isDeskBusi();
        isRetailBusi = LoginCtrl.getInstance().getUserModel().isRetailBusi();
        selectBackageColor = context.getResources().getColor(R.color.line);
        normalBackageColor = context.getResources().getColor(R.color.tran);
    }

    /**
     * Declared after the constructor but without initializers, so the colours the constructor
     * writes are kept.
     */
    int selectBackageColor;
    int normalBackageColor;

    /**
     * Both arguments are colour ints, not resource ids. Holders read them on their next update, so
     * visible rows change only after a refresh.
     */
    public void setBackageColor(int normalBackageColor, int selectBackageColor) {
        this.normalBackageColor = normalBackageColor;
        this.selectBackageColor = selectBackageColor;
    }

    /**
     * Resets highlight, selection and batch mode without refreshing; the next notifyDataSetChanged
     * redraws with these defaults.
     */
    public void clearCache() {
        this.detailNo = -1;
        this.selectIndex = -1;
        this.isBatchOperta = false;
    }

    /**
     * Same reset as clearCache, followed by notifyDataSetInvalidated. That is not the overridden
     * notifyDataSetChanged, so it runs even while locked and skips the cashier id refresh and the
     * log.
     */
    public void resetNotify() {
        this.selectIndex = -1;
        this.detailNo = -1;
        this.isBatchOperta = false;
        notifyDataSetInvalidated();
    }

    /**
     * Used in the refresh log and passed to child package adapters created after this call; child
     * adapters that already exist keep the old tag.
     */
    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * Moves every order-product row to view type 2 (the gray holder) instead of 1. The setter does
     * not refresh, so the change shows at the next getView.
     */
    private boolean isOrderProductGray = false;

    public void setOrderProductGray(boolean orderProductGray) {
        isOrderProductGray = orderProductGray;
    }

    /**
     * Row index at which NewOrderGrayProductHolder shows its prompt flow. With 0 the prompt text
     * inside the flow is shown too; with any other value only the flow is shown.
     */
    private int newProductCount = 0;

    public void setNewProductCount(int newProductCount) {
        this.newProductCount = newProductCount;
    }

    KeyBoardDialog keyBoardDialog;

    public void setKeyBoardDialog(KeyBoardDialog keyBoardDialog) {
        this.keyBoardDialog = keyBoardDialog;
    }

    public void setShowInputCount(boolean showInputCount) {
        isShowInputCount = showInputCount;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh on unlock; call notifyDataSetChanged after setting false to rebind rows
     * missed while locked.
     */
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * No refresh here; the new price layout shows at the next rebind.
     */
    public void setShowMemberPrice(boolean showMemberPrice) {
        this.showMemberPrice = showMemberPrice;
    }

    /**
     * Refreshes at once, so visible retail rows reapply the column visibility.
     */
    public void setRetailCartColumnConfig(RetailCartColumnConfig retailCartColumnConfig) {
        this.retailCartColumnConfig = retailCartColumnConfig;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // A locked adapter skips the log, the cashier id refresh and the rebind entirely.
        if (lock) return;
        XLog.d(getClass().getSimpleName() + " notifyDataSetChanged  fromTag=" + fromTag + " size=" + getCount() + " isOrderProductGray=" + isOrderProductGray);
        // Reloads the cashier id from the current login on every rebind, so it follows a cashier
        // change.
        this.currentCashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
        super.notifyDataSetChanged();
    }

    /**
     * detailNo is compared with each row's item discount detail number by NewCartProductHolder and
     * OrderRetailProductHolder to choose the highlight colour. Pass isRefresh false to combine
     * this with other changes before one refresh.
     */
    public void setDetailNo(long detailNo, boolean isRefresh) {
        this.detailNo = detailNo;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public long getDetailNo() {
        return detailNo;
    }

    /**
     * Starts at 0 and becomes -1 only through clearCache or resetNotify.
     */
    private long detailNo;

    public void setShowProductImage(boolean showProductImage) {
        this.showProductImage = showProductImage;
    }

    public void setScenesType(int scenesType) {
        this.scenesType = scenesType;
    }

    public void setOnBatchOpertaListener(OnBatchOpertaListener onBatchOpertaListener) {
        this.onBatchOpertaListener = onBatchOpertaListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setListener(DeleteCartItemListener listener) {
        this.listener = listener;
    }

    public void setOnActionItemListener(OnActionItemListener onActionItemListener) {
        this.onActionItemListener = onActionItemListener;
    }

    public boolean isBatchOperta() {
        return isBatchOperta;
    }

    boolean isUpdateSelect = false;

    /**
     * Entering or leaving batch mode always clears the single selection, so the selected-row
     * highlight is dropped as well.
     */
    public void setBatchOperta(boolean batchOperta, boolean refesh) {
        this.selectIndex = -1;
        this.isBatchOperta = batchOperta;
        if (refesh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Rows that OrderUtils.isCanProductAction rejects keep their current checked value, so
     * select-all never marks them. Cart rows without an order product go through the same check
     * with a null argument.
     */
    public void allChecked(boolean selected, boolean isNotify) {
        for (CartProductModel model : dataList) {
            if (!OrderUtils.isCanProductAction(model.getOrderProductModel())) {
                continue;
            }
            model.checked = selected;
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Filters with isCanProductAction again, so a row that was checked earlier but is no longer
     * actionable is left out. Order follows dataList, and capacity is sized for the case where
     * every row is selected.
     */
    public List<CartProductModel> getSelectList() {
        List<CartProductModel> itemList = new ArrayList<>(dataList.size());
        for (CartProductModel model : dataList) {
            if (model.checked && OrderUtils.isCanProductAction(model.getOrderProductModel())) {
                itemList.add(model);
            }
        }
        return itemList;
    }

    /**
     * Only NewOrderProductHolder reads selectIndex; the other row kinds ignore it.
     */
    public void setSelectIndex(int selectIndex, boolean refesh) {
        this.selectIndex = selectIndex;
        if (refesh) {
            notifyDataSetChanged();
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setCustomer(boolean customer) {
        isCustomer = customer;
    }

    /**
     * Stores the caller's list directly, so later edits to that list show after the next refresh.
     * Null empties the view, which is how package child adapters hide their rows when collapsed.
     */
    public void setDataList(List<CartProductModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Writes the same field as setListener, so whichever of the two is called last wins.
     */
    public void setDeleteListener(DeleteCartItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the position, so ids are not stable when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every value getViewType returns (0, 1 and 2). ListView recycles a convertView
     * only among rows of the same type, which keeps the holder casts in getView matching.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public void setGoodBatchSelectListener(GoodBatchSelectListener goodBatchSelectListener) {
        this.goodBatchSelectListener = goodBatchSelectListener;
    }

    @Override
    public int getItemViewType(int position) {
        CartProductModel model = dataList.get(position);
        return getViewType(model);
    }

    /**
     * Example: a row with an order product while gray mode is off gives 1 and binds
     * NewOrderProductHolder; a plain cart product gives 0 and binds NewCartProductHolder. Other
     * scenes still report these types, but getView ignores them there.
     */
    private int getViewType(CartProductModel model) {
        if (model.getOrderProductModel() != null) {
            if (isOrderProductGray) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }


    /**
     * Called from NewOrderProductHolder's update-count button. Temporary products go to
     * onActionUpdateInfo; all others go to onActionUpdateCount.
     */
    public interface OnActionItemListener {
        void onActionUpdateCount(CartProductModel model);

        void onActionUpdateInfo(CartProductModel model);//修改描述
    }

    public interface OnBatchOpertaListener {
        void onBatchOpertaChange(CartProductModel model);
    }

    /**
     * Base row holder. It extends RecyclerView.ViewHolder but serves a BaseAdapter: the
     * constructor stores itself as the row view's tag, and getView reads it back from a recycled
     * convertView. getView assigns index and model before calling update.
     */
    protected abstract class ShopCartHolder extends RecyclerView.ViewHolder {
        CartProductModel model;
        TextView indexTv;
        TextView productNameTv;
        TextView productTypeIv;

        View productLayout;

        View couponLayout;
        TextView couponTv;
        View productNameLayout;
        ImageView deleteIv;
        TextView dishPackageTv;
        TextView totalAmtTv;
        /**
         * Position of the row this holder currently shows. Click handlers read it at click time,
         * so after recycling they act on the row now bound.
         */
        int index;
        View itemRootView;

        public ShopCartHolder(@NonNull View itemView) {
            super(itemView);
            // getView relies on this tag to recover the holder when the row view is recycled.
            itemView.setTag(this);
            // findViewById returns null for ids a layout lacks, which is why optional views are
            // null-checked here and in the subclasses.
            this.itemRootView = itemView.findViewById(R.id.itemRootView);
            this.productLayout = itemView.findViewById(R.id.productLayout);
            this.indexTv = itemView.findViewById(R.id.indexTv);
            this.couponLayout = itemView.findViewById(R.id.couponLayout);
            this.couponTv = itemView.findViewById(R.id.couponTv);
            this.productNameLayout = itemView.findViewById(R.id.productNameLayout);
            this.productNameTv = itemView.findViewById(R.id.productNameTv);
            this.productTypeIv = itemView.findViewById(R.id.productTypeIv);
            this.deleteIv = itemView.findViewById(R.id.deleteIv);
            this.totalAmtTv = itemView.findViewById(R.id.totalAmtTv);
            dishPackageTv = itemView.findViewById(R.id.dishPackageTv);
            if (dishPackageTv != null) {
                dishPackageTv.setVisibility(View.GONE);
            }
            if (deleteIv != null) {
                // Reports the holder's current index to the delete listener. A subclass that
                // installs its own click listener on deleteIv replaces this one, because a view
                // keeps a single click listener.
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickSoundHelp.sound();
                        if (listener != null) {
                            listener.deleteItem(index);
                        }
                    }
                });
            }
        }

        /**
         * Base binding: guards against an index past the end of a list that shrank, then shows
         * name and total from the order product when one exists, otherwise from the cart product.
         */
        public void update() {
            // A recycled holder can carry an index from a longer list; returning here leaves the
            // previous content on screen.
            if (index >= dataList.size()) {
                return;
            }
            model = dataList.get(index);
            OrderProductModel orderProductModel = model.getOrderProductModel();
            ProductModel productModel = model.getProductModel();
            if (orderProductModel != null) {
                productNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                productNameTv.setText(orderProductModel.getProductSpecNameMainLanguage());

                if (totalAmtTv != null) {
                    totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(CartHelps.getTotalAmt(model)));
                }
            } else {
                // Plain cart rows hide the coupon layout in this base binding.
                if (couponLayout != null) {
                    couponLayout.setVisibility(View.GONE);
                }
                productNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                productNameTv.setText(productModel.getProductSpecName());
                if (totalAmtTv != null) {
                    totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(CartHelps.getTotalAmt(model)));
                }
            }
            // newOrder rows show the delete icon; others use INVISIBLE, so the column keeps its
            // width. Subclasses that call super may change this afterwards.
            if (deleteIv != null && model != null) {
                deleteIv.setVisibility(model.newOrder ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * The tag shows when the order product carries a standardModel, or failing that the cart
     * product does. A null text view means the layout has no such tag, and nothing happens.
     */
    private void updateTableLevel(TextView tableLevelTv, CartProductModel model) {
        if (tableLevelTv == null) return;
        if (model.getOrderProductModel() != null
                && model.getOrderProductModel().standardModel != null) {
            tableLevelTv.setText(I18nUtils.getString(R.string.can_biao));
            tableLevelTv.setVisibility(View.VISIBLE);
        } else if (model.getProductModel() != null
                && model.getProductModel().standardModel != null) {
            tableLevelTv.setText(I18nUtils.getString(R.string.can_biao));
            tableLevelTv.setVisibility(View.VISIBLE);
        } else {
            tableLevelTv.setVisibility(View.GONE);
        }

    }

    /**
     * Two paths. In ORDER_PRODUCT_SCENES the row's view type picks layout and holder, so order
     * lines and cart lines mix in one list. Every other scene uses one layout per scene and
     * recovers the holder as a plain ShopCartHolder. Both paths set index and model before update,
     * which reads them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopCartHolder holder = null;
        CartProductModel model = dataList.get(position);
        if (scenesType == ORDER_PRODUCT_SCENES) {
            int viewType = getViewType(model);
            switch (viewType) {
                case 0:
                    if (convertView == null) {
                        // Retail builds use a retail layout with the same holder class. That
                        // layout must provide the ids that NewCartProductHolder uses without null
                        // checks.
                        convertView = inflater.inflate(SettingConst.isRetailApp
                                ? R.layout.item_new_cart_retail_product : R.layout.item_new_cart_new_product, null);
                        holder = new NewCartProductHolder(convertView);
                    } else {
                        holder = (NewCartProductHolder) convertView.getTag();
                    }
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.item_new_cart_order_product, null);
                        holder = new NewOrderProductHolder(convertView);
                    } else {
                        // The cast holds because ListView hands back only a convertView of the
                        // same view type.
                        holder = (NewOrderProductHolder) convertView.getTag();
                    }
                    break;
                case 2:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.item_new_cart_order_gray_product, null);
                        holder = new NewOrderGrayProductHolder(convertView);
                    } else {
                        holder = (NewOrderGrayProductHolder) convertView.getTag();
                    }
                    break;
            }
            // update reads these two fields, so they are set first.
            holder.index = position;
            holder.model = model;
            holder.update();
            return convertView;
        }
        if (convertView == null) {
            switch (scenesType) {
                case ORDER_RETAIL_PRODUCT_SCENES:
                    convertView = inflater.inflate(R.layout.item_layout_cart_retail_product, null);
                    holder = new OrderRetailProductHolder(convertView);
                    break;
                case ORDER_PACKAGE_PRODUCT_SCENES:
                    convertView = inflater.inflate(R.layout.item_layout_cart_order_pkg_product, null);
                    holder = new OrderPckProductHolder(convertView);
                    break;
                case PRESENTATION_PRODUCT_SCENES:
                    convertView = inflater.inflate(R.layout.item_layout_cart_presentation_product, null);
                    holder = new PresentationProductHolder(convertView);
                    break;
                // Simple presentation rows reuse PresentationProductHolder with one of two
                // layouts, chosen by the single-line name setting. The setting is read only when a
                // row view is inflated, so a change affects newly inflated rows only.
                case PRESENTATION_PRODUCT_SIMPLE_SCENES:
                    convertView = inflater.inflate(SSAppConfig.getExtraSetConfig().isScreenProductNameSingleLine() ?
                            R.layout.item_layout_cart_presentation_name_line :
                            R.layout.item_layout_cart_presentation_simple_product, null);
                    holder = new PresentationProductHolder(convertView);
                    break;
                case CHECK_PRODUCT_SCENES:
                // CHECK_PRODUCT_SCENES, REPORTED_LOSS_OF_GOODS and SELL_OUT share the check layout.
                // CheckProductHolder.update branches on scenesType to tell them apart.
                case REPORTED_LOSS_OF_GOODS:
                case SELL_OUT:
                    convertView = inflater.inflate(R.layout.check_list_left_layout, null);
                    holder = new CheckProductHolder(convertView);
                    break;
                case VAILD_DATE_PRODUCT_SCENES:
                    convertView = inflater.inflate(R.layout.item_layout_cart_vaild_date_print, null);
                    holder = new VaildDateProductHolder(convertView);
                    break;
                // Label printing and pre-package rows share LabelPrintHolder; its update adds the
                // stock unit only for PRE_PACKAGE_PRODUCT.
                case LABEL_PRINT_SCENES:
                case PRE_PACKAGE_PRODUCT:
                    convertView = inflater.inflate(R.layout.item_layout_cart_label_print, null);
                    holder = new LabelPrintHolder(convertView);
                    break;
                // Five stock-related scenes share one layout; StockProductHolder.update branches
                // on scenesType for the batch and price columns.
                case STOCK_SCENES:
                case SHIFT_PRODUCT:
                case RETURN_PRODUCT:
                case BOOK_PRODUCT:
                case SHIPMENT_PRODUCT:
                    convertView = inflater.inflate(R.layout.item_layout_cart_stock, null);
                    holder = new StockProductHolder(convertView);
                    break;
                case MAKE_PRODUCT:
                    convertView = inflater.inflate(R.layout.item_layout_cart_make_product, null);
                    holder = new MakeProductHolder(convertView);
                    break;
                case SPLIT_PRODUCT:
                    convertView = inflater.inflate(R.layout.item_layout_cart_split_product, null);
                    holder = new SplitProductHolder(convertView);
                    break;
                // Store wine rows have their own layout but use the check holder, which hides the
                // stock column for this scene.
                case STORE_WINE:
                    convertView = inflater.inflate(R.layout.store_wine_list_left_layout, null);
                    holder = new CheckProductHolder(convertView);
                    break;
            }
        } else {
            // Recycled rows in these scenes are cast only to the base holder; the subclass's
            // update override still runs.
            holder = (ShopCartHolder) convertView.getTag();
        }
        holder.index = position;
        holder.model = model;
        holder.update();
        return convertView;
    }

    /**
     * Package takes precedence over the price type. typeFlag 1, 2 and 3 each pick a text and
     * colour pair; any other value clears text and background and hides the view. Example: a
     * non-package product with typeFlag 2 shows R.string.price_discount on a rounded background.
     */
    public void disTagTextView(boolean isPackage, int typeFlag, TextView tagTv) {
        if (tagTv == null) return;
        if (isPackage) {
            tagTv.setVisibility(View.VISIBLE);
            setDisTagTextView(tagTv, R.string.price_package, Color.parseColor("#FC8A8A"), Color.parseColor("#3E0404"));
            return;
        }
        int bgColor;
        int textColor;
        int textRes;
        switch (typeFlag) {
            case 1:
                tagTv.setVisibility(View.VISIBLE);
                bgColor = Color.parseColor("#D3FFA0");
                textColor = Color.parseColor("#1D400C");
                textRes = R.string.price_free;
                break;
            case 2:
                tagTv.setVisibility(View.VISIBLE);
                bgColor = Color.parseColor("#FFABA0");
                textColor = Color.parseColor("#5F1A22");
                textRes = R.string.price_discount;
                break;
            case 3:
                tagTv.setVisibility(View.VISIBLE);
                bgColor = Color.parseColor("#C2A0FF");
                textColor = Color.parseColor("#210C40");
                textRes = R.string.price_high;
                break;
            default:
                // The tag is cleared, not just hidden, so a recycled view does not keep a previous
                // row's label.
                tagTv.setText("");
                tagTv.setBackground(null);
                // Retail rows keep the empty tag's space with INVISIBLE; other businesses collapse
                // it with GONE.
                tagTv.setVisibility(isRetailBusi ? View.INVISIBLE : View.GONE);
                return;
        }
        setDisTagTextView(tagTv, textRes, bgColor, textColor);
    }

    /**
     * Builds a new rectangle GradientDrawable on every call, with 4dp corners converted by
     * AppInfoUtils.dipToPx, and sets text, text colour and background together.
     */
    private void setDisTagTextView(TextView tagTv, int textRes, int bgColor, int textColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        drawable.setCornerRadius(AppInfoUtils.dipToPx(4));
        tagTv.setText(textRes);
        tagTv.setTextColor(textColor);
        tagTv.setBackground(drawable);
        tagTv.setVisibility(View.VISIBLE);
    }

    /**
     * Holder for editable cart lines (view type 0 in order scene). It shows name with tags, price,
     * member price, count steppers, delete, price editing for box products, promotion change and
     * an expandable list of package children. Its update does not call super.update, so the base
     * newOrder rule for the delete icon does not apply here.
     */
    public class NewCartProductHolder extends ShopCartHolder {
        View rootView;
        ProductModel productModel;
        View editPriceBtn;
        TextView tableLevelTv;
        View addView;
        View removeView;
        View editCountView;
        View countLayout;
        TextView buyCountEt;
        TextView priceTv;

        TextView buyCountTv;
        TextView indexTv;
        View totalAmtLL;
        TextView refundTagTv;
        TextView changePromotionBtn;
        View discountNameLL;
        TextView discountNameTv;
        TextView productPreNameTv;
        TextView addProductPromptTv;
        TextView remakeInfoTv;
        TextView fixTagTv;
        /**
         * Child adapter in package scene, one per holder. It receives the child rows only while
         * the parent row is expanded.
         */
        ShopCartAdapter adapter;
        ListView pckProductListView;
        ImageView showIv;
        TextView specMakeTv;//规格做法
        Button tvSplitPck;

        public NewCartProductHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.totalAmtLL = itemView.findViewById(R.id.totalAmtLL);
            this.discountNameLL = itemView.findViewById(R.id.discountNameLL);
            this.tableLevelTv = itemView.findViewById(R.id.tableLevelTv);
            this.editPriceBtn = itemView.findViewById(R.id.editPriceBtn);
            // Price editing starts off until update finds a box product; the total-amount tap
            // handler checks this button's visibility.
            this.editPriceBtn.setVisibility(View.GONE);
            indexTv = itemView.findViewById(R.id.indexTv);
            fixTagTv = itemView.findViewById(R.id.fixTagTv);
            remakeInfoTv = itemView.findViewById(R.id.remakeInfoTv);
            addProductPromptTv = itemView.findViewById(R.id.addProductPromptTv);
            this.priceTv = itemView.findViewById(R.id.priceTv);
            this.changePromotionBtn = itemView.findViewById(R.id.changePromotionBtn);
            deleteIv = (ImageView) itemView.findViewById(R.id.deleteIv);
            this.countLayout = itemView.findViewById(R.id.countLayout);
            this.addView = itemView.findViewById(R.id.addView);
            this.removeView = itemView.findViewById(R.id.removeView);
            this.editCountView = itemView.findViewById(R.id.editCountView);
            specMakeTv = itemView.findViewById(R.id.specMakeTv);


            this.buyCountEt = itemView.findViewById(R.id.buyCountEt);
            buyCountTv = itemView.findViewById(R.id.buyCountTv);
            refundTagTv = itemView.findViewById(R.id.refundTagTv);
            refundTagTv.setVisibility(View.GONE);
            discountNameTv = itemView.findViewById(R.id.discountNameTv);

            showIv = itemView.findViewById(R.id.showIv);
            pckProductListView = (ListView) itemView.findViewById(R.id.pckProductListView);
            // Built with the outer fromTag as it is when the holder is created.
            adapter = new ShopCartAdapter(fromTag, itemView.getContext(), AppConst.ShopCartScenes.ORDER_PACKAGE_PRODUCT_SCENES);
            pckProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the holder's current model, so position indexes that row's package
                    // child list, which is the list the child adapter shows while expanded.
                    ProductModel productModel = model.getPckProductList().get(position).getProductModel();
                    // The remark dialog opens only when the parent package has a selected spec
                    // item that matches this child; otherwise the tap does nothing.
                    SpecItemModel selectSpecItem = getSpecItemModelByPackage(productModel);
                    if (selectSpecItem != null) {
                        DialogUtils.showRemarkDialog(
                                ActivityManager.getInstance().getCurrentActivity(),
                                "01",
                                productModel.getPackageDishMemo(),
                                (AppRemarkDialog.AppRemarkBean remarkDialogBean) -> {
                                    // The remark is written both to the matching spec item's
                                    // product and to the shown child, so the two stay equal; only
                                    // the child list is refreshed.
                                    selectSpecItem.productModel.setPackageDishMemo(remarkDialogBean.remark);
                                    productModel.setPackageDishMemo(remarkDialogBean.remark);
                                    adapter.notifyDataSetChanged();
                                });
                    }
                }

                // Searches every group of the parent package's selected spec items for one whose
                // spec detail id equals the child's goods id, and returns the first match. A null
                // or empty selection gives null.
                private SpecItemModel getSpecItemModelByPackage(ProductModel productModel) {
                    if (NewCartProductHolder.this.productModel.getSelectSpecItems() == null
                            || NewCartProductHolder.this.productModel.getSelectSpecItems().isEmpty()) {
                        return null;
                    }
                    for (List<SpecItemModel> specItems : NewCartProductHolder.this.productModel.getSelectSpecItems().values()) {
                        for (SpecItemModel specItem : specItems) {
                            if (specItem.getSpecDetailId() == productModel.getGoodsId()) {
                                return specItem;
                            }
                        }
                    }
                    return null;
                }
            });
            this.tvSplitPck = itemView.findViewById(R.id.tvSplitPck);
            // setFlags replaces all paint flags with underline alone, so anti-alias is switched
            // back on in the next line.
            tvSplitPck.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvSplitPck.getPaint().setAntiAlias(true);
            // The prefix label view is looked up only for this business kind. Elsewhere
            // productPreNameTv stays null, and update skips the deposit handling.
            if (LoginCtrl.getInstance().getUserModel().isZiZhuBusi()) {
                productPreNameTv = itemView.findViewById(R.id.productPreNameTv);
                if (productPreNameTv != null) {
                    productPreNameTv.setText("押金");
                }
            }

            changePromotionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast repeated taps are ignored, so the promotion dialog opens once.
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    DialogUtils.cartChangePromotionProduct(model);
                }
            });
            showIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only packages toggle. showPckProduct lives on the cart model, so the
                    // expanded state survives view recycling, and a full refresh rebinds the child
                    // list.
                    if (productModel.isPackage() == false) return;
                    model.showPckProduct = !model.showPckProduct;
                    notifyDataSetChanged();
                }
            });
            // Replaces the base delete handler, so DeleteCartItemListener is not called for these
            // rows. It acts only while the fixed-count text is visible, which is also when update
            // may show this icon.
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyCountTv.getVisibility() != View.VISIBLE) return;
                    //删除直接减库存
                    model.setCount(0);
                    // Both calls receive the model with its count already set to 0.
                    ShopCartManager.getInstance().changeProductCount(index, model);
                    CartHelps.cartAddProductCount(index, model);
                }
            });
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steppers work only while the count layout is visible and the table is not a
                    // union table.
                    if (isEidtUnionProductCount() == false)
                        return;
                    CartHelps.cartAddProductCount(index, model);
                    // After the add, useWeightNum is called on the product; the exact-count path
                    // below does the same after setting the count.
                    model.getProductModel().useWeightNum();

                }
            });
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEidtUnionProductCount() == false)
                        return;
                    // checkGroupPayAlert decides the flow. When it returns false, the count is
                    // reduced at once. Otherwise the reduction is left to the dialog button, which
                    // dismisses the dialog and then calls cartRemoveProductCount.
                    if (!HeavyActionWork.checkGroupPayAlert(ActivityManager.getInstance().getCurrentActivity(), null, model, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CartHelps.cartRemoveProductCount(index, model);
                        }
                    })) {
                        CartHelps.cartRemoveProductCount(index, model);
                    }
                }
            });
            editCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEidtUnionProductCount() == false) return;
                    // The shared keyboard config is reset, then set to count input with the
                    // stock-derived maximum and no minimum. The first key press clears the shown
                    // count.
                    String maxValue = CartHelps.getProductMaxStockStr(model.getProductModel());
                    AppViewManager.getInstance().getNumKeyConfig().reset()
                            .setInputType(KeyboardConfig.TextInputType.COUNT)
                            .setMaxValue(maxValue)
                            .setFirstInputClear(true)
                            .setMinValue("");
                    AppViewManager.getInstance().showNumKeyBoard(buyCountEt, rootView, new OnKeyboardListener() {
                        @Override
                        public void onKeyboardConfirm(String inputText) {
                            double count = AmtHelps.stringToDouble(inputText);
                            // isCanBuyCount returns a negative value to reject the entry, and the
                            // field is then reset to the stored count. The accepted count it
                            // returns is stored negated on refund lines: typing 3 on a refund row
                            // stores -3.
                            double productLastCount = CartHelps.isCanBuyCount(model.getProductModel(), count, model.getCount());
                            if (productLastCount < 0) {
                                buyCountEt.setText(StringHelp.formatDoubleCount(model.getCount()));
                                return;
                            }
                            model.setCount(model.isRefund ? -productLastCount : productLastCount);
                            model.getProductModel().useWeightNum();
                            ShopCartManager.getInstance().changeProductCount(index, model);
                        }
                    });
                }
            });
            tvSplitPck.setOnClickListener(view -> {
                // Splitting asks for confirmation first, then hands the row index to
                // CartHelps.splitPackageChildProduct.
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.que_ding_jiang_ci_tao_can_chai_fen_wei_duo_ge_shang_pin_j), (dialog, which) -> {
                    dialog.dismiss();
                    CartHelps.splitPackageChildProduct(index);
                });
            });
            totalAmtLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only box products, where update made editPriceBtn visible, can change price
                    // here. The keyboard accepts amounts from 0.01 to 9999999.99.
                    if (editPriceBtn.getVisibility() != View.VISIBLE) return;

                    AppViewManager.getInstance().getNumKeyConfig().reset()
                            .setInputType(KeyboardConfig.TextInputType.AMT)
                            .setMaxValue("9999999.99")
                            .setFirstInputClear(true)
                            .setMinValue("0.01");
                    String currentPriceText = totalAmtTv.getText().toString();
                    AppViewManager.getInstance().showNumKeyBoard(totalAmtTv, rootView, new OnKeyboardListener() {
                        @Override
                        public void onKeyboardConfirm(String inputText) {
                            // The typed text goes through StringHelp.yuanFormatFen to a long
                            // before ShopCartManager updates the row's box info.
                            long orgPrice = StringHelp.yuanFormatFen(inputText);
                            ShopCartManager.getInstance().updateCellBoxInfo(orgPrice, model);
                        }
                    });
                }
            });
        }

        /**
         * Gate for every count edit. A count layout that is not VISIBLE means the row is in
         * fixed-count mode, so the tap is dropped. On a union table the info dialog opens and the
         * edit is refused.
         */
        private boolean isEidtUnionProductCount() {
            if (countLayout.getVisibility() != View.VISIBLE) {
                //防止误操作
                return false;
            }
            if (isUnionTable) {
                DialogUtils.showUnionProductInfoDialog("ca_39", null, model, null);
                return false;
            } else {
                return true;
            }
        }

        /**
         * Order matters here: count controls are chosen first, the deposit override may then hide
         * them, and the last three lines copy countLayout's final visibility to the steppers and
         * the edit button.
         */
        @Override
        public void update() {
            if (indexTv != null) indexTv.setText(index + 1 + "");
            updateTableLevel(tableLevelTv, model);
            // getItemDisData must not return null here. Example: after setDetailNo(42, true), only
            // the row whose item detail number is 42 takes selectBackageColor.
            if (detailNo == model.getItemDisData().getDetailNo()) {
                itemView.setBackgroundColor(selectBackageColor);
            } else {
                itemView.setBackgroundColor(normalBackageColor);
            }
            productModel = model.getProductModel();
            if (SSAppConfig.getProductConfig().isProductTextBold()) {
                productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (fixTagTv != null) {
                fixTagTv.setVisibility(productModel.isFixedPriceGoods() ? View.VISIBLE : View.GONE);
            }
            productNameTv.setTextSize(SSAppConfig.getProductConfig().getProductTextSize());

            // The name is built in this order: optional wait tag, main-language name (goods name
            // for packages, spec name otherwise), optional second-language line, optional printed
            // tag, then the discount reason.
            SpannableStringBuilder nameBuidler = new SpannableStringBuilder();
            if (productModel.isWaitCall()) {
                StringHelp.hignStr(nameBuidler, I18nUtils.getString(R.string.order_print_tag_wait), R.color.white, 10, R.color.orange_hign);
            }

            if (productModel.isPackage()) {
                nameBuidler.append(productModel.getGoodsNameMainLanguage());
                String subLanguageName = productModel.getGoodsNameBySubLanguage(true);
                if (!TextUtils.isEmpty(subLanguageName)) {
                    nameBuidler.append("\n");
                    nameBuidler.append(subLanguageName);
                }
            } else {
                nameBuidler.append(productModel.getProductSpecName());
                String subLanguageSpecName = productModel.getProductSpecNameSubLanguage(true);
                if (!TextUtils.isEmpty(subLanguageSpecName)) {
                    nameBuidler.append("\n");
                    nameBuidler.append(subLanguageSpecName);
                }
            }
            if (productModel.isPrintDone()) {
                StringHelp.hignStr(nameBuidler, I18nUtils.getString(R.string.yi_da_yin), R.color.white, 10, R.color.green);
            }
            // signLen marks where the discount reason starts, so only that suffix gets the 13dp
            // gray style. Example: a 3-character name with reason VIP becomes the name plus "
            // (VIP)", and both spans cover characters 3 to 9.
            int signLen = nameBuidler.length();
            if (!TextUtils.isEmpty(productModel.getDisDiscountReason())) {
                nameBuidler.append(" (" + productModel.getDisDiscountReason() + ")");
            }
            if (signLen != nameBuidler.length()) {
                nameBuidler.setSpan(new AbsoluteSizeSpan(AppInfoUtils.dipToPx(13)), signLen, nameBuidler.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameBuidler.setSpan(new ForegroundColorSpan(Color.GRAY), signLen, nameBuidler.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            productNameTv.setText(nameBuidler);
            // The coupon is looked up by the row's uuid on every bind, so coupon changes in
            // ShopCartManager show after a refresh.
            if (couponLayout != null) {
                CartCouponModel couponModel = ShopCartManager.getInstance().getCouponModel(model.getUuid());
                if (couponModel != null) {
                    couponLayout.setVisibility(View.VISIBLE);
                    couponTv.setText(couponModel.getShowStr());
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            }

            // typeFlag comes from comparing the list price with the cashier price and selects the
            // tag next to the name; packages always get the package tag.
            int typeFlag = ConstHelps.getAmtDisPriceType(model.getProductModel().getGoodsSpecsPrice(), model.getProductModel().getCashierDisAmt());
            disTagTextView(productModel.isPackage(), typeFlag, productTypeIv);
            // Member layout: the price line shows the member label and member price, then the
            // cashier price small and gray; the total shows the member total, then the regular
            // total. Pre-amount products and rows whose member price equals the cashier price use
            // the single-price layout.
            if (showMemberPrice && !model.getProductModel().isPreAmt() && productModel.getMemberPrice() != productModel.getCashierDisAmt()) {
                int tagColor = ContextCompat.getColor(priceTv.getContext(), R.color.gray_60);
                SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
                StringHelp.hignStr(priceBuilder, I18nUtils.getString(R.string.hui_yuan_jia), 0, 10);
                priceBuilder.append("").append(StringHelp.formatSymbolMoneyFen(productModel.getMemberPrice())).append("\t\t");
                StringHelp.hignStr(priceBuilder, StringHelp.formatSymbolMoneyFen(productModel.getCashierDisAmt()), tagColor, 10);
                priceTv.setText(priceBuilder);
                SpannableStringBuilder totalBuilder = new SpannableStringBuilder();
                totalBuilder.append(StringHelp.formatSymbolMoneyFen(CartHelps.getTotalMemberAmt(model))).append(" ");
                StringHelp.hignStr(totalBuilder, StringHelp.formatSymbolMoneyFen(CartHelps.getTotalAmt(model)), tagColor, 10);
                totalAmtTv.setText(totalBuilder);
            } else {
                priceTv.setText(StringHelp.formatSymbolMoneyFen(productModel.getCashierDisAmt()));
                totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(CartHelps.getTotalAmt(model)));
            }

            // INVISIBLE keeps the button's space in the row when no promotion change is possible.
            changePromotionBtn.setVisibility(
                    productModel.isCanChangePromotion() ? View.VISIBLE : View.INVISIBLE
            );
            // Fixed-count rows are promotion cashier lines, pre-amount lines, and box products
            // when the general config forbids editing cell counts. They show "X" plus the count
            // instead of steppers. The delete icon appears unless the product is a box or gifted
            // product.
            if (productModel.isPromptionCashier()
                    || productModel.isPreAmt()
                    || (productModel.isBoxProduct() && SSAppConfig.getGeneralConfig().isCannotEditCellCount())) {
                //活动商品和铺货商品为固定一件
                if (productModel.isPromptionCashier()) {
                    discountNameTv.setVisibility(View.VISIBLE);
                    discountNameTv.setText(productModel.getPromotionMemo());
                } else {
                    discountNameTv.setVisibility(View.GONE);
                }
                // INVISIBLE keeps the layout's space; isEidtUnionProductCount treats anything
                // other than VISIBLE as not editable.
                countLayout.setVisibility(View.INVISIBLE);
                buyCountTv.setText("X" + StringHelp.formatDoubleCount(model.getCount()));
                buyCountTv.setVisibility(View.VISIBLE);
                deleteIv.setVisibility((productModel.isBoxProduct()
                        || productModel.isGiftedGoods()) ? View.GONE : View.VISIBLE);
            } else {
                discountNameTv.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                buyCountEt.setText(StringHelp.formatDoubleCount(model.getCount()));
                buyCountTv.setVisibility(View.GONE);
                deleteIv.setVisibility(View.GONE);
            }
            // The wrapper follows the discount text's visibility, so an empty promotion line takes
            // no space.
            if (discountNameLL != null && discountNameTv != null) {
                discountNameLL.setVisibility(discountNameTv.getVisibility());
            }
            // Only box products can edit price, through the total-amount tap above.
            if (productModel.isBoxProduct()) {
                editPriceBtn.setVisibility(View.VISIBLE);
            } else {
                editPriceBtn.setVisibility(View.GONE);
            }
            if (refundTagTv != null) {
                refundTagTv.setVisibility(model.isRefund ? View.VISIBLE : View.GONE);
            }
            if (model.isPromptionLine) {
                addProductPromptTv.setVisibility(View.VISIBLE);
            } else {
                addProductPromptTv.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(productModel.getDishCashierMemo())) {
                remakeInfoTv.setVisibility(View.GONE);
            } else {
                remakeInfoTv.setVisibility(View.VISIBLE);
                remakeInfoTv.setText(I18nUtils.getString(R.string.bei_zhu_b) + productModel.getDishCashierMemo());
            }

            // Deposit products, in layouts that bind the prefix view, override the count handling:
            // steppers hidden, an empty count text shown (which also satisfies the delete
            // handler's visibility check), delete visible and promotion change hidden.
            if (productPreNameTv != null) {
                if (productModel.isDepositProduct()) {
                    productPreNameTv.setVisibility(View.VISIBLE);
                    countLayout.setVisibility(View.INVISIBLE);
                    buyCountTv.setVisibility(View.VISIBLE);
                    buyCountTv.setText("");
                    deleteIv.setVisibility(View.VISIBLE);
                    changePromotionBtn.setVisibility(View.GONE);
                } else {
                    productPreNameTv.setVisibility(View.GONE);
                }
            }

            // Rotation 0 marks expanded, 180 collapsed. While collapsed the child adapter gets
            // null and shows no rows, though the list view itself stays visible. The split link is
            // hidden for packages that carry a promotion model.
            if (productModel.isPackage()) {
                if (model.showPckProduct) {
                    showIv.setRotation(0);
                } else {
                    showIv.setRotation(180);
                }
                adapter.setDataList(model.showPckProduct ? model.getPckProductList() : null);
                pckProductListView.setAdapter(adapter);
                tvSplitPck.setVisibility(null != productModel.getPromotionModel() ? View.GONE : View.VISIBLE);
                showIv.setVisibility(View.VISIBLE);
                pckProductListView.setVisibility(View.VISIBLE);
            } else {
                tvSplitPck.setVisibility(View.GONE);
                showIv.setVisibility(View.GONE);
                pckProductListView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(productModel.getSpecMakeNames())) {
                specMakeTv.setVisibility(View.VISIBLE);
                // The spec and method names are followed by two spaces and the extra price, and
                // everything after the names is red. Example: names "Large" (5 chars) colour
                // characters 5 to the end, covering the spaces and the price.
                SpannableString showStr = new SpannableString(productModel.getSpecMakeNames() + "  " + StringHelp.formatSymbolMoneyFen(productModel.getGoodsExtraDisPrice()));
                showStr.setSpan(new ForegroundColorSpan(Color.RED), productModel.getSpecMakeNames().length(), showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                specMakeTv.setText(showStr);
            } else {
                specMakeTv.setVisibility(View.GONE);
            }
            if (dishPackageTv != null) {
                dishPackageTv.setVisibility(productModel.isDishPackage() ? View.VISIBLE : View.GONE);
            }

            // Runs last, so the steppers and edit button match countLayout after the fixed-count
            // and deposit decisions above.
            removeView.setVisibility(countLayout.getVisibility());
            addView.setVisibility(countLayout.getVisibility());
            editCountView.setVisibility(countLayout.getVisibility());
        }


    }

    /**
     * Holder for order lines already placed on the order. It is used for view type 2 and as the
     * base of NewOrderProductHolder for type 1. It shows the name with state tags, price with
     * discount, count, remark and finish state, and does not call the base update.
     */
    public class NewOrderGrayProductHolder extends ShopCartHolder {

        TextView priceTv;

        TextView productPreNameTv;
        TextView countTv;
        TextView reAddBtn;
        boolean isGray = true;
        View showIv;
        TextView fixTagTv;
        TextView remakeInfoTv;
        TextView dishFinishTv;
        TextView specMakeTv;//规格做法
        OrderProductModel orderProductModel;
        Flow promptFlow;
        TextView addProductPromptTv;
        TextView tableLevelTv;

        public NewOrderGrayProductHolder(@NonNull View itemView) {
            super(itemView);
            this.fixTagTv = itemView.findViewById(R.id.fixTagTv);
            this.priceTv = itemView.findViewById(R.id.priceTv);
            this.tableLevelTv = itemView.findViewById(R.id.tableLevelTv);
            this.dishFinishTv = itemView.findViewById(R.id.dishFinishTv);
            this.countTv = itemView.findViewById(R.id.countTv);
            this.remakeInfoTv = itemView.findViewById(R.id.remakeInfoTv);
            promptFlow = itemView.findViewById(R.id.promptFlow);
            addProductPromptTv = itemView.findViewById(R.id.addProductPromptTv);
            specMakeTv = itemView.findViewById(R.id.specMakeTv);
            reAddBtn = itemView.findViewById(R.id.reAddBtn);
            showIv = itemView.findViewById(R.id.showIv);
            if (showIv != null) {
                // Toggles the expanded flag for any row; only the subclass's updateSpecInfo reads
                // the flag to show children.
                showIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model.showPckProduct = !model.showPckProduct;
                        notifyDataSetChanged();
                    }
                });
            }
            productPreNameTv = itemView.findViewById(R.id.productPreNameTv);
            if (productPreNameTv != null) {
                // The prefix text is fixed here; update shows or hides it from the deposit flag.
                productPreNameTv.setText("押金");
            }
            if (reAddBtn != null) {
                reAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeated taps are ignored; the order product goes to
                        // DialogUtils.reAddProduct.
                        if (ClickUtils.isFastDoubleClick()) return;
                        DialogUtils.reAddProduct(model.getOrderProductModel());
                    }
                });
            }
        }

        @Override
        public void update() {
            // The prompt flow appears on the single row whose index equals newProductCount.
            // Example: with newProductCount 3 it shows on the row at index 3 with the prompt text
            // hidden; with 0 it shows on the first row with the text visible.
            if (promptFlow != null) {
                if (newProductCount == index) {//是否新加菜
                    promptFlow.setVisibility(View.VISIBLE);
                    addProductPromptTv.setVisibility(newProductCount > 0 ? View.GONE : View.VISIBLE);
                } else {
                    promptFlow.setVisibility(View.GONE);
                }
            }
            orderProductModel = model.getOrderProductModel();
            if (reAddBtn != null) {
                // The re-add button shows only for lines with an empty detail type.
                reAddBtn.setVisibility(TextUtils.isEmpty(orderProductModel.getDetailType()) ? View.VISIBLE : View.GONE);
            }
            if (dishPackageTv != null) {
                dishPackageTv.setVisibility(orderProductModel.isDishPackage() ? View.VISIBLE : View.GONE);
            }
            boolean delete = orderProductModel.isDelete();
            SpannableStringBuilder nameBuidler = new SpannableStringBuilder();
            nameBuidler.append(orderProductModel.getPrintProductSpecNameMainLanguage());
            // signLen is taken right after the name. The gray 13dp span therefore covers
            // everything appended later: the cancel reason on deleted lines, or the tags, discount
            // reason and memo otherwise.
            int signLen = nameBuidler.length();
            if (delete) {
                // The strike-through is exclusive at both ends, so the cancel reason appended next
                // is not struck.
                nameBuidler.setSpan(new StrikethroughSpan(), 0, nameBuidler.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(orderProductModel.getDishCancelReason())) {
                    nameBuidler.append(" (" + orderProductModel.getDishCancelReason() + ")");
                }
                if (couponLayout != null) {
                    couponLayout.setVisibility(View.GONE);
                }

            } else {
                // A wait tag takes precedence over a hurry tag; at most one of them is added.
                if (orderProductModel.isDishWaitTime()) {
                    StringHelp.hignStr(nameBuidler, I18nUtils.getString(R.string.order_print_tag_wait), R.color.white, 10, R.color.orange_hign);
                } else if (orderProductModel.isDishHurried()) {
                    StringHelp.hignStr(nameBuidler, I18nUtils.getString(R.string.cui), R.color.white, 10, R.color.desk_state_pay_print);
                }
                if (!TextUtils.isEmpty(orderProductModel.getDisDiscountReason())) {
                    nameBuidler.append(" (" + orderProductModel.getDisDiscountReason() + ")");
                }
                if (!TextUtils.isEmpty(orderProductModel.getDetailMemo())) {
                    nameBuidler.append(" (" + orderProductModel.getDetailMemo() + ")");
                }
                if (couponLayout != null) {
                    CartCouponModel couponModel = ShopCartManager.getInstance().getCouponModel(model.getUuid());
                    if (couponModel != null) {
                        couponLayout.setVisibility(View.VISIBLE);
                        couponTv.setText(couponModel.getShowStr());
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (signLen != nameBuidler.length()) {
                nameBuidler.setSpan(new AbsoluteSizeSpan(AppInfoUtils.dipToPx(13)), signLen, nameBuidler.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameBuidler.setSpan(new ForegroundColorSpan(Color.GRAY), signLen, nameBuidler.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The second-language line is appended after the spans are set, so it keeps the
            // default style.
            String subLanguageName = orderProductModel.getPrintProductSpecNameSubLanguage(true);
            if (!TextUtils.isEmpty(subLanguageName)) {
                nameBuidler.append("\n").append(subLanguageName);
            }
            productNameTv.setText(nameBuidler);

            totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(CartHelps.getTotalAmt(model)));
            StringBuffer priceInfoSb = new StringBuffer();
            // The discount suffix is added only when cashierDiscount differs from 100 and is
            // formatted by StringHelp.formatPriceDiscount.
            priceInfoSb.append(StringHelp.formatSymbolMoneyFen(orderProductModel.getCashierDisPrice()));
            if (orderProductModel.getCashierDiscount() != 100) {
                priceInfoSb.append(" (").append(StringHelp.formatPriceDiscount(orderProductModel.getCashierDiscount())).append(")");
            }
            priceTv.setText(priceInfoSb.toString());
            countTv.setText("x" + StringHelp.formatDoubleCount(orderProductModel.getGoodsNumber()));
            if (TextUtils.isEmpty(orderProductModel.getDishCashierMemo())) {
                remakeInfoTv.setVisibility(View.GONE);
            } else {
                remakeInfoTv.setVisibility(View.VISIBLE);
                remakeInfoTv.setText(I18nUtils.getString(R.string.bei_zhu_b) + orderProductModel.getDishCashierMemo());
            }

            if (delete) {
                productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            } else {
                productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            updateTableLevel(tableLevelTv, model);
            if (productPreNameTv != null) {
                productPreNameTv.setVisibility(orderProductModel.isDepositProduct() ? View.VISIBLE : View.GONE);
            }
            if (dishFinishTv != null) {
                // The finished tag shows only for lines that are finished and not deleted.
                dishFinishTv.setVisibility(!orderProductModel.isDelete() && orderProductModel.isFinshStateDish() ? View.VISIBLE : View.GONE);
            }
            if (fixTagTv != null) {
                fixTagTv.setVisibility(orderProductModel.isFixedPriceGoods() ? View.VISIBLE : View.GONE);
            }
            updateSpecInfo();
        }

        /**
         * In gray mode the expand arrow and spec text are hidden; otherwise this base version
         * leaves them as they are. NewOrderProductHolder replaces it with the full package and
         * spec handling.
         */
        protected void updateSpecInfo() {
            if (showIv == null || specMakeTv == null) return;
            if (isOrderProductGray) {
                showIv.setVisibility(View.GONE);
                specMakeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for view type 1, active order lines. On top of the gray holder's binding it adds the
     * cashier and time lines, confirm state, batch checkbox, update-count button and an expandable
     * package child list.
     */
    public class NewOrderProductHolder extends NewOrderGrayProductHolder {
        TextView dateTimeTv;
        TextView dateSpaceTv;
        CheckBox checkBox;
        TextView confirmTv;
        Button updateCountBtn;
        ListView pckProductListView;
        ShopCartAdapter adapter;

        public NewOrderProductHolder(@NonNull View itemView) {
            super(itemView);
            isGray = false;
            this.checkBox = itemView.findViewById(R.id.checkBox);
            this.dateTimeTv = itemView.findViewById(R.id.dateTimeTv);
            this.dateSpaceTv = itemView.findViewById(R.id.dateSpaceTv);
            this.confirmTv = itemView.findViewById(R.id.confirmTv);
            this.updateCountBtn = itemView.findViewById(R.id.updateCountBtn);
            pckProductListView = (ListView) itemView.findViewById(R.id.pckProductListView);
            updateCountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no action listener set, or on a fast repeated tap, nothing happens.
                    // Temporary products go to the info callback, all others to the count
                    // callback.
                    if (onActionItemListener != null && !ClickUtils.isFastDoubleClick()) {
                        if (ProductUtils.isTempProduct(orderProductModel)) {
                            onActionItemListener.onActionUpdateInfo(model);
                        } else {
                            onActionItemListener.onActionUpdateCount(model);
                        }
                    }
                }
            });
            // Child adapter in package scene, created with the outer fromTag when the holder is
            // built.
            adapter = new ShopCartAdapter(fromTag, itemView.getContext(), AppConst.ShopCartScenes.ORDER_PACKAGE_PRODUCT_SCENES);
            pckProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on any child row reports the parent row's index, with null as the
                    // second argument.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, null);
                    }
                }
            });
        }

        @Override
        public void update() {
            // super.update runs first, and the lines below replace its typeface, so deleted rows
            // are set italic again further down.
            super.update();
            productNameTv.setTypeface(Typeface.defaultFromStyle(SSAppConfig.getProductConfig().isProductTextBold() ? Typeface.BOLD : Typeface.NORMAL));
            productNameTv.setTextSize(SSAppConfig.getProductConfig().getProductTextSize());
            // Shows the dish cashier name from DeskActionWorkManager, then the order product's
            // dish time.
            dateTimeTv.setText(DeskActionWorkManager.getInstance().getDishCashierName(orderProductModel) + " " + orderProductModel.showDishTm());
            dateSpaceTv.setText(I18nUtils.getString(R.string.xia_dan) + StringHelp.formatDate(orderProductModel.getDishCrtTm()));
            int typeFlag = ConstHelps.getAmtDisPriceType(orderProductModel.getGoodsPrice(), orderProductModel.getCashierDisPrice());
            disTagTextView(orderProductModel.isPackage(), typeFlag, productTypeIv);
            updateCountBtn.setVisibility(View.GONE);
            if (checkBox != null) {

                // Checkboxes appear only in batch mode, and only on lines
                // OrderUtils.isCanProductAction allows, matching allChecked and getSelectList.
                if (isBatchOperta && OrderUtils.isCanProductAction(orderProductModel)) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(model.checked);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
            // Deleted lines get the returned badge, gray text on a gray background and a hidden
            // remark; the cancel reason is written into that hidden remark view.
            if (orderProductModel.isDelete()) {
                confirmTv.setText(I18nUtils.getString(R.string.yi_tui_1));
                confirmTv.setBackgroundResource(R.drawable.dish_no_confirm);
                productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                productNameTv.setTextColor(itemView.getResources().getColor(R.color.gray_60));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.gray_30));
                remakeInfoTv.setVisibility(View.GONE);
                remakeInfoTv.setText(orderProductModel.getDishCancelReason());
            } else {
                productNameTv.setTextColor(itemView.getResources().getColor(R.color.black));
                // Non-deleted lines are highlighted through selectIndex, not detailNo.
                itemView.setBackgroundColor(selectIndex == index ? selectBackageColor : normalBackageColor);
                // Weighing-pending takes precedence over confirmed, and a line counts as confirmed
                // only when it can print and is confirmed.
                if (orderProductModel.isWeighNoConfirm()) {
                    confirmTv.setText(I18nUtils.getString(R.string.dai_cheng_zhong));
                    confirmTv.setBackgroundResource(R.drawable.dish_no_confirm);
                } else if (orderProductModel.isCanPrint() && orderProductModel.isDishConfirm()) {
                    confirmTv.setText(I18nUtils.getString(R.string.yi_que_ren));
                    confirmTv.setBackgroundResource(R.drawable.dish_confirm);
                } else {
                    confirmTv.setText(I18nUtils.getString(R.string.dai_que_ren));
                    confirmTv.setBackgroundResource(R.drawable.dish_no_confirm);
                }
                // Weighed goods without a pre-packaged amount get the update button; while
                // weighing is unconfirmed the count text is blanked. Temporary and change-price
                // products then overwrite the label with the info text, while the click handler
                // still sends only temporary products to onActionUpdateInfo.
                if (orderProductModel.isWeighGoods() && orderProductModel.getPrePackageedAmt() <= 0) {
                    updateCountBtn.setVisibility(View.VISIBLE);
                    if (orderProductModel.isWeighNoConfirm()) {
                        updateCountBtn.setText(I18nUtils.getString(R.string.weighing_confirmation));
                        countTv.setText("");
                    } else {
                        updateCountBtn.setText(I18nUtils.getString(R.string.xiu_gai_shu_liang));
                    }
                }
                if (ProductUtils.isTempProduct(orderProductModel)
                        || orderProductModel.isChangePriceProduct()) {
                    updateCountBtn.setVisibility(View.VISIBLE);
                    updateCountBtn.setText(I18nUtils.getString(R.string.xiu_gai_xin_xi));
                }
            }
        }

        /**
         * Packages show the child list, empty while collapsed. The spec text shows names and extra
         * price with the price part in red, as in NewCartProductHolder.
         */
        @Override
        protected void updateSpecInfo() {
            if (showIv == null || specMakeTv == null) return;
            if (orderProductModel.isPackage()) {
                if (model.showPckProduct) {
                    showIv.setRotation(0);
                } else {
                    showIv.setRotation(180);
                }
                adapter.setDataList(model.showPckProduct ? model.getPckProductList() : null);
                pckProductListView.setAdapter(adapter);
                showIv.setVisibility(View.VISIBLE);
                pckProductListView.setVisibility(View.VISIBLE);
            } else {
                showIv.setVisibility(View.GONE);
                pckProductListView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderProductModel.getSpecMakeNames())) {
                specMakeTv.setVisibility(View.VISIBLE);
                SpannableString showStr = new SpannableString(orderProductModel.getSpecMakeNames() + "  " + StringHelp.formatSymbolMoneyFen(orderProductModel.getGoodsExtraDisPrice()));
                showStr.setSpan(new ForegroundColorSpan(Color.RED), orderProductModel.getSpecMakeNames().length(), showStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                specMakeTv.setText(showStr);
            } else {
                specMakeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for retail checkout rows: barcode, unit, stock, several price columns, count steppers
     * or a plain count, promotion label, gas terminal names and package children.
     * retailCartColumnConfig can hide columns.
     */
    public class OrderRetailProductHolder extends ShopCartHolder {
        View countLayout;
        TextView countTv;
        TextView barCodeTv;
        TextView stockCountTv;
        TextView buyCountTv;
        TextView productRemarkTv;
        TextView priceTv;
        TextView simplePriceTv;//零售价格
        TextView memberDisAmtTv;
        View removeView;
        TextView removeCountTv;
        View addView;
        TextView addCountTv;
        TextView unitTv;
        ImageView showPckBtn;
        ListView pckProductListView;
        ShopCartAdapter adapter;
        TextView discountNameTv;
        TextView changePromotionBtn;

        public OrderRetailProductHolder(@NonNull View itemView) {
            super(itemView);
            // update sets the background again from detailNo on every bind.
            itemView.setBackgroundColor(Color.TRANSPARENT);

            // 隐藏列设置按钮，并禁止点击和获取焦点
            View btnSetting = itemView.findViewById(R.id.retailColumnSettingBtn);
            if (btnSetting != null) {
                btnSetting.setVisibility(View.GONE);
                btnSetting.setClickable(false);
                btnSetting.setFocusable(false);
            }

            if (indexTv != null) indexTv.setVisibility(View.VISIBLE);
            this.countLayout = itemView.findViewById(R.id.countLayout);
            this.countTv = itemView.findViewById(R.id.countTv);
            this.barCodeTv = itemView.findViewById(R.id.barCodeTv);
            this.stockCountTv = itemView.findViewById(R.id.stockCountTv);
            this.buyCountTv = itemView.findViewById(R.id.buyCountTv);
            this.productRemarkTv = itemView.findViewById(R.id.productRemarkTv);
            this.priceTv = itemView.findViewById(R.id.priceTv);
            this.memberDisAmtTv = itemView.findViewById(R.id.memberDisAmtTv);
            this.simplePriceTv = itemView.findViewById(R.id.simplePriceTv);
            this.removeView = itemView.findViewById(R.id.removeView);
            this.removeCountTv = itemView.findViewById(R.id.removeCountTv);
            this.addView = itemView.findViewById(R.id.addView);
            this.addCountTv = itemView.findViewById(R.id.addCountTv);
            this.unitTv = itemView.findViewById(R.id.unitTv);
            this.totalAmtTv = itemView.findViewById(R.id.totalAmtTv);
            showPckBtn = itemView.findViewById(R.id.showPckBtn);
            pckProductListView = (ListView) itemView.findViewById(R.id.pckProductListView);
            // This child adapter is tagged with the holder's class name instead of fromTag.
            adapter = new ShopCartAdapter(this.getClass().getSimpleName(), itemView.getContext(), AppConst.ShopCartScenes.ORDER_PACKAGE_PRODUCT_SCENES);
            discountNameTv = itemView.findViewById(R.id.discountNameTv);
            changePromotionBtn = itemView.findViewById(R.id.changePromotionBtn);

            // Typeface and a 13sp size are fixed for the data columns once, at creation; update
            // restyles only the product name.
            countTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            barCodeTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            unitTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            priceTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            simplePriceTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            totalAmtTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            memberDisAmtTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            stockCountTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            countTv.setTextSize(13);
            barCodeTv.setTextSize(13);
            unitTv.setTextSize(13);
            priceTv.setTextSize(13);
            simplePriceTv.setTextSize(13);
            totalAmtTv.setTextSize(13);
            memberDisAmtTv.setTextSize(13);
            stockCountTv.setTextSize(13);

            showPckBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickSoundHelp.sound();
                    // Packages without a child list show the package description in an alert
                    // instead of expanding.
                    if (model.getPckProductList() != null) {
                        model.showPckProduct = !model.showPckProduct;
                        notifyDataSetChanged();
                    } else {
                        DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), model.getProductModel().getPackageGoodsDesc(), null);
                    }
                }
            });
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countLayout.getVisibility() != View.VISIBLE) return;
                    CartHelps.cartAddProductCount(index, model);
                }
            });
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countLayout.getVisibility() != View.VISIBLE) return;
                    CartHelps.cartRemoveProductCount(index, model);
                }
            });
            // Replaces the base delete handler, so DeleteCartItemListener is not called here. It
            // acts only while buyCountTv is visible and sets the count to 0 before both calls.
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyCountTv.getVisibility() != View.VISIBLE) return;
                    //删除直接减库存
                    model.setCount(0);
                    ShopCartManager.getInstance().changeProductCount(index, model);
                    CartHelps.cartAddProductCount(index, model);
                }
            });
            changePromotionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) return;
                    DialogUtils.cartChangePromotionProduct(model);
                }
            });
            // Tapping the count opens the number keyboard anchored to countLayout. Unlike the cart
            // holder, the accepted count is stored as returned, with no refund sign.
            buyCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countLayout.getVisibility() != View.VISIBLE) return;
                    String maxValue = CartHelps.getProductMaxStockStr(model.getProductModel());
                    AppViewManager.getInstance().getNumKeyConfig().reset()
                            .setInputType(KeyboardConfig.TextInputType.COUNT)
                            .setMaxValue(maxValue)
                            .setFirstInputClear(true)
                            .setMinValue("");
                    AppViewManager.getInstance().showNumKeyBoard(buyCountTv, countLayout, new OnKeyboardListener() {
                        @Override
                        public void onKeyboardConfirm(String inputText) {
                            double count = AmtHelps.stringToDouble(inputText);
                            double productLastCount = CartHelps.isCanBuyCount(model.getProductModel(), count, model.getCount());
                            if (productLastCount < 0) {
                                buyCountTv.setText(StringHelp.formatDoubleCount(model.getCount()));
                                return;
                            }
                            model.setCount(productLastCount);
                            ShopCartManager.getInstance().changeProductCount(index, model);
                        }
                    });
                }
            });
        }

        @Override
        public void update() {
            // super.update sets name, total and the delete icon; the lines below overwrite name
            // and total with retail formatting.
            super.update();
            // Rows are numbered from 1, with a list separator after the number.
            indexTv.setText(index + 1 + "、");
            if (detailNo == model.getItemDisData().getDetailNo()) {
                itemView.setBackgroundColor(selectBackageColor);
            } else {
                itemView.setBackgroundColor(normalBackageColor);
            }
            if (SSAppConfig.getProductConfig().isProductTextBold()) {
                productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            productNameTv.setTextSize(SSAppConfig.getProductConfig().getProductTextSize());
            if (model.getProductModel().isPromotionDiscount()) {
                discountNameTv.setVisibility(View.VISIBLE);
                discountNameTv.setText("[" + model.getProductModel().getPromotionMemo() + "]");
            } else {
                discountNameTv.setVisibility(View.GONE);
            }
            if (model.getProductModel().isCanChangePromotion()
                    || model.getProductModel().isGasCanChangePromotion()) {
                changePromotionBtn.setVisibility(View.VISIBLE);
            } else {
                changePromotionBtn.setVisibility(View.GONE);
            }
            SpannableStringBuilder nameStr = new SpannableStringBuilder();
            // With a gas terminal model, the name is the terminal's table name followed by the
            // goods name in brackets. Example: table P3 and goods Diesel give "P3[Diesel]".
            if (model.gasTermModel != null) {
                nameStr.append(model.gasTermModel.getTableNm() + "");
                nameStr.append("[" + model.getProductModel().getGoodsNameMainLanguage() + "]");
            } else {
                nameStr.append(model.getProductModel().getProductSpecName());
            }
            productNameTv.setText(nameStr);
            if (TextUtils.isEmpty(model.getProductModel().getStockUnitMainLanguage())) {
                unitTv.setText("--");
            } else {
                unitTv.setText(model.getProductModel().getStockUnitMainLanguage());
            }
            // Hidden by default; shown again below only for packages.
            showPckBtn.setVisibility(View.INVISIBLE);
            String remark = model.getProductModel().getDishCashierMemo();
            if (TextUtils.isEmpty(remark)) {
                productRemarkTv.setVisibility(View.GONE);
            } else {
                productRemarkTv.setVisibility(View.VISIBLE);
                productRemarkTv.setText(ActivityManager.getInstance().getCurrentActivity().getString(R.string.remark, remark));
            }
            // Steppers show only for products that are not pre-amount, not blocked by
            // AppPermissionHelps.isCanNoEditCount and not gas products; the rest show the plain
            // count.
            if (!model.getProductModel().isPreAmt()
                    && !AppPermissionHelps.isCanNoEditCount(model.getProductModel())
                    && !model.getProductModel().isGasProduct()) {
                countLayout.setVisibility(View.VISIBLE);
                countTv.setVisibility(View.GONE);
            } else {
                countLayout.setVisibility(View.GONE);
                countTv.setVisibility(View.VISIBLE);
            }

            if (stockCountTv != null) {
                stockCountTv.setText(StringHelp.formatDoubleCount(model.getProductModel().getGoodsCount()));
            }
            barCodeTv.setText(model.getProductModel().getBarCode());
            buyCountTv.setText(StringHelp.formatDoubleCount(model.getCount()));
            // The plain count copies the stepper text, so both forms show the same number.
            countTv.setText(buyCountTv.getText());
            simplePriceTv.setText(StringHelp.formatSymbolMoneyFen(model.getProductModel().getCashierDisAmt()));

            memberDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(model.getProductModel().getMemberPrice()));

            // priceTv shows the cart model's goods price, while simplePriceTv shows the cashier
            // price and memberDisAmtTv the member price.
            priceTv.setText(StringHelp.formatSymbolMoneyFen(model.getGoodsPrice()));
            totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(CartHelps.getTotalAmt(model)));
            // Applied after the values and count mode are set, because it reads countLayout's
            // visibility.
            applyRetailColumnConfig();

            int typeFlag = ConstHelps.getAmtDisPriceType(model.getGoodsPrice(), model.getProductModel().getCashierDisAmt());
            disTagTextView(model.getProductModel().isPackage(), typeFlag, productTypeIv);
            if (model.getProductModel().isPackage()) {
                List<CartProductModel> list = model.getPckProductList();
                if (list != null) {
                    showPckBtn.setImageResource(model.showPckProduct ? R.mipmap.arrow_up_black : R.mipmap.arrow_down_black);
                } else {
                    showPckBtn.setImageResource(R.mipmap.arrow_down_black);
                }
                showPckBtn.setVisibility(View.VISIBLE);
                // While collapsed the child adapter is emptied, but the list view is neither
                // attached nor hidden here and keeps its previous state.
                adapter.setDataList(model.showPckProduct ? model.getPckProductList() : null);
                if (model.showPckProduct) {
                    pckProductListView.setAdapter(adapter);
                    pckProductListView.setVisibility(View.VISIBLE);
                }
            } else {
                showPckBtn.setVisibility(View.GONE);
                pckProductListView.setVisibility(View.GONE);
            }
        }

        /**
         * With count hidden by config, both count forms are hidden. Otherwise exactly one stays
         * visible: the stepper layout if update made it visible, else the plain count. Every other
         * column follows RetailCartColumnConfig.apply with its key's isShow result.
         */
        private void applyRetailColumnConfig() {
            if (retailCartColumnConfig == null) return;
            RetailCartColumnConfig.apply(productNameLayout, retailCartColumnConfig.isShow("product_name"));
            if (!retailCartColumnConfig.isShow("count")) {
                countTv.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);
            } else if (countLayout.getVisibility() == View.VISIBLE) {
                countTv.setVisibility(View.GONE);
            } else {
                countTv.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.GONE);
            }
            RetailCartColumnConfig.apply(barCodeTv, retailCartColumnConfig.isShow("bar_code"));
            RetailCartColumnConfig.apply(stockCountTv, retailCartColumnConfig.isShow("stock"));
            RetailCartColumnConfig.apply(unitTv, retailCartColumnConfig.isShow("unit"));
            RetailCartColumnConfig.apply(priceTv, retailCartColumnConfig.isShow("price"));
            RetailCartColumnConfig.apply(memberDisAmtTv, retailCartColumnConfig.isShow("member_price"));
            RetailCartColumnConfig.apply(simplePriceTv, retailCartColumnConfig.isShow("simple_price"));
            RetailCartColumnConfig.apply(totalAmtTv, retailCartColumnConfig.isShow("total"));
        }
    }

    /**
     * Child rows inside an expanded package: base name and total, the child's package remark, the
     * count as "x" plus quantity, and gray text on a fixed background.
     */
    public class OrderPckProductHolder extends ShopCartHolder {
        TextView productRemarkTv;
        TextView priceTv;
        TextView countTv;

        public OrderPckProductHolder(@NonNull View itemView) {
            super(itemView);
            this.productRemarkTv = itemView.findViewById(R.id.productRemarkTv);
            this.priceTv = itemView.findViewById(R.id.priceTv);
            this.countTv = itemView.findViewById(R.id.countTv);
        }

        @Override
        public void update() {
            super.update();
            String remark = model.getPackageDishMemo();
            // The remark line appears only for a non-empty memo and is formatted through
            // R.string.remark.
            if (TextUtils.isEmpty(remark)) {
                productRemarkTv.setVisibility(View.GONE);
            } else {
                productRemarkTv.setVisibility(View.VISIBLE);
                productRemarkTv.setText(ActivityManager.getInstance().getCurrentActivity().getString(R.string.remark, remark));
            }
            countTv.setText("x" + StringHelp.formatDoubleCount(model.getCount()));
            productNameTv.setTextColor(itemView.getResources().getColor(R.color.gray_60));
            countTv.setTextColor(itemView.getResources().getColor(R.color.gray_60));
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.new2_bg_cart_selected_color));
        }
    }

    /**
     * Read-only rows with text sizes set from config: numbered name, unit price, member price,
     * count, total and a per-item discount line. It does not call the base update.
     */
    public class PresentationProductHolder extends ShopCartHolder {
        TextView priceTv;
        TextView countTv;
        TextView goodPriceTv;
        TextView memberPriceTv;
        LinearLayout discountLayout;
        TextView discountLabelTv;
        TextView discountAmtTv;

        public PresentationProductHolder(@NonNull View itemView) {
            super(itemView);
            this.priceTv = itemView.findViewById(R.id.priceTv);
            this.countTv = itemView.findViewById(R.id.countTv);
            this.goodPriceTv = itemView.findViewById(R.id.goodPriceTv);
            this.memberPriceTv = itemView.findViewById(R.id.memberPriceTv);
            this.discountLayout = itemView.findViewById(R.id.discountLayout);
            this.discountLabelTv = itemView.findViewById(R.id.discountLabelTv);
            this.discountAmtTv = itemView.findViewById(R.id.discountAmtTv);
            productNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        @Override
        public void update() {
            // Sizes are read from the extra settings on every bind, so a settings change shows
            // after a refresh.
            totalAmtTv.setTextSize(SSAppConfig.getExtraSetConfig().getScreenLeftTextSize());
            totalAmtTv.getPaint().setFakeBoldText(true);
            totalAmtTv.setTextColor(itemView.getResources().getColor(R.color.black));
            boolean delete = false;
            productNameTv.setTextSize(SSAppConfig.getExtraSetConfig().getScreenLeftTextSize());
            if (indexTv != null) {
                indexTv.setTextSize(SSAppConfig.getExtraSetConfig().getScreenLeftTextSize());
                indexTv.setText(index + 1 + "");
            }
            countTv.setText("x" + StringHelp.formatDoubleCount(model.getCount()));
            if (model.getOrderProductModel() != null) {
                OrderProductModel productModel = model.getOrderProductModel();
                delete = productModel.isDelete();
                // Names are numbered from 1; index 0 shows "1. " before the name.
                productNameTv.setText((index + 1) + ". " + productModel.getProductSpecNameMainLanguage());
                goodPriceTv.setText(StringHelp.formatMoneyFen(productModel.getGoodsDisPrice()));
                memberPriceTv.setText(StringHelp.formatMoneyFen(productModel.getGoodsMemberPrice()));
            } else {
                ProductModel productModel = model.getProductModel();
                productNameTv.setText((index + 1) + ". " + productModel.getProductSpecName());
                goodPriceTv.setText(StringHelp.formatMoneyFen(productModel.getCashierDisAmt()));
                memberPriceTv.setText(StringHelp.formatMoneyFen(productModel.getMemberPrice()));
            }

            totalAmtTv.setText(StringHelp.formatMoneyFen(CartHelps.getTotalAmt(model)));
            // setFlags replaces all paint flags. Deleted rows get strike-through alone and other
            // rows anti-alias alone, which also clears a strike left by a recycled deleted row.
            if (delete) {
                productNameTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                productNameTv.setTextColor(itemView.getResources().getColor(R.color.gray_60));
            } else {
                productNameTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                productNameTv.setTextColor(itemView.getResources().getColor(R.color.gray_80));
            }
            updateDiscountInfo();
        }

        /**
         * 副屏单品优惠：显示商品原价与实际价格之差，如原价10 优惠8 实际显示为 单品优惠(8折) -2.00
         */
        private void updateDiscountInfo() {
            if (discountLayout == null) return;
            OrderProductModel orderProductModel = model.getOrderProductModel();
            ProductModel productModel = model.getProductModel();
            boolean isDelete = orderProductModel != null && orderProductModel.isDelete();
            // Deleted order lines and rows with neither model hide the discount line.
            if (isDelete || (orderProductModel == null && productModel == null)) {
                discountLayout.setVisibility(View.GONE);
                return;
            }
            long orgAmt = 0;
            long disAmt = 0;
            long profitAmt = 0;
            // profitAmt is the original total minus the discounted total. Gas pre-amount products
            // use their pre totals, other pre-amount products give 0, and plain cart rows use the
            // cart model's totals.
            if (orderProductModel != null) {
                orgAmt = orderProductModel.getTotalAmt();
                disAmt = orderProductModel.getTotalDisAmt();
                profitAmt = orgAmt - disAmt;
            } else if (productModel.isGasProduct() && productModel.isPreAmt()) {
                orgAmt = productModel.getPreTotalAmt();
                disAmt = productModel.getPreTotalDisAmt();
                profitAmt = orgAmt - disAmt;
            } else if (productModel.showPreAmt()) {
                profitAmt = 0;
            } else {
                orgAmt = model.getTotalAmt();
                disAmt = model.getTotalDisAmt();
                profitAmt = orgAmt - disAmt;
            }
            // Zero or negative savings hide the line.
            if (profitAmt <= 0) {
                discountLayout.setVisibility(View.GONE);
                return;
            }
            long originPrice = model.getGoodsPrice();
            long afterPrice = model.getCashierDisPrice();
            double discountVal = orderProductModel != null
                    ? orderProductModel.getCashierDiscount()
                    : productModel.getCashierDiscount();
            // When the discount is still 100 but the unit prices differ, a percentage is derived
            // and rounded. Example: original 1250 and after 1000 give round(1000*100/1250) = 80.
            if (discountVal == 100d && originPrice > 0 && afterPrice > 0 && afterPrice != originPrice) {
                discountVal = Math.round(afterPrice * 100d / originPrice);
            }
            StringBuilder labelBuilder = new StringBuilder(I18nUtils.getString(R.string.dan_pin_you_hui));
            // The percentage joins the label only when it is strictly between 0 and 100, so a
            // raised price, which derives above 100, shows the plain label.
            if (discountVal > 0d && discountVal < 100d) {
                labelBuilder.append(" (");
                labelBuilder.append(StringHelp.formatPriceDiscount(discountVal));
                labelBuilder.append(")");
            }
            discountLabelTv.setText(labelBuilder.toString());
            // The amount is shown negated; savings of 250 are formatted from -250.
            discountAmtTv.setText(StringHelp.formatMoneyFen(-profitAmt));
            discountLayout.setVisibility(View.VISIBLE);
            XLog.d("[副屏优惠] " + productNameTv.getText()
                    + " origin=" + originPrice
                    + " dis=" + afterPrice
                    + " discount=" + discountVal
                    + " discountAmt=" + profitAmt);
        }
    }

    /**
     * Rows for validity-date label printing. The validity settings come from the cart model's
     * extModel.
     */
    public class VaildDateProductHolder extends ShopCartHolder {

        TextView saveTypeTv;
        TextView printCountTv;
        TextView vaildDateTv;

        public VaildDateProductHolder(@NonNull View itemView) {
            super(itemView);
            this.saveTypeTv = itemView.findViewById(R.id.saveTypeTv);
            this.printCountTv = itemView.findViewById(R.id.printCountTv);
            this.vaildDateTv = itemView.findViewById(R.id.vaildDateTv);
        }

        @Override
        public void update() {
            super.update();
            // extModel must be a ProductVaildDateModel in this scene; when it is null only the
            // base binding is shown. saveType and timeType index the TEXTS arrays directly, so
            // they must be within bounds.
            ProductVaildDateModel vaildDate = (ProductVaildDateModel) model.extModel;
            if (vaildDate == null) return;
            itemView.setBackgroundResource(R.drawable.bg_edittext_normal);
            saveTypeTv.setText(ProductConst.VaildDateSaveType.TEXTS[vaildDate.getSaveType()]);
            printCountTv.setText(vaildDate.getPrintCount() + I18nUtils.getString(R.string.zhang));
            // A positive time value is put before the time type text; zero or less shows only the
            // type text.
            if (vaildDate.getTimeValue() > 0) {
                vaildDateTv.setText(vaildDate.getTimeValue() + ProductConst.VaildDateTimeType.TEXTS[vaildDate.getTimeType()]);
            } else {
                vaildDateTv.setText(ProductConst.VaildDateTimeType.TEXTS[vaildDate.getTimeType()]);
            }
        }
    }

    /**
     * Shared by the check, loss report, sell-out and store wine scenes: a count column, a stock
     * column shown per scene, and the goods name.
     */
    public class CheckProductHolder extends ShopCartHolder {

        TextView stock;
        TextView stockChange;

        public CheckProductHolder(@NonNull View itemView) {
            super(itemView);
            stock = itemView.findViewById(R.id.check_stock);
            stockChange = itemView.findViewById(R.id.check_stock_change);
        }

        @Override
        public void update() {
            // Count and stock are set before super.update, which does not touch them; the name
            // super sets is replaced at the end.
            stockChange.setText(StringHelp.formatDoubleCount(model.getCount()));
            stockChange.setVisibility(isSpecData ? View.INVISIBLE : View.VISIBLE);
            stock.setText(StringHelp.formatDoubleCount(model.getProductModel().getGoodsCount()));
            super.update();
            boolean isShowStock = true;//是否显示结存
            switch (scenesType) {
                case CHECK_PRODUCT_SCENES: {
                    // In check scene, the stock column hides when the permission check passes or
                    // the product has no main spec.
                    if (AppPermissionHelps.actionCheckPermission("501125")
                            || model.getProductModel().isNoMainSpcProduct()) {
                        isShowStock = false;
                    }
                    break;
                }
                case REPORTED_LOSS_OF_GOODS: {
                    if (model.getProductModel().isNoMainSpcProduct()) {
                        isShowStock = false;
                    }
                    break;
                }
                case SELL_OUT: {
                    // Sell-out rows replace the count with the sale limit for products with a sell
                    // count and always hide the stock column.
                    if (model.getProductModel().isSellCount()) {
                        stockChange.setText(I18nUtils.getString(R.string.xian_liang_b) + model.getProductModel().getSaleCopiesLimit());
                    }
                    isShowStock = false;
                    break;
                }
                case STORE_WINE: {
                    // Store wine rows never show the stock column.
                    isShowStock = false;
                }
                break;
                default:
                    break;
            }
            stock.setVisibility(isShowStock ? View.VISIBLE : View.GONE);
            productNameTv.setText(model.getProductModel().getGoodsNameMainLanguage());
        }
    }

    //打印标签
    public class LabelPrintHolder extends ShopCartHolder {
        TextView countTv;

        public LabelPrintHolder(@NonNull View itemView) {
            super(itemView);
            this.countTv = itemView.findViewById(R.id.countTv);
        }

        @Override
        public void update() {
            // After the base name is set, it is rebuilt from the cart model's goods name with an
            // optional printed tag.
            super.update();
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
            nameBuilder.append(model.getGoodsNameMainLanguage());
            if (model.getProductModel().isPrintDone()) {
                StringHelp.hignStr(nameBuilder, I18nUtils.getString(R.string.yi_da_yin), R.color.white, 10, R.color.green);
            }
            productNameTv.setText(nameBuilder);
            // Only the pre-package scene adds the stock unit after the count.
            if (scenesType != PRE_PACKAGE_PRODUCT) {
                countTv.setText(StringHelp.formatDoubleCount(model.getCount()));
            } else {
                countTv.setText(StringHelp.formatDoubleCount(model.getCount())
                        + " " + model.getProductModel().getStockUnitMainLanguage());
            }
        }
    }

    //库存管理
    public class StockProductHolder extends ShopCartHolder {
        TextView countTv;
        TextView priceTv;
        TextView stockPriceTv;
        TextView goodBatchTv;

        public StockProductHolder(@NonNull View itemView) {
            super(itemView);
            this.goodBatchTv = itemView.findViewById(R.id.goodBatchTv);
            this.countTv = itemView.findViewById(R.id.countTv);
            this.priceTv = itemView.findViewById(R.id.priceTv);
            this.stockPriceTv = itemView.findViewById(R.id.stockPriceTv);
        }

        /**
         * Count, unit price, batch picker and stock price are chosen per scene; showPrice decides
         * the visibility of both price views.
         */
        @Override
        public void update() {
            super.update();
            StringBuffer countSb = new StringBuffer();
            countSb.append(StringHelp.formatDoubleCount(model.getCount()));
            // The count text is the quantity followed by the unit name in parentheses; 12 with
            // unit Box gives "12(Box)".
            countSb.append("(").append(StringHelp.getUnitName(model.getProductModel().getTmpUnit())).append(")");
            // The unit stock price depends on whether the user is a store house and on the scene.
            priceTv.setText(StringHelp.formatSymbolMoneyFen(model.getProductModel().getTmpStockPrice(
                    LoginCtrl.getInstance().getUserModel().isStoreHouse(), scenesType
            )));
            // The listener is set again on every bind, replacing the previous one, so it always
            // reports this row's product.
            goodBatchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodBatchSelectListener != null) {
                        goodBatchSelectListener.goodsBatchSelect(model.getProductModel(), goodBatchTv);
                    }
                }
            });

            // In stock scene, priceTv is replaced by the in-stock amount for the current count,
            // and the unit price moves to stockPriceTv. Both price views then follow showPrice.
            if (scenesType == STOCK_SCENES) {
                if (model.getProductModel().hasShelfLife()) {
                    goodBatchTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(model.getProductModel().getTmpGoodsSn())) {
                        goodBatchTv.setText(model.getProductModel().getTmpGoodsSn());
                    } else {
                        goodBatchTv.setText(I18nUtils.getString(R.string.toast_select_date));
                    }
                } else {
                    goodBatchTv.setVisibility(View.GONE);
                }
                stockPriceTv.setVisibility(View.VISIBLE);
                priceTv.setText(StringHelp.formatSymbolMoneyFen(model.calculateInStockAmt(model.getCount())));
                stockPriceTv.setText(StringHelp.formatSymbolMoneyFen(model.getProductModel().getTmpStockPrice(
                        LoginCtrl.getInstance().getUserModel().isStoreHouse(), scenesType
                )));

                stockPriceTv.setVisibility(showPrice ? View.VISIBLE : View.GONE);
            } else if ((scenesType == RETURN_PRODUCT
                    || scenesType == BOOK_PRODUCT)
                    && model.getProductModel().hasShelfLife()) {
                // Return and booking scenes show the batch picker for shelf-life goods, with a
                // different prompt, and no stock price.
                goodBatchTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.getProductModel().getTmpGoodsSn())) {
                    goodBatchTv.setText(model.getProductModel().getTmpGoodsSn());
                } else {
                    goodBatchTv.setText(I18nUtils.getString(R.string.stock_toast_please_select_batch_number));
                }
                stockPriceTv.setVisibility(View.GONE);
            } else {
                stockPriceTv.setVisibility(View.GONE);
                goodBatchTv.setVisibility(View.GONE);
            }


            productNameTv.setText(model.getProductModel().getGoodsNameMainLanguage());
            countTv.setText(countSb);
            // Runs last, so it overrides any visibility set for priceTv above.
            priceTv.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        }
    }

    //制造管理
    public class MakeProductHolder extends ShopCartHolder {

        TextView countTv;
        TextView errorTv;

        public MakeProductHolder(@NonNull View itemView) {
            super(itemView);
            this.countTv = itemView.findViewById(R.id.countTv);
            this.errorTv = itemView.findViewById(R.id.errorTv);
        }

        /**
         * The name gets the manufacturing unit in parentheses, and an error line appears when
         * goodOtherMap has a message for this goods id.
         */
        @Override
        public void update() {
            super.update();
            String goodsName = model.getProductModel().getGoodsNameMainLanguage();
            String unitName = StringHelp.getUnitName(model.getProductModel().getPgUnit());
            productNameTv.setText(goodsName + "(" + unitName + ")");
            countTv.setText(StringHelp.formatDoubleCount(model.getCount()));
            if (goodOtherMap != null && goodOtherMap.size() > 0) {
                // Values are cast to String; a missing entry hides the error line.
                String errorMsg = (String) goodOtherMap.get(model.getProductModel().getGoodsId());
                if (errorMsg != null) {
                    errorTv.setText(errorMsg);
                    errorTv.setVisibility(View.VISIBLE);
                } else {
                    errorTv.setVisibility(View.GONE);
                }
            } else {
                errorTv.setVisibility(View.GONE);
            }
        }
    }

    //拆分管理
    public class SplitProductHolder extends ShopCartHolder {

        TextView countTv;

        TextView errorTv;

        ListView splitProductListView;

        SplitProductAdapter splitAdapter;

        ImageView showSplitBtn;

        public SplitProductHolder(@NonNull View itemView) {
            super(itemView);
            this.countTv = itemView.findViewById(R.id.countTv);
            this.errorTv = itemView.findViewById(R.id.errorTv);
            this.showSplitBtn = itemView.findViewById(R.id.showSplitBtn);
            splitProductListView = (ListView) itemView.findViewById(R.id.splitProductListView);
            splitAdapter = new SplitProductAdapter(itemView.getContext());
            // Expansion reuses showPckProduct and toggles only when the split formula list is
            // non-null.
            showSplitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getSplitFormulaModelList() != null) {
                        model.showPckProduct = !model.showPckProduct;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void update() {
            super.update();
            // The split adapter receives the parent count on every bind, before its data.
            splitAdapter.setParentCount(model.getCount());
            productNameTv.setText(model.getProductModel().getGoodsNameMainLanguage());
            String count = StringHelp.formatDoubleCount(model.getCount());
            String unit = StringHelp.getUnitName(model.getProductModel().getPgUnit());
            countTv.setText(count + unit);
            // A null or empty formula list hides both the arrow and the list.
            if (model.getSplitFormulaModelList() != null && model.getSplitFormulaModelList().size() > 0) {
                showSplitBtn.setImageResource(model.showPckProduct ?
                        R.mipmap.arrow_up_black : R.mipmap.arrow_down_black);
                showSplitBtn.setVisibility(View.VISIBLE);
                splitAdapter.setData(model.showPckProduct ?
                        model.getSplitFormulaModelList() : null);
                // While collapsed the split adapter gets null, and the list view is left in its
                // previous state.
                if (model.showPckProduct) {
                    splitProductListView.setAdapter(splitAdapter);
                    splitProductListView.setVisibility(View.VISIBLE);
                }
            } else {
                showSplitBtn.setVisibility(View.GONE);
                splitProductListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the row index from the base delete icon handler; holders that replace that handler
     * never call it.
     */
    public interface DeleteCartItemListener {
        void deleteItem(int position);
    }


}
