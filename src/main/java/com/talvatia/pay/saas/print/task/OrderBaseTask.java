/*
 * Turns an order into printable ticket lines driven by a print template, and serves as the shared
 * base for order print tasks. printBaseOrder maps each order-level template field to lines
 * gathered in a local list, then appends them to a TicketPrintBean with before, after and remark
 * hooks. The addProductInfo family writes product rows, attributes, memos and package details
 * straight into the bean. State carried between calls: lastOrderProductModel, fullNamePckModel and
 * dishIndex link consecutive product rows, totaAmt is used up once, and a point model is cached
 * per order number. printTeam reuses printBaseOrder to join several fields into one combined row.
 */
package com.talvatia.pay.saas.print.task;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.BirCompanyInf;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.OrderPayListModel;
import com.talvatia.pay.saas.model.OrderSignatureModel;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.PrintOrderTimeModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.TypeProductListModel;
import com.talvatia.pay.saas.model.vipModels.PointModel;
import com.talvatia.pay.saas.params.vip.CountPointParams;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.BitmapUtils;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;
import com.vdurmont.emoji.EmojiParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * 单子包含的打印任务
 */
public abstract class OrderBaseTask extends PrintQueueTask {

    /**
     * Order this task prints. Several printBaseOrder branches read this field instead of their
     * orderModel parameter: orderBarCode encoding, deposit memo, openTableTm, goodsNoFeeAmt, the
     * ticket-info fields, orderType and closeBill. The parameter and this field must therefore
     * refer to the same order, or one ticket mixes data from two orders.
     */
    protected OrderModel orderModel;
    /**
     * Package product set for the current print run. backEndPrint empties it, so entries added
     * during one job do not carry over into the next job run by the same task.
     */
    protected HashSet<String> printPackageProductSet = new HashSet<>();
    /**
     * Device cut type string. addProductName checks it against
     * DataConstants.PrintCutType.ONE_GROUP_LIST to decide whether back tickets print the
     * package-level memo under the package header. addDishMemoBean treats "01" and "03" as types
     * that print the package-level memo on child rows even when full package names are on.
     */
    protected String devicePrintType;
    /**
     * true为送小票信息
     */
    protected boolean isSettleTicket = false;
    /**
     * 退单小票打印
     */
    protected boolean isBackTicket = false;
    /**
     * 是否时押金订单打印
     */
    protected boolean isDepositOrder = false;
    protected boolean autoPrint;
    private BirCompanyInf birCompanyInf;
    /**
     * Product last written by addProductInfo. addProductName compares its packageProductModel with
     * the current child's to print a package header only once per run of children.
     * addProductTypeName sets it to null, so the header prints again after a type heading.
     */
    protected OrderProductModel lastOrderProductModel;
    /**
     * When non-empty, this creation-time text replaces orderModel.getCrtTmStr() on the crtTm
     * field.
     */
    protected String orderCrmTm;
    /**
     * Like isSettleTicket, switches getDiscountReasonLineText from the bare reason to a line that
     * also carries the item discount amount and rate.
     */
    protected boolean isPreOrderPrint;
    /*** 是否校验套餐明细打印配置 */
    protected boolean isVerityPrintPckList = false;
    /**
     * Only emptiness is checked: any non-empty value makes addProductName put the cui_1 marker
     * before every goods name. The stored text itself is never printed.
     */
    protected String preGoodsName = "";
    /*** 套餐全名打印时使用的套餐明细 */
    protected OrderProductModel fullNamePckModel;
    /*** 退单带上完整的套餐信息*/
    protected boolean isBackFullPackageName = SSAppConfig.getTicketConfig().isPrintBackOrderFullName();

    /**
     * Amount for the totalAmt field, set outside this class's shown methods. printBaseOrder prints
     * it only when positive and then resets it to zero, so each assignment prints at most once.
     */
    long totaAmt = 0L;

    /**
     * Read from the logged-in user when the task is created. addProductName uses it to enable the
     * barcode column for template type "07".
     */
    private boolean isRetaild = LoginCtrl.getInstance().getUserModel().isRetailBusi();

    /**
     * 开单的第一个商品
     */
    protected OrderProductModel firstOrderProductModel;

    /**
     * 是否需要忽略单子信息打印key
     */
    protected boolean isIgonreOrderFiledKey = false;

    /** 商品序号*/
    protected int dishIndex = 1;

    /**
     * 获取订单打印收银员
     * @param orderModel
     * @return
     */
    protected String getCashierName(OrderModel orderModel) {
        // Delegates with the first product of the opened order, so product-level cashier, pad and
        // channel data win over order-level data whenever that product is set.
        return getCashierName(orderModel, this.firstOrderProductModel);
    }

    /**
     * 获取订单打印收银员
     * @param orderModel
     * @return
     */
    protected String getCashierName(OrderModel orderModel,OrderProductModel firstProduct) {
        if (orderModel == null) {
            return "";
        }
        // Worked cases: with a first product placed from the pad outside the JP app and cashier
        // name C, the result is C followed by the dian_can_bao_3 text. A mini-app add-dish channel
        // yields the guest label with no cashier name. Without a first product, the order's
        // cashier id and pad-confirm flag are used the same way.
        String name = "";
        if (firstProduct != null) {
            // pad starts as the empty name and changes only for pad-placed products. The mini-app
            // branch below ignores it completely.
            String pad = name;
            //pad下单方式
            if (firstProduct.isOprByPad() && !SettingConst.isJpApp) {
                pad = getString(R.string.dian_can_bao_3);
            }
            //小程序加菜显示为顾客
            if(DataConstants.ChannelType.FyMinApp.contains(firstProduct.getAddDishChannel())){
                name =getString(R.string.order_print_add_dish_channel_guests);
            }else{
                name = PrintUtils.getCashierName(firstProduct.getDishCashierId()) + pad;
            }
        } else {
            //pad下单方式
            if (orderModel.isPadConfirm() && !SettingConst.isJpApp) {
                name = getString(R.string.dian_can_bao_3);
            }
            // Here name is empty or holds the pad text, so that text ends up after the order
            // cashier's name, for example cashier C gives C plus the pad suffix.
            name = PrintUtils.getCashierName(orderModel.getCashierId()) + name;
        }
        return name;
    }

    /**
     * 重新打印订单中包含的单子信息
     *
     * @param orderModel
     * @param orderKeys
     * @param bean
     */
    protected void rePrintBaseOrder(OrderModel orderModel, List<FieldKey> orderKeys, TicketPrintBean bean) {
        // Reprints only the fields listed in orderKeys, in the template's field order rather than
        // in the order of orderKeys. Any null argument makes the call a no-op. Fields without an
        // id are skipped.
        if (orderModel == null || orderKeys == null || bean == null) {
            return;
        }
        for (PrintField field : template.getNewTemplateFields()) {
            if (field.fieldId == null) {
                continue;
            }
            if (!orderKeys.contains(field.fieldId)) {
                continue;
            }
            // Each selected field still goes through printBaseOrder's checks, so hidden fields and
            // field ids outside its switch add nothing.
            printBaseOrder(orderModel, field, bean);
        }
    }

    /**
     * @param orderModel
     * @param p
     * @param bean
     * @return
     */
    protected boolean printBaseOrder(OrderModel orderModel, PrintField p, TicketPrintBean bean) {
        // The return value means "handled here", not "printed". Every early exit returns true.
        // Only the default branch returns false, for field ids this switch does not know.
        // printTeam relies on that: on false it goes on to try printChangeDesk.
        if (orderModel == null) {
            return true;
        }
        if (p == null) {
            return true;
        }
        if (!p.show) {
            return true;
        }
        // Group-order keys are skipped silently while isIgonreOrderFiledKey is set, and still
        // reported as handled.
        if (isIgonreOrderFiledKey && FieldKey.GROUP_ORDER_FIELD_KEY_LIST.contains(p.fieldId)) {
            return true;
        }
        // doubleWeight is recomputed on every call. buildCashierDiscountLine, printTaxFeeDetail,
        // addPayTypeAmt and several fee rows read it, so they always use this template's
        // two-column widths.
        doubleWeight = template.getColumnPerByCount(2);
        bean.setActionId(orderModel.getActionId());
        LinkedList<AbstractLineBean> lineBeans = new LinkedList<>();
        boolean isPrint = true;
        switch (p.fieldId) {
            case orderBarCode:// 订单号条形码
                // A valid own order number is encoded from this.orderModel. Otherwise the
                // third-party number is converted. An empty result adds no barcode and no log
                // line.
                String convertOrderNo = "";
                if (orderModel.isVaildOrderNo()) {
                    convertOrderNo = ConstHelps.encodeOrderNo(this.orderModel);
                } else {
                    convertOrderNo = ConstHelps.convertThirdOrderNo(orderModel);
                }
                if (!TextUtils.isEmpty(convertOrderNo)) {
                    lineBeans.add(new BarCodeBean(convertOrderNo));
                    XLog.d(template.getClass() + " " + p.fieldId.title + " orderNo=" + convertOrderNo);
                }
                break;
            // Meal and third-party barcodes share one conversion of the third-party number.
            // Nothing is added when the conversion is empty.
            case mealBarCode:
            case thirdOrderBarCode://第三方订单条形码
                String thirdConvertOrderNo = ConstHelps.convertThirdOrderNo(orderModel);
                if (!TextUtils.isEmpty(thirdConvertOrderNo)) {
                    lineBeans.add(new BarCodeBean(thirdConvertOrderNo));
                    XLog.d(template.getClass() + " " + p.fieldId.title + " convertOrderNo=" + thirdConvertOrderNo);
                }
                break;
            case levelProduct:
                if (orderModel.standardModel != null) {
                    String text = p.title + ": " + orderModel.standardModel.getGoodsName();
                    lineBeans.add(checkTextBitmapBean(p.printTextSize, text, p, bean));
                }
                break;
            case channelType://订单类型
                // isBackTicket is passed so the type text can differ on back tickets. The result
                // is wrapped in square brackets, for example "[T]".
                String channelTypeStr = ConstHelps.getOrderTypeStr(orderModel, isBackTicket);
                if (!TextUtils.isEmpty(channelTypeStr)) {
                    lineBeans.add(getSimpleLineBean(p, "[" + channelTypeStr + "]"));
                }
                break;
            case orderNo://订单号
                // A child of a split bill first prints a Bill line before the normal number. It
                // joins the parent order number and secondOrderNo with '#', so parent P and second
                // number 2 give "Bill: P#2".
                if (orderModel.isBillSplit() && orderModel.isChildOrder()) {//子账单, 显示主订单号
                    lineBeans.add(getSimpleLineBean(p, "Bill: " + orderModel.getParentOrderNo() + "#" + orderModel.secondOrderNo));
                }
                String fieldTitle = p.title;
                if (isDepositOrder) {
                    //如果是押金订单，显示押金单号
                    fieldTitle = getString(R.string.ya_jin_dan_hao);
                }
                // Without a valid own number, the third-party number is printed under this title
                // only when the thirdOrderNo field is missing or hidden. It therefore never
                // appears twice on one ticket.
                if (orderModel.isVaildOrderNo()) {
                    lineBeans.add(getSimpleLineBean(p, fieldTitle + ": " + orderModel.getOrderNo()));
                } else {
                    //没有显示第三方单号栏位时打印第三方单号
                    PrintField thirdField = template.getField(FieldKey.thirdOrderNo);
                    if ((thirdField == null || !thirdField.show)
                            && !TextUtils.isEmpty(orderModel.getThirdOrderNo())) {
                        lineBeans.add(getSimpleLineBean(p, fieldTitle + ": " + orderModel.getThirdOrderNo()));
                    }
                }

                // Deposit memos are read as "name/phone/memo". Each non-empty part adds its own
                // left-aligned line. A memo with fewer than three parts throws at the missing
                // index. The catch swallows that, and lines already added before the throw stay in
                // the list.
                if (isDepositOrder && this.orderModel.isDeposit()) {
                    try {
                        String[] detail = this.orderModel.getUserMemo().split("/");
                        if (!TextUtils.isEmpty(detail[0])) {
                            lineBeans.add(getSimpleLineBean(p, TicketAlign.LEFT, getString(R.string.ya_jin_ren_b_1) + detail[0]));
                        }
                        if (!TextUtils.isEmpty(detail[1])) {
                            lineBeans.add(getSimpleLineBean(p, TicketAlign.LEFT, getString(R.string.ya_jin_shou_ji_hao_b) + detail[1]));
                        }
                        if (!TextUtils.isEmpty(detail[2])) {
                            lineBeans.add(getSimpleLineBean(p, TicketAlign.LEFT, getString(R.string.ya_jin_bei_zhu_b) + detail[2]));
                        }
                    } catch (Exception e) {
                        //UserMemo格式不是"/"间隔时忽略
                    }
                }
                break;
            case userMemo://订单备注
                if (!TextUtils.isEmpty(orderModel.getFormatUserMemo())) {
                    String memoText = p.title + ": " + orderModel.getFormatUserMemo();
                    lineBeans.add(checkTextBitmapBean(p.printTextSize, memoText, p, bean));
                }
                // Cancelled orders use a cancel-reason label, which differs for heavy orders.
                // Refunded orders use the refund-reason label. Any other status leaves
                // cancelReasonText null, so a stored reason prints nothing.
                if (!TextUtils.isEmpty(orderModel.getOrderCancelReason())) {
                    String cancelReasonText = null;
                    if (orderModel.isCancelOrder()) {
                        cancelReasonText = getString(this.orderModel.isHeavyOrder()
                                ? R.string.order_cancel_print_user_memo : R.string.qu_xiao_yuan_yin_b_2)
                                + orderModel.getOrderCancelReason();
                    } else if (orderModel.isRefundOrder()) {
                        cancelReasonText = getString(R.string.tui_kuan_yuan_yin_b) + orderModel.getOrderCancelReason();
                    }
                    if (!TextUtils.isEmpty(cancelReasonText)) {
                        lineBeans.add(checkTextBitmapBean(p.printTextSize, cancelReasonText, p, bean));
                    }
                }
                break;
            case mealIndex:
                // The meal index needs a positive serial number, and heavy orders never print it.
                if (orderModel.getMealSerNo() > 0 && !orderModel.isHeavyOrder()) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + "#" + orderModel.getMealSerNo()));
                }
                break;
            case mealCode://取餐号
                // A blank or whitespace-only title drops the "title: " prefix, so only the code is
                // printed.
                String colon = p.title + ": ";
                if (TextUtils.isEmpty(p.title) || p.title.trim().isEmpty()) {
                    colon = "";
                }
                // Group orders print the third-party meal code list plus a fixed group prompt
                // line, centred at normal size, instead of the simple meal code.
                if (orderModel.isGroupOrder()) {
                    lineBeans.add(getSimpleLineBean(p, colon+ orderModel.getThirdPtOrderMealCodeList()));
                    lineBeans.add(getSimpleLineBean(p, TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER, AppConst.GROUP_PRINT_PROMOT));
                } else {
                    //桌号和取餐号只打印一个时, 有桌号就不打印取餐号
                    if (!(template.isTableOrMealCodeOnly()
                            && orderModel.getDeskName().length() > 0
                            && template.isShow(FieldKey.tableName))) {
                        // Reached unless three things all hold: the template prints only one of
                        // table or meal code, the order has a desk name, and the tableName field
                        // is shown. In that case the table name stands in for the meal code. An
                        // empty simple meal code also prints nothing.
                        if (orderModel.getSimleMealCode().length() > 0) {
                            lineBeans.add(getSimpleLineBean(p, colon + "#" + orderModel.getSimleMealCode()));
                        }
                    }
                }
                break;
            case tableName://桌号
                if (!TextUtils.isEmpty(orderModel.getDeskName())) {
                    String demoText = p.title + " ";
                    if (TextUtils.isEmpty(p.title) || p.title.trim().isEmpty()) {
                        demoText = "";
                    }
                    // Merged tables print the union string from ConstHelps instead of the single
                    // desk name.
                    String tableName = orderModel.isUnionTable() ? ConstHelps.getUnionTableStr(orderModel) : orderModel.getDeskName();
                    demoText += tableName;
                    lineBeans.add(checkTextBitmapBean(p.printTextSize, demoText, p, bean));
                }
                break;
            case tableAreaName:// 桌台区域
                // A printDeskInfoModel set on the task wins over the order's table id when looking
                // up the area. With neither available, or no area found, nothing prints.
                DeskAreaModel areaModel = null;
                if (printDeskInfoModel != null) {
                    areaModel = DeskStateManager.getInstance().getAreaModel(printDeskInfoModel.getTermId());
                } else if (!TextUtils.isEmpty(orderModel.getTableTalvatiaId())) {
                    areaModel = DeskStateManager.getInstance().getAreaModel(orderModel.getTableTalvatiaId());
                }
                if (areaModel != null) {
                    String demoText = p.title + ": " + areaModel.getAreaName();
                    lineBeans.add(checkTextBitmapBean(p.printTextSize, demoText, p, bean));
                }
                break;
            case mealSerNo://流水号
                if (orderModel.getMealSerNo() > 0) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getMealSerNo()));
                }
                break;
            case deliverTime:
                if (!orderModel.isRefundOrder()) {
                    // Refund orders skip this field. getMealTm supplies a label and a value,
                    // printed as "label: value". A null result prints nothing.
                    String mealTm[] = OrderUtils.getMealTm(orderModel, template.getMainLocale());
                    if (mealTm != null) {
                        lineBeans.add(getSimpleLineBean(p, mealTm[0] + ": " + mealTm[1]));
                    }
                }
                break;
            case selfAddress://自提点
                if (!TextUtils.isEmpty(orderModel.getOrderSelfDeliveryPoint())) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getOrderSelfDeliveryPoint()));
                }
                break;
            case guestsCount://人数
                if (orderModel.getGuestsCount() > 0) {
                    // JP app prints no unit, Malaysia uses "pax", and other builds use the
                    // localized people unit. For example, 4 guests in a Malaysia build print as
                    // "title: 4pax".
                    String unit = "";
                    if(!SettingConst.isJpApp){
                        if(SettingConst.isMalaysia){
                            unit = "pax";
                        }else{
                            unit = getString(R.string.day_order_people_unit);
                        }
                    }
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getGuestsCount()+unit));
                }
                break;
            case cashierId:
                // The cashier line is limited to heavy orders or builds with the language-change
                // or Malaysia flag. Other builds print nothing here.
                if (orderModel.isHeavyOrder() || SettingConst.isChangeLanguage
                        || SettingConst.isMalaysia) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + getCashierName(orderModel)));
                }
                break;
            case openCashierId:  //开单收银员
                // hasCommission turns true only when a commission entry resolves both its function
                // and its employee. Entries missing either are skipped, and if none resolve, the
                // cashier fallback below runs.
                boolean hasCommission = false;
                if (orderModel.getCommissionCalcList() != null && orderModel.getCommissionCalcList().size() > 0) {
                    // LinkedHashMap keeps functions in first-seen order and groups employee names
                    // under each function name. For example, entries (F1,E1), (F2,E2), (F1,E3)
                    // give two lines: F1 listing E1 and E3, then F2 listing E2, each joined by
                    // ArrayUtils.arrayToString.
                    LinkedHashMap<String, List<String>> employeeFuncInfoModelHashMap = new LinkedHashMap<>();
                    for (OrderCommissionModel orderCommissionModel : orderModel.getCommissionCalcList()) {
                        EmployeeFuncInfoModel employeeFuncInfoModel = CommissionDataManager.getInstance().findEmployeeFunc(orderCommissionModel.getFuncId());
                        EmployeeCommissionInfoModel employeeCommissionInfoModel = CommissionDataManager.getInstance().findEmployeeModel(orderCommissionModel.getEmployeeId());
                        if (employeeFuncInfoModel == null || employeeCommissionInfoModel == null) continue;
                        List<String> employeeList = employeeFuncInfoModelHashMap.get(employeeFuncInfoModel.getFuncName());
                        if (employeeList == null) {
                            employeeList = new ArrayList<>();
                            employeeFuncInfoModelHashMap.put(employeeFuncInfoModel.getFuncName(), employeeList);
                        }
                        employeeList.add(employeeCommissionInfoModel.getEmployeeName());
                        hasCommission = true;
                    }
                    for (String key : employeeFuncInfoModelHashMap.keySet()){
                        List<String> employeeList = employeeFuncInfoModelHashMap.get(key);
                        lineBeans.add(getSimpleLineBean(p, p.printTextSize, p.align, key+": "+ArrayUtils.arrayToString(employeeList)));
                    }
                }

                // Without resolved commissions, heavy orders print the opening cashier. Otherwise,
                // in the SG build, the paying cashier prints when the order is neither cancelled
                // nor still collecting payment.
                if (!hasCommission){
                    if (!TextUtils.isEmpty(orderModel.getOpenCashierId()) && orderModel.isHeavyOrder()) {
                        lineBeans.add(getSimpleLineBean(p, p.printTextSize, p.align, p.title + ": " + PrintUtils.getCashierName(orderModel.getOpenCashierId())));
                    } else if (SettingConst.isCountrySG && !TextUtils.isEmpty(orderModel.getPayCashierId())
                            && !orderModel.isCancelOrder() && !orderModel.isCanPay()) {
                        lineBeans.add(getSimpleLineBean(p, p.printTextSize, p.align, p.title + ": " + PrintUtils.getCashierName(orderModel.getPayCashierId())));
                    }
                }
                break;
            case payCashierId:
                //正在支付、已取消不显示
                if (!TextUtils.isEmpty(orderModel.getPayCashierId()) && !orderModel.isCancelOrder() && !orderModel.isCanPay()) {
                    // Paying cashier only when set, not cancelled and not still in payment, which
                    // matches the existing note.
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + PrintUtils.getCashierName(orderModel.getPayCashierId())));
                }
                break;
            case refundCashierId:
                if (!TextUtils.isEmpty(orderModel.getRefundCashierId()) && orderModel.isRefundOrder()) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + PrintUtils.getCashierName(orderModel.getRefundCashierId())));
                }
                break;
            case openTableTm://开桌时间
                // Prefers the order's own open-table time. Otherwise, for heavy orders only, the
                // desk record's open time is used, and only if that desk still holds the same
                // third-party order number. hideTitle() drops the "title: " prefix in both cases.
                if (this.orderModel !=null && !TextUtils.isEmpty(this.orderModel.getOpenTableTmStr())) {
                    lineBeans.add(getSimpleLineBean(p, hideTitle()?this.orderModel.getOpenTableTmStr():p.title + ": " + this.orderModel.getOpenTableTmStr()));
                }else{
                    DeskInfoModel deskInfoModel = null;
                    if (orderModel.isHeavyOrder()) {
                        deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
                    }
                    //检查是不是同一个第三方单号
                    if (deskInfoModel != null && !TextUtils.isEmpty(deskInfoModel.getThirdOrderNo())
                            && deskInfoModel.getThirdOrderNo().equals(this.orderModel.getThirdOrderNo())) {
                        lineBeans.add(getSimpleLineBean(p, hideTitle()?deskInfoModel.getOpenTm():p.title + ": " + deskInfoModel.getOpenTm()));
                    }
                }
                break;
            case crtTm:
                if (TextUtils.isEmpty(orderCrmTm)) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getCrtTmStr()));
                } else {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderCrmTm));
                }
                break;
            case settleTime:
                //收款中和已取消不显示
                if (orderModel.isCancelOrder() || orderModel.isCanPay()) {
                    if (orderModel.isCanPay() && orderModel.standardModel != null && SSAppConfig.getTicketConfig().isLevelProductPayTicket()) {
                        if (SSAppConfig.getTicketConfig().isLevelProductPayTicket()) {
                            lineBeans.add(getSimpleLineBean(p, p.printTextSize, p.align, hideTitle()?orderModel.getPayTm():p.title + ": " + orderModel.getPayTm()));
                        }
                    }
                } else {
                    lineBeans.add(getSimpleLineBean(p, p.printTextSize, p.align,hideTitle()?  orderModel.getPayTm():p.title + ": " + orderModel.getPayTm()));
                }
                break;
            case refundTm:
                if (orderModel.isRefundOrder()) {
                    // Refund time appears only on refund orders.
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getRefundTm()));
                }
                break;
            case goodsTotalNumber:  //商品总数量
                // Uses the absolute value of the group product count, so a negative count on a
                // refund ticket prints as positive. For example, -3 prints as 3.
                lineBeans.add(getSimpleLineBean(p, p.title + ": " + StringHelp.formatDoubleCount(Double.valueOf(Math.abs(orderModel.getGroupProductCount())))));
                break;
            case thirdOrderNo://第三方订单号
                // Third-party orders label the number with their channel name plus the
                // order-number label. Other orders that still carry a third-party number use the
                // field title.
                if (orderModel.isThirdOrder()) {
                    lineBeans.add(getSimpleLineBean(p, ConstHelps.getChannelTypeStr(orderModel.getChannelType()) + getString(R.string.history_order_item_order_no) + ": " + orderModel.getThirdOrderNo()));
                } else if (!TextUtils.isEmpty(orderModel.getThirdOrderNo())) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getThirdOrderNo()));
                }
                break;
            case creditInfo: // 信用账户
                if (orderModel.isCreditOrder()) {
                    // The account memo is read as "name-phone". Only the part before the first '-'
                    // is printed as the account name. A memo without '-' prints whole.
                    String accountName = orderModel.getAccountMemo();
                    if(!TextUtils.isEmpty(accountName) && accountName.contains("-")){
                        String[] split = accountName.split("-");
                        accountName = split[0];
                    }
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + accountName));
                }
                break;
            case creditPhone: // 信用账户手机号
                if (orderModel.isCreditOrder()) {
                    // The phone is the second '-'-separated part of the same memo, masked when the
                    // field asks for it. A memo with no second part prints no phone. Account
                    // remarks follow on their own line when present.
                    if (!TextUtils.isEmpty(orderModel.getAccountMemo()) && orderModel.getAccountMemo().contains("-")) {
                        String[] arr = orderModel.getAccountMemo().split("-");
                        if (arr.length > 1) {
                            String telNo = p.isPhoneMask() ? StringHelp.keepPhoneScreat(arr[1]) : arr[1];
                            lineBeans.add(getSimpleLineBean(p, p.title + ": " + telNo));
                        }
                    }
                    if (!TextUtils.isEmpty(orderModel.getAccountRemarks())) {
                        lineBeans.add(getSimpleLineBean(p, getString(R.string.account_remarks) + ": " + orderModel.getAccountRemarks()));
                    }
                }
                break;
            case notifyMsg://通知信息
                // Printed whether or not the account memo is empty. The field's red-print flag is
                // passed through to the line.
                lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getAccountMemo(), false, p.isRedPrint));
                break;
            case deliveryAmt:
                // Each fee adds its own two-column row only when positive. The tip and
                // platform-fee labels are fixed text, not localized resources.
                if (orderModel.getExpressAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.getExpressAmt())));
                }
                if (orderModel.getUnionPayDisAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, "小费", StringHelp.formatPrintSymbolMoneyFen(orderModel.getUnionPayDisAmt())));
                }
                if (orderModel.getMinFeeAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p,SettingConst.ProductConstName.PRODUCT_MIN_FEE_NAME,StringHelp.formatPrintSymbolMoneyFen(orderModel.getMinFeeAmt())));
                }
                if (orderModel.getPtFeeAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, "平台费用", StringHelp.formatPrintSymbolMoneyFen(orderModel.getPtFeeAmt())));
                }
                break;
            case goodsNoFeeAmt:
                // Tax-free goods are subtracted from the no-fee amount. For example, a no-fee
                // amount of 5000 with free items paying 800 and 200 prints 4000. Nothing prints
                // when the no-fee amount is not positive.
                if (this.orderModel.getGoodsNoFeeAmt() > 0) {
                    //减去减免税商品金额
                    long freeTaxAmt = 0L;
                    if (orderModel.disCountTaxFreeModelList != null && !orderModel.disCountTaxFreeModelList.isEmpty()) {
                        for (OrderProductModel freeModel : orderModel.disCountTaxFreeModelList) {
                            freeTaxAmt += freeModel.getGoodsPayAmt();
                        }
                    }
                    lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize, p.title, StringHelp.formatPrintSymbolMoneyFen(this.orderModel.getGoodsNoFeeAmt()
                            - freeTaxAmt)));
                }
                break;
            // Worked example in the minor unit that formatPrintSymbolMoneyFen takes: order
            // discount amount 10000, single-item discount 500, tax-out fee 800, free tax 200,
            // service fee 1000, surcharge 300 and VAT adjustment 0. That prints 10000 - 500 - 800
            // + 200 - 1000 - 300 + 0 = 7600. This row prints even when the result is zero.
            case goodsDisAmt:
                //订单优惠总金额 - 单品优惠 - 税外总金额 + 减免税 - 服务费 - 附加费 + 增值税调整
                lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize, p.title, StringHelp.formatPrintSymbolMoneyFen(this.orderModel.getOrderDisAmt()
                        - this.orderModel.getSingleGoodsDisAmt() - this.orderModel.taxOutFee + orderModel.totalFreeTaxAmt - orderModel.serviceFree - orderModel.surchargeFee+orderModel.regDiscTransAmt)));
                break;
            case tipsAmt:// 小费
                if (orderModel.getServiceTipFeeAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.getServiceTipFeeAmt())));
                }
                break;
            case orderAmt://订单金额
                // The order amount adds free tax and the VAT adjustment back to the order discount
                // amount. For example, 7600 + 200 + 0 prints 7800.
                lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize, p.title, StringHelp.formatPrintSymbolMoneyFen(
                        orderModel.getOrderDisAmt() + orderModel.totalFreeTaxAmt + orderModel.regDiscTransAmt)));
                break;
            case refundAmt://退款金额
                // Shown for refund orders, and also for deposit orders with a positive refund
                // amount even when they are not refund orders.
                if (orderModel.isRefundOrder() || (orderModel.getDepositModel() != null && orderModel.getRefundAmt() > 0)) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.getRefundAmt())));
                }
                break;
            case serviceFee:
                // Service fee uses doubleWeight so its columns line up with the other two-column
                // fee rows.
                if (orderModel.serviceFree > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.serviceFree), doubleWeight));
                }
                break;
            case extraFee:
                if (orderModel.getSurchargeProductList() != null && !orderModel.getSurchargeProductList().isEmpty()) {
                    // Each surcharge gets its own row. Deleted surcharges get the tui_2 prefix on
                    // the name and '-' before the price.
                    for (OrderProductModel surcharge : orderModel.getSurchargeProductList()) {
                        lineBeans.add(PrintHelps.getDoubleColum(p,
                                (surcharge.isDelete() ? getString(R.string.tui_2) : "") + surcharge.getGoodsName(),
                                (surcharge.isDelete() ? "-" : "") + StringHelp.formatPrintSymbolMoneyFen(surcharge.getGoodsPrice()), doubleWeight));
                    }
                }
                break;
            case taxFee:
                // Delegates to printTaxFeeDetail, which chooses a JP, US or generic layout and may
                // add several rows.
                printTaxFeeDetail(lineBeans, bean, p, orderModel);
                break;
            case freeTaxFee://减免税
                // PH builds print one row with the negated in-tax free amount, made positive again
                // for refunds. For example, 150 prints as -150 on a sale and as 150 on a refund. A
                // zero amount prints nothing.
                if (SettingConst.isCountryPH) {
                    if (orderModel.totalFreeInTaxAmt != 0) {
                        double totalFee = -orderModel.totalFreeInTaxAmt;
                        if (orderModel.isRefundOrder()) {
                            totalFee = Math.abs(totalFee);
                        }
                        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
                        String[] texts = new String[]{getString(R.string.jian_mian_2) + getString(R.string.jia_nei_shui), StringHelp.formatPrintSymbolMoneyFen(totalFee)};
                        lineBeans.add(new ColumnLineBean(p.printTextSize, texts, aligns, doubleWeight));
                        // addLineStr() is called on the bean directly. Whatever it adds lands
                        // ahead of these rows, which are appended only after the switch, and also
                        // ahead of addBeanBefour.
                        bean.addLineStr();
                    }
                } else {
                    // Other builds print one row per tax-free product. With no such products the
                    // method returns true at once, skipping the highlight, hooks and remark.
                    if (orderModel.disCountTaxFreeModelList == null || orderModel.disCountTaxFreeModelList.isEmpty()) {
                        return true;
                    }
                    TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
                    SqliteProductManager.getInstance().getShopTaxFreeMap();
                    for (OrderProductModel freeModel : orderModel.disCountTaxFreeModelList) {
                        String[] texts = new String[2];
                        texts[0] = getString(R.string.jian_mian_2) + freeModel.getGoodsName();
                        texts[1] = StringHelp.formatPrintSymbolMoneyFen(freeModel.getGoodsPayAmt());
                        lineBeans.add(new ColumnLineBean(p.printTextSize, texts, aligns, doubleWeight));
                    }
                    bean.addLineStr();
                }
                break;
            case vatAdjustment:
                // Printed only for a non-zero VAT adjustment: a heading built from the title with
                // bean.getLineStr, then the less-VAT row.
                if(orderModel.regDiscTransAmt!=0){
                    lineBeans.add(new SimpleLineBean(p.printTextSize,p.align,bean.getLineStr(p.title)));
                    lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.less_vat_adj)+": ",StringHelp.formatPrintSymbolMoneyFen(orderModel.regDiscTransAmt)));
                }
                break;
            case vatBreakDown://PH VAT
                // refundTaxAmt starts as the order refund amount. Only the refund branch below
                // changes it.
                double refundTaxAmt = orderModel.getRefundAmt();
                if (!(orderModel.isBillSplit() && orderModel.isChildOrder()) //子账单不显示
                        && SettingConst.isCountryPH
                        && LoginCtrl.getInstance().getUserModel().getBirCompanyInf() != null) {
                    // VAT-registered merchants get the four-row VAT table. Others get a Sales
                    // Summary whose sales are order discount amount plus free tax, with exempt and
                    // zero-rated fixed at zero. Split-bill children, non-PH builds and users
                    // without company info print neither.
                    if (LoginCtrl.getInstance().getUserModel().isPHRegistVat()) {
                        // Discounts flagged isOldWeakDiscount and those flagged isNanDiscount are
                        // summed separately. Both sums are negated together for refund orders
                        // before netting.
                        double shopDiscount = 0.0;
                        double nanDiscount = 0.0;
                        OrderDisModel orderDisModel = orderModel.getOrderDisModel();
                        List<OrderDisModel.CashierOrderDisModel> cashierDisList = orderDisModel != null ? orderDisModel.getCashierDisList() : null;
                        if (cashierDisList != null && !cashierDisList.isEmpty()) {
                            for (OrderDisModel.CashierOrderDisModel disModel : cashierDisList) {
                                if (disModel.isOldWeakDiscount()) {
                                    shopDiscount += (double) disModel.getCashierDiscountAmt();
                                }
                                if (disModel.isNanDiscount()) {
                                    nanDiscount += (double) disModel.getCashierDiscountAmt();
                                }
                            }
                        }
                        if (orderModel.isRefundOrder()) {
                            shopDiscount = -shopDiscount;
                            nanDiscount = -nanDiscount;
                        }
                        // Worked example: shop discount 300 and other discount 100 give netDisAmt
                        // 200. With totalFreeCalcTaxAmt 1000, the exempt amount is 1000 - 200 =
                        // 800. The VAT amount adds in-tax and out-tax fees, for example 250 + 50 =
                        // 300.
                        double netDisAmt = shopDiscount - nanDiscount;
                        double taxOutFee = orderModel.taxInFee + orderModel.taxOutFee;
                        double taxFreeAmount = orderModel.totalFreeCalcTaxAmt - netDisAmt;// exempt
                        // Partial refund, traced: refund 5000 with surcharge -200 gives
                        // refundTaxAmt 5200. With VAT 300, pre-tax 4000 and free-calc 1000, the
                        // exempt amount is 5200 - 300 - (4000 - 1000) = 1900, and VATable sales
                        // print 4000 - 1000 = 3000. Full refunds keep the exempt value computed
                        // above.
                        if (orderModel.isRefundOrder()) {
                            if (orderModel.surchargeFee < 0) {
                                refundTaxAmt -= orderModel.surchargeFee;
                            }
                            // 部分退款
                            if (Math.abs(orderModel.getPayAmt())!=Math.abs(orderModel.getRefundAmt())) {
                                taxFreeAmount = refundTaxAmt - taxOutFee- (orderModel.totalPreTaxAmt - orderModel.totalFreeCalcTaxAmt);
                            }
                        }

                        lineBeans.add(new SimpleLineBean(p.printTextSize,p.align,bean.getLineStr(p.title)));
                        lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.vat_table_sales)+": ",StringHelp.formatPrintSymbolMoneyFen(orderModel.totalPreTaxAmt-orderModel.totalFreeCalcTaxAmt)));
                        lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.vat_amount)+": ",StringHelp.formatPrintSymbolMoneyFen(taxOutFee)));
                        lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.vat_exempt)+": ",StringHelp.formatPrintSymbolMoneyFen(taxFreeAmount)));
                        lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.vat_zero_rate)+": ",StringHelp.formatPrintSymbolMoneyFen(0L)));
                    } else {
                        lineBeans.add(new SimpleLineBean(p.printTextSize,p.align,bean.getLineStr("Sales Summary")));
                        lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.no_vat_table_sales)+": ",StringHelp.formatPrintSymbolMoneyFen(orderModel.getOrderDisAmt() + orderModel.totalFreeTaxAmt)));
                        lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.vat_exempt)+": ",StringHelp.formatPrintSymbolMoneyFen(0L)));
                        lineBeans.add(PrintHelps.getDoubleColum(p.printTextSize,getString(R.string.vat_zero_rate)+": ",StringHelp.formatPrintSymbolMoneyFen(0L)));
                    }
                }
                break;
            case lunchBoxFee: //餐盒费
                if (orderModel.getLunchBoxFee() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME, StringHelp.formatPrintSymbolMoneyFen(orderModel.getLunchBoxFee())));
                }
                break;
            case depositFee://押金金额
                if (orderModel.getDepositModel() != null && !orderModel.getDepositModel().isDelete()) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.getDepositModel().getTotalDisAmt())));
                }
                break;
            case depositRefundAmt://押金退款金额
                if (orderModel.getDepositModel() != null) {
                    if (orderModel.getDepositModel().getGoodsTotalRefundAmt() > 0) {
                        lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.getDepositModel().getGoodsTotalRefundAmt())));
                    } else if (orderModel.isHeavyOrder() && orderModel.getDepositModel().isDelete()) {
                        lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.getDepositModel().getTotalDisAmt())));
                    }
                }
                break;
            case singleGoodsDisAmt://单品优惠金额
                if (orderModel.getSingleGoodsDisAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(
                            -orderModel.getSingleGoodsDisAmt())));
                }
                break;
            case scInfo:
                if (orderModel.getDinerList() != null && !orderModel.getDinerList().isEmpty()) {
                    for (OldWeakInfoModel.OldWeakUserInfoModel userInfoModel : orderModel.getDinerList()) {
                        String dinerTypeStr = "";
                        // Diner type codes map to the printed prefixes SC, PWD, SP and NA. Any
                        // other code prints with an empty prefix. Each diner gets a name line, an
                        // id line, a signature label and an underscore rule.
                        if ("00".equals(userInfoModel.getDinerType())) {
                            dinerTypeStr = "SC";
                        } else if ("01".equals(userInfoModel.getDinerType())) {
                            dinerTypeStr = "PWD";
                        } else if ("02".equals(userInfoModel.getDinerType())) {
                            dinerTypeStr = "SP";
                        } else if ("03".equals(userInfoModel.getDinerType())) {
                            dinerTypeStr = "NA";
                        }
                        lineBeans.add(getSimpleLineBean(p, dinerTypeStr + " " + getString(R.string.sc_pwd_name) + ": " + userInfoModel.getDinerName()));
                        lineBeans.add(getSimpleLineBean(p, dinerTypeStr + " " + getString(R.string.sc_pwd_id) + ": " + userInfoModel.getIdNumber()));
                        lineBeans.add(getSimpleLineBean(p, getString(R.string.vat_sign) + ": "));
                        lineBeans.add(getSimpleLineBean(p, bean.getLineStr("_", "_")));
                    }
                }
                break;
            case memberDisAmt://会员优惠金额
                // Each member benefit prints its own row only when positive. The member-price
                // label switches to the points-exchange label for point-exchange orders. The
                // red-packet row is skipped while the order is in payment and under the
                // language-change flag.
                if (orderModel.getMemberDayDisAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.hui_yuan_huo_dong_you_hui), orderModel.getMemberDayDisAmt()));
                }
                if (orderModel.getMemberLevelDisAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.hui_yuan_deng_ji_you_hui), orderModel.getMemberLevelDisAmt()));
                }
                if (orderModel.getMemberPriceDisAmt() > 0) {
                    String name = getString(R.string.hui_yuan_jia_you_hui_jin_e);
                    if (orderModel.isPointExchange()) {
                        name = getString(R.string.ji_fen_dui_wu_you_hui);
                    }
                    lineBeans.add(PrintHelps.getDoubleColum(p, name, orderModel.getMemberPriceDisAmt()));
                }
                if (orderModel.getCouponAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.you_hui_quan_di_kou), orderModel.getCouponAmt()));
                }
                if (orderModel.getTimesCardDisAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.ci_ka_you_hui), orderModel.getTimesCardDisAmt()));
                }
                if (orderModel.getIntegralDeductionAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.ji_fen_di_kou), orderModel.getIntegralDeductionAmt()));
                }
                if (!orderModel.isCanPay() && orderModel.getPlatHongBao() > 0 && !SettingConst.isChangeLanguage) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.hong_bao_you_hui), orderModel.getPlatHongBao()));
                }
                if (orderModel.getChargeOffDisAmt() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.xiao_zhang_you_hui), orderModel.getChargeOffDisAmt()));
                }
                break;
            case fullOrderDisAmt:
                if (orderModel.getFullOrderDisAmt() != 0) {
                    boolean isRefund = orderModel.isRefundOrder();
                    // PH partial refunds print only discounts whose coupon id is in
                    // REFUND_SC_LIST_TYPE. The break then leaves the whole case, skipping the
                    // per-discount and summary handling below.
                    if (SettingConst.isCountryPH && isRefund && orderModel.isPartRefundOrder()) {
                        OrderDisModel orderDisModel = orderModel.getOrderDisModel();
                        List<OrderDisModel.CashierOrderDisModel> cashierDisList = orderDisModel != null ? orderDisModel.getCashierDisList() : null;
                        if (cashierDisList != null && !cashierDisList.isEmpty()) {
                            for (OrderDisModel.CashierOrderDisModel disModel : cashierDisList) {
                                // 部分退款只打印可退的sc折扣
                                if (DataConstants.RefundOrderCustomDiscountType.REFUND_SC_LIST_TYPE.contains(disModel.getCashierCouponId())) {
                                    lineBeans.add(PrintHelps.getDoubleColum(p, disModel.getCashierDiscountName(), StringHelp.formatPrintSymbolMoneyFen(disModel.getCashierDiscountAmt())));
                                }
                            }
                        }
                        break;
                    }
                    // Under the language-change flag, each cashier discount prints on its own row.
                    // PH refunds skip SC-type discounts, and those do not count as listed. Type 2
                    // (zero) rows go to the zeroAmt field when the template has one, but they
                    // still set hasCashierDis. So whenever any discount was listed, the summary
                    // row below is suppressed.
                    if (SettingConst.isChangeLanguage) {
                        boolean hasCashierDis = false;
                        List<OrderDisModel.CashierOrderDisModel> disModelList = orderModel.getCashierDisList();
                        if (disModelList != null && !disModelList.isEmpty()) {
                            PrintField zeroField = template.getField(FieldKey.zeroAmt);
                            for (OrderDisModel.CashierOrderDisModel disModel : disModelList) {
                                //菲律宾退款不显示sc折扣
                                if (SettingConst.isCountryPH && isRefund && (
                                        DataConstants.OrderCustomDiscountType.SC_DISCOUNT_LIST_TYPE.contains(disModel.getCashierCouponId())
                                                || DataConstants.OrderCustomDiscountType.SC_DISCOUNT_LIST_TYPE.contains(disModel.getCustomDiscountType())
                                )) {
                                    continue;
                                }
                                //有抹零栏位时抹零在抹零栏位打印
                                if (disModel.getCashierDiscountType() != 2 || zeroField == null) {
                                    lineBeans.add(buildCashierDiscountLine(p, getCashierDiscountPrintName(disModel),
                                            disModel.getCashierDiscountNum(), disModel.getCashierDiscountAmt(), isRefund));
                                }
                                hasCashierDis = true;
                            }
                        }
                        if (hasCashierDis) {
                            break;
                        }
                    }
                    // Fallback summary row. The stored zero-amount name is replaced by the
                    // localized mo_ling string, and other names print as stored.
                    String disName = orderModel.getCashierDisName();
                    if ("抹零金额".equals(disName)) {
                        disName = getString(R.string.mo_ling);
                    }
                    // Sign rules: positive amounts get '-', PH refunds drop it, and negative
                    // amounts print their absolute value without a sign. For example, 300 prints
                    // as "-" plus 300 outside PH refunds, and -300 prints as 300.
                    String disAmt = "-";
                    long printAmt = orderModel.getFullOrderDisAmt();
                    if (isRefund && SettingConst.isCountryPH) {
                        disAmt = "";
                    }
                    if (orderModel.getFullOrderDisAmt() < 0) {
                        printAmt = Math.abs(printAmt);
                        disAmt = "";
                    }
                    lineBeans.add(PrintHelps.getDoubleColum(p, disName, disAmt + StringHelp.formatPrintSymbolMoneyFen(printAmt)));
                }
                break;
            case zeroAmt:
                // Only the first type-2 discount is used. If its amount is zero, nothing prints
                // and the search still stops there. The title falls back to the localized field
                // title in the main locale. Passing num 1 keeps " xN" off the name.
                if (SettingConst.isChangeLanguage) {
                    //取第一个抹零类型的折扣
                    List<OrderDisModel.CashierOrderDisModel> disModels = orderModel.getCashierDisList();
                    if (disModels != null) {
                        for (OrderDisModel.CashierOrderDisModel zeroModel : disModels) {
                            if (zeroModel.getCashierDiscountType() == 2) {
                                if (zeroModel.getCashierDiscountAmt() != 0) {
                                    String cashierItemName = p.title;
                                    if (TextUtils.isEmpty(p.title)) {
                                        cashierItemName = I18nUtils.getUniString(p.fieldId.titleId, template.getMainLocale());
                                    }
                                    lineBeans.add(buildCashierDiscountLine(p, cashierItemName == null ? "" : cashierItemName.trim(),
                                            1L, zeroModel.getCashierDiscountAmt(), orderModel.isRefundOrder()));
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case totalAmt:
                if (totaAmt > 0) {
                    // Deposit orders replace the field title with the deposit-amount label. The
                    // amount and reset are the same as for other orders.
                    lineBeans.add(PrintHelps.getDoubleColum(p, isDepositOrder ? getString(R.string.ya_jin_jin_e) : p.title,
                            StringHelp.formatPrintSymbolMoneyFen(totaAmt)));
                    totaAmt = 0;
                }
                break;
            case realAmt:// 实收金额
                //已取消/退款/收款中不显示
                if (orderModel.isCancelOrder() || orderModel.isRefundOrder() || orderModel.isCanPay()) {
                    break;
                }
                // The actual amount uses a fixed 40/60 column split instead of doubleWeight.
                // Cancelled, refunded and in-payment orders left the case above.
                lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(orderModel.getPayAmt()), new int[]{40, 60}));
                break;
            case orderInAmt:// 商家实收
                // Merchant income prints only for third-party orders with positive income, and not
                // when they are cancelled, refunded or still in payment.
                if(orderModel.getThirdMchntIncome() > 0 && orderModel.isThirdOrder()) {
                    boolean is = orderModel.isCancelOrder() || orderModel.isRefundOrder() || orderModel.isCanPay();
                    if (!is) {
                        lineBeans.add(PrintHelps.getDoubleColum(p, p.title,
                                StringHelp.formatPrintSymbolMoneyFen(orderModel.getThirdMchntIncome())));
                    }
                }
                break;
            case payTypeAmt://付款方式
                addPayTypeAmt(orderModel, bean, p, lineBeans);
                // A signature image exists only on settle tickets. When one decodes, addLineStr()
                // is applied to the bean directly, and the image line is tagged with logoType 4
                // and the tipsSign key before joining the collected lines.
                Bitmap signatureBitmap = getOrderSignatureBitmap();
                if (signatureBitmap != null) {//添加电子签名
                    bean.addLineStr();
                    TicketImageBean imageBean = new TicketImageBean(TicketAlign.CENTER, signatureBitmap);
                    imageBean.logoType = 4;
                    imageBean.fieldKey = FieldKey.tipsSign.key;
                    lineBeans.add(imageBean);
                }
                break;
            case payQRCode:
            case waitPayAmt:
                boolean isPayButton = LoginCtrl.getInstance().getUserModel().isNotPayBarcode();
                long waitPayAmt = orderModel.getWaitPayAmt();
                // Both fields need an order still in payment with a positive waiting amount.
                // Anti-checkout orders whose tickets were all printed are excluded. The QR code is
                // left out when the user is set to not use a pay barcode. The waiting-amount row
                // has no such check.
                if (orderModel.isCanPay() && waitPayAmt > 0 && !(orderModel.allTicketPrint && orderModel.isAntiCheckouted())) {//还有等待支付金额
                    if (p.fieldId == FieldKey.payQRCode) {
                        if (!isPayButton) {
                            //收款码
                            String qrContent = DataManager.getInstance().getPayQrcode(orderModel, waitPayAmt, orderModel.isMorePay());
                            TicketImageBean imageBean = PrintUtils.createTicketQrBean(p, qrContent, bean.getWidth());
                            if (imageBean != null) {
                                lineBeans.add(imageBean);
                            }
                        }
                    } else {
                        if (p.fieldId == FieldKey.waitPayAmt) {
                            lineBeans.add(PrintHelps.getDoubleColum(p, p.title, StringHelp.formatPrintSymbolMoneyFen(waitPayAmt), doubleWeight));
                        }
                    }
                }
                break;
            case vatInvoice://发票单号
                // PH only: the invoice serial number line, plus a "Return No" line when the ticket
                // has a return serial.
                if(SettingConst.isCountryPH && this.orderModel.getTicketInfo()!=null){
                    OrderTicketModel ticketModel = this.orderModel.getTicketInfo();
                    lineBeans.add(new SimpleLineBean(p.printTextSize,p.align,p.title+": "+ticketModel.getSerNo()));
                    if(!TextUtils.isEmpty(ticketModel.getReturnSerNo())){
                        lineBeans.add(new SimpleLineBean(p.printTextSize,p.align,"Return No: "+ticketModel.getReturnSerNo()));
                    }
                }
                break;
            case transNo://交易单号
                if(SettingConst.isCountryPH && this.orderModel.getTicketInfo()!=null){
                    OrderTicketModel ticketModel = this.orderModel.getTicketInfo();
                    // PH only: transaction number line when the ticket info carries a non-empty
                    // ticket number.
                    if(!TextUtils.isEmpty(ticketModel.getTicketNo())){
                        lineBeans.add(new SimpleLineBean(p.printTextSize,p.align,p.title+": "+ticketModel.getTicketNo()));
                    }
                }
                break;
            case vatPtu:
                // PH orders not in payment get blank customer name, address and TIN labels, each
                // followed by an underscore rule for filling in by hand.
                if (SettingConst.isCountryPH && !orderModel.isCanPay()) {
                    lineBeans.add(getSimpleLineBean(p, TicketAlign.LEFT, "CUST NAME: "));
                    lineBeans.add(getSimpleLineBean(p, bean.getLineStr("_", "_")));
                    lineBeans.add(getSimpleLineBean(p, TicketAlign.LEFT, "ADDRESS: "));
                    lineBeans.add(getSimpleLineBean(p, bean.getLineStr("_", "_")));
                    lineBeans.add(getSimpleLineBean(p, TicketAlign.LEFT, "TIN: "));
                    lineBeans.add(getSimpleLineBean(p, bean.getLineStr("_", "_")));
                }
                break;
            case vatBir://VAT注明：VAT商户且非收款中显示THIS SERVES AS YOUR INVOICE，否则显示THIS DOCUMENT IS NOT VALID FOR CLAIM OF INPUT TAX
                // PH sale tickets only. These notes go straight into the bean and bypass
                // lineBeans, so they get no highlight flag, before or after hooks, or remark. The
                // invoice wording needs a VAT-registered merchant and an order not in payment.
                if (SettingConst.isCountryPH && !orderModel.isRefundOrder()) {
                    if (LoginCtrl.getInstance().getUserModel().isPHRegistVat() && !orderModel.isCanPay()) {
                        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER, "THIS SERVES AS YOUR INVOICE", true, false));
                    } else {
                        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER, "THIS DOCUMENT IS NOT VALID FOR CLAIM OF INPUT TAX", true, false));
                    }
                }
                break;
            case payBefourBalance:// 付款前余额
                // Balance before payment is rebuilt as remaining balance plus balance paid. For
                // example, 2000 left after paying 500 prints 2500. This needs a point model, so
                // non-members and failed lookups print nothing.
                PointModel modelPay = getPointModel(orderModel);
                if (modelPay != null) {
                    long payMem = orderModel.getPayBalance();
                    if (payMem > 0) {
                        long orderToBalance = orderModel.getUserBalance() + payMem;
                        lineBeans.add(getSimpleLineBean(p, p.title + ": " + StringHelp.formatPrintSymbolMoneyFen(orderToBalance)));
                    }
                }
                break;
            case memberBalance:// 会员余额
                // With a balance payment, prints this payment and the remaining balance as two
                // lines. Otherwise prints the total balance from the point model under the field
                // title.
                PointModel modelBalance = getPointModel(orderModel);
                if (modelBalance != null) {
                    long pay = orderModel.getPayBalance();
                    if (pay > 0) {
                        lineBeans.add(getSimpleLineBean(p, getString(R.string.ben_ci_xiao_fei) + ": " + StringHelp.formatPrintSymbolMoneyFen(pay)));
                        lineBeans.add(getSimpleLineBean(p, getString(R.string.xiao_fei_hou_yu_e) + ": " + StringHelp.formatPrintSymbolMoneyFen(orderModel.getUserBalance())));
                    } else {
                        lineBeans.add(getSimpleLineBean(p, p.title + ": " + StringHelp.formatPrintSymbolMoneyFen(modelBalance.totalBalance)));
                    }
                }
                break;
            case memberMainBalance:
                PointModel mainModel = getPointModel(orderModel);
                if (mainModel != null) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + StringHelp.formatPrintSymbolMoneyFen(mainModel.trBalance)));
                }
                break;
            case memberGiftBalance:
                PointModel giftModel = getPointModel(orderModel);
                if (giftModel != null) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + StringHelp.formatPrintSymbolMoneyFen(giftModel.giveBalance)));
                }
                break;
            case memberCanUseBalance:// 会员可用余额
                // Points used print whenever positive. The balance line needs a done or
                // completable order with a positive user balance.
                if (orderModel.getMemberPoints() > 0) {
                    lineBeans.add(getSimpleLineBean(p, getString(R.string.ben_ci_shi_yong_ji_fen) + ": " + orderModel.getMemberPoints()));
                }
                if ((orderModel.isDoneOrder() || orderModel.isCanComplete()) && orderModel.getUserBalance() > 0) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + StringHelp.formatPrintSymbolMoneyFen(orderModel.getUserBalance())));
                }
                break;
            case memberPhone:// 会员电话
                if (!TextUtils.isEmpty(orderModel.getMemberPhone())) {
                    String telNo = p.isPhoneMask() ? StringHelp.keepPhoneScreat(orderModel.getMemberPhone()) : orderModel.getMemberPhone();
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + telNo));
                }
                break;
            case memberLevel:// 会员等级
                if (!TextUtils.isEmpty(orderModel.getMemberOpenId())) {
                    // The member level comes from the local member table. An unknown open id
                    // prints nothing.
                    MemberInfoModel findMemberInfo = SqliteProductManager.getInstance().findMemberInfo(orderModel.getMemberOpenId());
                    if (findMemberInfo != null) {
                        lineBeans.add(getSimpleLineBean(p, p.title + ": " + findMemberInfo.getLevelName()));
                    }
                }
                break;
            case memberName:// 会员昵称
                if (!TextUtils.isEmpty(orderModel.getMemberNickName())) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getMemberNickName()));
                }
                break;
            case address://配送地址
                if (orderModel.isCellOrder() && orderModel.getOrderAddressInfo() != null) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getAddress()));
                }
                break;
            case consigneeName://收货人姓名
                if (orderModel.isCellOrder() && orderModel.getOrderAddressInfo() != null
                        && !TextUtils.isEmpty(orderModel.getOrderAddressInfo().getContacterName())) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + orderModel.getOrderAddressInfo().getContacterName()));
                }
                break;
            case consigneePhone: // 收货人电话
                if (orderModel.isCellOrder() && orderModel.getOrderAddressInfo() != null
                        && !TextUtils.isEmpty(orderModel.getOrderAddressInfo().getPhone())) {
                    String phone = p.isPhoneMask() ? StringHelp.keepPhoneScreat(orderModel.getOrderAddressInfo().getPhone()) : orderModel.getOrderAddressInfo().getPhone();
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + phone));
                }
                break;
            case orderPhone: // 订单电话
                if (!TextUtils.isEmpty(orderModel.getContactMobile())) {
                    String tel = p.isPhoneMask() ? StringHelp.keepPhoneScreat(orderModel.getContactMobile()) : orderModel.getContactMobile();
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + tel));
                }
                break;
            case billQRCode://开票二维码
                // Needs a non-JP build, invoice printing enabled for this action id, and invoice
                // support for the user. The order itself must also allow drawing an invoice before
                // the URL becomes a QR code.
                if (!SettingConst.isJpApp && OrderManager.getInstance().isPrintInvoice(this.orderModel.getActionId()) && LoginCtrl.getInstance().getUserModel().isSupportInvoice()) {
                    if (orderModel.isCanDrawInvoice()) {
                        String invoiceURL = LMAppConfig.getDrawInvoiceURL(orderModel.getOrderNo(), orderModel.getThirdOrderNo());
                        TicketImageBean imageBean = PrintUtils.createTicketQrBean(p, invoiceURL, bean.getWidth());
                        if (imageBean != null) {
                            lineBeans.add(imageBean);
                        }
                    }
                }
                break;
            case integralQrCode: //积分二维码
                // Skipped when no points URL can be built for the order, or when the QR bean
                // cannot be created.
                String memberPointsURL = LMAppConfig.getMemberPointsURL(orderModel);
                if (!TextUtils.isEmpty(memberPointsURL)) {
                    TicketImageBean imageBean = PrintUtils.createTicketQrBean(p, memberPointsURL, bean.getWidth());
                    if (imageBean != null) {
                        lineBeans.add(imageBean);
                    }
                }
                break;
            case memberCard:// 会员卡号
                if (orderModel.getIsMembership()) {
                    // The card number is masked with keepCardScreat when the field's mask flag is
                    // on. A missing local member record prints nothing.
                    MemberInfoModel findMemberInfo = SqliteProductManager.getInstance().findMemberInfo(orderModel.getMemberOpenId());
                    if (findMemberInfo != null) {
                        String telNo = p.isPhoneMask() ? StringHelp.keepCardScreat(findMemberInfo.getCardNum()) : findMemberInfo.getCardNum();
                        lineBeans.add(getSimpleLineBean(p, p.title + ": " + telNo));
                    }
                }
                break;
            case timeCardCont:// 次卡信息
                if (!TextUtils.isEmpty(orderModel.getMemberOpenId())) {
                    if (orderModel.isDoneOrder() || orderModel.isCanComplete()) {
                        PrintOrderTimeModel timeModel = SqliteProductManager.getInstance().findPrintTimeModel(orderModel.getMemberOpenId());
                        if (timeModel != null) {
                            // Multi-pay orders count as paid by time card if any pay record is a
                            // time card. Single-pay orders compare the pay type with "TC". Card
                            // lines print only when that holds and the print list is non-empty.
                            boolean hasTimeCard = false;
                            if (orderModel.isPayTypeMultiPay()) {
                                for (OrderPayModel payModel : orderModel.getPayRecordList()) {//判断是否有次卡支付
                                    if (payModel.isTc()) {
                                        hasTimeCard = true;
                                        break;
                                    }
                                }
                            } else {
                                hasTimeCard = "TC".equals(orderModel.getPayType());
                            }
                            if (!timeModel.getPrintList().isEmpty() && hasTimeCard) {
                                for (PrintOrderTimeModel.PrintCardInfoModel printCardInfoModel : timeModel.getPrintList()) {
                                    lineBeans.add(getSimpleLineBean(p, printCardInfoModel.name + ": " + printCardInfoModel.showValue));
                                }
                            }
                        }
                    }
                }
                break;
            case integral:// 会员积分
                // A credit order reaches break inside the try, which leaves the switch with no
                // lines. Any exception from the point lookup is printed to the stack trace and the
                // field stays empty.
                try {
                    if (!TextUtils.isEmpty(orderModel.getMemberOpenId())) {
                        if (orderModel.isDoneOrder() || orderModel.isCanComplete()) {
                            //赊账不显示积分
                            if (orderModel.isCreditOrder())
                                break;
                            PointModel pointModel = getPointModel(orderModel);
                            if (pointModel != null && pointModel.addPoint > 0) {
                                if (!TextUtils.isEmpty(pointModel.cardName))
                                    lineBeans.add(getSimpleLineBean(p, getString(R.string.zhang_hu_lei_xing_b) + pointModel.cardName));
                                lineBeans.add(getSimpleLineBean(p, getString(R.string.ben_ci_zeng_jia_ji_fen_b) + pointModel.addPoint));
                                lineBeans.add(getSimpleLineBean(p, getString(R.string.sheng_yu_ji_fen_b) + pointModel.totalPoint));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case fixedAmt:// 固定金额
            case unFixedAmt:// 非固定金额
                // A precomputed fixedAmtList wins over getOrderFixedInfo(). Index 0 feeds fixedAmt
                // and index 1 feeds unFixedAmt, both on a 50/50 split.
                long[] orderList = orderModel.fixedAmtList;
                if (orderList == null) {
                    orderList = orderModel.getOrderFixedInfo();
                }
                if (p.fieldId == FieldKey.fixedAmt) {
                    lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{p.title, StringHelp.formatPrintSymbolMoneyFen(orderList[0])},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},
                            new int[]{50, 50}));
                } else {
                    lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{p.title, StringHelp.formatPrintSymbolMoneyFen(orderList[1])},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},
                            new int[]{50, 50}));
                }
                break;
            case companyNum://纳税编号 TIN
                if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getCredentialNo())) {
                    lineBeans.add(getSimpleLineBean(p, p.title + ": " + LoginCtrl.getInstance().getUserModel().getCredentialNo()));
                }
                break;
            case resetCounterNo:// 重置计数
                // The reset count comes from PhilippinesTransactionNumberManager, not from the
                // order, and prints whatever the build.
                lineBeans.add(new SimpleLineBean(p.printTextSize, p.align, p.title + ": " + PhilippinesTransactionNumberManager.getCurrentResetCount()));
                break;
            case posSn:// 机器编号
                if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getTermId())) {
                    lineBeans.add(new SimpleLineBean(p.printTextSize, p.align, p.title + ": " + LoginCtrl.getInstance().getUserModel().getTermId()));
                }
                break;
            case orderType://订单类型
                // Uses this.orderModel and no back-ticket flag, unlike channelType above. It
                // prints even when the type text is empty.
                String orderTypeStr = ConstHelps.getOrderTypeStr(this.orderModel);
                lineBeans.add(new SimpleLineBean(p.printTextSize, p.align, orderTypeStr));
                break;
            case closeBill://账单标题
                // Title is pre_bill while the order is in payment, otherwise close_bill.
                if (this.orderModel.isCanPay()) {
                    lineBeans.add(new SimpleLineBean(p.printTextSize, p.align, getString(R.string.pre_bill)));
                } else {
                    lineBeans.add(new SimpleLineBean(p.printTextSize, p.align, getString(R.string.close_bill)));
                }
                break;
            default:
                isPrint = false;
                break;
        }
        // Runs only when something was collected. The highlight flag is copied to each line, then
        // the before hook, lines, after hook and remark run in that order. Fields that produced
        // nothing add no spacing or remark.
        if (lineBeans.size() > 0) {
            for (AbstractLineBean lineBean : lineBeans) {
                lineBean.isHignColor = p.isHignColor;
            }
            addBeanBefour(p, bean);
            bean.addLineBeanList(lineBeans);
            addBeanAfter(p, bean);
            printRemark(p, bean);
        }
        return isPrint;
    }

    /**
     * @return 收银折扣的打印名称
     */
    private String getCashierDiscountPrintName(OrderDisModel.CashierOrderDisModel model) {
        // Type 2 uses the zero-amount label. Type 3 shows its own name only for SC-type ids,
        // taking the custom type when the coupon id is empty, and otherwise uses the generic
        // custom-discount label. Other types keep their own name.
        int discountType = model.getCashierDiscountType();
        switch (discountType) {
            case 2:
                return getString(R.string.payview_disp_zero_amt);
            case 3:
                String disCouponId = model.getCashierCouponId();
                if (TextUtils.isEmpty(disCouponId)) {
                    disCouponId = model.getCustomDiscountType();
                }
                //sc折扣显示折扣名称
                if (DataConstants.OrderCustomDiscountType.SC_DISCOUNT_LIST_TYPE.contains(disCouponId) ||
                        DataConstants.RefundOrderCustomDiscountType.REFUND_SC_LIST_TYPE.contains(disCouponId)) {
                    return model.getCashierDiscountName();
                } else {
                    return getString(R.string.payview_order_diy_discount);
                }
            default:
                return model.getCashierDiscountName();
        }
    }

    private ColumnLineBean buildCashierDiscountLine(PrintField printField, String name,
                                                    long num, long oldAmt, boolean isRefund) {
        // Example: name N, num 3, amount 500 gives "N x3" and '-' plus formatted 500. A PH refund
        // drops the '-'. Zero or negative amounts never get it and print their absolute value.
        String disName = name;
        if (num > 1) {
            disName += " x" + num;
        }
        //菲律宾退款不显示负号
        return PrintHelps.getDoubleColum(printField, disName,
                (oldAmt > 0L && (!SettingConst.isCountryPH || !isRefund) ? "-" : "") + StringHelp.formatPrintSymbolMoneyFen(Math.abs(oldAmt))
                , doubleWeight);
    }

    private void printTaxFeeDetail(LinkedList<AbstractLineBean> lineBeans, TicketPrintBean bean,
                                   PrintField p, OrderModel orderModel) {
        // Reads doubleWeight as last set by printBaseOrder, so this helper relies on being called
        // from there.
        int[] weight = this.doubleWeight;
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        // An empty tax map adds no lines, not even the JP heading.
        if (orderModel.getOrderTaxInfoMap().isEmpty()) {
            return;
        }
        List<OrderTaxInfoModel> list = new ArrayList<>(orderModel.getOrderTaxInfoMap().values());
        // JP layout: a heading, then for each tax type the taxable and tax rows. Take-out rate
        // rows with zero amounts come before them for ordinary orders and after them for
        // isUserMemoCell orders, the latter using the input rate. A closing total of all tax
        // amounts ends the block.
        if (SettingConst.isJpApp) {
            //税费表格
            lineBeans.add(bean.getLineBean(getString(R.string.tax_fee_list)));
            long totalTaxAmt = 0;
            for (OrderTaxInfoModel model : list) {
                ServiceChargeModel chargeModel = null;
                // Rates come from the shop tax-free map keyed by tax type id. A missing entry
                // leaves both rates at 0, which suppresses the extra rows.
                HashMap<Long, ServiceChargeModel> taxFreeMap = AppCalcManager.getInstance().getShopTaxFreeMap();
                if (taxFreeMap != null && taxFreeMap.containsKey(model.getTaxTypeId())) {
                    chargeModel = taxFreeMap.get(model.getTaxTypeId());
                }

                double exchangeRate = 0;
                double inputRate = 0;
                ServiceChargeModel.TaxDataInfo dataInfo = null;
                if (chargeModel != null) {
                    dataInfo = chargeModel.getTaxDataInfo();
                    if (dataInfo != null) {
                        exchangeRate = dataInfo.takeOutTaxRate;
                        inputRate = dataInfo.taxRate;
                    }
                }
                if (!orderModel.isUserMemoCell() && exchangeRate > 0) {
                    lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{StringHelp.formatDoubleCount(Double.valueOf(exchangeRate)) + "%" + getString(R.string.dui_xiang), StringHelp.formatPrintSymbolMoneyFen(0L)},
                            aligns, weight));

                    lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{StringHelp.formatDoubleCount(Double.valueOf(exchangeRate)) + "%" + getString(R.string.shui_e), StringHelp.formatPrintSymbolMoneyFen(0L)},
                            aligns, weight));
                }

                BigDecimal bigDecimal = BigDecimal.valueOf(model.getAfterTaxAmt() + model.getWipeZeroAmt());
                bigDecimal.divide(BigDecimal.valueOf(100L));
                bigDecimal.setScale(0, RoundingMode.HALF_UP);

                long tempDonWith = bigDecimal.longValue();

                lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{StringHelp.formatDoubleCount(Double.valueOf(model.getTaxRate())) + "%" + getString(R.string.dui_xiang), StringHelp.formatPrintSymbolMoneyFen(tempDonWith)}, aligns, weight));

                lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{StringHelp.formatDoubleCount(Double.valueOf(model.getTaxRate())) + "%" + getString(R.string.shui_e), StringHelp.formatPrintSymbolMoneyFen(model.getTaxAmount())},
                        aligns, weight));

                if (orderModel.isUserMemoCell() && exchangeRate > 0) {
                    lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{StringHelp.formatDoubleCount(Double.valueOf(inputRate)) + "%" + getString(R.string.dui_xiang), StringHelp.formatPrintSymbolMoneyFen(0L)},
                            aligns, weight));

                    lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{StringHelp.formatDoubleCount(Double.valueOf(inputRate)) + "%" + getString(R.string.shui_e), StringHelp.formatPrintSymbolMoneyFen(0L)},
                            aligns, weight));
                }

                // The total adds getTaxAmount() of every entry. For example, 80 and 100 give 180.
                totalTaxAmt += model.getTaxAmount();
            }

            lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{I18nUtils.getString(R.string.shui_e_he_ji), StringHelp.formatPrintSymbolMoneyFen(totalTaxAmt)},
                    aligns, weight));
        } else if (SettingConst.isCountryUSA) {
            // US layout: one "name(rate%)" row per entry with its amount, including zero amounts.
            Iterator<OrderTaxInfoModel> it = list.iterator();
            while (it.hasNext()) {
                OrderTaxInfoModel model = it.next();
                String[] texts = new String[]{model.getTaxTypeName() + "(" + StringHelp.formatDoubleCount(Double.valueOf(model.getTaxRate())) + "%)", StringHelp.formatPrintSymbolMoneyFen(model.getTaxAmount())};
                lineBeans.add(new ColumnLineBean(p.printTextSize, texts, aligns, weight));
            }
        } else {
            // 菲律宾非VAT商户不打印01类型税费
            boolean isPHRegist = true;
            // Generic layout: type "01" entries are dropped only for PH merchants not registered
            // for VAT. PH refunds print the refund tax amount instead. Zero amounts are skipped.
            // Labels read "[rate%type]name".
            if (SettingConst.isCountryPH) {
                isPHRegist = LoginCtrl.getInstance().getUserModel().isPHRegistVat();
            }
            for (OrderTaxInfoModel item : list) {
                if ("01".equals(item.getTaxType())) {
                    if (!isPHRegist) {
                        continue;
                    }
                }
                long taxAmt = item.getTaxAmount();
                if (SettingConst.isCountryPH && orderModel.isRefundOrder() ) {
                    taxAmt = item.getTaxRefundAmt();
                }
                if (taxAmt != 0) {
                    String[] texts = new String[]{"[" + StringHelp.formatDoubleCount(Double.valueOf(item.getTaxRate())) + "%" + ConstHelps.getTaxFreeTypePrintStr(item.getTaxType(), template.getMainLocale()) + "]" + item.getTaxTypeName(),
                            StringHelp.formatPrintSymbolMoneyFen(taxAmt)};
                    lineBeans.add(new ColumnLineBean(p.printTextSize, texts, aligns, weight));
                }
            }
        }
    }

    /**
     * Hook run at the start of addPayTypeAmt, before any pay row. It does nothing here.
     */
    protected void addPayListQuery() {
    }

    private void addPayTypeAmt(OrderModel orderModel, TicketPrintBean bean, PrintField p, LinkedList<AbstractLineBean> lineBeans) {
        boolean showTitle = false;
        boolean isDis = false;

        addPayListQuery();

        // Coupon display setting: "1" prints group totals only, "0" prints details only, "2"
        // prints both, and any other value prints neither. When titles are shown, detail names get
        // a leading dash.
        if (Objects.equals(SSAppConfig.getTicketConfig().getTicketCouponType(), "1")) {//显示标题行
            showTitle = true;
        } else if (Objects.equals(SSAppConfig.getTicketConfig().getTicketCouponType(), "0")) {
            isDis = true;
        } else if (Objects.equals(SSAppConfig.getTicketConfig().getTicketCouponType(), "2")) {
            showTitle = true;
            isDis = true;
        }
        String prefixSpace = showTitle ? "—" : "";

        //优惠券显示
        if (orderModel.isHeavyOrder() && orderModel.isCanPay()) {
            // Heavy orders still in payment first list grouped pay entries from the group UUID
            // map, under the same title and detail rules.
            if (!orderModel.getGroupUuidPayMap().isEmpty()) {
                List<OrderPayListModel> list = OrderPayListModel.parseGroupListData(orderModel.getGroupUuidPayMap().values());
                for (OrderPayListModel listModel : list) {
                    if (showTitle) {
                        lineBeans.add(PrintHelps.getDoubleColum(p, listModel.payName,
                                StringHelp.formatPrintSymbolMoneyFen(listModel.totalAmt), doubleWeight));
                    }
                    if (isDis) {
                        for (GroupPayModel model : listModel.groupPayList) {
                            lineBeans.add(PrintHelps.getDoubleColum(p, prefixSpace + model.getCashierDiscountName(),
                                    StringHelp.formatPrintSymbolMoneyFen(model.getCashierDiscountAmt()), doubleWeight));
                        }
                    }
                }
            }
        }
        boolean isRefund = orderModel.isRefundOrder();
        if (!orderModel.getPayRecordList().isEmpty()) {
            SimpleLineBean payMemberLineBean = null;
            String tip;
            // Records are regrouped by OrderPayListModel.parsePayListData. Coupon groups follow
            // the title and detail rules. Every other group prints its main record and then calls
            // addPosInfo.
            List<OrderPayListModel> list = OrderPayListModel.parsePayListData(orderModel.getPayRecordList());
            for (OrderPayListModel listModel : list) {
                //优惠券显示
                if (listModel.isCoupon) {
                    if (showTitle) {
                        lineBeans.add(PrintHelps.getDoubleColum(p, listModel.payName,
                                StringHelp.formatPrintSymbolMoneyFen(listModel.totalAmt), doubleWeight));
                    }
                    if (isDis) {
                        for (OrderPayModel model : listModel.payList) {
                            lineBeans.add(PrintHelps.getDoubleColum(p, prefixSpace + model.getPayName(),
                                    StringHelp.formatPrintSymbolMoneyFen(model.getPayAmt()), doubleWeight));
                        }
                    }
                } else {
                    OrderPayModel listModelMainPayModel = listModel.mainPayModel;
                    long amt = listModelMainPayModel.getPayAmt();
                    // Refunded records on a refund ticket show the paid amount followed by the
                    // tui_b label and the refund amount. On other tickets they show the net
                    // amount: 1000 paid with 300 refunded prints 700, and a fully refunded record
                    // prints nothing.
                    if (listModelMainPayModel.isRefund()) {//退款付款记录
                        if (isRefund) {
                            String tempAmtStr = StringHelp.formatPrintSymbolMoneyFen(amt) + getString(R.string.tui_b)
                                    + StringHelp.formatPrintSymbolMoneyFen(listModelMainPayModel.getRefundAmt()) + ")";
                            lineBeans.add(new ColumnLineBean(p.printTextSize, new String[]{listModelMainPayModel.getPayName(template.getMainLocale()), tempAmtStr},
                                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{50, 50}));
                        } else {
                            amt = amt - listModelMainPayModel.getRefundAmt();
                            if (amt > 0) {
                                lineBeans.add(PrintHelps.getDoubleColum(p, listModelMainPayModel.getPayName(template.getMainLocale()),
                                        StringHelp.formatPrintSymbolMoneyFen(amt), doubleWeight));
                            }
                        }
                    } else {
                        // The tip suffix needs a positive tip on the record and a shown tipsAmt
                        // field. For example, a tip of 50 prints "(" + label + 50 + ")" before the
                        // amount.
                        tip = (listModelMainPayModel.getServiceTip() > 0 && template.isShow(FieldKey.tipsAmt))
                                ? "(" + getString(R.string.xiao_fei1) + StringHelp.formatPrintSymbolMoneyFen(listModelMainPayModel.getServiceTip()) + ")" : "";
                        lineBeans.add(PrintHelps.getDoubleColum(p, listModelMainPayModel.getPayName(template.getMainLocale()),
                                tip + StringHelp.formatPrintSymbolMoneyFen(amt), doubleWeight));
                        // The balance split line is built once, for the first balance record, and
                        // appended after all pay rows. It only appears when the memberPayInfo
                        // field is shown.
                        if (payMemberLineBean == null && listModelMainPayModel.isBalance()) {//余额支付
                            if (template.isShow(FieldKey.memberPayInfo)) {
                                payMemberLineBean = getSimpleLineBean(p,
                                        getString(R.string.zhu_zhang_hu) + ": " +
                                                StringHelp.formatPrintSymbolMoneyFen(orderModel.getMainAccountAmt()) + "  " +
                                                getString(R.string.zeng_song_zhang_hu) + ": " +
                                                StringHelp.formatPrintSymbolMoneyFen(orderModel.getGiftAmt()));
                            }
                        }

                    }

                    // Per-record hook for POS details. The base class adds nothing.
                    addPosInfo(bean, lineBeans, listModelMainPayModel);

                }
            }
            if (payMemberLineBean != null) {
                lineBeans.add(payMemberLineBean);
            }
        } else {
            //收款中，取消，等不要显示
            if (!orderModel.isCanPay() && !orderModel.isCancelOrder()) {
                // Without pay records, and unless in payment or cancelled, the main amount is pay
                // amount minus extra amount. For example, 10000 with 2000 extra prints 8000 under
                // the main type plus a separate 2000 row. PH refunds use the refund amount
                // instead.
                long amt = orderModel.getPayAmt() - orderModel.getPayAmtExtra();
                if (SettingConst.isCountryPH && isRefund) {
                    amt = orderModel.getRefundAmt();
                }
                if (!TextUtils.isEmpty(orderModel.getPayType())) {
                    // Cash with change prints received and change rows instead of the pay-type
                    // row. "YFK" adds the balance split line when memberPayInfo is shown.
                    if ("CASH".equals(orderModel.getPayType()) && orderModel.getChangeAmt() > 0) {
                        lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.xian_jin_shi_shou),
                                StringHelp.formatPrintSymbolMoneyFen(orderModel.getCashReceivedAmt()), doubleWeight));
                        lineBeans.add(PrintHelps.getDoubleColum(p, getString(R.string.xian_jin_zhao_ling),
                                StringHelp.formatPrintSymbolMoneyFen(orderModel.getChangeAmt()), doubleWeight));
                    } else {
                        lineBeans.add(PrintHelps.getDoubleColum(p, ConstHelps.getPayTypeStr(orderModel.getPayType(), orderModel.getChannelType(), template.getMainLocale()),
                                StringHelp.formatPrintSymbolMoneyFen(amt), doubleWeight));
                        if ("YFK".equals(orderModel.getPayType()) && template.isShow(FieldKey.memberPayInfo)) {
                            lineBeans.add(getSimpleLineBean(p,
                                    getString(R.string.zhu_zhang_hu) + ": " +
                                            StringHelp.formatPrintSymbolMoneyFen(orderModel.getMainAccountAmt()) + "  " +
                                            getString(R.string.zeng_song_zhang_hu) + ": " +
                                            StringHelp.formatPrintSymbolMoneyFen(orderModel.getGiftAmt())));
                        }
                    }
                }
                if (orderModel.getPayAmtExtra() > 0) {
                    lineBeans.add(PrintHelps.getDoubleColum(p, ConstHelps.getPayTypeStr(orderModel.getPayTypeExtra(), orderModel.getChannelType(), template.getMainLocale()),
                            StringHelp.formatPrintSymbolMoneyFen(orderModel.getPayAmtExtra()), doubleWeight));
                }
            }
        }
        // Indonesian builds append the pay time with a fixed label when one is set.
        if (!TextUtils.isEmpty(orderModel.getPayTm()) && SettingConst.isCountryID) {//印尼显示支付时间
            lineBeans.add(PrintHelps.getDoubleColum(p, "Waktu Bayar", orderModel.getPayTm(), doubleWeight));
        }
    }

    /**
     * Flattens packages into their detail items. Package rows stay only when isLevel is true. Each
     * child is given the parent's dish state and package flag, so the caller's models are changed.
     * The extra 10 slots only reduce resizing.
     */
    protected List<OrderProductModel> productListFilter(boolean isLevel, List<OrderProductModel> list) {
        List<OrderProductModel> newList = new ArrayList<>(list.size() + 10);
        for (OrderProductModel orderProductModel : list) {
            if (orderProductModel.isPackage()) {

                if (isLevel) {
                    newList.add(orderProductModel);
                }

                List<OrderProductModel> decailList = orderProductModel.getPackageDetailList();
                for (OrderProductModel payOrderProduct : decailList) {
                    payOrderProduct.setDishState(orderProductModel.getDishState());
                    payOrderProduct.setDishHasPackage(orderProductModel.getDishHasPackage());
                }
                newList.addAll(decailList);
            } else {
                newList.add(orderProductModel);
            }
        }
        return newList;
    }


    protected void baseFilterProductList(List<OrderProductModel> mealProductList) {
        // Removes deposit products in place through the iterator, so the caller's list shrinks.
        Iterator<OrderProductModel> it = mealProductList.iterator();
        while (it.hasNext()) {
            OrderProductModel orderProduct = it.next();
            //不打印押金商品
            if (orderProduct.isDepositProduct()) {
                it.remove();
            }
        }
    }

    protected void sortProductList(List<OrderProductModel> mealProductList) {
        // Lists with zero or one item are left as they are and not logged.
        if (mealProductList.size() <= 1) {
            return;
        }
        // The arguments are swapped, so the list ends up in the reverse of OrderProductModel's
        // natural order.
        Collections.sort(mealProductList, new Comparator<OrderProductModel>() {
            @Override
            public int compare(OrderProductModel o1, OrderProductModel o2) {
                return o2.compareTo(o1);
            }
        });
        DeviceLogUtils.packageLog(logInfo, "排序后的商品顺序：" + mealProductList);
    }


    protected void addProductType(TypeProductListModel orderProduct, PrintField p, TicketPrintBean bean) {
        addProductType(orderProduct, p, bean, false);
    }

    protected void addProductType(TypeProductListModel orderProduct, PrintField p, TicketPrintBean bean, boolean isPacHidden) {
        Locale mainLocale = template.getMainLocale();
        Locale subLocale = template.getSecondLocale();
        // The secondary-locale heading prints first, so it sits above the main-locale one.
        if (p.hasEnDemo()) {
            addProductTypeName(orderProduct, p, bean, subLocale, isPacHidden);
        }
        addProductTypeName(orderProduct, p, bean, mainLocale, isPacHidden);
    }

    protected void addProductTypeName(TypeProductListModel orderProduct, PrintField p, TicketPrintBean bean, Locale locale, boolean isPacHidden) {
        // Heading text is the type name, then count and subtotal when their child keys are shown
        // and the caller does not hide them for package details.
        StringBuffer text = new StringBuffer(orderProduct.getTypeName(locale) + " ");
        boolean checkCount = p.showChildKey(FieldKey.productTypeCount);
        boolean checkAmt = p.showChildKey(FieldKey.productTypeAmt);
        if (checkCount && !isPacHidden) {
            text.append(getString(R.string.shu_liang_b_2, locale) + StringHelp.formatDoubleCount(Double.valueOf(orderProduct.totalCount)));
        }
        if (checkAmt && !isPacHidden) {
            text.append(getString(R.string.xiao_ji_b_2, locale) + StringHelp.formatPrintMoneyFen(orderProduct.totalAmt));
        }
        String lineStr;
        PrintField pField = template.getField(FieldKey.productType);
        TicketTextSize typeFontSize;
        if (pField == null) {
            typeFontSize = TicketTextSize.FONT_SIZE_NORMAL;
        } else {
            typeFontSize = pField.printTextSize;
        }

        // Font size comes from the productType field when present, otherwise normal size. That
        // field, or p when absent, styles the line.
        lineStr = bean.getLineStr(text.toString(), typeFontSize);
        checkAddTextBitmapBean(typeFontSize, lineStr, pField != null ? pField : p, bean);
        // Clearing this makes the next package child print its package header again below this
        // heading.
        lastOrderProductModel = null;//恢复到初始状态
    }

    /**
     * 打印商品信息
     *
     * @param orderModel
     * @param orderProduct
     * @param p
     * @param columValueBean
     * @param bean
     */
    protected void addProductInfo(OrderModel orderModel, OrderProductModel orderProduct, PrintField p, ColumnLineBean columValueBean, TicketPrintBean bean) {
        // Uses the product's own goods number as the printed count.
        addProductInfo(orderModel, orderProduct, orderProduct.getGoodsNumber(), p, columValueBean, bean);
    }

    /**
     * 打印商品信息
     *
     * @param orderModel
     * @param orderProduct
     * @param p
     * @param columValueBean
     * @param bean
     * @param isCancel 是否合并套餐明细数量
     */
    protected void addProductInfo(OrderModel orderModel, OrderProductModel orderProduct, PrintField p, ColumnLineBean columValueBean, TicketPrintBean bean, boolean isCancel) {
        addProductInfo(orderModel, orderProduct, orderProduct.getGoodsNumber(), p, columValueBean, bean,isCancel);
    }

    protected void addProductInfo(OrderModel orderModel, OrderProductModel orderProduct, double goodsNumber, PrintField p, ColumnLineBean columValueBean, TicketPrintBean bean) {
        addProductInfo(orderModel, orderProduct, goodsNumber, p, columValueBean, bean, false);
    }

    protected void addProductInfo(OrderModel orderModel, OrderProductModel orderProduct, double goodsNumber, PrintField p, ColumnLineBean columValueBean, TicketPrintBean bean, boolean isCanCel) {
        if (orderProduct == null) {
            return;
        }
        //套餐全名打印时取第一个打印的明细
        fullNamePckModel = orderProduct.isPackage() && isPckFullNamePrint(p) ? getFirstPrintPck(orderProduct, isCanCel) : null;
        // Attributes print on separate lines only when spec names exist and an attribute field is
        // shown. In that case the name line uses the product name; otherwise it uses the combined
        // product-spec name.
        boolean hasAttr = !TextUtils.isEmpty(orderProduct.getSpecNamesMainLanguage()) && (isAttrGroupLine() || isAttrGroupSimpleLine() || isAttrSimpleLine());
        // The secondary-locale name goes first, then the main-locale name.
        if (p.hasEnTitle()) {
            addProductName(hasAttr, orderModel, orderProduct, goodsNumber, p, columValueBean, bean, template.getSecondLocale(), true);
        }
        addProductName(hasAttr, orderModel, orderProduct, goodsNumber, p, columValueBean, bean, template.getMainLocale(), false);
        if (hasAttr) {
            addAttr(bean, orderProduct, isAttrGroupLine() || isAttrGroupSimpleLine(), columValueBean);
        }
        // After the name come, in order: attributes, description, memos, package details, then the
        // after hook. The product is then recorded for the next call.
        addGoodsDescBean(orderProduct, bean, columValueBean);
        addDishMemoBean(orderModel, orderProduct, bean, columValueBean);
        addPackageList(orderModel, orderProduct, bean, p, columValueBean, isCanCel);
        addPackageSpecInfo(bean, orderProduct);
        addBeanAfter(p, bean);
        //记录上一个打印的商品
        lastOrderProductModel = orderProduct;

        //重置fullNamePckModel信息
        fullNamePckModel = null;
    }

    private void addAttr(TicketPrintBean bean, OrderProductModel orderProduct, boolean isAttrGroupLine, ColumnLineBean columValueBean) {
        // Light coupon orders print attributes only when the showAttrCoupon field is shown.
        // Without that field they print.
        PrintField couponShow = template.getField(FieldKey.showAttrCoupon);
        //默认需要打印
        boolean couponShowBool = true;
        if (couponShow != null) {
            //字段存在，按照字段配置来
            couponShowBool = couponShow.show;
        }
        //轻餐验券订单按配置判断是否打印属性
        if (orderModel.isLightCouponOrder() && !couponShowBool) {
            DeviceLogUtils.packageLog(logInfo, "轻餐验券不打印属性");
            return;
        }

        PrintField attrsField = template.getField(FieldKey.attrs);
        PrintField pField = template.getField(FieldKey.showAttrPrice);
        Locale mainLocale = template.getMainLocale();
        Locale secondLocale = template.getSecondLocale();
        // Example: specs with their own price totalling 200 plus detail prices totalling 300 give
        // " +" 200 then "(300)" after the spec text. This text is added only with the
        // showAttrPrice field and only in the non-grouped layout.
        Pair<Long, Long> priceTotal = getPrintSpecPrice(orderProduct);
        long goodsAddPrice = priceTotal.first;
        long specAddPrice = priceTotal.second;
        String addPriceText = specAddPrice > 0 ? " +" + StringHelp.formatPrintSymbolMoneyFen(specAddPrice) : "";
        String goodsPriceText = goodsAddPrice > 0 ? "(" + StringHelp.formatPrintSymbolMoneyFen(goodsAddPrice) + ")" : "";
        //属性价格栏位打开才显示价格
        String attrPriceText = pField != null && pField.show ? addPriceText + goodsPriceText : "";
        if (isAttrGroupLine) {
            PrintField p = template.getField(FieldKey.attrGroupSimpleLine);
            boolean isSimple = p != null && p.show;
            if (isSimple) {
                List<String> linesList = getAttrGroupSimple(orderProduct, mainLocale);
                List<String> enLinesList = null;
                if (attrsField.hasEnDemo()) {
                    enLinesList = getAttrGroupSimple(orderProduct, secondLocale);
                }
                // Secondary lines sit above the main ones only when both lists have equal size.
                // Otherwise only main-locale lines print.
                boolean isEn = enLinesList != null && enLinesList.size() == linesList.size();
                for (int i = 0; i < linesList.size(); i++) {
                    String line = linesList.get(i);
                    if (isEn) {
                        addGoodsDetailLine(attrsField, enLinesList.get(i), columValueBean, bean);
                    }
                    //主语言行
                    addGoodsDetailLine(attrsField, line, columValueBean, bean);
                }
            } else {
                HashMap<Long, StringBuilder> linesMap = getAttrGroup(orderProduct, mainLocale);
                HashMap<Long, StringBuilder> enLinesMap = null;
                if (attrsField.hasEnDemo()) {
                    enLinesMap = getAttrGroup(orderProduct, secondLocale);
                }
                boolean isEn = enLinesMap != null && enLinesMap.size() == linesMap.size();
                // Lines follow the HashMap iteration order of spec ids, which need not match the
                // order of the spec list.
                for (Long specId : linesMap.keySet()) {
                    StringBuilder line = linesMap.get(specId);
                    if (isEn) {
                        addGoodsDetailLine(attrsField, enLinesMap.get(specId).toString(), columValueBean, bean);
                    }
                    //主语言行
                    addGoodsDetailLine(attrsField, line.toString(), columValueBean, bean);
                }
            }
        } else {
            // Package children indent with two spaces, other products with '-'. The price text
            // goes only on the main-locale line.
            if (attrsField.hasEnDemo()) {
                addGoodsDetailLine(attrsField,
                        (orderProduct.isPckProduct() ? "  " : "-") + orderProduct.getSpecNames(secondLocale), columValueBean, bean);
            }
            addGoodsDetailLine(attrsField,
                    (orderProduct.isPckProduct() ? "  " : "-") + orderProduct.getSpecNames(mainLocale) + attrPriceText, columValueBean, bean);
        }
    }

    private void addGoodsDetailLine(PrintField field, String text, ColumnLineBean columValueBean, TicketPrintBean bean) {
        if (field == null) return;
        // Falls back to a plain field line when the text cannot be placed in the goods-name
        // column.
        boolean isAdd = addGoodsDetailColumnLine(field, text, columValueBean, bean);
        if (!isAdd) {
            AbstractLineBean abstractLineBean = getSimpleLineBean(field, text);
            bean.addLineBean(abstractLineBean);
        }
    }

    private void addGoodsDetailLine(PrintField field, SimpleLineBean lineBean, ColumnLineBean columValueBean, TicketPrintBean bean) {
        if (lineBean == null) return;
        // Same placement rule for a prebuilt line. A null line adds nothing.
        boolean isAdd = addGoodsDetailColumnLine(lineBean, columValueBean, bean);
        if (!isAdd) {
            bean.addLineBean(lineBean);
        }
    }

    /**
     * 商品的基础信息 添加到商品列栏位上
     *
     * @param field
     * @param text
     * @param columValueBean
     * @return
     */
    private boolean addGoodsDetailColumnLine(PrintField field, String text, ColumnLineBean columValueBean, TicketPrintBean bean) {
        // Places the text under the goods-name column with blanks elsewhere, reusing the row's
        // widths and aligns. For example, columns [count, name, amount] with the name at index 1
        // give {" ", text, " "}. Index 0 is rejected, so a template with the name first gets plain
        // lines.
        if (field == null || TextUtils.isEmpty(text)) return false;
        if (columValueBean == null || columValueBean.texts == null || columValueBean.texts.length == 0) return false;
        PrintField goodsNameField = template.getField(FieldKey.goodsName);
        //查询商品名栏位
        int index = getGoodsColumnIndex(goodsNameField, FieldKey.goodsName);
        if (index > 0 && index < columValueBean.texts.length) {
            String demoTexts[] = new String[columValueBean.texts.length];
            Arrays.fill(demoTexts, " ");
            demoTexts[index] = text;
            ColumnLineBean columnLineBean = new ColumnLineBean(field.printTextSize, demoTexts,
                    columValueBean.aligns, columValueBean.widths);
            columnLineBean.textEmphasized = field.isBold;
            columnLineBean.isRedPrint = field.isRedPrint;
            bean.addLineBean(columnLineBean);
            return true;
        }
        return false;
    }

    private boolean addGoodsDetailColumnLine(SimpleLineBean simpleLineBean, ColumnLineBean columValueBean, TicketPrintBean bean) {
        if (simpleLineBean == null || TextUtils.isEmpty(simpleLineBean.text)) return false;
        if (columValueBean == null || columValueBean.texts == null || columValueBean.texts.length == 0) return false;
        PrintField goodsNameField = template.getField(FieldKey.goodsName);
        //查询商品名栏位
        int index = getGoodsColumnIndex(goodsNameField, FieldKey.goodsName);
        if (index > 0 && index < columValueBean.texts.length) {
            String demoTexts[] = new String[columValueBean.texts.length];
            Arrays.fill(demoTexts, " ");
            demoTexts[index] = simpleLineBean.text;
            ColumnLineBean columnLineBean = new ColumnLineBean(simpleLineBean.textSize, demoTexts,
                    columValueBean.aligns, columValueBean.widths);
            columnLineBean.textEmphasized = simpleLineBean.textEmphasized;
            columnLineBean.isRedPrint = simpleLineBean.isRedPrint;
            bean.addLineBean(columnLineBean);
            return true;
        }
        return false;
    }

    /**
     * 获取栏位在商品列中的序列号
     *
     * @param bakField
     * @param fieldKey
     * @return
     */
    private int getGoodsColumnIndex(PrintField bakField, FieldKey fieldKey) {
        // Counts only children that PrintUtils treats as goods column values. -1 means no children
        // or no such key.
        if (bakField == null) return -1;
        if (bakField.childList == null || bakField.childList.isEmpty()) return -1;
        int index = 0;
        for (PrintField printField : bakField.childList) {
            if (!PrintUtils.isGoodsColumnValueField(printField)) {
                continue;//只判断商品列的序号
            }
            if (printField.fieldId == fieldKey) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void addPackageSpecInfo(TicketPrintBean bean, OrderProductModel orderProduct) {
        if (!orderProduct.isPackage()) {
            return;
        }
        TextUtils.isEmpty(orderProduct.getSpecNamesMainLanguage());
    }

    /**
     * 按规格分组的属性行
     *
     * @param
     * @return
     */
    private HashMap<Long, StringBuilder> getAttrGroup(OrderProductModel orderProduct, Locale locale) {
        // Builds one line per spec id: prefix, spec name, a full-width colon, then each detail
        // joined by ','. For example, details A and B (count 2) of one spec give "—Name：A,B*2".
        // Package children get two extra leading spaces.
        boolean showAttrPrice = false;
        PrintField pField = template.getField(FieldKey.showAttrPrice);
        if (pField != null && pField.show) {
            showAttrPrice = true;
        }
        List<OrderSpecModel> specList = orderProduct.getCountSpecList();
        HashMap<Long, StringBuilder> lineMap = new HashMap<>();
        String packagePrefix = orderProduct.isPckProduct() ? "  " : "";
        packagePrefix = packagePrefix + "—";
        for (OrderSpecModel orderSpec : specList) {
            long price = orderSpec.getDetailExtraPrice();
            String priceFlag = "(";
            String end = ")";
            // Specs with their own price show " +" and the amount; others show the amount in
            // parentheses. Both use goodsTotalAmt of price and count, and only with showAttrPrice.
            if (orderSpec.isOneSpecPrice()) {
                price = orderSpec.getSpecAddPrice();
                priceFlag = " +";
                end = "";
            }
            StringBuilder line = lineMap.get(orderSpec.getSpecId());
            String countStr = orderSpec.count > 1 ? "*" + StringHelp.formatDoubleCount(Double.valueOf(orderSpec.count)) : "";
            String priceStr = showAttrPrice ? priceFlag + StringHelp.formatPrintSymbolMoneyFen(AmtHelps.goodsTotalAmt(price, orderSpec.count)) + end : "";
            if (line == null) {
                lineMap.put(orderSpec.getSpecId(),
                        new StringBuilder().append(packagePrefix).append(orderSpec.getSpecName(locale)).append("：")
                                .append(orderSpec.getSpecDetailDesc(locale)).append(countStr)
                                .append(priceStr));
            } else {
                lineMap.put(orderSpec.getSpecId(), line.append(",").append(orderSpec.getSpecDetailDesc(locale)).append(countStr)
                        .append(priceStr));
            }
        }
        return lineMap;
    }

    /**
     * One line per spec entry without the spec name, for example "—A" or "—B*2", plus the price
     * text when showAttrPrice is on.
     */
    private List<String> getAttrGroupSimple(OrderProductModel orderProduct, Locale locale) {
        boolean showAttrPrice = false;
        PrintField pField = template.getField(FieldKey.showAttrPrice);
        if (pField != null && pField.show) {
            showAttrPrice = true;
        }
        List<String> listLine = new ArrayList<>();
        List<OrderSpecModel> specList = orderProduct.getCountSpecList();
        String packagePrefix = orderProduct.isPckProduct() ? "  " : "";
        packagePrefix = packagePrefix + "—";
        for (OrderSpecModel orderSpec : specList) {
            long price = orderSpec.getDetailExtraPrice();
            String priceFlag = "(";
            String end = ")";
            if (orderSpec.isOneSpecPrice()) {
                price = orderSpec.getSpecAddPrice();
                priceFlag = " +";
                end = "";
            }
            String priceStr = showAttrPrice ? priceFlag + StringHelp.formatPrintSymbolMoneyFen(AmtHelps.goodsTotalAmt(price, orderSpec.count)) + end : "";
            if (orderSpec.count > 1) {
                listLine.add(packagePrefix + orderSpec.getSpecDetailDesc(locale) + "*" + StringHelp.formatDoubleCount(Double.valueOf(orderSpec.count)) + priceStr);
            } else {
                listLine.add(packagePrefix + orderSpec.getSpecDetailDesc(locale) + priceStr);
            }
        }
        return listLine;
    }

    protected void addProductName(boolean printProductName, OrderModel orderModel, OrderProductModel orderProduct,
                                  double count, PrintField p, ColumnLineBean columValueBean, TicketPrintBean bean, Locale locale, boolean isSecondLocale) {
        String goodsName = getPrintGoodsName(orderProduct, locale, printProductName);
        addProductName(orderModel, orderProduct, goodsName, count, p, columValueBean, bean, locale, isSecondLocale);
    }

    /**
     * @param orderProduct
     * @param locale
     * @param printProductName 是否打印商品名称，其他的展示规格名
     * @return
     */
    protected String getPrintGoodsName(OrderProductModel orderProduct, Locale locale, boolean printProductName) {
        return printProductName ? orderProduct.getPrintProductName(locale) : orderProduct.getProductSpecName(locale);
    }

    private String getPrePackageName(PrintField p, Locale locale) {
        // The tao prefix appears only when the showPackagePre child of the field is on.
        boolean isPrefix = p.showChildKeyOk(FieldKey.showPackagePre);
        //只有栏位打开了才显示前缀
        if (!isPrefix) {
            return "";
        }
        return getString(R.string.tao, locale);
    }

    /**
     * @param orderModel
     * @param orderProduct
     * @param productName  商品名称
     * @param count        数量
     * @param p
     * @param columValueBean
     * @param bean
     * @param locale
     * @param isSecondLocale
     */
    protected void addProductName(OrderModel orderModel, OrderProductModel orderProduct,
                                  String productName, double count, PrintField p, ColumnLineBean columValueBean,
                                  TicketPrintBean bean, Locale locale, boolean isSecondLocale) {

        String disText = "";
        // Numbering such as "3." needs a positive dishIndex and a shown dishIndex field.
        if(dishIndex >0 && template.isShow(FieldKey.dishIndex)){
            disText = dishIndex+".";
        }
        String disPrefix;
        String disCountPrefix;
        boolean isShowUnit = template.isNotExistsOrShow(FieldKey.unit);
        boolean isPck = orderProduct.isPckProduct();
        boolean isPckFullName = false; //是否显示套餐全名
        // Full-name mode replaces a package's name with tao plus the first printed child's name,
        // attribute-aware through getPckPrintName.
        if (!isPck && orderProduct.isPackage() && fullNamePckModel != null && isPckFullNamePrint(p)) {
            isPckFullName = true;
        }
        String goodsDisplayName = productName;
        if (isPckFullName) {
            goodsDisplayName = getString(R.string.tao, locale) + getPckPrintName(fullNamePckModel, locale);
        }
        // For package children, the count prefix is '-' when the whole package is deleted.
        if (isPck && orderProduct.packageProductModel != null) {
            disCountPrefix = orderProduct.packageProductModel.isDelete() ? "-" : getGoodsNumPrefix(p);

            // The package header prints once per run of its children, comparing
            // packageProductModel with equals against the previous product. It uses up a dish
            // number. Back tickets with one-group cut types also print the package memo under it.
            if (isBackFullPackageName) {//如果是全名打印就把套餐打印出来
                if (lastOrderProductModel == null //第一个商品需要打印
                        || lastOrderProductModel.packageProductModel == null
                        || !lastOrderProductModel.packageProductModel.equals(orderProduct.packageProductModel) //上一个商品的套餐和本商品的套餐不一致需要打印
                ) {
                    String pre = getPrePackageName(p, locale);
                    bean.addLineBean(getSimpleLineBean(p, disText + pre + getPrintGoodsName(orderProduct.packageProductModel, locale, true)));
                    dishIndex ++;
                    if (isBackTicket && DataConstants.PrintCutType.ONE_GROUP_LIST.contains(devicePrintType)) {
                        addDishMemoBean(orderModel, orderProduct.packageProductModel, bean, columValueBean);//套餐级备注
                    }
                }
                disPrefix = "";
            } else {
                disPrefix = getPrePackageName(p, locale);
            }
        } else {
            String pckPrefix = orderProduct.isPackage() && !isPckFullName ? getPrePackageName(p, locale) : "";
            disCountPrefix = orderProduct.isDelete() ? "-" : getGoodsNumPrefix(p);
            disPrefix = pckPrefix + (template.isShow(FieldKey.goodsDisPercentage) ? ConstHelps.getFreeProductTag(orderProduct,locale) : "");
        }
        // In back full-name mode, children print as '—' lines with no number and no count prefix.
        if (isBackFullPackageName && isPck) {
            disText = "—";
            disCountPrefix = "";
        }
        boolean isBitmap = SSAppConfig.getTicketConfig().isPrintGoodsNameBitmap();
        // With child columns, the secondary locale writes only the goods name. Other columns
        // belong to the main-locale pass.
        if (p.childList.size() > 0) {
            List<String> valueList = new ArrayList<>(columValueBean.texts.length);
            boolean isBreakGoodsName = p.showChildKey(FieldKey.goodsBreak);
            boolean isRetailColumn = false;
            for (PrintField childP : p.childList) {
                if (!isSecondLocale || childP.fieldId == FieldKey.goodsName) {//副语言只打印商品名
                    if (childP.show) {
                        switch (childP.fieldId) {
                            case goodsName:
                                StringBuffer goodsNameSb = new StringBuffer();
                                // Name build order: number or dash, urge marker, takeaway tag,
                                // wait or make-up marker during payment, prefix, then the name
                                // with emojis removed and '·' replaced.
                                goodsDisplayName = EmojiParser.removeAllEmojis(goodsDisplayName);
                                //商品名称中的“·”替换为“.”
                                if (goodsDisplayName.contains("·")) {
                                    goodsDisplayName = goodsDisplayName.replace("·", ".");
                                }
                                goodsNameSb.append(disText);
                                if (!TextUtils.isEmpty(preGoodsName)) {
                                    goodsNameSb.append(getString(R.string.cui_1, locale));
                                }
                                if (orderProduct.isDishPackage()) {
                                    goodsNameSb.append("[" + getString(R.string.da_bao, locale) + "]");
                                }
                                if (orderModel.isCanPay()) {
                                    if (orderProduct.isDishWaitTime()) {
                                        goodsNameSb.append(getString(R.string.deng_3, locale));
                                    } else if (orderProduct.isDisMakeUp()) {
                                        goodsNameSb.append(getString(R.string.qi_2, locale));
                                    }
                                }
                                goodsNameSb.append(disPrefix);
                                if (StringUtil.isPrintImage(goodsDisplayName) && isBitmap && !bean.isCloud()) {
                                    //图片打印商品名时前面加不可见字符（云打印不加）
                                    goodsNameSb.append("\u200e");
                                }
                                goodsNameSb.append(goodsDisplayName);
                                // With goodsBreak or the secondary locale, the name goes on its
                                // own line and the column keeps a blank.
                                if (isBreakGoodsName || isSecondLocale) {
                                    if (isBitmap) {
                                        addTextBitmapBean(goodsNameSb.toString(), p, bean);
                                    } else {
                                        bean.addLineBean(getSimpleLineBean(p, goodsNameSb.toString()));
                                    }
                                    valueList.add(" ");
                                } else {
                                    valueList.add(goodsNameSb.toString());
                                }
                                break;
                            case goodsBarNum:
                                // Barcode column for retail users on template type "07" only. It
                                // replaces the first value already collected and switches to the
                                // retail column title.
                                if (!isRetaild || !"07".equals(template.getType())) {
                                    break;
                                }
                                ProductModel model = SqliteProductManager.getInstance().findProductTable(orderProduct.getGoodsId());
                                if (model != null) {
                                    if (!valueList.isEmpty()) {
                                        valueList.remove(0);
                                    }
                                    valueList.add(model.getBarCode());
                                    isRetailColumn = true;
                                }
                                break;
                            case goodsNumber:
                                String goodsNumStr = StringHelp.formatDoubleCount(Double.valueOf(count));
                                // Negative counts already carry '-', so the prefix is added only
                                // to counts without one. For example, -2 stays "-2".
                                if (!goodsNumStr.contains("-")) {
                                    goodsNumStr = disCountPrefix + goodsNumStr;
                                }
                                valueList.add(goodsNumStr + (isShowUnit ? formatPrintUnit(orderProduct.getStockUnitByLocale(template.getMainLocale())) : ""));
                                break;
                            case goodsBeforeUnitPrice:
                                valueList.add(StringHelp.formatPrintSymbolMoneyFen(orderProduct.getGoodsPrice()));
                                break;
                            case goodsUnitPrice:
                                valueList.add(StringHelp.formatPrintSymbolMoneyFen(orderProduct.getCashierDisPrice()));
                                break;
                            case goodsMemberUnitPrice:
                                valueList.add(StringHelp.formatPrintSymbolMoneyFen(orderProduct.isMemberPrice() ? orderProduct.getGoodsMemberPrice() : orderProduct.getCashierDisPrice()));
                                break;
                            case goodsBeforePrice:
                                valueList.add(StringHelp.formatPrintMoneyFen(orderProduct.getTotalAmt()));
                                break;
                            case goodsAmt:
                                // For member-price goods, the amount is recomputed from the member
                                // price and the printed count, not the stored total.
                                if (orderProduct.isMemberPrice()) {
                                    valueList.add(StringHelp.formatPrintSymbolMoneyFen(AmtHelps.goodsTotalAmt(orderProduct.getGoodsMemberPrice(), count)));
                                } else {
                                    valueList.add(StringHelp.formatPrintSymbolMoneyFen(orderProduct.getTotalDisAmt()));
                                }
                                break;
                            case subtotalAmt:// 小计
                                valueList.add(StringHelp.formatPrintSymbolMoneyFen(orderProduct.getGoodsPayAmt()));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            ColumnLineBean columnBean = columValueBean;
            if (isRetailColumn) {
                columnBean = getRetailGoodsColumnTitle(columValueBean, valueList);
            }

            // The secondary locale without bitmap adds no column row, because its name was already
            // printed on its own line.
            if (isBitmap) {
                addColumnBitmapBean(p, valueList, columnBean, bean);
            } else if (!isSecondLocale) {
                addColumnValue(p, valueList, columnBean, bean);
            }
        } else {
            // Without child columns, only the display name prints.
            if (isBitmap) {
                addTextBitmapBean(goodsDisplayName, p, bean);
            } else {
                AbstractLineBean abstractLineBean = getSimpleLineBean(p, goodsDisplayName);
                bean.addLineBean(abstractLineBean);
            }
        }
    }

    /**
     * 校验是否需要打印套餐全称
     *
     * @param p
     * @return
     */
    protected boolean isPckFullNamePrint(PrintField p) {
        //退单票据
        if (isBackTicket || template == null || p == null) {
            return false;
        }
        if (!isPrintPackageInfo()) {
            return false;
        }

        //套餐明细按分类打印
        if (p.showChildKey(FieldKey.productType) && SSAppConfig.getTicketConfig().isPrintPackageChildType()) {
            return false;
        }

        // Settle tickets follow the settle full-name option and template type "02" the customer
        // option. Every other case returns false.
        if (isSettleTicket) {//送小票模式
            return SSAppConfig.getTicketConfig().isPrintSettlePckFullName();
        } else {
            if ("02".equals(template.getType())) {
                return SSAppConfig.getTicketConfig().isPrintCustomerPckFullName();
            }
        }
        return false;
    }

    private OrderProductModel getFirstPrintPck(OrderProductModel orderProductModel, boolean isCanCel) {
        List<OrderProductModel> list = orderProductModel.getPackageDetailList();
        if (list != null && !list.isEmpty()) {
            // In cancel mode, returns the first child present in the merged count map. Otherwise
            // returns the first child. No children gives null.
            if (!isCanCel) {
                return list.get(0);
            } else {
                Map<OrderProductModel, Double> refundMergedChildCountMap = TicketHelps.getMergedPackageChildCountMap(list);
                for (OrderProductModel product : list) {
                    if (refundMergedChildCountMap.containsKey(product)) {
                        return product;
                    }
                }
            }
        }
        return null;
    }

    private String getPckPrintName(OrderProductModel tmpProductModel, Locale locale) {
        // Uses the product name when the child has spec names and the attrs field is shown,
        // otherwise the product-spec name.
        boolean isAttrName = false;
        if (!TextUtils.isEmpty(tmpProductModel.getSpecNamesMainLanguage())) {
            isAttrName = isAttrSimpleLine();
        }
        return getPrintGoodsName(tmpProductModel, locale, isAttrName);
    }

    private void addPckAttr(OrderProductModel tmpProductModel, ColumnLineBean columnLineBean, TicketPrintBean bean) {
        // Grouped attribute layout when either group field is shown, line layout otherwise.
        if (!isAttrGroupLine() && !isAttrGroupSimpleLine()) {
            addAttr(bean, tmpProductModel, false, columnLineBean);
        } else {
            addAttr(bean, tmpProductModel, true, columnLineBean);
        }
    }

    protected boolean isPrintPackageInfo() {
        // Without verification every ticket prints details. With it, settle and then back tickets
        // consult their own options; other tickets print details.
        if (!isVerityPrintPckList) {
            return true;
        }

        if (isSettleTicket) {
            return SSAppConfig.getTicketConfig().isPrintPackageDetail();
        }
        if (isBackTicket) {
            return SSAppConfig.getTicketConfig().isPrintBackPackageDetail();
        }

        return true;
    }

    /**
     * 打印套餐明细
     */
    protected void addPackageList(OrderModel orderModel, OrderProductModel orderProduct, TicketPrintBean bean, PrintField p, ColumnLineBean columnLineBean) {
        addPackageList(orderModel, orderProduct, bean, p, columnLineBean, false);
    }

    /**
     * @param orderModel
     * @param orderProduct
     * @param bean
     * @param p
     * @param columnLineBean
     * @param isHandleCancelPck 是否合并套餐明细数量
     */
    protected void addPackageList(OrderModel orderModel, OrderProductModel orderProduct, TicketPrintBean bean, PrintField p,
                                  ColumnLineBean columnLineBean, boolean isHandleCancelPck) {
        if (!orderProduct.isPackage()) {//不是套餐直接返回
            return;
        }
        if (orderProduct.getPackageDetailList().size() == 0) {
            return;
        }
        if (!isPrintPackageInfo()) {
            return;
        }
        //套餐是否是需要分类打印
        boolean isPckType = p.showChildKey(FieldKey.productType) && SSAppConfig.getTicketConfig().isPrintPackageChildType();
        List<OrderProductModel> detailn = orderProduct.getPackageDetailList();
        Map<OrderProductModel, Double> packageChildCountMap = null;
        // With merged counts, children absent from the map are skipped and their counts come from
        // the map.
        if (isHandleCancelPck) {
            packageChildCountMap = TicketHelps.getMergedPackageChildCountMap(detailn);
        }

        for (TypeProductListModel typeModel : TicketHelps.productListToTypeMap(orderModel, false,
                isPckType, true, detailn, true).values()) {
            if (isPckType) {
                addProductType(typeModel, p, bean, true);
            }
            for (OrderProductModel detailProduct : typeModel.list) {
                if (packageChildCountMap != null && !packageChildCountMap.containsKey(detailProduct)) {
                    continue;
                }
                double count = packageChildCountMap == null ?
                        detailProduct.getGoodsNumber() : packageChildCountMap.get(detailProduct).doubleValue();
                // Identity check: only this exact model was merged into the package name. It still
                // gets its attributes when printed on simple lines.
                if (detailProduct == fullNamePckModel) {//已打印在套餐名中，这里用==比较
                    if (!TextUtils.isEmpty(detailProduct.getSpecNamesMainLanguage()) && isAttrSimpleLine()) {
                        addPckAttr(detailProduct, columnLineBean, bean);
                    }
                } else if (!TextUtils.isEmpty(detailProduct.getSpecNamesMainLanguage())) {
                    if (isAttrSimpleLine()) {
                        addPckProductBean(orderModel, detailProduct, count, p, bean, columnLineBean, true);
                        addPckAttr(detailProduct, columnLineBean, bean);
                    } else {
                        addPckProductBean(orderModel, detailProduct, count, p, bean, columnLineBean, false);
                    }
                } else {
                    addPckProductBean(orderModel, detailProduct, count, p, bean, columnLineBean, false);
                }
                addGoodsDescBean(detailProduct, bean, columnLineBean);
                //添加套餐明细备注
                PrintField dishCashierMemo = template.getField(FieldKey.dishCashierMemo);
                if (dishCashierMemo != null && dishCashierMemo.show && !TextUtils.isEmpty(detailProduct.getPackageDishMemo())) {
                    String packageDishMemo = "[" + dishCashierMemo.title + ": " + detailProduct.getPackageDishMemo() + "]";
                    addGoodsDetailLine(dishCashierMemo, packageDishMemo, columnLineBean, bean);
                }
            }
        }
    }

    /**
     * 打印套餐明细行
     *
     * @param orderModel
     * @param detailProduct
     * @param count
     * @param p
     * @param bean
     * @param columnLineBean
     * @param ifSpecail      是否取商品名（否则取规格名）
     */
    private void addPckProductBean(OrderModel orderModel, OrderProductModel detailProduct, double count, PrintField p,
                                   TicketPrintBean bean, ColumnLineBean columnLineBean, boolean ifSpecail) {
        // Full-name mode appends tao to the '—' prefix in both locales.
        boolean isFullName = isPckFullNamePrint(p);
        String disFt = "—";
        if (isFullName) {
            disFt += getString(R.string.tao, template.getMainLocale());
        }
        String disCountSecondPrefix = "—";
        if (isFullName) {
            disCountSecondPrefix += getString(R.string.tao, template.getSecondLocale());
        }
        // The count column needs the goodsNumber child and, when details print, the package
        // child-count option.
        boolean isShowCount = p.showChildKey(FieldKey.goodsNumber);
        if (isShowCount && isPrintPackageInfo()) {
            isShowCount = SSAppConfig.getTicketConfig().isPrintPackageChildCount();
        }
        boolean isShowUnit = p.showChildKey(FieldKey.unit);

        boolean isBitmap = SSAppConfig.getTicketConfig().isPrintGoodsNameBitmap();
        boolean isMiniLine = isGoodsSimpleLine();
        TicketTextSize fontSize = PrintUtils.getTextSize(p.textSize);
        String disFlag = "";
        if (orderModel.isCanPay()) {
            if (detailProduct.isDishWaitTime()) {
                disFlag = getString(R.string.deng_3, template.getMainLocale());
            } else if (detailProduct.isDisMakeUp()) {
                disFlag = getString(R.string.qi_2, template.getMainLocale());
            }
        }

        if (isShowCount) {
            List<String> lineList = new ArrayList<>(columnLineBean.texts.length);
            for (int i = 0; i < columnLineBean.texts.length; i++) {
                lineList.add(" ");
            }
            //获取主语言
            String str = EmojiParser.removeAllEmojis(disFt + disFlag + getPrintGoodsName(detailProduct, template.getMainLocale(), ifSpecail));
            String subStr = "";
            if (p.hasEnTitle()) {
                subStr = EmojiParser.removeAllEmojis(disCountSecondPrefix + getPrintGoodsName(detailProduct, template.getSecondLocale(), ifSpecail));
            }
            String goodsNum = StringHelp.formatDoubleCount(Double.valueOf(count));
            goodsNum = (detailProduct.isDelete() ? "-" : getGoodsNumPrefix(p)) + goodsNum;
            goodsNum += (isShowUnit ? formatPrintUnit(detailProduct.getStockUnitByLocale(template.getMainLocale())) : "");
            int goodsNameIndex = getGoodsColumnIndex(p, FieldKey.goodsName);
            int goodsNumberIndex = getGoodsColumnIndex(p, FieldKey.goodsNumber);
            // Missing or out-of-range indices fall back to column 0 for the name and column 1 for
            // the count.
            if (goodsNameIndex < 0 || goodsNameIndex >= lineList.size()) {
                goodsNameIndex = 0;
            }
            if (goodsNumberIndex < 0 || goodsNumberIndex >= lineList.size()) {
                goodsNumberIndex = 1;
            }
            lineList.set(goodsNameIndex, str);
            if (!TextUtils.isEmpty(subStr)) {
                addTextBitmapBean(subStr, p, bean);//添加副语言
            }
            // With goodsBreak, the name goes on its own line and its column is blanked.
            if (isMiniLine) {//商品名单独一行
                if (isBitmap) {
                    addTextBitmapBean(str, p, bean);
                } else {
                    bean.addLineBean(getSimpleLineBean(p, fontSize, TicketAlign.LEFT, str));
                }
                lineList.set(goodsNameIndex, " ");
            }
            lineList.set(goodsNumberIndex, goodsNum);

            if (isBitmap) {
                addColumnBitmapBean(p, lineList, columnLineBean, bean);
            } else {
                addColumnValue(p, lineList, columnLineBean, bean);
            }
        } else {
            // Without a count column, a single left-aligned line uses the spec name, because false
            // is passed as the flag.
            AbstractLineBean lineBean = getSimpleLineBean(p, fontSize, TicketAlign.LEFT, disFt + disFlag + getPrintGoodsName(detailProduct,
                    template.getMainLocale(), false));
            bean.addLineBean(lineBean);
        }
    }

    protected void addDishMemoBean(OrderModel orderModel, OrderProductModel orderProduct, TicketPrintBean bean) {
        addDishMemoBean(orderModel, orderProduct, bean, null);
    }

    private void addGoodsDescBean(OrderProductModel orderProduct, TicketPrintBean bean, ColumnLineBean columnLineBean) {
        PrintField field = template.getField(FieldKey.goodsDesc);
        if (field != null && field.show) {
            ProductModel model = SqliteProductManager.getInstance().findProductTable(orderProduct.getGoodsId());
            if (model == null) {
                return;
            }
            String desc = model.getGoodsDesc();
            desc = PrintUtils.parseGoodsDesc(desc);
            if (!TextUtils.isEmpty(desc)) {
                addGoodsDetailLine(field, desc, columnLineBean, bean);
            }
        }
    }

    /**
     * 商品折扣原因行文字，预结单和送小票时附带单品优惠金额和折扣
     */
    protected String getDiscountReasonLineText(PrintField p, OrderProductModel orderProduct) {
        // Normal tickets print only the reason. Pre-order and settle tickets add the item discount
        // amount and rate, and deleted items print nothing.
        String disReason = orderProduct.getDisDiscountReason();
        if (!isPreOrderPrint && !isSettleTicket) {
            if (TextUtils.isEmpty(disReason)) {
                return "";
            }
            return "[" + p.title + ": " + disReason + "]";
        }
        if (orderProduct.isDelete()) {
            return "";
        }
        long goodsPrice = orderProduct.getGoodsPrice();
        long cashierDisPrice = orderProduct.getCashierDisPrice();
        double cashierDiscount = orderProduct.getCashierDiscount();
        // A rate of 100 is recomputed from prices. For example, price 2000 and discounted price
        // 1600 give round(1600 * 100.0 / 2000) = 80.
        if (cashierDiscount == 100.0) {
            //没有折扣率时按折后价计算
            if (goodsPrice > 0 && cashierDisPrice > 0 && cashierDisPrice != goodsPrice) {
                cashierDiscount = Math.round(cashierDisPrice * 100.0 / goodsPrice);
            } else {
                cashierDiscount = 100.0;
            }
        }
        if (cashierDiscount != 100.0 && goodsPrice > 0) {
            long disAmt = orderProduct.getTotalAmt() - orderProduct.getTotalDisAmt();
            // With price 2000, discounted price 1600 and quantity 2, a stored difference of 0
            // falls back to round(400 * 2) = 800, printed as -800.
            long showDisAmt = disAmt <= 0 ? Math.round((goodsPrice - cashierDisPrice) * orderProduct.getGoodsNumber()) : disAmt;
            StringBuilder sb = new StringBuilder("[");
            sb.append(getString(R.string.dan_pin_you_hui));
            sb.append(": ");
            sb.append(StringHelp.formatPrintSymbolMoneyFen(-showDisAmt));
            sb.append("(");
            sb.append(StringHelp.formatPriceDiscount(cashierDiscount));
            sb.append(")");
            if (!TextUtils.isEmpty(disReason)) {
                sb.append(".");
                sb.append(disReason);
            }
            return sb.append("]").toString();
        }
        if (TextUtils.isEmpty(disReason)) {
            return "";
        }
        return "[" + p.title + ": " + disReason + "]";
    }

    protected void addDishMemoBean(OrderModel orderModel, OrderProductModel orderProduct, TicketPrintBean bean, ColumnLineBean columnLineBean) {
        boolean isBitmap = SSAppConfig.getTicketConfig().isPrintGoodsNameBitmap();
        //折扣原因
        SimpleLineBean discountReasonLineBean = null;
        // Collects up to four lines, printed in a fixed order: discount reason, cashier memo,
        // customer or package memo, cancel reason.
        PrintField discountField = template.getField(FieldKey.discountReason);
        String text = "";
        if (discountField != null && discountField.show) {
            text = getDiscountReasonLineText(discountField, orderProduct);
            if (!TextUtils.isEmpty(text)) {
                discountReasonLineBean = getSimpleLineBean(discountField, text);
            }
        }
        SimpleLineBean abstractLineBean = null;
        SimpleLineBean packageDishMemoLineBean = null;//套餐明细备注行
        PrintField p = template.getField(FieldKey.dishCashierMemo);
        if (p != null && p.show) {
            // Package children print their own package memo, or else the package-level memo when
            // the device type is "01" or "03" or full back names are off.
            if (orderProduct.isPckProduct()) {
                if (!TextUtils.isEmpty(orderProduct.getPackageDishMemo())) {
                    String packageDishMemo = "[" + p.title + ": " + orderProduct.getPackageDishMemo() + "]";
                    packageDishMemoLineBean = getSimpleLineBean(p, packageDishMemo);
                } else {
                    //打印套餐级备注
                    boolean isFullPkgNamePrint = "01".equals(devicePrintType) || "03".equals(devicePrintType);
                    if ((isFullPkgNamePrint || !isBackFullPackageName) && orderProduct.packageProductModel != null
                            && !TextUtils.isEmpty(orderProduct.packageProductModel.getDishCashierMemo())) {
                        packageDishMemoLineBean = getSimpleLineBean(p, "[" + p.title + ": " + orderProduct.packageProductModel.getDishCashierMemo() + "]");
                    }
                }
            } else {
                StringBuilder desc = new StringBuilder();
                if (!TextUtils.isEmpty(orderProduct.getDishCashierMemo())) {
                    //收银员备注
                    desc.append("[").append(p.title).append(": ").append(orderProduct.getDishCashierMemo()).append("]");
                    abstractLineBean = getSimpleLineBean(p, desc.toString());

                }
                // The customer memo reuses the package-memo slot, so it prints after the cashier
                // memo.
                if (!TextUtils.isEmpty(orderProduct.getDishUserMemo())) {
                    //添加客户备注
                    desc.setLength(0);
                    desc.append(getString(R.string.gu_ke_1)).append(p.title).append(": ").append(orderProduct.getDishUserMemo()).append("]");
                    packageDishMemoLineBean = getSimpleLineBean(p, desc.toString());
                }
            }
        }
        SimpleLineBean cancelDishReasonLineBean = null;
        PrintField tmpField = null;
        // A cancel reason prints only for deleted items, and only when it differs from the
        // order-level cancel reason.
        if (orderProduct.isDelete() && !TextUtils.isEmpty(orderProduct.getDishCancelReason())
                && !orderModel.getOrderCancelReason().equals(orderProduct.getDishCancelReason())) {
            tmpField = template.getField(FieldKey.dishCancelReason);
            if (tmpField != null && tmpField.show) {
                cancelDishReasonLineBean = getSimpleLineBean(tmpField, "[" + tmpField.title + ": " + orderProduct.getDishCancelReason() + "]");
            }
        }
        // Bitmap mode draws each text as an image. Otherwise lines go to the goods-name column
        // when possible.
        if (isBitmap) {
            if (discountReasonLineBean != null) {
                addTextBitmapBean(discountReasonLineBean.text, discountField, bean);
            }
            if (abstractLineBean != null) {
                addTextBitmapBean(abstractLineBean.text, p, bean);
            }
            if (packageDishMemoLineBean != null) {
                addTextBitmapBean(packageDishMemoLineBean.text, p, bean);
            }
            if (cancelDishReasonLineBean != null) {
                addTextBitmapBean(cancelDishReasonLineBean.text, tmpField, bean);
            }
        } else {
            addGoodsDetailLine(discountField, discountReasonLineBean, columnLineBean, bean);
            addGoodsDetailLine(p, abstractLineBean, columnLineBean, bean);
            addGoodsDetailLine(p, packageDishMemoLineBean, columnLineBean, bean);
            addGoodsDetailLine(tmpField, cancelDishReasonLineBean, columnLineBean, bean);
        }
    }

    protected void backStartPrint(PrintDeviceModel device, TicketPrintBean bean) {

    }

    protected void backEndPrint(PrintDeviceModel device, TicketPrintBean bean) {
        // Clears the package set after each job. backStartPrint does nothing here.
        printPackageProductSet.clear();
    }


    protected void printTeam(PrintField p, TicketPrintBean bean, OrderModel orderModel) {
        printTeam(p, bean, orderModel, "");
    }

    protected void printTeam(PrintField p, TicketPrintBean bean, OrderModel orderModel, String tag) {
        // Joins the team's child fields. Each child is tried with isBasePrint, printBaseOrder,
        // then printChangeDesk, and the first text line it produced becomes its demoText.
        if (!p.isTeamKey) {
            return;
        }
        try {
            List<PrintField> fieldList = p.teamChildList;
            if (fieldList.isEmpty()) {
                return;
            }
            int index = 0;
            //打印当前行数
            List<AbstractLineBean> beanList = bean.getLineList();
            int oldLineSize = beanList.size();
            for (PrintField nextP : fieldList) {//循环所有拼接字段
                index++;
                if (!nextP.show) {
                    nextP.demoText = "";
                    continue;
                }
                // A handled child that added no lines gets an empty demoText.
                if (isBasePrint(nextP, bean) || printBaseOrder(orderModel, nextP, bean) || printChangeDesk(orderModel, nextP, bean, tag)) {//有打印
                    List<AbstractLineBean> lineList = bean.getLineList();
                    if (oldLineSize < lineList.size()) {//打印行有变化
                        nextP.printFieldParam.isPrint = true;
                        List<AbstractLineBean> abstractLineBeans = lineList.subList(oldLineSize, lineList.size());
                        for (int i = 0; i < abstractLineBeans.size(); i++) {
                            AbstractLineBean next = abstractLineBeans.get(i);
                            // Lines that are not a SimpleLineBean, such as column or image lines,
                            // carry no single text and are skipped here.
                            if (!(next instanceof SimpleLineBean)) {
                                continue;
                            }
                            SimpleLineBean lineBean = (SimpleLineBean) next;
                            // Divider lines starting with "------" and blank lines are skipped
                            // when picking the child's text.
                            if (!lineBean.text.startsWith("------")
                                    && !TextUtils.isEmpty(lineBean.text.trim()) && !TextUtils.isEmpty(lineBean.text)) {
                                if (p.isVerticalTeam() && !nextP.isTeamKey) {
                                    handleVerticalTeam(p, index, lineBean);
                                } else {
                                    nextP.demoText = lineBean.text;
                                }
                                break;
                            }
                        }
                        // Horizontal teams remove the child's lines from the list returned by
                        // getLineList and rebuild them in addHorizontalTeamRows.
                        if (!p.isVerticalTeam()) {//横向拼接时清除已打印的行
                            abstractLineBeans.clear();
                        }
                        oldLineSize = bean.getLineList().size();//重置一下打印行位置
                    } else {
                        nextP.demoText = "";
                    }
                } else {
                    nextP.demoText = "";
                }
            }
            if (index != 0) {
                //横向拼接处理
                if (!p.isVerticalTeam()) {
                    addHorizontalTeamRows(p, bean);
                }
            }
        } catch (Exception e) {
            // Any exception stops the team mid-way. It is only logged, so lines already added
            // stay.
            Log.d("printTeam", "printTeamError: " + e);
        }
    }

    /**
     * 转台单特殊处理 (原桌，新桌)
     *
     * @param orderModel
     * @param p
     * @param bean
     * @param tag
     * @return
     */
    protected boolean printChangeDesk(OrderModel orderModel, PrintField p, TicketPrintBean bean, String tag) {
        // A non-empty tag is the original table name. Only the orgTableName and newTableName
        // fields use it.
        if (orderModel != null && !TextUtils.isEmpty(tag)) {//转台单打印
            switch (p.fieldId) {
                case orgTableName:
                    p.demoText = tag;
                    addDemoField(p, bean);
                    return true;
                case newTableName:
                    p.demoText = orderModel.getDeskName();
                    addDemoField(p, bean);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * 属性分组打印栏位是否选中
     *
     * @return
     */
    private boolean isAttrGroupLine() {
        PrintField printField = template.getField(FieldKey.attrGroupLine);
        return printField != null && printField.show;
    }

    protected boolean isAttrGroupSimpleLine() {
        PrintField printField = template.getField(FieldKey.attrGroupSimpleLine);
        return printField != null && printField.show;
    }

    protected boolean isAttrSimpleLine() {
        PrintField printField = template.getField(FieldKey.attrs);
        return printField != null && printField.show;
    }

    /**
     * 商品名是否单独一行
     *
     * @return
     */
    protected boolean isGoodsSimpleLine() {
        PrintField printField = template.getField(FieldKey.goodsBreak);
        return printField != null && printField.show;
    }

    /**
     * 返回商品数量前缀
     *
     * @param p
     * @return
     */
    private String getGoodsNumPrefix(PrintField p) {
        String str = "";
        // The prefix is the demoText of the goodsNumPrefix key, shown only when that child is on.
        if (p.showChildKey(FieldKey.goodsNumPrefix)) {
            str = FieldKey.goodsNumPrefix.demoText;
        }
        return str;
    }

    private String formatPrintUnit(String unit) {
        if (TextUtils.isEmpty(unit)) {
            return "";
        }
        // For example, unit "kg" prints as "/kg" with the separator option on, "kg" otherwise.
        // Empty units print nothing.
        String prefix = SSAppConfig.getTicketConfig().isPrintGoodsUnitSeparator() ? "/" : "";
        return prefix + unit;
    }

    private PointModel pointModel;
    private String pointModelKey;

    /**
     * 获取打印的积分信息
     *
     * @param orderModel
     * @return
     */
    private PointModel getPointModel(OrderModel orderModel) {
        // Non-members and orders without an open id get null before any lookup.
        if (orderModel == null || TextUtils.isEmpty(orderModel.getMemberOpenId())) {
            return null;
        }
        if (!orderModel.getIsMembership()) {
            return null;
        }
        String orderNo = null;
        if (!TextUtils.isEmpty(orderModel.getOrderNoStr())) {
            orderNo = orderModel.getOrderNoStr();
        } else if (!TextUtils.isEmpty(orderModel.getThirdOrderNo())) {
            orderNo = orderModel.getThirdOrderNo();
        }
        //使用缓存数据
        if (pointModel != null && orderNo != null && orderNo.equals(pointModelKey)) {
            return pointModel;
        }
        try {
            HttpStatus hs = DataManager.getInstance().countOrderPoint(CountPointParams.getInstance(orderModel));
            if (hs.success) {
                pointModel = (PointModel) hs.obj;
                pointModelKey = orderNo;
                return pointModel;
            }
        } catch (Exception e) {
            Log.d("PrintQueueTask", "getPointModel: " + e);
        }
        return null;
    }

    /**
     * 未使用新云打印时发起爱印互联打印
     *
     * @param isEndPrint
     */
    protected void checkOldPrint(boolean isEndPrint) {
        // The extra cloud print request is sent only when the new cloud print setting is off.
        if (!SettingConst.isUseNewCloudPrint()) {
            DeviceLogUtils.packageLog(logInfo, "额外发起爱印互联打印");
            DataManager.getInstance().orderCouldPrint(orderModel, isEndPrint, null);
        }
    }

    /**
     * @return 订单电子签名
     */
    private Bitmap getOrderSignatureBitmap() {
        // Settle tickets only. The stored base64 signature is decoded, and any lookup or decode
        // error is logged and yields null.
        if (!isSettleTicket) {//仅送小票打印签名
            return null;
        }
        try {
            OrderSignatureModel orderSignatureModel = SqliteProductManager.getInstance().findOrderSignature(
                    orderModel.getThirdOrderNo(), orderModel.getOrderNo());
            if (orderSignatureModel == null) {
                return null;
            }
            if (TextUtils.isEmpty(orderSignatureModel.getSignature())) {
                return null;
            }
            return BitmapUtils.base64ToBitmap(orderSignatureModel.getSignature());
        } catch (Exception e) {
            XLog.e("OrderBaseTask 查询订单签名失败 orderNo=" + (orderModel == null ? 0 : orderModel.getOrderNoStr()), e);
        }
        return null;
    }

    /**
     * 获取规格加价
     *
     * @param productModel
     * @return first = 未单独加价的规格价格合计 second = 规格单独加价合计
     */
    protected Pair<Long, Long> getPrintSpecPrice(OrderProductModel productModel) {
        // Example: an own-priced spec 100 with count 2 and a detail price 300 with count 1 give
        // second 200 and first 300, via goodsTotalAmt.
        long goodsPrice = 0;
        long specAddPrice = 0;
        List<OrderSpecModel> countSpecList = productModel.getCountSpecList();
        for (OrderSpecModel specModel : countSpecList) {
            if (!specModel.isOneSpecPrice()) {
                goodsPrice += AmtHelps.goodsTotalAmt(specModel.getDetailExtraPrice(), specModel.count);
            } else {
                specAddPrice += AmtHelps.goodsTotalAmt(specModel.getSpecAddPrice(), specModel.count);
            }
        }
        return new Pair<>(goodsPrice, specAddPrice);
    }

    /**
     * Hook for POS payment details per pay record. The base adds nothing.
     */
    protected void addPosInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> lineBeans, OrderPayModel orderPayModel) {
    }

    protected boolean verityOrderProduct(OrderModel orderModel, OrderProductModel productModel) {
        // Hook for filtering products. The base accepts every product.
        return true;
    }
}
