/*
 * Turns each KDSPrintModel given to the constructor into a dish ticket laid out by print template
 * "23". It pushes the ticket's cloud JSON through notifyPrintMsg when canKDSPrint is set. When a
 * printerId is given, it also sends the ticket to a matched local network printer or to a new
 * KDSNetTicketPrint. buildCloudJson builds the same layout and returns it as a JSON string without
 * sending it. Both builders look up the order in the local store by orderNo and, only if none is
 * found, in the offline meal-order store by thridOrderNo, then walk the template fields to fill
 * header lines and a goods section. The goods section lists plain dishes first, then package
 * sub-dishes grouped under their package name; which counts it shows depends on isTransfer, which
 * getInvoiceName sets.
 */
package com.talvatia.pay.saas.print.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.cloud.CloudPrintHelper;
import com.talvatia.pay.device.ticket.company.KDSNetTicketPrint;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.kds.KDSFinshDishModel;
import com.talvatia.pay.kds.KDSPrintModel;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 *
 * KDS划菜单 队列任务
 */
public class KdsMakedDishQueueTask extends PrintQueueTask {

    /**
     * 非配菜单、非制作单时为传菜模式：数量取当前划菜数量和未完成数量
     */
    boolean isTransfer = true;

    /** 别名缓存：{@code goodsId_nameType} → 商品别名 */
    private final HashMap<String, String> goodsAliasCache = new HashMap<>();

    /**
     * The list reference is stored, not copied, so work and getInvoiceName see any later changes
     * the caller makes to it.
     */
    public KdsMakedDishQueueTask(List<KDSPrintModel> kdsPrintModelList) {
        this.kdsPrintModelList = kdsPrintModelList;
    }

    /**
     * Tickets to print, one per model; work returns early when this is null or empty, while
     * getInvoiceName reads only its first element.
     */
    private  List<KDSPrintModel> kdsPrintModelList;

    /**
     * Only the first model decides the title, because the loop breaks after one pass. A pei model
     * gives the pei_cai_dan string, a make model gives the make-ticket string, and anything else
     * keeps the parent class's name. With an empty list the loop body never runs, so both the name
     * and isTransfer are left unchanged.
     */
    @Override
    protected String getInvoiceName() {
        String invoiceName = super.getInvoiceName();
        for (KDSPrintModel kdsPrintModel : kdsPrintModelList) {
            if (kdsPrintModel.isPei()) {
                invoiceName = I18nUtils.getString(R.string.pei_cai_dan);
            } else if (kdsPrintModel.isMake()) {
                invoiceName = I18nUtils.getString(R.string.order_print_ticket_make);
            }

            // Read later as a mode switch. With isTransfer true, printKdsDishTicketNew drops
            // dishes whose current count is zero or less. addFieldValue then prints
            // getCurrentHuaDishCount and getUnCompleteDishNum instead of currentChangeCount and
            // currentRemainingCount.
            this.isTransfer = !kdsPrintModel.isPei() && !kdsPrintModel.isMake();
            break;
        }
        return invoiceName;
    }

    /**
     * Loads the template into the shared template field before any ticket is built, because
     * printKdsDishTicketNew reads it without a null check; a missing template stops the whole
     * batch. Models are then printed in list order, one call each.
     */
    @Override
    public void work() {
        if (kdsPrintModelList == null || kdsPrintModelList.isEmpty()) {
            printLog("打印KDS划菜单  打印机列表空");
            return;
        }
        // The loaded template is shared by every model in this batch and is reused by later
        // buildCloudJson calls on this instance.
        this.template = PrintTemplateManager.getTemplast().getTemplate("23");
        if (template == null) {
            XLog.i("  划菜单模板不存在 ");
            return;
        }
        for (int j = 0; j < kdsPrintModelList.size(); j++) {
            printKdsDishTicketNew(kdsPrintModelList.get(j));
        }
    }

    /**
     * Builds one ticket from a model and the shared template, then dispatches it. A null model, a
     * model without dishes, or a model with neither a printerId nor canKDSPrint is skipped before
     * any order lookup.
     */
    public void printKdsDishTicketNew(KDSPrintModel kdsPrintModel) {
        if (kdsPrintModel == null) {
            return;
        }
        if (kdsPrintModel.kdsFinshDishModels.isEmpty()) {
            XLog.i("   订单 ："+kdsPrintModel.thridOrderNo+"   "+kdsPrintModel.orderNo+ "  没有商品 ");
            return;
        }
        String printerId = kdsPrintModel.printerId;
        // A ticket is still built when printerId is empty but canKDSPrint is set. It then goes out
        // only through notifyPrintMsg, and the method returns before printer matching.
        if (TextUtils.isEmpty(printerId) && !kdsPrintModel.canKDSPrint) {
            XLog.i("   订单 ："+kdsPrintModel.orderNo+"_"+kdsPrintModel.thridOrderNo+ " 没有配置打印 拦截 canKDSPrint : "+kdsPrintModel.canKDSPrint);
            return;
        }
        OrderModel orderModel = null;
        // The local order store is queried only for order numbers longer than three characters;
        // shorter or empty ones leave orderModel null.
        if (!TextUtils.isEmpty(kdsPrintModel.orderNo)&& kdsPrintModel.orderNo.length() > 3) {
            orderModel = SqliteProductManager.getInstance().findOrder(kdsPrintModel.orderNo);
            boolean isLocal = orderModel != null;
            if (isLocal) {
                XLog.i("   KDS 本地有缓存订单 ："+kdsPrintModel.thridOrderNo+"   "+kdsPrintModel.orderNo+ "   "+"desk name： "+orderModel.getDeskName());
            } else {
                XLog.i("   KDS 本地无缓存订单 ："+kdsPrintModel.thridOrderNo+"   "+kdsPrintModel.orderNo+ "  deskNmOrMealCode ： "+kdsPrintModel.deskNmOrMealCode);
            }
        }
        MealOrderInfoModel mealOrderModel = null;
        // The offline meal-order store is tried only when no local order was found. From here on
        // at most one of orderModel and mealOrderModel is non-null, so later branches that check
        // both never see both set.
        if (!TextUtils.isEmpty(kdsPrintModel.thridOrderNo)&& orderModel == null) {
            mealOrderModel = ServerDBManager.getInstance().findFullMealOrderInfo(kdsPrintModel.thridOrderNo);
            boolean isLocal = (mealOrderModel != null);
            if (isLocal) {
                XLog.i("   KDS 离线订单 本地有缓存订单 ："+kdsPrintModel.thridOrderNo+"   "+kdsPrintModel.orderNo+ "   "+"desk name： "+mealOrderModel.getDeskName());
            } else {
                XLog.i("   KDS 离线订单  本地无缓存订单 ："+kdsPrintModel.thridOrderNo+"   "+kdsPrintModel.orderNo+ "  deskNmOrMealCode ： "+kdsPrintModel.deskNmOrMealCode);
            }
        }

        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(kdsPrintModel.printCount);
        ticketPrintBean.kdsUsbPrintter = kdsPrintModel.canKDSPrint;

        // Defaults when neither order is found: guestsCount stays 0, so no guest line is printed,
        // and the order-number line is printed with an empty value.
        long guestsCount = 0;
        String orderNo = "";
        if (orderModel != null) {
            guestsCount = orderModel.getGuestsCount();
            orderNo = orderModel.getOrderNoStr();
            ticketPrintBean.orderNo = orderModel.getOrderNo();
            ticketPrintBean.setActionId(orderModel.getActionId());
            ticketPrintBean.setTicketType(orderModel.isCellOrder() ? "_cellTicket" : "_ticket");
        }
        // Because the two orders exclude each other, this block and the next run only on the
        // offline path, where the third-party order number becomes the printed order number.
        if (mealOrderModel != null) {
            guestsCount = mealOrderModel.getGuestsCount();
        }
        if (TextUtils.isEmpty(orderNo) && mealOrderModel != null) {
            orderNo = mealOrderModel.getThirdOrderNo();
            ticketPrintBean.setTicketType(mealOrderModel.isCellOrder() ? "_cellTicket" : "_ticket");
        }


        // The ticket carries the template width, the KDS serial kdsSSn as its source, and print
        // type "23", which matches the template loaded in work.
        ticketPrintBean.setWidth(template.getTicketWidth());
        ticketPrintBean.fromAppSn = kdsPrintModel.kdsSSn;
        ticketPrintBean.setPrintType("23");
        // Fields are visited in template order, so the ticket's line order follows the template. A
        // field for which isBasePrint returns true skips the before and after hooks and the switch
        // entirely.
        for (PrintField field : template.getNewTemplateFields()) {
            if (isBasePrint(field, ticketPrintBean)) {
                continue;
            }
            // kdsCurrentCount is rendered as the count column inside the kdsGoodsName case, so it
            // is skipped here, together with its before and after hooks.
            if (field.fieldId == FieldKey.kdsCurrentCount) {
                continue;
            }
            // addBeanBefour and addBeanAfter bracket every field that reaches the switch,
            // including fields that add no line, such as guestsCount when it is 0.
            addBeanBefour(field, ticketPrintBean);
            switch (field.fieldId) {
                case orderNo:
                    ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + orderNo)));
                    break;
                // A guest count of 0 or less leaves this line out.
                case guestsCount:
                    if (guestsCount > 0) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + guestsCount)));
                    }
                    break;
                // The local memo is used first, and the offline memo only when that is empty; no
                // line is added when both are empty.
                case userMemo: {
                    String userMemo ="";
                    if (orderModel != null) {
                        userMemo = orderModel.getUserMemo();
                    }
                    if (TextUtils.isEmpty(userMemo) && mealOrderModel != null) {
                        userMemo = mealOrderModel.getUserMemo();
                    }
                    if (!TextUtils.isEmpty(userMemo)) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + userMemo)));
                    }
                }
                break;
                // The local order's meal code is used when its string form is set, otherwise the
                // offline order's, each prefixed with "#". The check uses getMealCodeStr, but the
                // printed value comes from getMealCode. With neither, deskNmOrMealCode is used
                // without a prefix. Unlike tableName, this line is added even when the value is
                // empty.
                case mealCode: {
                    String mealCode = "";
                    if (orderModel != null && !TextUtils.isEmpty(orderModel.getMealCodeStr())) {
                        mealCode = ("#" + orderModel.getMealCode());
                    }
                    if (mealOrderModel != null && !TextUtils.isEmpty(mealOrderModel.getMealCode())) {
                        mealCode = ("#" + mealOrderModel.getMealCode());
                    }
                    if (TextUtils.isEmpty(mealCode)) {
                        mealCode = kdsPrintModel.deskNmOrMealCode;
                    }
                    ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title + ": " + mealCode));
                }
                break;
                // Same fallback order as mealCode, but the line is left out entirely when all
                // three sources are empty.
                case tableName: {
                    String tableName = "";
                    if (orderModel != null && !TextUtils.isEmpty(orderModel.getDeskName())) {
                        tableName = orderModel.getDeskName();
                    }
                    if (mealOrderModel != null && !TextUtils.isEmpty(mealOrderModel.getDeskName())) {
                        tableName = mealOrderModel.getDeskName();
                    }
                    if(TextUtils.isEmpty(tableName)){
                        tableName = kdsPrintModel.deskNmOrMealCode;
                    }
                    if(!TextUtils.isEmpty(tableName)){
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title + ": " + tableName));
                    }
                }
                break;
                // Only local orders whose channel type is in cellChannelQueryList get a line. That
                // line holds the channel text alone, without the field title; offline orders never
                // print this field.
                case channelType: {
                    if (orderModel != null) {
                        if (DataConstants.ChannelType.cellChannelQueryList.contains(orderModel.getChannelType())) {
                            ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, ConstHelps.getChannelTypeStr(orderModel.getChannelType())));
                        }
                    }
                }

                break;
                // Printed only when the KDS serial kdsSSn is set.
                case kdsSeralNo:
                    if(!TextUtils.isEmpty(kdsPrintModel.kdsSSn)) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + kdsPrintModel.kdsSSn)));
                    }
                    break;
                // Builds the goods section. The count field, skipped by the outer loop, is looked
                // up here, and its column title is added before the goods column title so that
                // both headers precede the dish rows.
                case kdsGoodsName: {
                    PrintField kdsCurrentCount = template.getField(FieldKey.kdsCurrentCount.key);
                    ColumnLineBean kdsCurrentCountColumnBean = null;
                    if (kdsCurrentCount != null) {
                        kdsCurrentCountColumnBean = getColumnTitle(kdsCurrentCount);
                        addTitleColumn(kdsCurrentCountColumnBean, kdsCurrentCount, ticketPrintBean);
                    }
                    //商品栏目
                    ColumnLineBean kdsGoodsColumnBean = getColumnTitle(field);
                    addTitleColumn(kdsGoodsColumnBean, field, ticketPrintBean);
                    //商品数量头-单品和套餐品分开
                    HashMap<String, List<KDSFinshDishModel>> pkgKDSFinshDishModelMap = new HashMap<>();
                    List<KDSFinshDishModel> kdsFinshDishModels = new ArrayList<>();
                    // Sorts the dishes into two groups: plain dishes in input order, and package
                    // sub-dishes grouped by getPkgName. A dish that is itself a package but not a
                    // sub-dish falls into neither group and is not printed; its sub-dishes stand
                    // in for it under the package name.
                    for (KDSFinshDishModel kdsFinshDishModel : kdsPrintModel.kdsFinshDishModels) {
                        // In transfer mode a dish is dropped when getCurrentHuaDishCount is 0 or
                        // less, even if getUnCompleteDishNum is, say, 3. Pei and make tickets keep
                        // such dishes.
                        if (kdsFinshDishModel.getCurrentHuaDishCount() <= 0&&isTransfer) {
                            XLog.i("   订单 ："+kdsPrintModel.thridOrderNo+"   "+kdsPrintModel.orderNo+ "  商品 "+kdsFinshDishModel.goodsName +"传菜 当前划菜数量为0 不打印 ");
                            continue;
                        }
                        // The unit and goodsId are looked up only when one of them is missing.
                        // getGoodsStock keeps an existing stockZhUnit when no matching line gives one.
                        if (TextUtils.isEmpty(kdsFinshDishModel.stockZhUnit)||kdsFinshDishModel.getGoodsId()<1) {
                            // At most one of these two calls finds anything, because they search
                            // the local order and the offline order respectively and at most one
                            // of those exists. getGoodsStock can also fill goodsId through
                            // matchGoodsId.
                            getGoodsStock(kdsFinshDishModel, orderModel);
                            matchGoodsIdFromOffline(kdsFinshDishModel, mealOrderModel);
                        }
                        if (kdsFinshDishModel.isPkgSubDish()) {
                            // Sub-dishes of equally named packages share one group. Because the
                            // map is a HashMap, the groups later print in its iteration order, not
                            // in input order.
                            List<KDSFinshDishModel> pkgDishModels = pkgKDSFinshDishModelMap.get(kdsFinshDishModel.getPkgName());
                            if (pkgDishModels != null) {
                                pkgDishModels.add(kdsFinshDishModel);
                            } else {
                                pkgDishModels = new ArrayList<>();
                                pkgDishModels.add(kdsFinshDishModel);
                                pkgKDSFinshDishModelMap.put(kdsFinshDishModel.getPkgName(), pkgDishModels);
                            }
                        } else if (!kdsFinshDishModel.isPkg()) {
                            kdsFinshDishModels.add(kdsFinshDishModel);
                        }
                    }
                    // The dish memo field only controls whether memos are printed; when it is
                    // hidden or absent, no memo line of any kind is added.
                    PrintField dishMemo = template.getField(FieldKey.kdsGoodsDishMemo);
                    boolean isShowDisMemo = dishMemo != null && dishMemo.show;
                    // 单品展示
                    for (KDSFinshDishModel kdsFinshDishModel : kdsFinshDishModels) {
                        // Each plain dish gets its count and name row, then its own memo in
                        // brackets, sized by the memo field's text size. The package memos below
                        // use the goods field's size instead.
                        addFieldValue(kdsCurrentCount, kdsCurrentCountColumnBean, field, kdsGoodsColumnBean, ticketPrintBean, kdsFinshDishModel, false);
                        if(!TextUtils.isEmpty(kdsFinshDishModel.getDishMeno())&&isShowDisMemo) {
                            checkAddTextBitmapBean(dishMemo.printTextSize, ("[" + dishMemo.title + ": " + kdsFinshDishModel.getDishMeno() + "]"), field, ticketPrintBean);
                        }
                    }
                    // 套餐品展示
                    Set<String> pkgNames = pkgKDSFinshDishModelMap.keySet();
                    // Each non-empty package name prints as a header line followed by its
                    // sub-dishes. A group whose package name is empty or null is skipped along
                    // with all its sub-dishes.
                    for (String pkgName : pkgNames) {
                        if (TextUtils.isEmpty(pkgName)) {
                            continue;
                        }
                        checkAddTextBitmapBean(field.printTextSize, pkgName, field, ticketPrintBean);
                        List<KDSFinshDishModel> pkgDishes = pkgKDSFinshDishModelMap.get(pkgName);
                        // isFirstMemo makes the package-level memo print once per group. The first
                        // sub-dish with a non-empty getDishMeno supplies it, placed before that
                        // sub-dish's row, and later getDishMeno values in the group are ignored.
                        // Each sub-dish's own getPckDishMeno follows its row, after a leading
                        // space.
                        boolean isFirstMemo = true;
                        for (KDSFinshDishModel pkgDish : pkgDishes) {
                            if(isShowDisMemo&&isFirstMemo) {
                                if(!TextUtils.isEmpty(pkgDish.getDishMeno())) {
                                    checkAddTextBitmapBean(field.printTextSize, ("[" + dishMemo.title + ": " + pkgDish.getDishMeno() + "]"), field, ticketPrintBean);
                                    isFirstMemo = false;
                                }
                            }
                            // Passing true adds the "-" prefix that marks the name as a package
                            // item.
                            addFieldValue(kdsCurrentCount, kdsCurrentCountColumnBean, field, kdsGoodsColumnBean, ticketPrintBean, pkgDish, true);
                            if(!TextUtils.isEmpty(pkgDish.getPckDishMeno())&&isShowDisMemo) {
                                checkAddTextBitmapBean(field.printTextSize, (" [" + dishMemo.title + ": " + pkgDish.getPckDishMeno() + "]"), field, ticketPrintBean);
                            }
                        }
                    }
                    // This check runs after the headers are already on the ticket. When every dish
                    // was dropped, the whole method returns: nothing is sent, notifyPrintMsg is
                    // not called, no pause follows, and template fields after kdsGoodsName are not
                    // processed.
                    if(kdsFinshDishModels.isEmpty()&&pkgKDSFinshDishModelMap.isEmpty()){
                        XLog.i("   当前划菜数量为0 不打印 ");
                        return;
                    }
                }
                break;
                default:
                    break;
            }
            addBeanAfter(field, ticketPrintBean);
        }

        // With canKDSPrint set, the finished ticket is converted by CloudPrintHelper, serialized
        // to JSON and sent with the KDS serial through notifyPrintMsg. This happens before, and
        // independently of, the printerId dispatch below.
        if (kdsPrintModel.canKDSPrint) {
            SqliteProductManager.getInstance().notifyPrintMsg(ObjectJsonMapper.toJson(CloudPrintHelper.convertEscToCloud(ticketPrintBean)),kdsPrintModel.kdsSSn,0);
        }
        // Without a printerId the method ends here, which also skips the one-second pause.
        if (TextUtils.isEmpty(printerId)) return;

        // 后厨模式
        List<NetworkTicketPrint> actions = new ArrayList<>(SSDeviceManager.getInstance().getNetTicketTask().getActions());
        // printerId may hold either a printer id or a host. The loop scans a copy of the
        // configured network printer actions made by the ArrayList constructor and resolves a
        // match to that action's id. Actions without a device model are ignored, and the first
        // match wins.
        String kdsPrintId = null;
        XLog.d("PrintQueueTask KDS 收银机本地打印机数量：  " + actions.size());
        for (NetworkTicketPrint action : actions) {
            if (action != null && action.getPrintDeviceModel() != null) {
                XLog.i("PrintQueueTask  打印机 ： "+action.getId() + "  " + action.getHost() +" kdsPrintId : "+printerId);
                if (action.getId().equals(printerId) || action.getHost().equals(printerId)) {
                    kdsPrintId = action.getId();
                    break;
                }
            }
        }
        // A resolved id prints through the local network ticket queue. Otherwise a new
        // KDSNetTicketPrint is started with the raw printerId and the KDS serial, carrying only
        // this ticket.
        if (!TextUtils.isEmpty(kdsPrintId)) {
            XLog.d("PrintQueueTask KDS使用后厨模式打印 printId=" + kdsPrintId);
            SSDeviceManager.getInstance().printNetTicket(new NetTicketBean(kdsPrintId, ticketPrintBean));
        } else {
            new KDSNetTicketPrint(printerId, kdsPrintModel.kdsSSn).startTask(Arrays.asList(ticketPrintBean));
        }
        // Blocks the calling thread for one second after each dispatched ticket, so in work three
        // models with printers take at least three seconds. An interrupt only ends the wait early.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.getMessage();
        }
    }

    /**
     * 云打印模式：构建划菜单云 JSON（与 {@link #printKdsDishTicketNew(KDSPrintModel)} 结构对齐）
     *
     * @param kdsPrintModel KDS 打印单据信息
     * @return 云打印 JSON；无内容时返回 null
     */
    public String buildCloudJson(KDSPrintModel kdsPrintModel) {
        // Unlike printKdsDishTicketNew, there is no printerId or canKDSPrint check; any model with
        // at least one dish gets a ticket.
        if (kdsPrintModel == null || kdsPrintModel.kdsFinshDishModels.isEmpty()) {
            return null;
        }
        // Loads the template on demand, so this method can run without work having been called;
        // once loaded, it stays in the shared field for later calls.
        if (template == null) {
            template = PrintTemplateManager.getTemplast().getTemplate("23");
        }
        if (template == null) {
            return null;
        }
        OrderModel orderModel = null;
        if (!TextUtils.isEmpty(kdsPrintModel.orderNo) && kdsPrintModel.orderNo.length() > 3) {
            orderModel = SqliteProductManager.getInstance().findOrder(kdsPrintModel.orderNo);
        }
        // Same lookup order as the printer path, without the logging: offline data is read only
        // when no local order exists.
        MealOrderInfoModel mealOrderModel = null;
        if (!TextUtils.isEmpty(kdsPrintModel.thridOrderNo) && orderModel == null) {
            mealOrderModel = ServerDBManager.getInstance().findFullMealOrderInfo(kdsPrintModel.thridOrderNo);
        }
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        // Marked as a cloud ticket, and its print count is fixed at 1 below, whereas the printer
        // path uses the model's printCount.
        ticketPrintBean.setCloud(true);
        ticketPrintBean.kdsUsbPrintter = kdsPrintModel.canKDSPrint;
        long guestsCount = 0;
        String orderNo = "";
        if (orderModel != null) {
            guestsCount = orderModel.getGuestsCount();
            orderNo = orderModel.getOrderNoStr();
            ticketPrintBean.orderNo = orderModel.getOrderNo();
            ticketPrintBean.setActionId(orderModel.getActionId());
            ticketPrintBean.setTicketType(orderModel.isCellOrder() ? "_cellTicket" : "_ticket");
        }
        // Here the offline third-party number always overrides orderNo. Since mealOrderModel is
        // only loaded when orderModel is null, the result matches the printer path.
        if (mealOrderModel != null) {
            guestsCount = mealOrderModel.getGuestsCount();
            orderNo = mealOrderModel.getThirdOrderNo();
            ticketPrintBean.setTicketType(mealOrderModel.isCellOrder() ? "_cellTicket" : "_ticket");
        }
        ticketPrintBean.setWidth(template.getTicketWidth());
        ticketPrintBean.fromAppSn = kdsPrintModel.kdsSSn;
        ticketPrintBean.setPrintType("23");
        ticketPrintBean.setPrintCount(1);
        // Same template walk as the printer path, with the isBasePrint and kdsCurrentCount skips
        // merged into one test.
        for (PrintField field : template.getNewTemplateFields()) {
            if (isBasePrint(field, ticketPrintBean) || field.fieldId == FieldKey.kdsCurrentCount) {
                continue;
            }
            addBeanBefour(field, ticketPrintBean);
            switch (field.fieldId) {
                case orderNo:
                    ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + orderNo)));
                    break;
                case guestsCount:
                    if (guestsCount > 0) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + guestsCount)));
                    }
                    break;
                case userMemo: {
                    String userMemo = "";
                    if (orderModel != null) {
                        userMemo = orderModel.getUserMemo();
                    }
                    if (TextUtils.isEmpty(userMemo) && mealOrderModel != null) {
                        userMemo = mealOrderModel.getUserMemo();
                    }
                    if (!TextUtils.isEmpty(userMemo)) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + userMemo)));
                    }
                }
                break;
                case mealCode: {
                    String mealCode = "";
                    if (orderModel != null && !TextUtils.isEmpty(orderModel.getMealCodeStr())) {
                        mealCode = ("#" + orderModel.getMealCode());
                    }
                    if (mealOrderModel != null && !TextUtils.isEmpty(mealOrderModel.getMealCode())) {
                        mealCode = ("#" + mealOrderModel.getMealCode());
                    }
                    if (TextUtils.isEmpty(mealCode)) {
                        mealCode = kdsPrintModel.deskNmOrMealCode;
                    }
                    ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title + ": " + mealCode));
                }
                break;
                case tableName: {
                    String tableName = "";
                    if (orderModel != null && !TextUtils.isEmpty(orderModel.getDeskName())) {
                        tableName = orderModel.getDeskName();
                    }
                    if (mealOrderModel != null && !TextUtils.isEmpty(mealOrderModel.getDeskName())) {
                        tableName = mealOrderModel.getDeskName();
                    }
                    if (TextUtils.isEmpty(tableName)) {
                        tableName = kdsPrintModel.deskNmOrMealCode;
                    }
                    if (!TextUtils.isEmpty(tableName)) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title + ": " + tableName));
                    }
                }
                break;
                case channelType: {
                    if (orderModel != null && DataConstants.ChannelType.cellChannelQueryList.contains(orderModel.getChannelType())) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, ConstHelps.getChannelTypeStr(orderModel.getChannelType())));
                    }
                }
                break;
                case kdsSeralNo:
                    if (!TextUtils.isEmpty(kdsPrintModel.kdsSSn)) {
                        ticketPrintBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, (field.title + ": " + kdsPrintModel.kdsSSn)));
                    }
                    break;
                case kdsGoodsName: {
                    PrintField kdsCurrentCount = template.getField(FieldKey.kdsCurrentCount.key);
                    ColumnLineBean kdsCurrentCountColumnBean = null;
                    if (kdsCurrentCount != null) {
                        kdsCurrentCountColumnBean = getColumnTitle(kdsCurrentCount);
                        addTitleColumn(kdsCurrentCountColumnBean, kdsCurrentCount, ticketPrintBean);
                    }
                    ColumnLineBean kdsGoodsColumnBean = getColumnTitle(field);
                    addTitleColumn(kdsGoodsColumnBean, field, ticketPrintBean);
                    HashMap<String, List<KDSFinshDishModel>> pkgKDSFinshDishModelMap = new HashMap<>();
                    List<KDSFinshDishModel> kdsFinshDishModels = new ArrayList<>();
                    // This partition has no transfer-mode filter, so dishes with a current count
                    // of 0 stay in the JSON. addFieldValue still uses isTransfer to pick which
                    // counts are shown.
                    for (KDSFinshDishModel kdsFinshDishModel : kdsPrintModel.kdsFinshDishModels) {
                        if (TextUtils.isEmpty(kdsFinshDishModel.stockZhUnit) || kdsFinshDishModel.getGoodsId() < 1) {
                            getGoodsStock(kdsFinshDishModel, orderModel);
                            matchGoodsIdFromOffline(kdsFinshDishModel, mealOrderModel);
                        }
                        if (kdsFinshDishModel.isPkgSubDish()) {
                            List<KDSFinshDishModel> pkgDishModels = pkgKDSFinshDishModelMap.get(kdsFinshDishModel.getPkgName());
                            if (pkgDishModels != null) {
                                pkgDishModels.add(kdsFinshDishModel);
                            } else {
                                pkgDishModels = new ArrayList<>();
                                pkgDishModels.add(kdsFinshDishModel);
                                pkgKDSFinshDishModelMap.put(kdsFinshDishModel.getPkgName(), pkgDishModels);
                            }
                        } else if (!kdsFinshDishModel.isPkg()) {
                            kdsFinshDishModels.add(kdsFinshDishModel);
                        }
                    }
                    // This check runs before any dish row is added and returns null. Since every
                    // model here has at least one dish, it is reached only when every dish is a
                    // package line rather than a sub-dish. A template without kdsGoodsName never
                    // reaches it and yields JSON without a goods section.
                    if (kdsFinshDishModels.isEmpty() && pkgKDSFinshDishModelMap.isEmpty()) {
                        return null;
                    }
                    PrintField dishMemo = template.getField(FieldKey.kdsGoodsDishMemo);
                    boolean isShowDisMemo = dishMemo != null && dishMemo.show;
                    for (KDSFinshDishModel kdsFinshDishModel : kdsFinshDishModels) {
                        addFieldValue(kdsCurrentCount, kdsCurrentCountColumnBean, field, kdsGoodsColumnBean, ticketPrintBean, kdsFinshDishModel, false);
                        if (!TextUtils.isEmpty(kdsFinshDishModel.getDishMeno()) && isShowDisMemo) {
                            checkAddTextBitmapBean(dishMemo.printTextSize, ("[" + dishMemo.title + ": " + kdsFinshDishModel.getDishMeno() + "]"), field, ticketPrintBean);
                        }
                    }
                    Set<String> pkgNames = pkgKDSFinshDishModelMap.keySet();
                    for (String pkgName : pkgNames) {
                        if (TextUtils.isEmpty(pkgName)) {
                            continue;
                        }
                        checkAddTextBitmapBean(field.printTextSize, pkgName, field, ticketPrintBean);
                        List<KDSFinshDishModel> pkgDishes = pkgKDSFinshDishModelMap.get(pkgName);
                        boolean isFirstMemo = true;
                        for (KDSFinshDishModel pkgDish : pkgDishes) {
                            if (isShowDisMemo && isFirstMemo) {
                                if (!TextUtils.isEmpty(pkgDish.getDishMeno())) {
                                    checkAddTextBitmapBean(field.printTextSize, ("[" + dishMemo.title + ": " + pkgDish.getDishMeno() + "]"), field, ticketPrintBean);
                                    isFirstMemo = false;
                                }
                            }
                            addFieldValue(kdsCurrentCount, kdsCurrentCountColumnBean, field, kdsGoodsColumnBean, ticketPrintBean, pkgDish, true);
                            if (!TextUtils.isEmpty(pkgDish.getPckDishMeno()) && isShowDisMemo) {
                                checkAddTextBitmapBean(field.printTextSize, (" [" + dishMemo.title + ": " + pkgDish.getPckDishMeno() + "]"), field, ticketPrintBean);
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
            addBeanAfter(field, ticketPrintBean);
        }
        // Serialized the same way as the notifyPrintMsg payload in printKdsDishTicketNew.
        return ObjectJsonMapper.toJson(CloudPrintHelper.convertEscToCloud(ticketPrintBean));
    }

    /**
     * Adds one dish's row: a count cell when the kdsCurrentCount field is shown, then a name cell
     * when the goods field is shown. When both are hidden, nothing is added.
     */
    private void addFieldValue(PrintField kdsCurrentCount, ColumnLineBean kdsCurrentCountColumnBean,
                               PrintField field, ColumnLineBean goodsColumnBean, TicketPrintBean ticketPrintBean,
                               KDSFinshDishModel kdsFinshDishModel, boolean isPkg) {
        if (kdsCurrentCount != null && kdsCurrentCount.show) {
            // 子栏目当前划菜数量，剩余划菜数量
            List<PrintField> kdsCurrentCountChildList = kdsCurrentCount.childList;
            PrintField kdsUnit = template.getField(FieldKey.kdsUnit);
            boolean isShowUnit = kdsUnit != null && kdsUnit.show;
            List<String> countList = new ArrayList<>(2);
            // Children are read in template order, and only kdsCurrentCount and kdsRemainCount
            // children add a value. For example, with both shown, a transfer dish with
            // getCurrentHuaDishCount 2 and getUnCompleteDishNum 3 yields the formatted 2 and the
            // formatted 3, each followed by stockZhUnit when the kdsUnit field is shown.
            for (PrintField childField : kdsCurrentCountChildList) {
                if (!childField.show) {
                    continue;
                }
                switch (childField.fieldId) {
                    case kdsCurrentCount:
                        // The unit is appended directly after the number with no space;
                        // stockZhUnit may be empty when getGoodsStock found no unit.
                        countList.add(StringHelp.formatDoubleCount(isTransfer?kdsFinshDishModel.getCurrentHuaDishCount():kdsFinshDishModel.currentChangeCount) + (isShowUnit ? kdsFinshDishModel.stockZhUnit : ""));
                        break;
                    case kdsRemainCount:
                        countList.add(StringHelp.formatDoubleCount(isTransfer? kdsFinshDishModel.getUnCompleteDishNum():kdsFinshDishModel.currentRemainingCount) + (isShowUnit ? kdsFinshDishModel.stockZhUnit : ""));
                        break;
                }
            }
            // When every child is hidden, no count cell is added for this dish, but the name cell
            // below is still added.
            if (!countList.isEmpty()) {
                addColumnValue(kdsCurrentCount,countList, kdsCurrentCountColumnBean, ticketPrintBean);
            }
        }
        if (field != null && field.show) {
            // The name goes through getDishDisplayName, which may replace it with an alias, before
            // the package prefix is added, so a package sub-dish aliased to A prints as -A.
            String dishDisplayName = getDishDisplayName(kdsFinshDishModel, field);
            if(isPkg){
                dishDisplayName = ("-" + dishDisplayName);
            }
            List<String> nameList = new ArrayList<>(1);
            nameList.add(dishDisplayName);
            // When getTextBitmap returns an image, the name prints as that image line, added
            // before the name cell, and the cell itself becomes a single space so the text does
            // not print twice.
            Bitmap textBitmap = getTextBitmap(field, dishDisplayName, ticketPrintBean);
            if (textBitmap != null) {
                nameList.set(0, " ");
                ticketPrintBean.addLineBean(new TicketImageBean(field.align, textBitmap));
            }
            addColumnValue(field, nameList, goodsColumnBean, ticketPrintBean);
        }
    }

    /**
     * 根据 {@link PrintField#kdsNameType} 返回展示在划菜单上的名称：
     * <ul>
     *   <li>空 / "{@code 00}" —— 返回 {@code kdsFinshDishModel.goodsName}。</li>
     *   <li>其他 —— 取商品别名并拼接规格名：原名若以 {@code ]} 结尾（{@code [规格名]}），自动提取 {@code [...]} 部分
     *       拼到别名后；否则就用别名本身。</li>
     * </ul>
     * 任一环节缺失（无 goodsId / 别名为空等）都回落到原名。
     */
    private String getDishDisplayName(KDSFinshDishModel kdsFinshDishModel, PrintField field) {
        // A null field is treated like an empty name type, so the original name is returned.
        final String nameType = field == null ? "" : field.kdsNameType;
        if (TextUtils.isEmpty(nameType) || "00".equals(nameType)) {
            XLog.i("划菜单名称 使用原名 nameType=" + nameType + " dish=" + kdsFinshDishModel.goodsName);
            return kdsFinshDishModel.goodsName;
        }
        long goodsId = kdsFinshDishModel.getGoodsId();
        // A goodsId below 1 counts as unknown. A goodsId found by name is written back onto the
        // dish with setGoodsId, so later calls for the same dish skip the lookup.
        if (goodsId < 1) {
            // goodsId 缺失时按商品名在本地商品库兜底查一次
            goodsId = findGoodsIdByName(kdsFinshDishModel.goodsName);
            if (goodsId < 1) {
                XLog.i("划菜单名称 goodsId缺失 回落原名 nameType=" + nameType + " dish=" + kdsFinshDishModel.goodsName);
                return kdsFinshDishModel.goodsName;
            }
            kdsFinshDishModel.setGoodsId(goodsId);
            XLog.i("划菜单名称 goodsId按商品名补齐 goodsId=" + goodsId + " dish=" + kdsFinshDishModel.goodsName);
        }
        // For example, goodsId 1024 with name type "01" gives key "1024_01". The cache belongs to
        // this task instance, so aliases are reused across every model it prints. A null alias is
        // stored too, but get returns null again, so such goods are queried on every call.
        String cacheKey = goodsId + "_" + nameType;
        String alias = goodsAliasCache.get(cacheKey);
        if (alias == null) {
            alias = SqliteProductManager.getInstance().findGoodsAlias(goodsId, nameType);
            goodsAliasCache.put(cacheKey, alias);
        }
        if (TextUtils.isEmpty(alias)) {
            XLog.i("划菜单名称 商品无别名 回落原名 goodsId=" + goodsId + " nameType=" + nameType
                    + " dish=" + kdsFinshDishModel.goodsName);
            return kdsFinshDishModel.goodsName;
        }
        XLog.i("划菜单名称 使用别名 goodsId=" + goodsId + " nameType=" + nameType
                + " dish=" + kdsFinshDishModel.goodsName + " alias=" + alias);
        // goodsName "Noodles[Large]" with alias "N1" yields "N1[Large]".
        return appendSpecSuffix(kdsFinshDishModel.goodsName, alias);
    }

    /**
     * 将原名中"{@code [规格名]}"中的括号部分拼接到 alias 之后；
     * 若原名不以 "{@code ]}" 结尾（即不带规格）或 alias/原名为空，原样返回 alias。
     */
    private String appendSpecSuffix(String origin, String alias) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(alias)) return alias;
        if (!origin.endsWith("]")) return alias;
        // The suffix starts at the first '[', so "Tea[Hot][Big]" keeps "[Hot][Big]". A '[' at
        // index 0, as in "[Large]", or no '[' at all returns only the alias.
        int lb = origin.indexOf('[');
        if (lb <= 0) return alias;
        return alias + origin.substring(lb);
    }

    /**
     * 用商品名在本地商品表查 goodsId；查不到时返回 0，调用方回落原名。
     */
    private long findGoodsIdByName(String goodsName) {
        if (TextUtils.isEmpty(goodsName)) {
            return 0;
        }
        // The product's goodsId is returned as stored; the caller treats anything below 1 as not
        // found, the same as a missing product.
        ProductModel productModel = SqliteProductManager.getInstance().findProductByName(goodsName);
        return productModel != null ? productModel.getGoodsId() : 0;
    }

    /**
     * 从 OrderProductModel 补填 KDSFinshDishModel.goodsId（goodsId 缺失时）。
     */
    private void matchGoodsId(KDSFinshDishModel kdsFinshDishModel, OrderProductModel orderProductModel) {
        if (kdsFinshDishModel == null || orderProductModel == null) return;
        // Never overwrites a goodsId that is already 1 or more, so when getGoodsStock matches
        // several lines, the first match supplies the goodsId.
        if (kdsFinshDishModel.getGoodsId() >= 1) return;
        if (orderProductModel.getGoodsId() > 0) {
            kdsFinshDishModel.setGoodsId(orderProductModel.getGoodsId());
        }
    }

    /**
     * 没有 {@link OrderModel} 可用时，从离线订单明细（含套餐子项）里按 detailNo / thirdDetailNo 匹配商品，把 goodsId 补齐。
     */
    private void matchGoodsIdFromOffline(KDSFinshDishModel kdsFinshDishModel, MealOrderInfoModel mealOrderModel) {
        if (kdsFinshDishModel == null || mealOrderModel == null) return;
        // Does nothing for a dish that already has a positive goodsId.
        if (kdsFinshDishModel.getGoodsId() > 0) return;
        List<MealOrderProductModel> detailList = mealOrderModel.getDetailList();
        if (detailList == null || detailList.isEmpty()) return;
        long detailNo = kdsFinshDishModel.getDetailNo();
        String thirdDetailNo = kdsFinshDishModel.getThirdDetailNo();
        // Each top-level line is tested before its package children, and the search stops at the
        // first match, so a package line whose own numbers match wins over its sub-lines.
        for (MealOrderProductModel p : detailList) {
            if (matchOfflineDish(kdsFinshDishModel, p, detailNo, thirdDetailNo)) {
                return;
            }
            if (p.isPackage() && p.getPackageDetailList() != null) {
                for (MealOrderProductModel child : p.getPackageDetailList()) {
                    if (matchOfflineDish(kdsFinshDishModel, child, detailNo, thirdDetailNo)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Matches on a positive detailNo that is equal, or on a non-empty thirdDetailNo that is equal;
     * either is enough. Lines without a positive goodsId never match, so the search moves on to
     * lines that can supply one.
     */
    private boolean matchOfflineDish(KDSFinshDishModel kdsFinshDishModel, MealOrderProductModel p,
                                      long detailNo, String thirdDetailNo) {
        if (p == null || p.getGoodsId() < 1) return false;
        boolean match = (detailNo > 0 && detailNo == p.getDetailNo())
                || (!TextUtils.isEmpty(thirdDetailNo) && thirdDetailNo.equals(p.getThirdDetailNo()));
        if (match) {
            kdsFinshDishModel.setGoodsId(p.getGoodsId());
        }
        return match;
    }


    /**
     * 根据商品的detailNo和thirdDetailNo来匹配商品单位
     */
    private void getGoodsStock(KDSFinshDishModel kdsFinshDishModel, OrderModel order) {
        // Chooses one key for the whole search: detailNo whenever it is non-zero or thirdDetailNo
        // is empty, and thirdDetailNo only when detailNo is 0 and thirdDetailNo is set. For
        // example, detailNo 0 with thirdDetailNo "T7" matches on "T7", while detailNo 5 matches on
        // 5 even if a thirdDetailNo is present.
        long detailNo = kdsFinshDishModel.getDetailNo();
        String thirdDetailNo = kdsFinshDishModel.getThirdDetailNo();
        String currentCategoryName = "";
        if (order != null) {
            List<OrderProductModel> detailList = order.getDetailList();
            if (detailList != null && !detailList.isEmpty()) {
                // When detailNo is 0 and thirdDetailNo is empty, the detailNo branch is taken and
                // any line whose own detailNo is 0 matches.
                if (detailNo != 0 || TextUtils.isEmpty(thirdDetailNo)) {
                    for (OrderProductModel p : detailList) {
                        if (p.isPackage()) {
                            // The break inside a package leaves only the inner loop, so the scan
                            // of later top-level lines continues. A later matching line replaces
                            // currentCategoryName, while matchGoodsId keeps the first goodsId
                            // found.
                            for (OrderProductModel pd : p.getPackageDetailList()) {
                                if (detailNo == pd.getDetailNo()) {
                                    currentCategoryName = pd.getStockZhUnitMainLanguage();
                                    matchGoodsId(kdsFinshDishModel, pd);
                                    break;
                                }
                            }
                        } else {
                            // For a non-package line, a match ends the whole scan.
                            if (detailNo == p.getDetailNo()) {
                                currentCategoryName = p.getStockZhUnitMainLanguage();
                                matchGoodsId(kdsFinshDishModel, p);
                                break;
                            }
                        }
                    }
                } else {
                    for (OrderProductModel p : detailList) {
                        if (p.isPackage()) {
                            for (OrderProductModel pd : p.getPackageDetailList()) {
                                if (thirdDetailNo.equals(pd.getThirdDetailNo())) {
                                    currentCategoryName = pd.getStockZhUnitMainLanguage();
                                    matchGoodsId(kdsFinshDishModel, pd);
                                    break;
                                }
                            }
                        } else {
                            if (thirdDetailNo.equals(p.getThirdDetailNo())) {
                                currentCategoryName = p.getStockZhUnitMainLanguage();
                                matchGoodsId(kdsFinshDishModel, p);
                                break;
                            }
                        }
                    }
                }

            }
        }
        // An existing unit is kept when there is no order, no detail list or no matching unit.
        if (!TextUtils.isEmpty(currentCategoryName) || TextUtils.isEmpty(kdsFinshDishModel.stockZhUnit)) {
            // When the dish had no unit and nothing matched, it is left holding the empty string.
            kdsFinshDishModel.stockZhUnit = currentCategoryName;
        }
    }
}
