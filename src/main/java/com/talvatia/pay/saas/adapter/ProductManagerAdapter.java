/*
 * Shows a list of product models as rows of a RecyclerView, in either a product management layout
 * or a stock management layout. The adapter holds the shared state that every row reads when it is
 * bound: the data list, the permission flags, the display mode, the kitchen printer manager and
 * the type name map. Of its setters, only setDisplayMode, setDataList and setKitchenPrinterManager
 * trigger a full rebind. Each view holder looks up its views once and wires its listeners. On
 * every bind it reads the model at its index and parses it lazily, applies column visibility
 * through updateColumnMode, fills in the texts and enables price and count editing from the flags.
 * Clicks on the row and its action views go out through OnItemActionListener with the view id, the
 * model and the index.
 */
package com.talvatia.pay.saas.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.KitchenPrinterListDialog;
import com.talvatia.pay.saas.fragment.ProductManagerFragment;
import com.talvatia.pay.saas.listener.OnItemActionListener;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.KitchenPrinterManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class ProductManagerAdapter extends RecyclerView.Adapter<ProductManagerAdapter.MyViewHolder> {

    /**
     * May stay null until setDataList is called; getItemCount then reports 0, so no row is bound
     * against it.
     */
    List<ProductModel> dataList;
    OnItemActionListener onActionListener;
    /**
     * When true and the mode is PRODUCT_MANAGER, each row shows a checkbox whose checked state
     * follows the model's isPayDone.
     */
    boolean partProduct;
    private OnItemMultiClickListener onItemClickListener;
    /**
     * In update(), price editing also needs isCanEditProductInfo and a non-gas product, so this
     * flag alone never enables the price field.
     */
    private boolean isCanEditProductPrice;// 能否编辑商品售价/时价
    private boolean isCanEditProductInfo; // 能否编辑商品详情
    private boolean isCanOverProduct; // 能否划卖商品
    /**
     * STOCK_MANAGER hides the checkbox, price, member price, unit, edit, print and over-stock
     * columns and shows the scrap and valid-date buttons instead.
     */
    private DisplayMode displayMode = DisplayMode.PRODUCT_MANAGER;
    /**
     * Set only when an action listener is registered, just before the action is dispatched, so the
     * listener can already read it through getLastActionView.
     */
    private View lastActionView;
    /**
     * Maps a numeric type id to its display name for the group column; replacing it does not
     * refresh rows that are already bound.
     */
    private Map<Long, String> productTypeNameMap;
    /**
     * updateColumnMode reads the fragment's show* flags on every bind, so this must be non-null
     * before any row is created.
     */
    private ProductManagerFragment productManagerFragment;
    private KitchenPrinterManager kitchenPrinterManager;
    /**
     * Derived only in setKitchenPrinterManager; it is not recomputed if the manager's enabled
     * state changes later.
     */
    private boolean showKitchenInfo = false; // 是否显示厨打列
    /**
     * Keeps at most two decimals and drops trailing zeros, so 33.333 becomes "33.33" and 25.0
     * becomes "25".
     */
    private static final DecimalFormat GROSS_PROFIT_RATE_FORMAT = new DecimalFormat("0.##");

    private int scenesType;

    /**
     * updateColumnMode maps displayMode onto one of these two values: STOCK_MANAGER gives 1,
     * anything else gives 0.
     */
    private static final int LAYOUT_DISPLAY_MODE_DEFAULT = 0; // 商品页面
    private static final int LAYOUT_DISPLAY_MODE_STOCK = 1; // 库存页面

    /**
     * The data list stays null here, so the adapter reports zero items until setDataList is
     * called.
     */
    public ProductManagerAdapter(ProductManagerFragment productManagerFragment, int scenesType) {
        this.productManagerFragment=productManagerFragment;
        this.scenesType=scenesType;
    }

    /**
     * No notify call, so the new flags take effect only as rows are next bound.
     */
    public void setCanType(boolean isCanEditProductPrice, boolean isCanEditProductInfo, boolean isCanOverProduct) {
        this.isCanEditProductPrice = isCanEditProductPrice;
        this.isCanEditProductInfo = isCanEditProductInfo;
        this.isCanOverProduct = isCanOverProduct;
    }

    public void setPartProduct(boolean partProduct) {
        this.partProduct = partProduct;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        // A null argument falls back to PRODUCT_MANAGER; the full rebind makes every visible row
        // run updateColumnMode again.
        this.displayMode = displayMode == null ? DisplayMode.PRODUCT_MANAGER : displayMode;
        notifyDataSetChanged();
    }

    public void setDataList(List<ProductModel> dataList) {
        // The list is kept by reference and read on every bind, so changes made to it later need a
        // notify before they show.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setProductTypeNameMap(Map<Long, String> productTypeNameMap) {
        // No notify call; group names appear only when rows are next bound.
        this.productTypeNameMap = productTypeNameMap;
    }

    public void setOnItemClickListener(OnItemMultiClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both display modes use this one layout, and their differences come only from visibility
        // changes.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_product_manager_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Bound rows are recycled, so each listener reads index and model as they were at the last
        // bind, not at creation time.
        holder.index = position;
        holder.update();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setKitchenPrinterManager(KitchenPrinterManager kitchenPrinterManager) {
        this.kitchenPrinterManager = kitchenPrinterManager;
        // True only when a manager is present and reports itself enabled; passing null hides the
        // kitchen column in every row.
        this.showKitchenInfo = kitchenPrinterManager != null && kitchenPrinterManager.isEnabled();


        XLog.d("setKitchenPrinterManager: showKitchenInfo=%b", this.showKitchenInfo);
        notifyDataSetChanged();
    }


    /**
     * Reflects the manager state as it was at the last call to setKitchenPrinterManager.
     */
    public boolean isShowKitchenInfo() {
        return this.showKitchenInfo;
    }


    public void setOnActionListener(OnItemActionListener listener) {
        this.onActionListener = listener;
    }

    public View getLastActionView() {
        return lastActionView;
    }

    /**
     * Called from the holder constructor with true. It applies the column layout for the current
     * mode, sets the kitchen column and, in product mode, the print label button. It then shows
     * the action button block or makes it INVISIBLE, so the block keeps its space in the layout,
     * and always hides actionTv. A null view is ignored.
     */
    public void updateActionColumn(View itemView, boolean isShow) {
        if (itemView == null) {
            return;
        }
        updateColumnMode(itemView);
        View actionBtnLayout = itemView.findViewById(R.id.actionBtnLayout);
        View actionTv = itemView.findViewById(R.id.actionTv);
        View printLabelBtnBtn = itemView.findViewById(R.id.printLabelBtnBtn);

        TextView kitchenInfoTv = itemView.findViewById(R.id.kitchenInfoTv);
        if (kitchenInfoTv != null) {
            kitchenInfoTv.setVisibility(showKitchenInfo ? View.VISIBLE : View.GONE);
        }
        if (displayMode == DisplayMode.PRODUCT_MANAGER) {
            // The print label button is shown only when the logged-in user's busi model equals the
            // string "5".
            printLabelBtnBtn.setVisibility("5".equals(LoginCtrl.getInstance().getUserModel().getBusiModel()) ? View.VISIBLE : View.GONE);
        }
        if (displayMode == DisplayMode.STOCK_MANAGER) {

        }
        actionBtnLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        actionTv.setVisibility(View.GONE);
    }

    /**
     * Turns the current mode plus the fragment's show flags into a visibility for each column and
     * action button. For example, in STOCK_MANAGER with showStockPrice true and showCheckStock
     * false, the purchase price is shown, while the check button, cost price and gross profit rate
     * are hidden.
     */
    private void updateColumnMode(View itemView) {
        int layoutDisplayMode = displayMode == DisplayMode.STOCK_MANAGER ? LAYOUT_DISPLAY_MODE_STOCK : LAYOUT_DISPLAY_MODE_DEFAULT;
        View checkBox = itemView.findViewById(R.id.checkBox);

        View kitchenInfoTv = itemView.findViewById(R.id.kitchenInfoTv);
        if (kitchenInfoTv != null) {
            kitchenInfoTv.setVisibility(showKitchenInfo ? View.VISIBLE : View.GONE);
        }
        TextView discountPriceTv = itemView.findViewById(R.id.discountPriceTv);
        TextView memberPriceTv = itemView.findViewById(R.id.memberPriceTv);
        TextView costPriceTv = itemView.findViewById(R.id.costPriceTv);
        TextView purchasePriceTv = itemView.findViewById(R.id.purchasePriceTv);
        TextView unitTv = itemView.findViewById(R.id.unitTv);
        TextView countTv = itemView.findViewById(R.id.countTv);
        TextView grossProfitRateTv = itemView.findViewById(R.id.grossProfitRateTv);

        Button editInfoBtn = itemView.findViewById(R.id.editInfoBtn);
        Button printLabelBtnBtn = itemView.findViewById(R.id.printLabelBtnBtn);
        Button overStockBtn = itemView.findViewById(R.id.overStockBtn);
        Button stockCheckBtn = itemView.findViewById(R.id.stockCheckBtn);
        Button stockScrapBtn = itemView.findViewById(R.id.stockScrapBtn);
        Button stockValidDateBtn = itemView.findViewById(R.id.stockValidDateBtn);

        checkBox.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_STOCK ? View.GONE : View.VISIBLE);
        discountPriceTv.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_STOCK ? View.GONE : View.VISIBLE);
        memberPriceTv.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_STOCK ? View.GONE : View.VISIBLE);
        costPriceTv.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_DEFAULT && productManagerFragment.showCostPrice ? View.VISIBLE : View.GONE);
        purchasePriceTv.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_STOCK && productManagerFragment.showStockPrice ? View.VISIBLE : View.GONE);
        unitTv.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_STOCK ? View.GONE : View.VISIBLE);
        // The count column depends only on the fragment flag, so it follows that flag in both
        // modes.
        countTv.setVisibility(productManagerFragment.showStockCount ? View.VISIBLE : View.GONE); // (小计)库存
        grossProfitRateTv.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_DEFAULT && productManagerFragment.showGrossProfitRate ? View.VISIBLE : View.GONE);
        stockCheckBtn.setVisibility(layoutDisplayMode == LAYOUT_DISPLAY_MODE_STOCK && productManagerFragment.showCheckStock ? View.VISIBLE : View.GONE);
        // Both branches set every affected button, so a row that was laid out in one mode is fully
        // reset when it is rebound in the other.
        if(layoutDisplayMode == LAYOUT_DISPLAY_MODE_STOCK){
            editInfoBtn.setVisibility(View.GONE);
            printLabelBtnBtn.setVisibility(View.GONE);
            overStockBtn.setVisibility(View.GONE);
            stockScrapBtn.setVisibility(View.VISIBLE);
            stockValidDateBtn.setVisibility(View.VISIBLE);
        }else {
            stockScrapBtn.setVisibility(View.GONE);
            stockValidDateBtn.setVisibility(View.GONE);
            editInfoBtn.setText(R.string.bian_ji_shang_pin);
            printLabelBtnBtn.setText(R.string.label_print_activity_print_price_label);
            editInfoBtn.setVisibility(View.VISIBLE);
            overStockBtn.setVisibility(View.VISIBLE);
            printLabelBtnBtn.setVisibility("5".equals(LoginCtrl.getInstance().getUserModel().getBusiModel()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Chooses which column set the rows show; setDisplayMode maps null to PRODUCT_MANAGER.
     */
    public enum DisplayMode {
        PRODUCT_MANAGER,
        STOCK_MANAGER
    }

    /**
     * Caches the row's views, plus the model and adapter position from its latest bind, which the
     * click listeners report.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView productGroupTv;
        TextView discountPriceTv;
        TextView memberPriceTv;
        TextView costPriceTv;
        TextView purchasePriceTv;
        TextView countTv;
        TextView unitTv;
        TextView grossProfitRateTv;
        ProductModel model;
        TextView stateTv;
        TextView productTypeTv;
        TextView actionTv;
        TextView kitchenInfoTv;
        View actionBtnLayout;
        Button editInfoBtn;
        Button overStockBtn;
        Button stockCheckBtn;
        Button stockScrapBtn;
        Button stockValidDateBtn;
        CheckBox checkBox;
        int index;
        Button printLabelBtnBtn;
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickSoundHelp.sound();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, ProductManagerAdapter.this);
                }
            }
        };
        /**
         * Shared by the row itself, the action buttons, the price and count texts and the
         * checkbox; each click is reported with the id of the clicked view.
         */
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickSoundHelp.sound();
                if (onActionListener != null) {
                    lastActionView = view;
                    // A click on the price text is reported with the editPriceBtn id, so the
                    // listener can handle it the same way as an edit-price action; any other view
                    // reports its own id.
                    int viewid = (view.getId() == R.id.discountPriceTv) ? R.id.editPriceBtn : view.getId();
                    onActionListener.onItemAction(viewid, model, index);
                }
            }
        };

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(index);
                }
                return false;
            }
        };

        /**
         * All view lookups happen once here, and update() only changes content and visibility.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            productGroupTv = itemView.findViewById(R.id.productGroupTv);
            discountPriceTv = itemView.findViewById(R.id.discountPriceTv);
            memberPriceTv = itemView.findViewById(R.id.memberPriceTv);
            costPriceTv = itemView.findViewById(R.id.costPriceTv);
            purchasePriceTv = itemView.findViewById(R.id.purchasePriceTv);
            countTv = itemView.findViewById(R.id.countTv);
            unitTv = itemView.findViewById(R.id.unitTv);
            grossProfitRateTv = itemView.findViewById(R.id.grossProfitRateTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            productTypeTv = itemView.findViewById(R.id.productTypeTv);
            actionTv = itemView.findViewById(R.id.actionTv);

            kitchenInfoTv = itemView.findViewById(R.id.kitchenInfoTv);
            // Opens a dialog listing the printers bound to this row's goods id. Nothing happens if
            // no model is bound yet, no manager is set, or the list is null or empty.
            kitchenInfoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null && kitchenPrinterManager != null) {
                        List<KitchenPrinterManager.KitchenPrinterEntry> list = kitchenPrinterManager.getBoundPrinters(model.getGoodsId());
                        if (list != null && !list.isEmpty()) {
                            new KitchenPrinterListDialog(itemView.getContext(), list).show();
                        }
                    }
                }
            });

            actionBtnLayout = itemView.findViewById(R.id.actionBtnLayout);
            editInfoBtn = itemView.findViewById(R.id.editInfoBtn);

            overStockBtn = itemView.findViewById(R.id.overStockBtn);
            stockCheckBtn = itemView.findViewById(R.id.stockCheckBtn);
            stockScrapBtn = itemView.findViewById(R.id.stockScrapBtn);
            stockValidDateBtn = itemView.findViewById(R.id.stockValidDateBtn);

            checkBox = itemView.findViewById(R.id.checkBox);

            // A click on the row background goes through the same action listener and reports the
            // row view's own id.
            itemView.setOnClickListener(onViewClickListener);
            editInfoBtn.setOnClickListener(onViewClickListener);
            overStockBtn.setOnClickListener(onViewClickListener);
            stockCheckBtn.setOnClickListener(onViewClickListener);
            stockScrapBtn.setOnClickListener(onViewClickListener);
            stockValidDateBtn.setOnClickListener(onViewClickListener);
            discountPriceTv.setOnClickListener(onViewClickListener);
            countTv.setOnClickListener(onViewClickListener);

            printLabelBtnBtn = itemView.findViewById(R.id.printLabelBtnBtn);

            // Lays out the row for the mode in effect when it is created; update() applies
            // updateColumnMode again on every bind, so later mode changes still reach recycled
            // rows.
            updateActionColumn(itemView, true);
            printLabelBtnBtn.setOnClickListener(onViewClickListener);
            checkBox.setText("");
            // The checkbox has no text and uses its own drawable; its clicks are also sent to the
            // action listener.
            checkBox.setButtonDrawable(R.drawable.style_checkbox);
            checkBox.setOnClickListener(onViewClickListener);
        }

        /**
         * Fills the row from dataList at index; an index beyond the list leaves the row showing
         * its previous contents.
         */
        void update() {
            if (index >= dataList.size()) {
                return;
            }
            model = dataList.get(index);
            // Each model is parsed at most once. The flag is set before parseWithJSON runs, so a
            // parse that throws is not retried on later binds.
            if (!model.isParseJson) {
                model.isParseJson = true;
                model.parseWithJSON();
            }

            checkBox.setVisibility(partProduct ? View.VISIBLE : View.GONE);

            updateColumnMode(itemView);
            // This final rule decides the checkbox: it is shown only in product mode with
            // partProduct set, and it overrides the settings made above and in updateColumnMode.
            checkBox.setVisibility((displayMode == DisplayMode.STOCK_MANAGER || !partProduct) ? View.GONE : View.VISIBLE);
            nameTv.setText(model.getGoodsNameMainLanguage());
            productGroupTv.setText(getFirstProductTypeName(model));
            discountPriceTv.setText(StringHelp.formatSymbolMoneyFen(model.getDiscountPrice()));
            // The cost and purchase columns both show the purchase price; the mode and the
            // fragment flags decide which one is visible.
            costPriceTv.setText(StringHelp.formatMoneyFen(model.getPurchasePrice()));
            purchasePriceTv.setText(StringHelp.formatMoneyFen(model.getPurchasePrice()));
            countTv.setText(StringHelp.formatDoubleCount(model.getGoodsCount()));
            unitTv.setText(model.getStockUnitMainLanguage());
            // Uses the discount price as the selling price against the purchase price.
            grossProfitRateTv.setText(getGrossProfitRateText(model.getDiscountPrice(), model.getPurchasePrice()));

            // When the kitchen column is hidden or there is no manager, its text is not touched.
            if (showKitchenInfo && kitchenPrinterManager != null) {
                List<KitchenPrinterManager.KitchenPrinterEntry> entries = kitchenPrinterManager.getBoundPrinters(model.getGoodsId());
                int kitchenCount = entries == null ? 0 : entries.size();
                if (kitchenCount > 0) {
                    // One or two printers show their names; three or more show the count followed
                    // by a localized suffix, for example 3 entries give "3" plus that string.
                    kitchenInfoTv.setText(kitchenCount <= 2 ? KitchenPrinterManager.getKitchenPrinterNames(entries) : kitchenCount + I18nUtils.getString(R.string.tai_da_yin_ji));
                    kitchenInfoTv.setTextColor(itemView.getResources().getColor(R.color.blue));
                    kitchenInfoTv.setTypeface(Typeface.DEFAULT_BOLD);
                    // Shown as bold, blue and underlined text; the else branch clears the
                    // underline, so a recycled row does not keep the link style.
                    kitchenInfoTv.setPaintFlags(kitchenInfoTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    kitchenInfoTv.setText("-");
                    kitchenInfoTv.setTextColor(itemView.getResources().getColor(R.color.gray_80));
                    kitchenInfoTv.setTypeface(Typeface.DEFAULT);
                    kitchenInfoTv.setPaintFlags(kitchenInfoTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            // 会员价显示
            if (LoginCtrl.getInstance().getUserModel().isShowMemberPrice()) {
                // Four cases: price and points give "price + N" plus the points label, price only
                // gives the formatted price, points only gives N plus the label, and neither gives
                // "-".
                StringBuilder sb = new StringBuilder("");
                if (model.hasMemberPrice() && model.hasMemberPoint()) {
                    sb.append(StringHelp.formatSymbolMoneyFen(model.getMemberPrice())).append(" + ").append(model.getMemberPoints()).append(I18nUtils.getString(R.string.ji_fen));
                    memberPriceTv.setText(sb.toString());
                } else if (model.hasMemberPrice()) {
                    sb.append(StringHelp.formatSymbolMoneyFen(model.getMemberPrice())).append("");
                    memberPriceTv.setText(sb.toString());
                } else if (model.hasMemberPoint()) {
                    sb.append(model.getMemberPoints()).append(I18nUtils.getString(R.string.ji_fen));
                    memberPriceTv.setText(sb.toString());
                } else {
                    memberPriceTv.setText("-");
                }


            } else {
                memberPriceTv.setText("-");
            }


            // Tags are added in a fixed order (spec, child, parent, package, gas, label, weighed),
            // each in its own color, so several can appear side by side.
            SpannableStringBuilder productTypeStringBuilder = new SpannableStringBuilder("");
            Resources resources = itemView.getResources();
            if (model.isHasSpecRelate()) {
                productTypeStringBuilder.append(I18nUtils.getString(R.string.shu_xing_5), new ForegroundColorSpan(resources.getColor(R.color.gray_80)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            if (model.isChildProduct()) {
                productTypeStringBuilder.append(I18nUtils.getString(R.string.zi_shang_pin), new ForegroundColorSpan(resources.getColor(R.color.green)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (model.isParentProduct()) {
                productTypeStringBuilder.append(I18nUtils.getString(R.string.gui_ge_6), new ForegroundColorSpan(resources.getColor(R.color.gray_80)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Parent and package products show an empty count, overriding the formatted count
                // set above.
                countTv.setText("");
            }
            if (model.isPackage()) {
                productTypeStringBuilder.append(I18nUtils.getString(R.string.tao_can_3), new ForegroundColorSpan(resources.getColor(R.color.red)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countTv.setText("");
            }
            boolean isNormalProduct = true;// 是否是"正常商品"(非汽油商品)
            if (model.isGasProduct()) {// 汽油商品
                productTypeStringBuilder.append(I18nUtils.getString(R.string.you_pin), new ForegroundColorSpan(resources.getColor(R.color.orange_hign)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Gas products later lose the edit button and price and count editing through
                // isNormalProduct.
                isNormalProduct = false;
            }

            if (model.isLabelPrint()) {
                productTypeStringBuilder.append(I18nUtils.getString(R.string.biao_qian_2), new ForegroundColorSpan(resources.getColor(R.color.color_c3)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (model.isWeighGoods()) {
                productTypeStringBuilder.append(I18nUtils.getString(R.string.cheng_zhong_2), new ForegroundColorSpan(resources.getColor(R.color.blue)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            productTypeTv.setText(productTypeStringBuilder);
            productTypeTv.setVisibility(View.GONE);

            // Besides the state text, this block sets the over-stock button's label, colors and
            // background, so every bind fully resets that button.
            SpannableStringBuilder stateStringBuilder = new SpannableStringBuilder("");
            if (model.isNotSell()) {
                overStockBtn.setText(I18nUtils.getString(R.string.productlist_cancel_sell_out));
                overStockBtn.setTextColor(itemView.getResources().getColor(R.color.while_tran_80));
                overStockBtn.setBackgroundResource(R.drawable.green_btn);
                stateStringBuilder.append(I18nUtils.getString(R.string.bu_ke_xiao_shou), new ForegroundColorSpan(resources.getColor(R.color.red)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                stateStringBuilder.append(I18nUtils.getString(R.string.normal), new ForegroundColorSpan(resources.getColor(R.color.gray_80)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (model.isSellCount()) {
                    // For a sale-limited product, the limit is appended to the label, followed by
                    // ")".
                    overStockBtn.setText(I18nUtils.getString(R.string.qu_xiao_xian_liang_2) + model.getSaleCopiesLimit() + ")");
                } else {
                    overStockBtn.setText(I18nUtils.getString(R.string.function_inventory));
                }
                overStockBtn.setBackgroundResource(R.drawable.gray_btn);
                overStockBtn.setTextColor(itemView.getResources().getColor(R.color.gray_80));
            }

            // Rows alternate by position: index 0 gives white, index 1 gives gray_5, index 2 gives
            // white again.
            int defaultBgResId = getItemBackgroundColorRes();
            itemView.setBackgroundColor(itemView.getResources().getColor(defaultBgResId));



            stateTv.setText(stateStringBuilder);
            stateTv.setVisibility(View.GONE);

            if (displayMode == DisplayMode.STOCK_MANAGER) {
                editInfoBtn.setVisibility(View.GONE);
                printLabelBtnBtn.setVisibility(View.GONE);
                overStockBtn.setVisibility(View.GONE);
                stockValidDateBtn.setVisibility(View.VISIBLE);
                stockScrapBtn.setVisibility(View.VISIBLE);
            } else {
                // Missing permissions make the buttons INVISIBLE rather than GONE, so the other
                // buttons keep their positions.
                overStockBtn.setVisibility(isCanOverProduct ? View.VISIBLE : View.INVISIBLE);
                // Gas products never get the edit button, even when editing product info is
                // allowed.
                editInfoBtn.setVisibility(isCanEditProductInfo && isNormalProduct ? View.VISIBLE : View.INVISIBLE);
            }

            // 是否可编辑商品售价/时价
            boolean canEditPrice = isCanEditProductInfo && isCanEditProductPrice && isNormalProduct;
            // 是否可编辑库存数量，只有"非套餐，非规格商品，非汽油商品"且非零售版可以更改库存
            boolean canEditCount = isCanEditProductInfo && isNormalProduct && !model.isParentProduct()
                    && !model.isPackage() && !SettingConst.isRetailApp;

            // Passing resource 0 clears the background, so a field that cannot be edited loses its
            // input look along with its enabled state.
            discountPriceTv.setEnabled(canEditPrice);
            discountPriceTv.setBackgroundResource(canEditPrice ? R.drawable.et_unselected : 0);

            countTv.setEnabled(canEditCount);
            countTv.setBackgroundResource(canEditCount ? R.drawable.et_unselected : 0);

            // Outside partProduct the checkbox is hidden, so its checked state is left as it is.
            if (partProduct) {
                checkBox.setChecked(model.isPayDone);
            }
        }

        /**
         * Returns (sell - purchase) * 100 / sell as a percentage, with a zero selling price
         * returning "0%" to avoid dividing by zero. For example, 1000 and 600 give "40%", 300 and
         * 200 give "33.33%", and 100 and 150 give "-50%".
         */
        private String getGrossProfitRateText(double sellPrice, double purchasePrice) {
            if (sellPrice == 0) {
                return "0%";
            }
            double profit = sellPrice - purchasePrice;
            double profitRate = profit * 100 / sellPrice;
            return GROSS_PROFIT_RATE_FORMAT.format(profitRate) + "%";
        }

        // 根据index获取背景颜色
        private int getItemBackgroundColorRes() {
            // Uses the 1-based row number, so odd rows (index 0, 2, ...) are white and even rows
            // are gray_5.
            return ((index + 1) % 2 == 0 ? R.color.gray_5 : R.color.white);
        }

        /**
         * Only the first id of a comma-separated typeId is used. For example, " 12, 34" becomes
         * "12" after the cut and the trim, and the name stored under 12 is returned. A missing
         * map, product or id, a non-numeric id or an unknown key all give "".
         */
        private String getFirstProductTypeName(ProductModel product) {
            if (productTypeNameMap == null || productTypeNameMap.isEmpty() || product == null) {
                return "";
            }
            String typeId = product.getTypeId();
            if (typeId == null || typeId.length() == 0) {
                return "";
            }
            int commaPos = typeId.indexOf(",");
            if (commaPos >= 0) {
                typeId = typeId.substring(0, commaPos);
            }
            typeId = typeId.trim();
            if (typeId.length() == 0) {
                return "";
            }
            // Long.parseLong throws on text that is not a number, which is caught here and turned
            // into an empty name.
            try {
                long id = Long.parseLong(typeId);
                String name = productTypeNameMap.get(id);
                return name != null ? name : "";
            } catch (Exception e) {
                return "";
            }
        }
    }

}
