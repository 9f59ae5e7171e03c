/*
 * Renders a list of ProductModel entries as product tiles in a RecyclerView, with the tile content
 * driven by a scene type fixed at construction. setDataList stores the list and refreshes it.
 * onCreateViewHolder chooses the holder class from two layout flags, and onBindViewHolder stores
 * the position and calls the holder's update. update reads the model, the cart count from
 * ShopCartManager, the logged-in user's flags and the picture setting. An entry whose goods id is
 * 0 is drawn as an "add product" tile. Clicks and long clicks report the bound index through
 * OnItemMultiClickListener.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductOrderSceneShowCountModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * Every holder is a MyTextViewHolder, so binding dispatches through its overridable update;
 * MyViewHolder adds the scene-specific fields.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyTextViewHolder> {
    private static final String TAG = "ProductAdapter";
    private Context context;
    /**
     * This is the list object itself, not a copy, so changes the caller makes to it show up only
     * after a notify call on this adapter.
     */
    List<ProductModel> dataList;
    private OnItemMultiClickListener onItemClickListener;
    /**
     * Both layout flags default to false and are read only when a holder is created; with both
     * false the standard item_layout_product layout is used.
     */
    private boolean useBigLayout;
    private boolean showSpecTag = true;

    /*
     *   当bigTextSizeLayout=true useBigLayout=true 优先使用bigTextSizeLayout
     * */
    private boolean bigTextSizeLayout;
    /**
     * Fixed for the adapter's lifetime; it selects the click wiring in the holder constructor and
     * the switch branch in MyViewHolder.update.
     */
    private int scenesType;

    /**
     * Controls whether priceTv is shown in the stock-related scenes; CHECK_PRODUCT_SCENES hides it
     * with GONE, the others with INVISIBLE so the tile keeps its layout.
     */
    boolean showStockPrice = true;

    public ProductAdapter(Context context, int scenesType) {
        this.context = context;
        this.scenesType = scenesType;
        // The permission is checked once, here, so a change in permissions takes effect only in a
        // newly built adapter.
        showStockPrice = AppPermissionHelps.actionCheckPermission("501138");
    }

    public void setShowSpecTag(boolean showSpecTag) {
        this.showSpecTag = showSpecTag;
    }

    /**
     * The whole list is re-bound on each call, because notifyDataSetChanged gives RecyclerView no
     * per-item diff.
     */
    public void setDataList(List<ProductModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ProductModel> getDataList() {
        return this.dataList;
    }

    public void setOnItemClickListener(OnItemMultiClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The big-text layout gets a plain MyTextViewHolder, so none of the picture, stock, spec
        // or promotion views are bound for it.
        if (bigTextSizeLayout) {//大字体布局
            View retView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_product_big_text, parent, false);
            return new MyTextViewHolder(retView);
        } else {
            int layoutRes;
            if (useBigLayout) {
                layoutRes = R.layout.item_layout_product_big;
            } else {
                layoutRes = R.layout.item_layout_product;
            }
            View retView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutRes, parent, false);
            // Both the standard and the big layout must contain every id that MyViewHolder looks
            // up, because update calls those views without null checks, except for productTypeIv,
            // memberIv and productDiscountTagIv.
            return new MyViewHolder(retView);
        }
    }

    /**
     * Only one view type is ever reported, so RecyclerView may recycle holders across all rows;
     * the layout choice comes from the adapter flags, not the position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The position is stored on the holder because the click listeners read index later, when the
     * user taps, rather than capturing it here.
     */
    @Override
    public void onBindViewHolder(MyTextViewHolder holder, int position) {
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so update is never reached before setDataList has been
        // called.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyTextViewHolder extends RecyclerView.ViewHolder {
        /**
         * The position from the most recent bind; the click and long-click listeners pass it to
         * onItemClickListener.
         */
        int index;
        View itemRl, addProductLayout;
        TextView nameTv, selectCountTv;
        TextView priceTv;
        ImageView noStockIv;
        /**
         * One listener instance per holder, so it can be detached and reattached (as
         * showSellOutProduct does) without creating new objects.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickSoundHelp.sound();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, ProductAdapter.this);
                }
            }
        };

        /**
         * Binding for the big-text layout: it shows the name, a price text, the cart count and the
         * not-for-sale icon, and nothing scene-specific.
         */
        public void update() {
            // Guards against a stale position after the list shrank without a matching notify.
            if (index >= dataList.size()) {
                return;
            }
            ProductModel model = dataList.get(index);
            // A goods id of 0 marks the placeholder tile; its text is cleared so that a recycled
            // holder shows no leftover product data.
            if (model.getGoodsId() == 0) {//添加商品
                addProductLayout.setVisibility(View.VISIBLE);
                noStockIv.setVisibility(View.GONE);
                nameTv.setText("");
                priceTv.setText("");
                selectCountTv.setVisibility(View.GONE);
            } else {//正常商品显示
                addProductLayout.setVisibility(View.GONE);
                String name;
                // Weighed goods get the U+2696 character in front of their name.
                if (model.isWeighGoods()) {
                    name = "\u2696" + model.getGoodsNameMainLanguage();
                } else {
                    name = model.getGoodsNameMainLanguage();
                }
                nameTv.setText(name);
                itemRl.setBackgroundResource(R.drawable.new2_product_bg);
                int textColor1 = context.getResources().getColor(R.color.new2_style_color);
                int textColor2 = context.getResources().getColor(R.color.gray_80);

                priceTv.setTextColor(textColor2);
                nameTv.setTextColor(textColor1);
                //选择数量
                double selectcCount = ShopCartManager.getInstance().getCountByProductId(model.getId());
                // Only a positive cart quantity shows the badge; zero or a negative value hides
                // it.
                if (selectcCount > 0) {
                    selectCountTv.setVisibility(View.VISIBLE);
                    selectCountTv.setText(StringHelp.formatDoubleCount(selectcCount));
                } else {
                    selectCountTv.setVisibility(View.GONE);
                }
                // The JSON-derived fields are parsed lazily on the first bind that finds the flag
                // unset, before isNotSell and the price getters are read.
                if (!model.isParseJson) {
                    model.parseWithJSON();
                }
                noStockIv.setVisibility(model.isNotSell() ? View.VISIBLE : View.GONE);
//                是否分时变价
                String priceTgr;
                // Time-varying price products show a fixed label instead of an amount; otherwise
                // the discount price is formatted.
                if (model.isChangePriceProduct()) {
                    priceTgr = I18nUtils.getString(R.string.product_time_price);
                } else {
                    priceTgr = StringHelp.formatSymbolMoneyFen(model.getDiscountPrice());
                }
                // With a unit, a price text P and the unit "kg" become "P/kg"; without one, only P
                // is shown.
                if (StringHelp.isEmpty(model.getStockUnitMainLanguage())) {
                    priceTv.setText(priceTgr);
                } else {
                    priceTv.setText(priceTgr + "/" + model.getStockUnitMainLanguage());
                }
            }
        }

        /**
         * Attached only in the two order scenes, see the constructor below.
         */
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(index);
                }
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // normal click when the finger lifts.
                return false;
            }
        };

        public MyTextViewHolder(View itemView) {
            super(itemView);
            this.itemRl = itemView.findViewById(R.id.itemRl);
            this.addProductLayout = itemView.findViewById(R.id.addProductLayout);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            noStockIv = (ImageView) itemView.findViewById(R.id.noStockIv);
            // Hidden at creation so a fresh holder shows no sold-out icon until update decides.
            noStockIv.setVisibility(View.GONE);
            selectCountTv = (TextView) itemView.findViewById(R.id.selectCountTv);
            priceTv = (TextView) itemView.findViewById(R.id.priceTv);
            itemView.setOnClickListener(onClickListener);
            // Long press is wired only in the two order scenes; in every other scene it does
            // nothing.
            if (scenesType == AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES || scenesType == AppConst.ShopCartScenes.ORDER_RETAIL_PRODUCT_SCENES) {
                itemView.setOnLongClickListener(onLongClickListener);
            }
        }
    }

    /**
     * Full tile holder for the standard and big layouts; its update replaces the parent's and adds
     * scene-dependent stock, price, spec, member price and picture display.
     */
    public class MyViewHolder extends MyTextViewHolder {
        TextView countTv, stockLimitTv;
        TextView discountTypeTv, specTv, formulaSpecTv;
        TextView whsTv, memberPriceTv;
        ImageView picIv, productTypeIv, labelIv;
        ImageView memberIv;
        ImageView productDiscountTagIv;
        TextView overSoldTv;

        public MyViewHolder(View view) {
            super(view);
            discountTypeTv = (TextView) view.findViewById(R.id.discountTypeTv);
            picIv = (ImageView) view.findViewById(R.id.picIv);
            productTypeIv = (ImageView) view.findViewById(R.id.productTypeIv);
            labelIv = (ImageView) view.findViewById(R.id.labelIv);
            memberPriceTv = view.findViewById(R.id.memberPriceTv);
            memberIv = view.findViewById(R.id.memberIv);
            productDiscountTagIv = view.findViewById(R.id.productDiscountTagIv);
            countTv = (TextView) view.findViewById(R.id.countTv);
            specTv = (TextView) view.findViewById(R.id.specTv);
            formulaSpecTv = (TextView) view.findViewById(R.id.formulaSpecTv);
            whsTv = (TextView) view.findViewById(R.id.whsTv);
            stockLimitTv = (TextView) view.findViewById(R.id.stockLimitTv);
            overSoldTv = (TextView) view.findViewById(R.id.overSoldTv);
        }

        /**
         * For real products the body runs in three stages: the common fields, then the switch on
         * scenesType, then the spec tag, the picture and the discount tag. The placeholder returns
         * before the last two stages.
         */
        @Override
        public void update() {
            if (index >= dataList.size()) {
                return;
            }
            ProductModel model = dataList.get(index);
            // The click listener is restored here because showSellOutProduct may have removed it
            // from this recycled view during an earlier bind.
            if (model.getGoodsId() == 0) {//添加商品
                addProductLayout.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(onClickListener);
                nameTv.setText("");
                priceTv.setText("");
                memberPriceTv.setText("");
                stockLimitTv.setText("");
                whsTv.setText("");
                countTv.setVisibility(View.GONE);
                noStockIv.setVisibility(View.GONE);
                selectCountTv.setVisibility(View.GONE);
                labelIv.setVisibility(View.GONE);
                // Clearing the Glide request stops a load still in flight for the previous product
                // from filling picIv after it has been reused.
                GlideHelp.requestManager().clear(picIv);
                picIv.setImageBitmap(null);
                overSoldTv.setVisibility(View.GONE);
                specTv.setVisibility(View.GONE);
                discountTypeTv.setVisibility(View.GONE);
                // The tag mirrors discountTypeTv, which was just hidden, so the placeholder shows
                // no discount tag.
                if (productDiscountTagIv != null) {
                    productDiscountTagIv.setVisibility(discountTypeTv.getVisibility());
                }
                return;
            } else {
                addProductLayout.setVisibility(View.GONE);
                // The flag is set before parsing so that later binds of the same model skip the
                // parse.
                if (!model.isParseJson) {
                    model.isParseJson = true;
                    model.parseWithJSON();
                }
                String name;
                if (model.isWeighGoods()) {
                    name = "\u2696" + model.getGoodsNameMainLanguage();
                } else {
                    name = model.getGoodsNameMainLanguage();
                }
                nameTv.setText(name);
                if (productTypeIv != null) {
                    productTypeIv.setVisibility(model.isPackage() ? View.VISIBLE : View.GONE);
                }
                //优惠 促销
                if (model.getPromotionModel() != null) {
                    discountTypeTv.setVisibility(View.VISIBLE);
                    discountTypeTv.setText(ConstHelps.getProductPromotionStr(model, model.getPromotionModel()));
                } else {
                    discountTypeTv.setVisibility(View.GONE);
                }
//                是否分时变价
                if (model.isChangePriceProduct() && !isStockScenesType()) {
                    String shiLingJia = I18nUtils.getString(R.string.shi_ling_jia_g) + model.getStockUnitMainLanguage();
                    SpannableString spannableString = new SpannableString(shiLingJia);
                    // The first three characters are drawn at 80% size, so the label plus unit
                    // must be at least three characters long, or setSpan fails.
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceTv.setText(spannableString);
                    memberPriceTv.setText("");
                } else {
                    String priceTgr;
                    // The stock scenes show the purchase price and the others show the order
                    // price; the cost-price rule below can still override either.
                    if (isStockScenesType()) {
                        priceTgr = StringHelp.formatSymbolMoneyFen(model.getPurchasePrice());
                    } else {
                        priceTgr = StringHelp.formatSymbolMoneyFen(model.getOrderPrice());
                    }
                    // For store-house users in these six scenes the price becomes the cost price,
                    // formatted with formatMoneyFen rather than the symbol variant. BOOK_PRODUCT
                    // is a stock scene but is not in this list, so it keeps the purchase price.
                    if ((AppConst.ShopCartScenes.STOCK_SCENES == scenesType
                            || AppConst.ShopCartScenes.RETURN_PRODUCT == scenesType
                            || AppConst.ShopCartScenes.SHIFT_PRODUCT == scenesType
                            || AppConst.ShopCartScenes.SHIPMENT_PRODUCT == scenesType
                            || AppConst.ShopCartScenes.REPORTED_LOSS_OF_GOODS == scenesType
                            || AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES == scenesType)
                            && (LoginCtrl.getInstance().getUserModel().isStoreHouse())) {//仓库用户显示成本价
                        priceTgr = StringHelp.formatMoneyFen(model.getCostPrice());
                    }

                    if (StringHelp.isEmpty(model.getStockUnitMainLanguage())) {
                        priceTv.setText(priceTgr);
                    } else {
                        priceTv.setText(priceTgr + "/" + model.getStockUnitMainLanguage());
                    }
                }
                //标签打印
                labelIv.setVisibility(model.isLabelPrint() ? View.VISIBLE : View.GONE);
                //选择数量
                double selectcCount = ShopCartManager.getInstance().getCountByProductId(model.getId());
                if (selectcCount > 0) {
                    selectCountTv.setVisibility(View.VISIBLE);
                    selectCountTv.setText(StringHelp.formatDoubleCount(selectcCount));
                } else {
                    selectCountTv.setVisibility(View.GONE);
                }
                // These three fields are reset before the switch so that only the branch that
                // fills them leaves text behind on a recycled holder.
                memberPriceTv.setText("");
                stockLimitTv.setText("");
                whsTv.setText("");
                // Each case sets only the views it cares about; views not touched by the chosen
                // case keep whatever visibility a previous bind left.
                switch (scenesType) {
                    case AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES:
                        ProductOrderSceneShowCountModel productOrderSceneShowCountModel = SqliteProductManager.getInstance().getProductOrderSceneShowCount(model);
                        double showCount = productOrderSceneShowCountModel.getShowCount();

                        // Example: a self-pickup product that is not oversold with showCount 0 is
                        // treated as not for sale; if it is oversold, only isNotSell can block it.
                        boolean notSell = (!model.isOverSold()) && model.isTakeSelf() && (showCount <= 0);
                        notSell = notSell || model.isNotSell();

                        // This text is overwritten inside showSellOutProduct when the count is
                        // shown, and may be hidden there.
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(showCount)));
                        showSellOutProduct(model, productOrderSceneShowCountModel, notSell);

                        if (LoginCtrl.getInstance().getUserModel().isShowMemberPrice()) {// 是否显示会员价
                            memberPriceTv.setText(ProductUtils.showMemberPriceStr(model));
                        }
                        if (memberIv != null) {
                            // The member icon follows whether showMemberPriceStr produced any
                            // text, so an empty string also hides the icon.
                            memberIv.setVisibility(memberPriceTv.getText().length() < 1 ? View.GONE : View.VISIBLE);
                        }
                        break;
                    case AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES:
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                        if (model.hasStockLimit()) {//库存上限
                            stockLimitTv.setText(I18nUtils.getString(R.string.ku_cun_shang_xian_b) + StringHelp.formatDoubleCount(model.getStockLimit()));
                            stockLimitTv.setVisibility(View.VISIBLE);
                        } else {
                            stockLimitTv.setVisibility(View.GONE);
                        }
                        // With this permission code the stock count is always hidden; otherwise it
                        // is hidden only for no-main-spec products.
                        if (AppPermissionHelps.actionCheckPermission("501125")) {
                            countTv.setVisibility(View.GONE);
                        } else {
                            countTv.setVisibility(model.isNoMainSpcProduct() ? View.GONE : View.VISIBLE);
                        }
                        // A count of exactly 0 still shows the badge, reading the formatted 0,
                        // when the cart holds this goods id; a negative count also shows the
                        // badge.
                        if (selectcCount != 0) {
                            selectCountTv.setVisibility(View.VISIBLE);
                            selectCountTv.setText(StringHelp.formatDoubleCount(selectcCount));
                        } else if (ShopCartManager.getInstance().hasThisProduct(model.getGoodsId())) {
                            selectCountTv.setVisibility(View.VISIBLE);
                            selectCountTv.setText(StringHelp.formatDoubleCount(selectcCount));
                        } else {
                            selectCountTv.setVisibility(View.GONE);
                        }
                        // Here the price is removed from the layout with GONE, unlike the other
                        // stock scenes, which use INVISIBLE.
                        priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.GONE);
                        break;
                    case AppConst.ShopCartScenes.STOCK_SCENES:
                    case AppConst.ShopCartScenes.SHIFT_PRODUCT:
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                        if (model.hasStockLimit()) {//库存上限
                            stockLimitTv.setText(I18nUtils.getString(R.string.ku_cun_shang_xian_b) + StringHelp.formatDoubleCount(model.getStockLimit()));
                            stockLimitTv.setVisibility(View.VISIBLE);
                        } else {
                            stockLimitTv.setVisibility(View.GONE);
                        }

                        if (model.isNoMainSpcProduct()) {
                            countTv.setVisibility(View.GONE);
                        } else {
                            countTv.setVisibility(View.VISIBLE);
                        }
                        formulaSpecTv.setVisibility(View.VISIBLE);
                        formulaSpecTv.setText(model.getFormulaSpec());
                        // INVISIBLE keeps the price's space, so the tile height does not change
                        // with the permission.
                        priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case AppConst.ShopCartScenes.STORE_WINE:
                        countTv.setVisibility(View.GONE);
                        break;
                    case AppConst.ShopCartScenes.RETURN_PRODUCT:
                    case AppConst.ShopCartScenes.SHIPMENT_PRODUCT:
                        // With no break here, these two scenes continue into LABEL_PRINT_SCENES
                        // and also get the stock count and the formula spec.
                        priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                        // 继续显示库存和规格
                    case AppConst.ShopCartScenes.LABEL_PRINT_SCENES:
                        countTv.setVisibility(model.isNoMainSpcProduct() ? View.GONE : View.VISIBLE);
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                        formulaSpecTv.setVisibility(View.VISIBLE);
                        formulaSpecTv.setText(model.getFormulaSpec());
                        break;
                    case AppConst.ShopCartScenes.MAKE_PRODUCT:
                    case AppConst.ShopCartScenes.SPLIT_PRODUCT:
                        // In make and split scenes priceTv shows a unit name instead of a price,
                        // and the stock comes from the pg count rather than the goods count.
                        priceTv.setText(StringHelp.getUnitName(model.getPgUnit()));
                        countTv.setVisibility(model.isNoMainSpcProduct() ? View.GONE : View.VISIBLE);
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getPgStockCount())));
                        break;
                    case AppConst.ShopCartScenes.REPORTED_LOSS_OF_GOODS:
                        countTv.setVisibility(model.isNoMainSpcProduct() ? View.GONE : View.VISIBLE);
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                        priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                        // Same badge rule as CHECK_PRODUCT_SCENES: a zero count is shown when the
                        // cart holds the goods id.
                        if (selectcCount != 0) {
                            selectCountTv.setVisibility(View.VISIBLE);
                            selectCountTv.setText(StringHelp.formatDoubleCount(selectcCount));
                        } else if (ShopCartManager.getInstance().hasThisProduct(model.getGoodsId())) {
                            selectCountTv.setVisibility(View.VISIBLE);
                            selectCountTv.setText(StringHelp.formatDoubleCount(selectcCount));
                        } else {
                            selectCountTv.setVisibility(View.GONE);
                        }
                        break;
                    // The stock count is first made visible, then recomputed from
                    // isNoMainSpcProduct below, then possibly adjusted by the permission check.
                    case AppConst.ShopCartScenes.BOOK_PRODUCT:
                        countTv.setVisibility(View.VISIBLE);
                        countTv.setText(I18nUtils.getString(R.string.cang_ku_ku_cun_b_1) + StringHelp.formatDoubleCount(model.getTmpStockCount()));
                        if (model.hasStockLimit()) {//库存上限
                            stockLimitTv.setText(I18nUtils.getString(R.string.ku_cun_shang_xian_b) + StringHelp.formatDoubleCount(model.getStockLimit()));
                            stockLimitTv.setVisibility(View.VISIBLE);
                        } else {
                            stockLimitTv.setVisibility(View.GONE);
                        }
                        // Builds "(" + wholesale price + "/" + unit + " " + batch number + unit +
                        // the qi string; for example, unit "box" and batch 10 give "(W/box 10box"
                        // followed by that string, where W is the formatted price.
                        if (model.isSupportWholesale()) {
                            StringBuilder whsSpc = new StringBuilder();
                            whsSpc.append("(")
                                    .append(StringHelp.formatSymbolMoneyFen(model.getWholesalePrice()))
                                    .append("/")
                                    .append(model.getStockUnitMainLanguage()).append(" ")
                                    .append(StringHelp.formatDoubleCount(model.getBatchNumber()))
                                    .append(model.getStockUnitMainLanguage()).append(I18nUtils.getString(R.string.qi));
                            whsTv.setText(whsSpc);
                            // The 9sp size is applied to this recycled view and never reset, so
                            // whsTv keeps it on later binds.
                            whsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                        }
                        if (model.isNoMainSpcProduct()) {
                            countTv.setVisibility(View.GONE);
                        } else {
                            countTv.setVisibility(View.VISIBLE);
                        }
                        // The permission helper is applied only to a visible count, so a hidden
                        // count stays hidden.
                        if (countTv.getVisibility() == View.VISIBLE) {
                            AppPermissionHelps.viewCheckPermission(countTv, "501140");
                        }
                        formulaSpecTv.setVisibility(View.VISIBLE);
                        formulaSpecTv.setText(model.getFormulaSpec());
                        priceTv.setVisibility(showStockPrice ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case AppConst.ShopCartScenes.SELL_OUT:
                        // The sold-out state here depends only on isNotSell; the self-pickup and
                        // zero-stock rule of the order scene does not apply.
                        showSellOutProduct(model, SqliteProductManager.getInstance().getProductOrderSceneShowCount(model), model.isNotSell());
                        break;
                    // Scenes with no case, including the big-text-free standard scenes not listed,
                    // show the plain goods count unless the product is no-main-spec.
                    default:
                        countTv.setVisibility(model.isNoMainSpcProduct() ? View.GONE : View.VISIBLE);
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(model.getGoodsCount())));
                        break;
                }
            }
            // Parent products are labelled with the gui_ge string and products with spec relations
            // with the shu_xing string; INVISIBLE in the else branch keeps the tag's space.
            if (showSpecTag && (model.isHasSpecRelate() || model.isParentProduct())) {
                specTv.setVisibility(View.VISIBLE);
                specTv.setText(I18nUtils.getString(model.isParentProduct() ? R.string.gui_ge : R.string.shu_xing));

            } else {
                specTv.setVisibility(View.INVISIBLE);
            }
            // overSoldTv is made INVISIBLE on every product bind, so it keeps its layout space but
            // never shows here.
            overSoldTv.setVisibility(View.INVISIBLE);

            //图片显示
            ProductConst.ProductPicType pstype = AppSettingManager.getProductPicType();
            // The picture type comes from the app settings on each bind, so changing the setting
            // applies after the list is re-bound.
            if (pstype == ProductConst.ProductPicType.NONE) {
                picIv.setImageBitmap(null);
                picIv.setVisibility(View.GONE);
            } else {
                // dontAnimate avoids a fade when a recycled view swaps pictures; the placeholder
                // covers the gap while the file loads, with corners rounded to 8 pixels.
                GlideHelp.requestManager().load(FileUtils.getProductPic(model, pstype))
                        .placeholder(R.mipmap.product_simple_small)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .dontAnimate().into(picIv);
                picIv.setVisibility(View.VISIBLE);
            }
            // Runs after the promotion check, so the discount tag shows exactly when
            // discountTypeTv is visible.
            if (productDiscountTagIv != null) {
                productDiscountTagIv.setVisibility(discountTypeTv.getVisibility());
            }
        }

        /**
         * Applies sold-out styling and returns whether the stock count ended up visible. A
         * not-for-sale product loses its click listener and shows the no-stock icon; otherwise the
         * listener is reattached.
         */
        private boolean showSellOutProduct(ProductModel model, ProductOrderSceneShowCountModel productOrderSceneShowCountModel, boolean notSell) {
            boolean countTvVisible;
            if (notSell) {
                itemView.setOnClickListener(null);
                itemRl.setBackgroundResource(R.drawable.new2_product_bg);
                noStockIv.setVisibility(View.VISIBLE);
                selectCountTv.setVisibility(View.GONE);
                countTvVisible = false;
            } else {
                itemView.setOnClickListener(onClickListener);
                itemRl.setBackgroundResource(R.drawable.new2_product_bg);
                noStockIv.setVisibility(View.GONE);
                // Limit-sale products use the limit_stock format and the others use the stock
                // format, both with the same showCount.
                if (productOrderSceneShowCountModel.isNeedShowCount()) {
                    countTv.setVisibility(View.VISIBLE);
                    if (productOrderSceneShowCountModel.isLimitSale()) {//限购
                        countTv.setText(context.getString(R.string.limit_stock, StringHelp.formatDoubleCount(productOrderSceneShowCountModel.getShowCount())));
                    } else {
                        countTv.setText(context.getString(R.string.stock, StringHelp.formatDoubleCount(productOrderSceneShowCountModel.getShowCount())));
                    }
                    // The count was made visible above but is hidden again at the end for
                    // no-main-spec products; for example, needShowCount true and no-main-spec true
                    // gives GONE.
                    countTvVisible = !model.isNoMainSpcProduct();
                } else {
                    countTv.setVisibility(View.GONE);//不需要显示库存
                    countTvVisible = false;
                }
            }
            // The single final visibility write decides the outcome, overriding the intermediate
            // setVisibility calls above.
            countTv.setVisibility(countTvVisible ? View.VISIBLE : View.GONE);
            return countTvVisible;
        }
    }

    /**
     * Seven scenes count as stock scenes; these switch the price to the purchase price and
     * suppress the time-varying price label.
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
}
