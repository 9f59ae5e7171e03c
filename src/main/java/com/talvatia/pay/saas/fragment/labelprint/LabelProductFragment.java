/*
 * Queues product labels and prints them in one batch, either as goods labels from template "01" or
 * as price labels from template "014", depending on which label printer tasks can run and, when
 * both can, on the user's choice. For each picked product, loadData builds labelModelList from the
 * template's shown fields and restores check state from cached unchecked names. A count dialog
 * then fills the checked fields from the product, adds the product to the shop cart and stores a
 * JSON snapshot in labelPrintBeanList. A PRINT_LABEL event prints every snapshot, then clears the
 * queue and the cart after a delay.
 */
package com.talvatia.pay.saas.fragment.labelprint;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.dialog.printset.LabelModel;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.PrintPriceAndGoodsLabelDialog;
import com.talvatia.pay.saas.dialog.ProductSpecDialog;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.bean.LabelPrintBean;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标签打印
 * <p>
 * 一次打印多个标签
 * <p>
 * 展示打印内容
 */
public class LabelProductFragment extends BaseProductTypeFragment implements AppConst.LabelPrintProperty {

    /**
     * Editable fields for the product being handled; cleared and rebuilt for each product, so
     * queued labels keep their own JSON copies instead.
     */
    private List<LabelModel> labelModelList = new ArrayList<>();
    /**
     * Pending labels, one per confirmed product and count, waiting for a PRINT_LABEL event.
     */
    private List<LabelPrintBean> labelPrintBeanList = new ArrayList<>();
    /**
     * Template fields in template order; loadData turns the shown ones into labelModelList
     * entries.
     */
    private List<PrintField> editSortList = new ArrayList<>();
    /** 是否为价签打印 */
    boolean isCanDoPriceLabel = false;

    /**
     * Preference key for the comma-joined unchecked field names in price-label mode.
     */
    public static String SH_UNSELECT_PRICE_LABEL = "sh_un_select_price";

    /**
     * Preference key for the unchecked field names in goods-label mode, kept apart so each mode
     * remembers its own choices.
     */
    public static String SH_UNSELECT_LABEL = "sh_un_select";

    /**
     * 备注
     */
    public static String SH_REMARK = "sh_remark";
    /**
     * 保质期天数
     */
    public static String SH_DATE_VAILD = "sh_date_vaild";

    public static String SH_PRODUCT_SPEC = "sh_product_spec";

    @Override
    protected void initView() {
        super.initView();

        // Price-label mode starts on whenever the TSPL label task can run; the dialog below may
        // turn it off.
        isCanDoPriceLabel = SSDeviceManager.getInstance().getTsplLabelTask().isCanTask();
        final boolean isLabelPrinter = SSDeviceManager.getInstance().getLabelTask().isCanTask();

        // The choice dialog appears only when both printer tasks can run; otherwise the detected
        // mode stays.
        if (isCanDoPriceLabel && isLabelPrinter) {
            DialogUtils.showWarnDialog(getActivity(), I18nUtils.getString(R.string.tips), -1, -1, I18nUtils.getString(R.string.qing_xuan_ze_yao_da_yin_de_biao_qian_lei_xing), I18nUtils.getString(R.string.biao_qian), I18nUtils.getString(R.string.jia_qian), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is already true on this path, so the "014" fields loaded below stay
                    // in place and only the title changes.
                    isCanDoPriceLabel = true;
                    topMenuView.setBackTitle(I18nUtils.getString(R.string.jia_qian_da_yin));
                }


            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isCanDoPriceLabel = false;
                    // Switches to the goods template; a missing template leaves an empty field
                    // list, so later products get no label fields.
                    BaseTemplate goodsTemplate = PrintTemplateManager.getTemplast().getTemplate("01");
                    editSortList = goodsTemplate != null ? goodsTemplate.getEditSortList() : new ArrayList<PrintField>();
                    topMenuView.setBackTitle(I18nUtils.getString(R.string.label_print_activity_title));
                }
            });
        }
        // This runs before the user answers the dialog, so title and template reflect the detected
        // mode until a button is pressed.
        topMenuView.setBackTitle(I18nUtils.getString(isCanDoPriceLabel ? R.string.jia_qian_da_yin : R.string.label_print_activity_title));

        BaseTemplate labelTemplate = PrintTemplateManager.getTemplast().getTemplate(isCanDoPriceLabel ? "014" : "01");
        if (labelTemplate != null) {
            editSortList = labelTemplate.getEditSortList();
        }

    }

    /** 按模板字段生成{@link #labelModelList}，并根据缓存的未勾选项设置勾选状态 */
    private void loadData(ProductModel model) {
        labelModelList.clear();
        String unselect = "";

        if (isCanDoPriceLabel) {
            unselect = SharedPreferencesUtil.get(SH_UNSELECT_PRICE_LABEL, "");
        } else {
            unselect = SharedPreferencesUtil.get(SH_UNSELECT_LABEL, "");
        }

        // Logs the cached unchecked names that decide the initial check state below.
        XLog.i("  标签打印 缓存内容： " + unselect);


        for (PrintField f : editSortList) {

            // Fields hidden in the template get no LabelModel and are neither filled nor printed.
            if (f.show)
                handleLabelData(f, unselect);
        }

    }

    private void handleLabelData(PrintField f, String unselect) {
        LabelModel labelModel = new LabelModel();

        // Each template field id maps to a fixed numeric id that printPriceLabel and printLabel
        // use to pick the value to fill; unlisted field ids return early and are dropped.
        switch (f.fieldId) {
            case shopName:
                labelModel.setId(1);
                labelModel.setLabelName(I18nUtils.getString(R.string.label_print_activity_shop_name));
                labelModel.setVal(LoginCtrl.getInstance().getUserModel().getShopName());
                break;
            case goodsName:
                labelModel.setId(2);
                labelModel.setLabelName(I18nUtils.getString(R.string.pin_ming));
                break;
            case goodsUnitPrice:
                labelModel.setId(3);
                labelModel.setLabelName(I18nUtils.getString(R.string.price));
                break;
            case price:
                labelModel.setId(17);
                labelModel.setLabelName(I18nUtils.getString(R.string.hua_xian_jia));
                break;
            case goodsDesc:
                labelModel.setId(16);
                labelModel.setLabelName(I18nUtils.getString(R.string.shang_pin_miao_shu));
                break;
            case goodsBarNum:
                labelModel.setId(4);
                labelModel.setLabelName(I18nUtils.getString(R.string.tiao_ma_1));
                break;
            case goodsBarCode:
                labelModel.setId(5);
                labelModel.setLabelName(I18nUtils.getString(R.string.tiao_xing_ma));
                break;
            case unit:
                labelModel.setId(6);
                labelModel.setLabelName(I18nUtils.getString(R.string.dan_wei));
                break;
            case printTime:
                labelModel.setId(7);
                labelModel.setLabelName(I18nUtils.getString(R.string.label_print_activity_print_date));
                break;
            case expirationDate:
                labelModel.setId(8);
                labelModel.setLabelName(I18nUtils.getString(R.string.bao_zhi_qi));
                labelModel.setType(LabelModel.LabelType.INPUT);
                break;
            case goodsRemark:
                labelModel.setId(9);
                labelModel.setLabelName(I18nUtils.getString(R.string.remake));
                labelModel.setType(LabelModel.LabelType.INPUT);
                break;
            case goodsSpec:
                labelModel.setId(11);
                labelModel.setLabelName(I18nUtils.getString(R.string.addproduct_spec_params));
                labelModel.setType(LabelModel.LabelType.INPUT);
                break;
            case goodsLevel:
                labelModel.setId(12);
                labelModel.setLabelName(I18nUtils.getString(R.string.label_print_activity_product_level));
                labelModel.setType(LabelModel.LabelType.INPUT);
                break;
            case produceAddress:
                labelModel.setId(13);
                labelModel.setLabelName(I18nUtils.getString(R.string.chan_di));
                break;
            case produceTime:
                labelModel.setId(14);
                labelModel.setLabelName(I18nUtils.getString(R.string.sheng_chan_ri_qi));
                // Production date starts as today's short date and is shown as a date input.
                labelModel.setVal(StringHelp.currentShortDateYear());
                labelModel.setType(LabelModel.LabelType.DATE);
                break;
            case goodsMemberUnitPrice:
                labelModel.setId(15);
                labelModel.setLabelName(I18nUtils.getString(R.string.hui_yuan_jia));
                break;
            case mchntLogo:
                labelModel.setId(18);
                labelModel.setLabelName(I18nUtils.getString(R.string.shang_hu_logo));
                break;
            case expirationTime:
                labelModel.setId(19);
                labelModel.setLabelName(I18nUtils.getString(R.string.wine_due_time));
                // Expiry time is preset to its own caption text as the value.
                labelModel.setVal(I18nUtils.getString(R.string.wine_due_time));
                break;
            default:
                return;
        }

        // A field is checked unless its name occurs in the cached string; the match is substring
        // containment, so a name found inside any cached name also counts as unchecked.
        labelModel.setCheck(!(!TextUtils.isEmpty(unselect) && unselect.contains(labelModel.getLabelName())));
        labelModelList.add(labelModel);

    }

    @Override
    protected void onSelectProduct(ProductModel model, boolean isMaterial) {
        // Selecting a product follows the same path as clicking it; isMaterial is not used.
        onClickModel(model);
    }

    @Override
    protected void onClickModel(ProductModel model) {
        // Rebuilds the fields first, so values typed for an earlier product are not carried over.
        loadData(model);
        if (model.isHasSpecRelate()) {
            // Spec products are reloaded from SQLite by id, and the copy given to the spec dialog
            // is the one passed on to the count step.
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(model.getId());
            ProductSpecDialog dialog = new ProductSpecDialog(requireActivity());
            dialog.show();
            dialog.setModel(productModel);
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showCount(productModel);
                }
            });
        } else {
            showCount(model);
        }

    }

    private void showCount(ProductModel model) {
        // The dialog gets the same labelModelList that the print methods and cacheData read
        // afterwards.
        DialogUtils.showPrintPriceAndGoodsLabelDialog(labelModelList, getActivity(),
                isCanDoPriceLabel, new PrintPriceAndGoodsLabelDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(int count) {
                        if (isCanDoPriceLabel) {
                            printPriceLabel(model, count);
                        } else {
                            printLabel(model, count);
                        }
                        // Check state is cached after every confirm, not only on pause.
                        cacheData();
                    }
                });
    }

    private void showEditCount(final List<LabelModel> list) {
        DialogUtils.showPrintPriceAndGoodsLabelDialog(list, getActivity(),
                isCanDoPriceLabel, new PrintPriceAndGoodsLabelDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(int count) {


                    }
                });
    }

    private void printPriceLabel(ProductModel model, int count) {
        // Adds the product to the cart with the chosen count before the label values are filled.
        ShopCartManager.getInstance().addProduct(model, count);

        // Only checked fields are filled; unchecked ones keep their values but are still part of
        // the snapshot.
        for (int i = 0; i < labelModelList.size(); i++) {
            LabelModel labelModel = labelModelList.get(i);
            if (labelModel == null || !labelModel.isCheck())
                continue;
            // Ids 12 and 13 are left as entered, while 11 and 8 are filled only when still empty,
            // so the user's own input wins.
            if (2 == labelModel.getId()) {
                labelModel.setVal(model.getProductSpecName());
            } else if (3 == labelModel.getId()) {
                labelModel.setVal(StringHelp.formatSimpleFen(model.getGoodsSpecsPrice()));
            } else if (17 == labelModel.getId()) {
                labelModel.setVal(StringHelp.formatSimpleFen(model.getPrice()));
            } else if (4 == labelModel.getId()) {
                labelModel.setVal(model.getBarCode());
            } else if (5 == labelModel.getId()) {
                labelModel.setVal(model.getBarCode());
            } else if (13 == labelModel.getId() || 12 == labelModel.getId()) {
                // 产地、等级不自动填充
            } else if (6 == labelModel.getId()) {
                labelModel.setVal(model.getStockZhUnit());
            } else if (15 == labelModel.getId()) {
                // Member price shows only when positive and below the spec price: spec 1000 with
                // member 800 prints 800 formatted, while member 1000 or 0 leaves it blank.
                if (model.getMemberPrice() > 0 && model.getGoodsSpecsPrice() > model.getMemberPrice())
                    labelModel.setVal(StringHelp.formatSimpleFen(model.getMemberPrice()));
                else labelModel.setVal("");
            } else if (11 == labelModel.getId()) {
                // 规格配方
                if (TextUtils.isEmpty(labelModel.getVal()))
                    labelModel.setVal(model.getFormulaSpec());
            } else if (8 == labelModel.getId()) {
                if (TextUtils.isEmpty(labelModel.getVal())) {
                    // Shelf life of 30 becomes "30"; zero or less leaves the field empty.
                    if (model.getShelfLife() > 0)
                        labelModel.setVal(model.getShelfLife() + "");
                }
            }
        }
        // Serialising now captures the values as they are, since the next loadData clears and
        // rebuilds labelModelList.
        labelPrintBeanList.add(new LabelPrintBean(model, count, new Gson().toJson(labelModelList)));
    }

    /**
     * Goods-label variant: prices use the currency-symbol formatter, member price is filled
     * without the comparison used for price labels, and print time is set.
     */
    private void printLabel(ProductModel model, int count) {
        ShopCartManager.getInstance().addProduct(model, count);
        for (int i = 0; i < labelModelList.size(); i++) {
            LabelModel labelModel = labelModelList.get(i);
            if (labelModel == null || !labelModel.isCheck())
                continue;
            if (2 == labelModel.getId()) {
                labelModel.setVal(model.getProductSpecName());
            } else if (3 == labelModel.getId()) {
                labelModel.setVal(StringHelp.formatPrintSymbolMoneyFen(model.getGoodsSpecsPrice()));
            } else if (15 == labelModel.getId()) {
                labelModel.setVal(StringHelp.formatPrintSymbolMoneyFen(model.getMemberPrice()));
            } else if (17 == labelModel.getId()) {
                labelModel.setVal(StringHelp.formatSimpleFen(model.getPrice()));
            } else if (4 == labelModel.getId()) {
                labelModel.setVal(model.getBarCode());
            } else if (6 == labelModel.getId()) {
                labelModel.setVal(model.getStockZhUnit());
            } else if (5 == labelModel.getId()) {
                labelModel.setVal(model.getBarCode());
            } else if (7 == labelModel.getId()) {
                // Print time is the moment the label is queued, not the moment printAllLabel runs.
                labelModel.setVal(DateFormatCacher.getSDFChina().format(new Date()));
            } else if (9 == labelModel.getId()) {
                // 备注信息
            } else if (11 == labelModel.getId()) {
                // 规格配方
                if (TextUtils.isEmpty(labelModel.getVal()))
                    labelModel.setVal(model.getFormulaSpec());
            } else if (8 == labelModel.getId()) {
                if (TextUtils.isEmpty(labelModel.getVal())) {
                    if (model.getShelfLife() > 0)
                        labelModel.setVal(model.getShelfLife() + "");
                }
            }
        }
        // Same JSON snapshot as for price labels, so each queued label keeps its own values.
        labelPrintBeanList.add(new LabelPrintBean(model, count, new Gson().toJson(labelModelList)));
    }

    @Override
    public void onEventMainThread(BaseMessage event) {
        super.onEventMainThread(event);
        // PRINT_LABEL prints the whole queue; CLEAR_PRINT_LABEL drops it without touching the
        // cart.
        if (event.what == MessageType.PRINT_LABEL) {
            printAllLabel();
        } else if (event.what == MessageType.CLEAR_PRINT_LABEL) {
            labelPrintBeanList.clear();
        }
    }

    private void printAllLabel() {

        // An empty queue only shows a toast, with no progress dialog and no cart change.
        if (labelPrintBeanList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_de_nei_rong_e));
            return;
        }
        ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.label_print_activity_printing));
        Gson gson = new Gson();
        TypeToken<List<LabelModel>> typeToken = new TypeToken<List<LabelModel>>() {
        };
        for (LabelPrintBean bean : labelPrintBeanList) {
            // Each snapshot becomes a fresh list, so printing never shares objects with
            // labelModelList.
            List<LabelModel> productBeanList = gson.fromJson(bean.getLabelModelList(), typeToken.getType());
            // The mode is read at print time, so every queued label goes through the printer path
            // of the current mode.
            if (isCanDoPriceLabel) {
                PrintManager.getInstance().printPriceLabel(productBeanList, bean.getModel(), bean.getCount());
            } else {
                PrintManager.getInstance().printGoodsLabel(productBeanList, bean.getModel(), bean.getCount());
            }
        }
        // Waits 200 ms per queued label, so 3 labels give 600 ms, before closing the progress
        // dialog and clearing both the queue and the cart.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getInstance().dismissDialog();
                labelPrintBeanList.clear();
                ShopCartManager.getInstance().clearProducts();
            }
        }, labelPrintBeanList.size() * 200);
    }

    /**
     * 将{@link #labelModelList}中未勾选的标签名缓存起来
     */
    private void cacheData() {
        // A set keeps each unchecked name once.
        Set<String> unselect = new HashSet<String>();
        for (int i = 0; i < labelModelList.size(); i++) {
            LabelModel model = labelModelList.get(i);
            if (!model.isCheck()) {// 没有被选中
                unselect.add("" + model.getLabelName());
            }
        }
        // Arrays.toString gives "[a, b]"; removing the brackets leaves "a, b", which
        // handleLabelData later searches with contains. No unchecked fields store an empty string,
        // which checks everything.
        String unSelectLabel = Arrays.toString(unselect.toArray()).replace("[", "").replace("]", "");

        // Writes to the key for the current mode only, so the other mode's cache stays as it was.
        if (isCanDoPriceLabel) {
            SharedPreferencesUtil.put(SH_UNSELECT_PRICE_LABEL, unSelectLabel);
        } else {
            SharedPreferencesUtil.put(SH_UNSELECT_LABEL, unSelectLabel);
        }
    }

    @Override
    public void onPause() {
        // Saves the check state when the fragment pauses, so it survives leaving the screen.
        cacheData();
        super.onPause();
    }

    @Override
    public int getScenesType() {
        // Marks the cart scene as label printing for the base fragment.
        return AppConst.ShopCartScenes.LABEL_PRINT_SCENES;
    }
}
