/*
 * Binds a list of product models into clickable product tiles for a RecyclerView and adapts each
 * tile to a shop-cart scene given at construction. The item layout and picture size come from the
 * product config's image type, and getItemViewType returns the layout resource id, which
 * onCreateViewHolder inflates directly. When a grid size is set, onBindViewHolder splits the panel
 * height across the rows of a page before the holder fills its views. MyTextViewHolder.update
 * fills the fields shared by all scenes; MyViewHolder.update then applies the scene's stock,
 * price, sold-out and selected-count rules. Taps and long presses go to the registered
 * OnItemMultiClickListener with the bound position.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductOrderSceneShowCountModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.FastClickableConstraintlayout;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 商品列表信息
 */
public class NewProductAdapter extends RecyclerView.Adapter<NewProductAdapter.MyTextViewHolder> {
    private static final String TAG = "ProductAdapter";
    /**
     * Held by reference and not copied; callers that change the list must notify the adapter
     * themselves or call setDataList again.
     */
    List<ProductModel> dataList;
    boolean isDefaultLayout;
    /**
     * Null means no picture is shown; set only by updateItemLayoutId.
     */
    ProductConst.ProductPicType picType;
    private int scenesType;//商品使用场景
    private Context context;
    boolean showStockPrice = true;//是否显示售价
    boolean showStockCount = true;//是否显示库存
    private int itemLayoutId = R.layout.item_new_product_small_img_layout;
    private int productGridColumnCount = 1;//每行多少个商品
    private int productPageRowCount;// 每页商品行数
    private int productGridHeight; // 商品面板总高度
    /**
     * Written by updateIndex(int); no code in this adapter reads it back.
     */
    int updateIndex = -1;
    private int itemBg = R.drawable.content_view_bg;
    /**
     * Pixel radius and tap colour used to build the per-product colour background in update().
     */
    private int itemBgCornerRadius;
    private int itemTapBgColor;
    private boolean isCanFastClick = true;//是否可以快速连击
    private boolean showSelectCount = true;//显示个数
    private boolean isRetailType = false;// true 零售


    /** 显示商品图片 00--不显示，01--大图，03--小图 */
    private String showImgType = SSAppConfig.getProductConfig().getShowImgType();
    private float nameTextSize;
    /**
     * Permission results are read once here, so a permission change only reaches an adapter built
     * after it.
     */
    public NewProductAdapter(Context context,int scenesType) {
        this.context = context;
        this.scenesType = scenesType;

        // The flag gates price visibility in the stock-style scenes of MyViewHolder.update.
        showStockPrice = AppPermissionHelps.actionCheckPermission("501138");
        // The flag gates the stock count text in most scenes, including the default branch.
        showStockCount = AppPermissionHelps.actionCheckPermission("501140");
        itemBgCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.style_round);
        itemTapBgColor = context.getResources().getColor(R.color.content_tap_bg);
        // Runs while isRetailType is still false, so the retail override only applies if
        // updateItemLayoutId is called again after setRetailType(true).
        updateItemLayoutId();
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    /**
     * Only read by updateItemLayoutId, so call that afterwards for the retail flag to change the
     * layout.
     */
    public void setRetailType(boolean isRetailType) {
        this.isRetailType = isRetailType;
    }

    public void setDefaultLayout(boolean defaultLayout) {
        isDefaultLayout = defaultLayout;
    }

    /**
     * Read in each holder's constructor and in update(), so a new value reaches existing holders
     * only through the colour-background reset path; set it before the list is first laid out.
     */
    public void setItemBg(int itemBg) {
        this.itemBg = itemBg;
    }

    public void setCanFastClick(boolean canFastClick) {
        isCanFastClick = canFastClick;
    }

    /**
     * Refreshes a single row, for example after that product's cart count changes.
     */
    public void updateIndex(int updateIndex) {
        this.updateIndex = updateIndex;
        notifyItemChanged(updateIndex);
    }

    public void setShowSelectCount(boolean showSelectCount) {
        this.showSelectCount = showSelectCount;
    }

    /**
     * Changes the view type that getItemViewType returns but does not notify, so rows already on
     * screen keep their old layout until they are rebound.
     */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Skips the full rebind when nothing changed. The column argument is compared before it is
     * clamped to at least 1, so passing 0 never matches the stored value and always refreshes. The
     * clamp keeps the division in onBindViewHolder from hitting zero.
     */
    public void setProductGridSize(int productPageRowCount, int productGridHeight, int productGridColumnCount) {
        if(this.productPageRowCount == productPageRowCount
            && this.productGridHeight == productGridHeight
            && this.productGridColumnCount == productGridColumnCount
        ) {
            return;
        }
        this.productPageRowCount = productPageRowCount;
        this.productGridHeight = productGridHeight;
        this.productGridColumnCount = Math.max(1, productGridColumnCount);

        // Every visible row must be rebound because each one caches its own computed height.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Retail mode forces the small-picture layout unless pictures are off. For example, retail
     * with "01" becomes "03": small layout, SMALL pictures. "00" stays "00", so picType is null.
     * Any code other than "01" keeps the small layout, and any code other than "01" or "03" turns
     * pictures off.
     */
    public void updateItemLayoutId() {
        showImgType = SSAppConfig.getProductConfig().getShowImgType();
        if (isRetailType && !"00".equals(showImgType)) {
            showImgType = "03";
        }
        // Reset first so that only the "01" branch switches to the big layout.
        itemLayoutId = R.layout.item_new_product_small_img_layout;
        switch (showImgType) {
            case "03"://小图
                picType = ProductConst.ProductPicType.SMALL;
                break;
            case "01"://大图
                picType = ProductConst.ProductPicType.BIG;
                itemLayoutId = R.layout.item_new_product_big_img_layout;
                break;
            default://不显示
                picType = null;
                break;
        }
        nameTextSize = AppInfoUtils.dipToPx(16f);
    }

    /**
     * Triggers a full rebind; a null list is allowed and gives a count of zero.
     */
    public void setDataList(List<ProductModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
        XLog.d("NewProductAdapter setDataList notifyDataSetChanged size=" + getItemCount());
    }

    public List<ProductModel> getDataList() {
        return dataList;
    }

    private OnItemMultiClickListener onItemClickListener;

    /**
     * A single listener serves both tap and long press; it is read at event time, so it can be set
     * after holders exist.
     */
    public void setOnItemClickListener(OnItemMultiClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The result is always the scene-aware subclass, so update() calls in onBindViewHolder
        // reach MyViewHolder.update.
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return itemLayoutId;
    }

    @Override
    public void onBindViewHolder(@NonNull MyTextViewHolder holder, int position) {
        // The position is stored on the holder so the click listeners can report it later.
        holder.index = position;
        holder.model = dataList.get(position);

        int rowHeight;
        // With no grid size set, 0 is passed as the height.
        if(productPageRowCount <= 0 || productGridHeight <= 0) {
            rowHeight = 0;
        } else {
            // Row within the current page. For example, with 4 columns and 3 rows per page,
            // position 9 gives 9 / 4 = 2, then 2 % 3 = 2.
            int row = position / productGridColumnCount % productPageRowCount;
            // Spreads the leftover pixels over the first rows so the rows add up to the panel
            // height. For example, a height of 301 over 3 rows gives 101, 100, 100: rows 0 to 2
            // each get 100, plus 1 only where the remainder 1 is greater than the row index.
            rowHeight = productGridHeight / productPageRowCount + (productGridHeight % productPageRowCount > row ? 1 : 0);
            // The cast holds because RecyclerView item layout params extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

            // Margins are taken out of the row height so the tile plus its margins fills the row;
            // the result never goes below 1 pixel.
            rowHeight = Math.max(1, rowHeight - layoutParams.topMargin - layoutParams.bottomMargin);
        }

        holder.infoLayout.setProductItemHeight(rowHeight);
        holder.update();
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * True for the seven inventory-style scenes listed, and false for the ordering, label-print,
     * make, split, store-wine and sell-out scenes.
     */
    private boolean isStockScenesType() {
        return AppConst.ShopCartScenes.RETURN_PRODUCT == scenesType
                || AppConst.ShopCartScenes.SHIFT_PRODUCT == scenesType
                || AppConst.ShopCartScenes.REPORTED_LOSS_OF_GOODS == scenesType
                || AppConst.ShopCartScenes.SHIPMENT_PRODUCT == scenesType
                || AppConst.ShopCartScenes.BOOK_PRODUCT == scenesType
                || AppConst.ShopCartScenes.STOCK_SCENES == scenesType
                || AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES == scenesType;
    }

    /**
     * Adds the scene-specific rules on top of the common binding; every holder the adapter creates
     * is of this type.
     */
    public class MyViewHolder extends MyTextViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        /**
         * The base update runs first, and its early returns for placeholder ids only end the base
         * method. The scene switch below still runs for those rows and may overwrite what the base
         * set.
         */
        @Override
        public void update() {
            super.update();
            // The model's goods count; several scenes below use it both as the stock figure and as
            // the selected count.
            double curSelectCount = model.getGoodsCount();

            switch (scenesType) {
                case AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES: {
                    // The show-count model combines stock, oversell and limit-sale state for the
                    // ordering scene.
                    ProductOrderSceneShowCountModel showCountModel = SqliteProductManager.getInstance().getProductOrderSceneShowCount(model);
                    double showCount = showCountModel.getShowCount();
                    // Sold out when overselling is not allowed, the product is not a take-self
                    // spec, and the shown stock is 0 or less. For example, a show count of 0
                    // without oversell marks the tile sold out, while -2 with oversell allowed
                    // keeps it orderable.
                    boolean needSellOut = !showCountModel.isOverSold()
                            && !model.isTakeSelfSpec()
                            && showCount <= 0;
                    // Products flagged as not for sale are always marked sold out, whatever their
                    // stock.
                    if (model.isNotSell()) {
                        needSellOut = true;
                    }

                    // This stock text is a default; showSellOutProduct may replace its text or
                    // hide it.
                    countTv.setText(context.getString(R.string.stock,
                            StringHelp.formatDoubleCount(showCount)));
                    showSellOutProduct(showCountModel, needSellOut);
                    if (memberPriceLayout != null) {
                        // Both the logged-in user's flag and the product config must allow member
                        // prices; otherwise the row is cleared and hidden.
                        if (LoginCtrl.getInstance().getUserModel().isShowMemberPrice()
                                && SSAppConfig.getProductConfig().isShowMemberPrice()) {
                            memberPriceTv.setText(ProductUtils.showMemberPriceStr(model));
                        } else {
                            memberPriceTv.setText("");
                        }
                        // Visibility follows the text, so an empty member price string from
                        // ProductUtils also hides the row.
                        memberPriceLayout.setVisibility(memberPriceTv.getText().length() > 0 ? View.VISIBLE : View.GONE);
                    }
                    break;
                }
                case AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES:
                    countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                    if (model.hasStockLimit()) {
                        stockLimitTv.setText(I18nUtils.getString(R.string.ku_cun_shang_xian_b) + StringHelp.formatDoubleCount(model.getStockLimit()));
                        stockLimitTv.setVisibility(View.VISIBLE);
                    } else {
                        stockLimitTv.setVisibility(View.GONE);
                    }

                    // Holding this permission hides the stock count in the check scene.
                    if (AppPermissionHelps.actionCheckPermission("501125")) {
                        countTv.setVisibility(View.GONE);
                    } else {
                        countTv.setVisibility(model.isNoMainSpcProduct() ? View.GONE : View.VISIBLE);
                    }

                    // The badge shows when the goods count is non-zero, or when the cart already
                    // holds this goods id. In the second case it shows the count even if it is 0.
                    if (curSelectCount != 0) {
                        selectCountTv.setVisibility(View.VISIBLE);
                        selectCountTv.setText(StringHelp.formatDoubleCount(curSelectCount));
                    }else if (ShopCartManager.getInstance().hasThisProduct(model.getGoodsId())) {
                        selectCountTv.setVisibility(View.VISIBLE);
                        selectCountTv.setText(StringHelp.formatDoubleCount(curSelectCount));
                    } else {
                        selectCountTv.setVisibility(View.GONE);
                    }

                    // Hidden with GONE here, where the stock scenes further down use INVISIBLE.
                    priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.GONE);
                    break;
                case AppConst.ShopCartScenes.STORE_WINE:
                    countTv.setVisibility(View.GONE);
                    break;
                case AppConst.ShopCartScenes.RETURN_PRODUCT:
                case AppConst.ShopCartScenes.SHIPMENT_PRODUCT:
                    // The visibility set here stays after the fall-through, but the label-print
                    // branch then replaces the price text with the formula spec.
                    priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                    // 继续执行与 8 相同的显示
                case AppConst.ShopCartScenes.LABEL_PRINT_SCENES:
                    countTv.setVisibility((!model.isNoMainSpcProduct() && showStockCount) ? View.VISIBLE : View.GONE);
                    countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                    priceTv.setText(model.getFormulaSpec());
                    // Assumes every layout used in these scenes contains memberPriceLayout,
                    // because there is no null check here.
                    memberPriceLayout.setVisibility(View.INVISIBLE);
                    break;
                case AppConst.ShopCartScenes.STOCK_SCENES:
                case AppConst.ShopCartScenes.SHIFT_PRODUCT:
                    // stockLimitTv is null-checked here, unlike in the check and booking branches,
                    // so layouts for these scenes may omit it.
                    countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                    if (stockLimitTv != null) {
                        if (model.hasStockLimit()) {
                            stockLimitTv.setText(I18nUtils.getString(R.string.ku_cun_shang_xian_b) + StringHelp.formatDoubleCount(model.getStockLimit()));
                            stockLimitTv.setVisibility(View.VISIBLE);
                        } else {
                            stockLimitTv.setVisibility(View.GONE);
                        }
                    }
                    countTv.setVisibility((!model.isNoMainSpcProduct() && showStockCount) ? View.VISIBLE : View.GONE);
                    formulaSpecTv.setVisibility(View.VISIBLE);
                    formulaSpecTv.setText(model.getFormulaSpec());
                    priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                    break;
                case AppConst.ShopCartScenes.MAKE_PRODUCT:
                case AppConst.ShopCartScenes.SPLIT_PRODUCT:
                    // In make and split scenes the price view shows the unit name, and the stock
                    // comes from the pg stock count instead of the goods count.
                    priceTv.setText(StringHelp.getUnitName(model.getPgUnit()));
                    countTv.setVisibility((!model.isNoMainSpcProduct()) ? View.VISIBLE : View.GONE);
                    String cStr = StringHelp.formatDoubleCount(model.getPgStockCount());
                    countTv.setText(context.getString(R.string.stock, cStr));
                    break;
                case AppConst.ShopCartScenes.REPORTED_LOSS_OF_GOODS:
                    countTv.setVisibility(model.isNoMainSpcProduct() ? View.GONE : View.VISIBLE);
                    countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                    priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                    if (curSelectCount != 0) {
                        selectCountTv.setVisibility(View.VISIBLE);
                        selectCountTv.setText(StringHelp.formatDoubleCount(curSelectCount));
                    }else if (ShopCartManager.getInstance().hasThisProduct(model.getGoodsId())) {
                        selectCountTv.setVisibility(View.VISIBLE);
                        selectCountTv.setText(StringHelp.formatDoubleCount(curSelectCount));
                    } else {
                        selectCountTv.setVisibility(View.GONE);
                    }
                    break;
                case AppConst.ShopCartScenes.BOOK_PRODUCT:
                    countTv.setVisibility(View.VISIBLE);
                    // Shows the warehouse stock from the temporary stock count; the visibility set
                    // just before is overwritten further down.
                    countTv.setText(I18nUtils.getString(R.string.cang_ku_ku_cun_b_1) + StringHelp.formatDoubleCount(model.getTmpStockCount()));
                    if (model.hasStockLimit()) {
                        stockLimitTv.setText(I18nUtils.getString(R.string.ku_cun_shang_xian_b) + StringHelp.formatDoubleCount(model.getStockLimit()));
                        stockLimitTv.setVisibility(View.VISIBLE);
                    } else {
                        stockLimitTv.setVisibility(View.GONE);
                    }
                    // Builds the wholesale hint as "(", the price, "/", the unit, a space, the
                    // batch number, the unit again and a localised suffix; whsTv must exist when
                    // wholesale is supported.
                    if (model.isSupportWholesale()) {
                        String sb = "(" + StringHelp.formatSymbolMoneyFen(model.getWholesalePrice())
                                + "/" + model.getStockUnitMainLanguage()
                                + " " + StringHelp.formatDoubleCount(model.getBatchNumber()) +
                                model.getStockUnitMainLanguage() + I18nUtils.getString(R.string.qi);
                        whsTv.setText(sb);
                        whsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    } else if (whsTv != null) {
                        whsTv.setText("");
                    }
                    countTv.setVisibility((!model.isNoMainSpcProduct() && showStockCount) ? View.VISIBLE : View.GONE);
                    // The extra permission check on the view runs only when the count is actually
                    // visible.
                    if (countTv.getVisibility() == View.VISIBLE) {
                        AppPermissionHelps.viewCheckPermission(countTv, "501140");
                    }
                    formulaSpecTv.setVisibility(View.VISIBLE);
                    formulaSpecTv.setText(model.getFormulaSpec());
                    priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                    break;
                case AppConst.ShopCartScenes.SELL_OUT:
                    // In the sell-out scene only the not-for-sale flag decides the overlay; stock
                    // level is ignored.
                    showSellOutProduct(SqliteProductManager.getInstance().getProductOrderSceneShowCount(model), model.isNotSell());
                    break;
                default:
                    // Scenes not handled above, including the retail ordering scene, show the
                    // goods count as stock when allowed.
                    countTv
                            .setVisibility(
                                    !model.isNoMainSpcProduct() && showStockCount
                                            ? View.VISIBLE
                                            : View.GONE);
                    countTv.setText(context.getString(R.string.stock,
                            StringHelp.formatDoubleCount(model.getGoodsCount())));
                    break;
            }
        }

        /**
         * Returns whether the stock count ends up visible. It returns false with no changes when
         * the layout has no sold-out overlay, so the count text set by the caller stays as it was.
         */
        private boolean showSellOutProduct(ProductOrderSceneShowCountModel showCountModel, boolean needSellOut) {
            if (productSellLayout == null) {
                return false;
            }

            if (needSellOut) {
                if (productSellTv != null) {
                    // An expired validity period takes priority over the not-for-sale and sold-out
                    // messages.
                    if (!model.isValidityPeriod()) {
                        productSellTv.setText(I18nUtils.getString(R.string.bu_zai_you_xiao_qi_fan_wei));
                    } else {
                        productSellTv.setText(I18nUtils.getString(model.isNotSell() ? R.string.yi_gu_qing : R.string.yi_shou_qing));
                    }
                }
                // Removing the click listener makes a sold-out tile ignore taps. The non-sold-out
                // branch puts it back, because holders are recycled between products.
                infoLayout.setOnClickListener(null);
                productSellLayout.setVisibility(View.VISIBLE);
                selectCountTv.setVisibility(View.GONE);
                boolean showCount = false;
                countTv.setVisibility(showCount ? View.VISIBLE : View.GONE);
                return showCount;
            } else {
                // Fast repeat clicks are enabled only if both this adapter and the product config
                // allow them, and click sounds are muted in that mode.
                if (isCanFastClick && SSAppConfig.getProductConfig().isFastMoreClick()) {
                    infoLayout.setSoundEffectsEnabled(false);
                    infoLayout.setEnableCustomClick(true);
                } else {
                    infoLayout.setSoundEffectsEnabled(true);
                    infoLayout.setEnableCustomClick(false);
                }
                infoLayout.setOnClickListener(onClickListener);
                productSellLayout.setVisibility(View.GONE);
                boolean showCount = false;
                // The count is shown only when the show-count model asks for it and the product is
                // not a no-main-spec product; a limit-sale product uses the limit-stock wording.
                if (showCountModel.isNeedShowCount()) {
                    showCount = true;
                    countTv.setVisibility(View.VISIBLE);
                    if (showCountModel.isLimitSale()) {
                        countTv.setText(context.getString(R.string.limit_stock,
                                StringHelp.formatDoubleCount(showCountModel.getShowCount())));
                    } else {
                        countTv.setText(context.getString(R.string.stock,
                                StringHelp.formatDoubleCount(showCountModel.getShowCount())));
                    }

                    showCount = !model.isNoMainSpcProduct();
                } else {
                    countTv.setVisibility(View.GONE);
                }
                countTv.setVisibility(showCount ? View.VISIBLE : View.GONE);
                return showCount;
            }
        }

    }


    /**
     * Finds the views shared by all item layouts; views absent from a given layout stay null,
     * which is why update() checks most of them for null.
     */
    public class MyTextViewHolder extends RecyclerView.ViewHolder {
        FastClickableConstraintlayout infoLayout;
        TextView nameTv;
        TextView nameLanguageTv;//第二语言显示得名字
        TextView priceTv;
        TextView memberPriceTv;// 会员价
        TextView countTv;
        TextView stockLimitTv; //库存上限
        TextView selectCountTv;//已选择得商品数量
        TextView barCodeTv;
        TextView productSpecTag;//商品规格标签

        View productSellLayout;//商品售罄
        TextView productSellTv;//商品售罄提示

        ImageView picIv;
        int index;
        TextView formulaSpecTv;
        TextView unitTv;
        View memberPriceLayout;
        ProductModel model;
        View addTableLevelLayout;//多位加桌位布局
        TextView whsTv;//批发价

        boolean posColorBgApplied;

        public MyTextViewHolder(@NonNull View itemView) {
            super(itemView);
            // Zero or a negative value leaves the background from the layout.
            if (itemBg > 0) {
                itemView.setBackgroundResource(itemBg);
            }

            // The root of every item layout must be a FastClickableConstraintlayout, or this cast
            // throws.
            infoLayout = (FastClickableConstraintlayout) itemView;
            picIv = itemView.findViewById(R.id.picIv);
            nameTv = itemView.findViewById(R.id.nameTv);
            nameLanguageTv = itemView.findViewById(R.id.nameLanguageTv);
            barCodeTv = itemView.findViewById(R.id.barCodeTv);
            unitTv = itemView.findViewById(R.id.unitTv);
            productSpecTag = itemView.findViewById(R.id.productSpecTag);

            productSellLayout = itemView.findViewById(R.id.productSellLayout);
            productSellTv = itemView.findViewById(R.id.productSellTv);
            selectCountTv = itemView.findViewById(R.id.selectCountTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            countTv = itemView.findViewById(R.id.countTv);
            stockLimitTv = itemView.findViewById(R.id.stockLimitTv);
            memberPriceTv = itemView.findViewById(R.id.memberPriceTv);
            memberPriceLayout = itemView.findViewById(R.id.memberPriceLayout);
            formulaSpecTv = itemView.findViewById(R.id.formulaSpecTv);
            addTableLevelLayout = itemView.findViewById(R.id.addTableLevelLayout);
            whsTv =itemView.findViewById(R.id.whsTv);

            infoLayout.setSoundEffectsEnabled(true);
            infoLayout.setEnableCustomClick(false);
            // onClickListener is a field initializer, and those run before this constructor body,
            // so it is already set here.
            infoLayout.setOnClickListener(onClickListener);
            if (LMAppConfig.isChaYinBusi) {
                // 茶饮业务设置点击间隔
                infoLayout.setClickInterval(1000);
            }

            // Long press is wired only in the two ordering scenes; elsewhere long presses are not
            // handled by this holder.
            if (AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES == scenesType || AppConst.ShopCartScenes.ORDER_RETAIL_PRODUCT_SCENES == scenesType) {
                infoLayout.setOnLongClickListener(onLongClickListener);
            }

            // Optional overlays start hidden; update() turns them on per product.
            if (memberPriceLayout != null) {
                memberPriceLayout.setVisibility(View.GONE);
            }

            if (productSellLayout != null) {
                productSellLayout.setVisibility(View.GONE);
            }

            if (addTableLevelLayout != null) {
                addTableLevelLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Id -11 shows the add-table-level placeholder, and id 0 shows a blank tile. Both return
         * before the picture block, so their picture view keeps whatever a recycled holder last
         * showed. Other ids go through full binding.
         */
        public void update() {
            if (model.getGoodsId() == -11) {
                // These placeholder ids assume the layout has productSellLayout and
                // addTableLevelLayout, because there is no null check here.
                productSellLayout.setVisibility(View.GONE);
                addTableLevelLayout.setVisibility(View.VISIBLE);
                nameTv.setText("");
                if (nameLanguageTv != null) {
                    nameLanguageTv.setText("");
                }
                priceTv.setText("");
                selectCountTv.setVisibility(View.GONE);

                if (barCodeTv != null) {
                    barCodeTv.setVisibility(View.GONE);
                }
                return;
            } else {
                if (addTableLevelLayout != null) {
                    addTableLevelLayout.setVisibility(View.GONE);
                }
                if (model.getGoodsId() == 0) {
                    productSellLayout.setVisibility(View.GONE);
                    nameTv.setText("");
                    if (nameLanguageTv != null) {
                        nameLanguageTv.setText("");
                    }
                    priceTv.setText("");
                    selectCountTv.setVisibility(View.GONE);

                    if (barCodeTv != null) {
                        barCodeTv.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    // Parses the model's JSON fields lazily, once per model, before any getter
                    // below reads them.
                    if (!model.isParseJson) {
                        model.parseWithJSON();
                    }
                    String goodsName1 = model.getGoodsNameWithAlias("01",
                            model.getGoodsNameMainLanguage());
                    String goodsName2 = model.getGoodsNameBySubLanguage();
                    // Weighed goods get a scale symbol on the main name, and on the
                    // second-language name only when that name is non-empty.
                    if (model.isWeighGoods()) {
                        goodsName1 = "⚖ " + goodsName1;
                        goodsName2 = TextUtils.isEmpty(goodsName2) ? goodsName2 : "⚖ " + goodsName2;
                    }

                    if (productSpecTag != null) {
                        String spTag = "";
                        // Only one tag is shown, chosen in this order: package, then parent
                        // product, then spec-related. The config switch can clear it.
                        if (model.isPackage()) {
                            spTag = I18nUtils.getString(R.string.order_print_tag_tao);
                        } else if (model.isParentProduct()) {
                            spTag = I18nUtils.getString(R.string.gui);
                        } else if (model.isHasSpecRelate()) {
                            spTag = I18nUtils.getString(R.string.shu);
                        }
                        spTag = SSAppConfig.getProductConfig().isShowProductSpecType() ? spTag : "";
                        if (spTag.length() > 0) {
                            productSpecTag.setVisibility(View.VISIBLE);
                            productSpecTag.setText(spTag);
                        } else {
                            productSpecTag.setVisibility(View.GONE);
                        }
                    }

                    if (barCodeTv != null) {
                        // The one-row layout is set only through setItemLayoutId. It always shows
                        // the barcode text and leaves visibility alone, while other layouts show
                        // the barcode only when the config allows it and the code is non-empty.
                        if (itemLayoutId == R.layout.item_one_row_product_layout) {
                            barCodeTv.setText(model.getBarCode());
                        } else {
                            String barCode = model.getBarCode();
                            boolean isShow = SSAppConfig.getProductConfig().isShowBarCode() && !TextUtils.isEmpty(barCode);
                            barCodeTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
                            barCodeTv.setText(isShow ? I18nUtils.getString(R.string.label_print_barcode) + barCode : "");
                        }
                    }

                    if (itemLayoutId == R.layout.item_one_row_product_layout) {
                        if (countTv != null) {
                            countTv.setText(StringHelp.formatDoubleCount(model.getGoodsCount()));
                        }
                    }

                    if (SSAppConfig.getProductConfig().isProductTextBold()) {
                        nameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if (nameLanguageTv != null) {
                            nameLanguageTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    } else {
                        nameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (nameLanguageTv != null) {
                            nameLanguageTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                    nameTv.setTextSize(SSAppConfig.getProductConfig().getProductTextSize());

                    if (nameLanguageTv != null) {
                        nameLanguageTv.setTextSize(SSAppConfig.getProductConfig().getProductTextSize());
                    }
                    if (countTv != null) {
                        countTv.setTextSize(SSAppConfig.getProductConfig().getProductCountTextSize());
                    }
                    nameTv.setText(goodsName1);
                    // With a second-language name the main name gets one line, so the two names
                    // fit in the space that a single name uses over two lines.
                    if (nameLanguageTv != null && !TextUtils.isEmpty(goodsName2)) {
                        nameLanguageTv.setVisibility(View.VISIBLE);
                        nameLanguageTv.setText(goodsName2);
                        nameTv.setMaxLines(1);
                    } else {
                        if (nameLanguageTv != null) {
                            nameLanguageTv.setVisibility(View.GONE);
                        }
                        nameTv.setMaxLines(2);
                    }

                    if (this.selectCountTv != null) {
                        // The cart count is looked up by the model's id, not its goods id. Turning
                        // showSelectCount off forces 0, which hides the badge.
                        double showCount = showSelectCount ? ShopCartManager.getInstance().getCountByProductId(this.model.getId()) : 0;
                        if (showCount > 0) {
                            this.selectCountTv.setVisibility(View.VISIBLE);
                            this.selectCountTv.setText(StringHelp.formatDoubleCount(showCount));
                        } else {
                            this.selectCountTv.setVisibility(View.GONE);
                        }
                    }

                    if (!model.isParseJson) {
                        model.parseWithJSON();
                    }

                    // The flag tells ProductUtils whether this layout lacks a separate unit view.
                    CharSequence priceStr = ProductUtils.showItemPriceText(model, unitTv == null);
                    this.priceTv.setText(priceStr);
                    if(unitTv != null) {
                        unitTv.setText(model.getStockUnitMainLanguage());
                    }

                    // A per-product colour background is built only when the default item
                    // background is in use.
                    Drawable posColorBg = itemBg == R.drawable.content_view_bg
                        ? ProductUtils.getPosColorItemBg(model.getPosColor(), itemTapBgColor, itemBgCornerRadius)
                        : null;
                    // posColorBgApplied lets a recycled holder restore the normal background when
                    // the next product has no colour; without it the previous product's colour
                    // would remain.
                    if(posColorBg != null) {
                        itemView.setBackground(posColorBg);
                        posColorBgApplied = true;
                    } else if(posColorBgApplied) {
                        itemView.setBackgroundResource(itemBg);
                        posColorBgApplied = false;
                    }
                }
            }

            if (picIv != null) {
                if (picType == null) {
                    picIv.setImageBitmap(null);
                    picIv.setVisibility(View.GONE);
                } else {
                    // Loads the product picture for the current size with a placeholder and
                    // 8-pixel rounded corners. dontAnimate avoids a fade when recycled tiles are
                    // rebound.
                    GlideHelp.requestManager()
                            .load(FileUtils.getProductPic(model, picType))
                            .placeholder(R.mipmap.product_simple_small)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                            .dontAnimate()
                            .into(picIv);
                    picIv.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Reports the index stored at bind time, not a live adapter position, so it can be stale
         * if the list changes without a rebind.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, NewProductAdapter.this);
                }
            }
        };

        /**
         * Returning true consumes the long press, so no tap is reported after it.
         */
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(index);
                }
                return true;
            }
        };
    }

}
