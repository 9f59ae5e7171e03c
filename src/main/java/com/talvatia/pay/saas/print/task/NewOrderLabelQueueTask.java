/*
 * Renders product labels from a label template into bitmaps and sends them to label printers,
 * either for a pending cart or for a finished order together with its linked orders. work() first
 * runs befourInit to copy the template and read shop data, then goes either through
 * printCartProductList to the cart addLabel, or through orderLabelPrint and printLabel to the
 * order addLabel. The order path reads and updates a stored print state to hold back repeated auto
 * prints, filters by channel and sets a copy count before any drawing. Both addLabel methods fill
 * the template fields for each label, draw image fields and the template view onto a bitmap eight
 * times the label size, and wrap it in a LabelCmd; the "[n/total]" serial text needs
 * labelProductCount to be summed before drawing starts. Labels go to the local label task, to
 * network printers grouped by printer id, or to CloudPrintTask, while vaildDatePrint is a separate
 * path that builds shelf-life labels from drawing commands.
 */
package com.talvatia.pay.saas.print.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Size;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.TableDiscountInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.model.TypeProductListModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TsplCommandBuilder;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.print.view.PrintCanvas;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.BitmapUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 标签打印队列
 */
public class NewOrderLabelQueueTask extends PrintQueueTask {
    /**
     * Working copy of the label template fetched by befourInit; it stays null if that fetch or
     * copy throws, and work() then stops. Its width and height size every bitmap drawn here.
     */
    BaseTemplate orderProperty;
    boolean showAttrs;
    TicketTextSize attrsTextSize;
    /**
     * Shop address of the logged-in user, read in befourInit and printed in the shopAddr field of
     * both label paths.
     */
    String shopAddr;
    /**
     * Contact mobile of the order, or an empty string when there is no order or the number is
     * empty; set in befourInit.
     */
    String phoneNum;
    /**
     * Non-null selects the cart path in work(); it also supplies the order number, meal code,
     * table name and cashier memo for those labels.
     */
    private DBOrderModel peedingOrderModel;//挂单的购物车
    /**
     * Cart lines for the pending-order path and for vaildDatePrint; package lines are expanded
     * into their sub-items before printing.
     */
    private List<CartProductModel> cartProductList;
    /**
     * Order for the order path; in the auto-print constructor its own details plus those of its
     * linked orders can form detailList.
     */
    private OrderModel orderModel;
    /**
     * Order lines scanned by orderLabelPrint; they may include lines of linked orders, which
     * addLabel resolves back to their order through orderModelMap.
     */
    List<OrderProductModel> detailList;
    boolean autoPrint;
    /**
     * When true, order lines whose goods basket value is "0" are skipped unless the order is a
     * heavy order.
     */
    private boolean checkGetLabel;//是否拦击打包，不打印
    /**
     * Target network or cloud label printer; when set, its label size overrides the template's,
     * its copy count replaces the configured count, and labels bypass the local label task.
     */
    private PrintDeviceModel deviceModel;
    /**
     * Set in befourInit when deviceModel is present; exempts the order from the duplicate-print
     * check and selects network dispatch in addLabel.
     */
    private boolean isNetLabel = false;
    /**
     * Total labels expected, summed from each selected line's label count before printing; used as
     * the denominator of the "[n/total]" serial text and reset at the start of each path.
     */
    private int labelProductCount = 0;
    /**
     * Exempts the order from the duplicate-print check; on local printing a configured copy count
     * below 1 is raised to 1.
     */
    private boolean isReprint = false;//是否是补打标签

    /**
     * Maps order number to order for the main order and each linked order, so each product label
     * can show the memo, order number and meal code of the order it belongs to.
     */
    HashMap<Long, OrderModel> orderModelMap = new HashMap<>();
    /**
     * Cache entry for the pending order, loaded in work() before cart printing; the only source of
     * the member name on cart labels.
     */
    private TableDiscountInfoModel lightCacheModel;
    PrintField unitFiled, priceFiled, serialNoFiled, channelFiled;

    //挂单标签打印
    public NewOrderLabelQueueTask(DBOrderModel model, List<CartProductModel> cartProductList) {
        this.peedingOrderModel = model;
        this.cartProductList = cartProductList;
    }

    /**
     * Order labels with default flags: not a reprint, no device, no basket filter.
     */
    public NewOrderLabelQueueTask(OrderModel orderModel, List<OrderProductModel> detailList) {
        this.orderModel = orderModel;
        this.detailList = detailList;
        initOrderMap();
    }

    public NewOrderLabelQueueTask(OrderModel orderModel, List<OrderProductModel> detailList, boolean isReprint) {
        this.orderModel = orderModel;
        this.detailList = detailList;
        this.isReprint = isReprint;
        initOrderMap();
    }

    /**
     * Order labels aimed at a specific printer; befourInit turns the non-null device into network
     * printing.
     */
    public NewOrderLabelQueueTask(PrintDeviceModel deviceModel, OrderModel orderModel, List<OrderProductModel> detailList, boolean isReprint) {
        this.orderModel = orderModel;
        this.detailList = detailList;
        this.isReprint = isReprint;
        this.deviceModel = deviceModel;
        initOrderMap();
    }


    /**
     * Auto-print entry; a null detailList is rebuilt from the order and its linked orders.
     */
    public NewOrderLabelQueueTask(boolean autoPrint, OrderModel orderModel, List<OrderProductModel> detailList, boolean checkGetLabel) {
        this.autoPrint = autoPrint;
        this.orderModel = orderModel;
        this.checkGetLabel = checkGetLabel;
        // Only a null list is rebuilt; a supplied list, even an empty one, is used as is. Linked
        // orders' lines are appended after the order's own lines.
        if (detailList == null && orderModel != null) {
            //加入自身的订单
            detailList = new LinkedList<>(orderModel.getDetailList());
            //加入关联的其它订单
            for (OrderModel model : orderModel.getPtOrderList()) {
                detailList.addAll(model.getDetailList());
            }
        }
        this.detailList = detailList;
        initOrderMap();
    }

    /**
     * Registers the main order and every linked order under its order number; a duplicate number
     * keeps the last order put, since HashMap.put replaces. Does nothing without an order, which
     * is the case for the cart constructor.
     */
    private void initOrderMap() {
        if (orderModel == null) {
            return;
        }
        orderModelMap.put(orderModel.getOrderNo(), orderModel);
        if (orderModel.getPtOrderList().isEmpty()) {
            return;
        }
        for (OrderModel model : orderModel.getPtOrderList()) {
            orderModelMap.put(model.getOrderNo(), model);
        }
    }

    /**
     * Loads the label template, applies a device's label size, and reads the shop address and
     * contact phone; work() calls it first on each run.
     */
    private void befourInit() {
        // If the manager returns no template, copyTemplate throws, the catch logs it and
        // orderProperty stays null, so work() returns before printing anything.
        BaseTemplate baseTemplate = PrintTemplateManager.getTemplast().getTemplate("011"); //获取打印模板信息
        try {
            orderProperty = baseTemplate.copyTemplate();
            Log.d("PrintQueueTask", "print label deviceModel: " + deviceModel);
            // Example: a device reporting width 60 and height 40 makes every bitmap in this task
            // 480 by 320 pixels, since addLabel draws at eight times the label size.
            if (deviceModel != null) {
                isNetLabel = true;
                orderProperty.setLabelWidth(deviceModel.getLabelWidth());
                orderProperty.setLabelHeight(deviceModel.getLabelHeight());
            }
        } catch (Exception e) {
            Log.d("PrintQueueTask", "print label error: " + e);
        }

        shopAddr = LoginCtrl.getInstance().getUserModel().getAddress();
        if (orderModel != null) {
            if (!TextUtils.isEmpty(orderModel.getContactMobile())) {
                phoneNum = orderModel.getContactMobile();
            } else {
                phoneNum = "";
            }
        } else {
            phoneNum = "";
        }
    }

    /**
     * Runs the print: template setup, a check for registered network label printers, then either
     * the cart path or the order path.
     */
    @Override
    public void work() {
        befourInit();
        if (orderProperty == null) {
            printLog("打印标签： 模板为空");
            return;
        }
        // When any network label device is registered, local USB printing is skipped, but a task
        // bound to a device still goes on.
        if (!needPrintUsbLabel()) {
            if (deviceModel == null) {
                printLog("已有后厨标签机，不再发起 USB标签打印");
                return;
            }
        }
        // A pending cart takes precedence over an order; the table cache is read first because
        // cart labels take the member name from it.
        if (peedingOrderModel != null) {
            printLog("打印购物车商品 id=" + peedingOrderModel.getId());
            lightCacheModel = TableCacheManager.getInstance().getDBCacheModel(peedingOrderModel);
            printCartProductList();
        } else {
            orderLabelPrint();
        }

    }


    /*
     * 临保商品打印
     * */
    void vaildDatePrint() {
        // Each cart line's extModel must be a ProductVaildDateModel, or the cast throws. Labels
        // are sent per line, then all models, with their new print time, are saved in one batch.
        if (cartProductList == null || cartProductList.size() == 0) {
            return;
        }
        List<ProductVaildDateModel> vaildDateModelList = new ArrayList<>(cartProductList.size());
        for (CartProductModel model : cartProductList) {
            ProductVaildDateModel vaildDateModel = (ProductVaildDateModel) model.extModel;
            vaildDateProduct(model, vaildDateModel);
            vaildDateModelList.add(vaildDateModel);
        }
        SqliteProductManager.getInstance().saveOrUpdateProductVaildDateList(vaildDateModelList);
    }

    /**
     * Builds one shelf-life layout (title, name, storage condition, print time, expiry time,
     * framed by lines and a box) and sends it printCount times, each copy with its own numbered
     * footer.
     */
    private void vaildDateProduct(CartProductModel cartProductModel, ProductVaildDateModel productModel) {
        // Print time is stamped before sending; vaildDatePrint saves it afterwards, even when
        // printCount is 0 and no label is sent.
        productModel.setPrintTime(System.currentTimeMillis());
        LabelCmd labelCmd = new LabelCmd(1);
        labelCmd.applyTextCenter(I18nUtils.getString(R.string.function_good_vaild_date));
        labelCmd.addEmptyLine();
        int top = labelCmd.getPrintY() - 5;
        int left = labelCmd.getPointX();
        // Names longer than seven characters are cut: "ABCDEFGHIJ" prints as "ABCDEFG".
        int maxNameWidth = 7;
        // Values start 120 units right of the left edge; the vertical divider at left + 114 sits
        // just before them, between the caption column and the value column.
        int valueLeft = left + 110 + 10;
        String goodName = productModel.getGoodsName();
        if (productModel.getGoodsName().length() > maxNameWidth) {
            goodName = goodName.substring(0, maxNameWidth);
        }
        labelCmd.addTextValue(I18nUtils.getString(R.string.pin_ming), -1, goodName, valueLeft, -1);
        labelCmd.addLineHorizontal();
        // The storage-condition text is looked up by save type, so getSaveType() must be a valid
        // index into TEXTS.
        labelCmd.addTextValue(I18nUtils.getString(R.string.cun_chu_tiao_jian_3), -1, ProductConst.VaildDateSaveType.TEXTS[productModel.getSaveType()], valueLeft, -1);
        labelCmd.addLineHorizontal();
        labelCmd.addTextValue(I18nUtils.getString(R.string.da_yin_shi_jian_2), -1, DateFormatCacher.PRINT_DATE_TIME_FORMAT.format(new Date()), valueLeft, 1);
        labelCmd.addLineHorizontal();
        labelCmd.addTextValue(I18nUtils.getString(R.string.guo_qi_shi_jian_3), -1, DateFormatCacher.PRINT_DATE_TIME_FORMAT.format(new Date(productModel.getVaildDate())), valueLeft, 1);
        // top lies 5 above the first row and bottom 5 below the last, so the divider and box frame
        // every row.
        int bottom = labelCmd.getPrintY() + 5;
        labelCmd.addLineVertical(left + 110 + 4, top, bottom);
        labelCmd.addBox(labelCmd.getLineX(), top, labelCmd.getMaxWidth() - labelCmd.getLineX() + 2, bottom);
        // The shared layout is built once; each copy starts from copyLabelCmd so the footer and
        // end command are added only to that copy. Copy i prints number i + 1.
        for (int i = 0; i < productModel.getPrintCount(); i++) {
            LabelCmd labelCmdItem = labelCmd.copyLabelCmd();
            labelCmdItem.applyTextCenter(I18nUtils.getString(R.string.order_print_print_time_start_text) + (i + 1) + I18nUtils.getString(R.string.zhang));
            labelCmdItem.endPrint();//结束指令
            LabelPrintBean labelPrintBean = new LabelPrintBean(labelCmdItem, orderProperty.getType());
            SSDeviceManager.getInstance().getLabelTask().execute(labelPrintBean);
        }
    }

    /**
     * 预打印
     */
    private void printCartProductList() {
        // userMemo is empty here, so userMemoArray is null and the cart addLabel adds no
        // order-level memo to the dish memo.
        String userMemo = "";
        String[] userMemoArray = !TextUtils.isEmpty(userMemo) ? userMemo.split(",") : null;
        String shouyingji = I18nUtils.getString(R.string.shou_yin_ji);
        int serialNo = 0;
        labelProductCount = 0;
        //整理
        List<CartProductModel> models = new ArrayList<>(cartProductList.size());
        // Flattens the cart: a package line contributes its label-printable sub-items, a plain
        // line itself if label-printable. Example: a package with sub-items of label count 1 and 2
        // plus a plain line of count 1 gives labelProductCount 4 and serial texts "[1/4]" to
        // "[4/4]".
        for (CartProductModel model : cartProductList) {
            if (model.getProductModel().isPackage()) {
                List<CartProductModel> pModels = model.getPckProductList();
                //打包商品
                for (CartProductModel pModel : pModels) {
                    if (pModel.getProductModel().isLabelPrint()) {
                        labelProductCount += pModel.getLabelCount();
                        models.add(pModel);
                    }
                }
            } else {
                //普通商品
                if (model.getProductModel().isLabelPrint()) {
                    labelProductCount += model.getLabelCount();
                    models.add(model);
                }
            }
        }
        // Nothing to print: the user is told by a toast and no label is sent.
        if (models.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_biao_qian_de_shang_pin));
            return;
        }
        // serialNo is threaded through every call so numbering runs on across items.
        for (CartProductModel model : models) {
            serialNo = addLabel(serialNo, shouyingji, model, userMemoArray);
        }

        // Logs sent versus expected; lines skipped in addLabel for exceeding 200 labels leave
        // serialNo below labelProductCount.
        XLog.i("预打印标签 id=" + peedingOrderModel.getId() + " [" + serialNo + "/" + labelProductCount + "]");
    }

    /**
     * Draws and sends getLabelCount labels for one cart line, filling template fields from the
     * line and the pending order, and returns the serial number after the last label.
     */
    private int addLabel(int serialNo, String shouyingji, CartProductModel model, String[] userMemoArray) {
        ProductModel productModel = model.getProductModel();
        if (!productModel.isLabelPrint()) {
            return serialNo;
        }
        long createCount = model.getLabelCount();
        // An item asking for more than 200 labels is dropped whole, without advancing serialNo.
        if (createCount > 200) {
            XLog.d("打印的标签超过200，进行拦截处理");
            return serialNo;
        }
        // Appends each order memo not already contained in the dish memo, comma-separated: dish
        // memo "no ice" with memos ["less sugar", "no ice"] gives "no ice,less sugar".
        StringBuilder dishUserMemo = new StringBuilder(productModel.getDishCashierMemo());
        if (userMemoArray != null) {
            for (String memo : userMemoArray) {
                if (!dishUserMemo.toString().contains(memo)) {
                    if (!TextUtils.isEmpty(dishUserMemo.toString())) {
                        dishUserMemo.append(",");
                    }
                    dishUserMemo.append(memo);
                }
            }
        }

        // The template view is set up once per line and its fields are refilled for each label.
        Size size = new Size(orderProperty.getLabelWidth(), orderProperty.getLabelHeight());
        EditTemplateView templateView = new EditTemplateView(CustomApplicaiton.applicaiton);
        templateView.setTemplate(orderProperty);
        templateView.setTemplateLabelSize(size);
        PrintCanvas printCanvas = templateView.getCanvas();
        printCanvas.resetPrintText();
        printCanvas.setIsPrint(true);
        Collection<PrintField> fieldList = templateView.getPrintFieldList();
        // Each pass clears the canvas, advances serialNo and re-enables every field, so a field
        // disabled for an empty value on one label is reconsidered on the next.
        for (int saveCount = 1; saveCount <= createCount; saveCount++) {
            printCanvas.clean();
            serialNo++;
            for (PrintField printField : fieldList) {
                printField.printFieldParam.enable = true;
                switch (printField.fieldId) {
                    case channelType:
                        printField.demoText = shouyingji;
                        break;
                    case crtTm:
                        printField.demoText = StringHelp.formatDate(peedingOrderModel.getTimeCrt());
                        break;
                    case printTime:
                        printField.demoText = PrintUtils.getLabelPrintTime(printField);
                        break;
                    case serialNo:
                        printField.demoText = "[" + serialNo + "/" + labelProductCount + "] ";
                        break;
                    case shopName:
                        printField.demoText = LoginCtrl.getInstance().getUserModel().getShopName();
                        break;
                    case goodsUnitPrice:
                        printField.demoText = StringHelp.formatPrintSymbolMoneyFen(productModel.getCashierDisAmt());
                        break;
                    case orderAmt:
                        long goodsSpecsPrice = productModel.getGoodsSpecsPrice();
                        printField.demoText = I18nUtils.getString(R.string.yuan_jia_6) + StringHelp.formatPrintSymbolMoneyFen(goodsSpecsPrice);
                        break;
                    case goodsMemberUnitPrice:
                        printField.demoText = StringHelp.formatPrintSymbolMoneyFen(productModel.getMemberPrice());
                        break;
                    case goodsNumber:
                        printField.demoText = productModel.getGoodsCount() + "";
                        break;
                    case goodsRemark:
                        // Dish memo followed by the pending order's cashier memo; the field is
                        // hidden when both are empty. The userMemo case below uses the same text.
                        String goodsRemark = dishUserMemo.toString() + peedingOrderModel.getCashierMemo();
                        if (!TextUtils.isEmpty(goodsRemark)) {
                            printField.demoText = goodsRemark;
                        } else {
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case attrs:
                        // Empty spec names leave the field's previous text in place.
                        if (!TextUtils.isEmpty(productModel.getSpecNames())) {
                            printField.demoText = productModel.getSpecNames();
                        }
                        break;
                    case userMemo:
                        String userMemo = dishUserMemo.toString() + peedingOrderModel.getCashierMemo();
                        if (!TextUtils.isEmpty(userMemo)) {
                            printField.demoText = userMemo;
                        } else {
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case remark:
                        // Free-text fields keep a remark set elsewhere; otherwise the template's
                        // demo text is copied in once.
                        if (TextUtils.isEmpty(printField.remark)) {
                            printField.remark = printField.demoText;
                        }
                        break;
                    case shopPhone:
                        printField.demoText = LoginCtrl.getInstance().getUserModel().getPhone();
                        break;
                    case orderNo:
                        printField.demoText = peedingOrderModel.getOrderNo() + "";
                        break;
                    case goodsName:
                        printField.demoText = productModel.getGoodsNameMainLanguage();
                        break;
                    case mealCode:
                        // Table name wins over meal code; either way the title is cleared so only
                        // the value prints, and the meal code gets a "#" prefix, e.g. "#12".
                        if (!TextUtils.isEmpty(peedingOrderModel.getLightTableName())) {
                            printField.title = "";
                            printField.demoText = peedingOrderModel.getLightTableName();
                        } else if (!TextUtils.isEmpty(peedingOrderModel.getMealCode())) {
                            printField.title = "";
                            printField.demoText = "#" + peedingOrderModel.getMealCode();
                        } else {
                            Log.d("PrintQueueTask", " 挂单 mealCode  is empty, " + peedingOrderModel.getThirdOrderNo());
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case unit:
                        // A unit such as "kg" prints as "/kg" so it reads after the price; an
                        // empty unit prints nothing.
                        String zhUnit = productModel.getStockUnitMainLanguage();
                        if (!TextUtils.isEmpty(zhUnit)) {
                            zhUnit = "/" + zhUnit;
                        } else {
                            zhUnit = "";
                        }
                        printField.demoText = zhUnit;
                        break;
                    case memberName:
                        // Needs the cache entry, its member info and a non-empty user name; any
                        // gap hides the field.
                        if (lightCacheModel != null) {
                            MemberInfoModel memberInfoModel = lightCacheModel.getMemberInfoModel();
                            if (memberInfoModel != null) {
                                if (!TextUtils.isEmpty(memberInfoModel.getUserName())) {
                                    printField.demoText = memberInfoModel.getUserName();
                                } else {
                                    printField.printFieldParam.enable = false;
                                }
                            } else {
                                printField.printFieldParam.enable = false;
                            }
                        } else {
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case shopAddr:
                        printField.demoText = shopAddr;
                        break;
                }
            }
            // Fits the canvas to the label size before drawing this label's text.
            printCanvas.handleLabelCanvasSize();
            printCanvas.onDraw();
            Canvas canvas = new Canvas();
            // The bitmap is eight times the label size in each dimension.
            Bitmap bitmap = Bitmap.createBitmap(size.getWidth() * 8, size.getHeight() * 8,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            canvas.drawColor(CustomApplicaiton.applicaiton.getResources().getColor(R.color.white));
            // rate maps template-canvas pixels to bitmap pixels: label width 40 gives 320 bitmap
            // pixels, and a 640-pixel canvas gives rate 0.5.
            float rate = (float) size.getWidth() * 8 / templateView.getCanvas().getWidth();
            // Image fields are drawn straight onto the bitmap at scaled positions before the
            // canvas is scaled; text is drawn after them by templateView.draw.
            if (!printCanvas.imageParams.isEmpty()) {
                for (PrintField field : printCanvas.imageParams.values()) {
                    Bitmap bitmapIMG = null;
                    // The merchant logo is printed only when the user has a receipt logo and the
                    // stored shop picture loads; it is scaled to the logo width times rate.
                    if (FieldKey.mchntLogo.key.equals(field.key)) {
                        if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getReceiptLogo())) {
                            bitmapIMG = BitmapUtils.getImage(FileUtils.getShopPic(field.key), false);
                            if (bitmapIMG != null) {
                                int width = (int) (printCanvas.getLogoWidth() * rate);
                                bitmapIMG = PrintUtils.scaleBitmap(bitmapIMG, width);
                            }
                        }
                    } else {
                        printCanvas.handleImageExtra(field);
                        bitmapIMG = printCanvas.getImageBitmap(field, rate);
                    }
                    if (bitmapIMG != null) {
                        canvas.drawBitmap(bitmapIMG, field.printFieldParam.printTextX * rate, field.printFieldParam.printTextY * rate, new Paint());
                    }
                }
            }
            // Scaling makes the view's own drawing, laid out in canvas pixels, fill the bitmap.
            canvas.scale(rate, rate);
            templateView.draw(canvas);
            LabelCmd labelCmd = new LabelCmd(1);
            labelCmd.applyBitmap(size.getWidth(), size.getHeight(), bitmap);
            LabelPrintBean labelPrintBean = new LabelPrintBean(labelCmd, orderProperty.getType());
            // Labels are tagged with the order number when positive, else the third-party order
            // number.
            if (peedingOrderModel.getOrderNo() > 0) {
                labelPrintBean.setActionId(peedingOrderModel.getOrderNo() + "");
            } else {
                labelPrintBean.setActionId(peedingOrderModel.getThirdOrderNo());
            }
            labelPrintBean.mealCode = peedingOrderModel.getMealCode();
            labelPrintBean.tableName = peedingOrderModel.getLightTableName();
            labelPrintBean.meno = I18nUtils.getString(R.string.order_pending_order);
            SSDeviceManager.getInstance().getLabelTask().execute(labelPrintBean);
        }
        return serialNo;
    }

    /**
     * 订单标签打印
     */
    private void orderLabelPrint() {
        // Order path: checks the stored print state, the channel filter and the copy count, then
        // gathers label-printable lines and hands them to printLabel.
        printLog("打印标签 orderNo=" + orderModel.getOrderNo() + " thirdOrderNo=" + orderModel.getLogThirdOrderNo());

        PrintStateModel model = SqliteProductManager.getInstance().findPrintState(orderModel.getActionId(), 2);

        // An auto print that the stored state forbids is dropped; heavy orders, reprints and
        // network-device tasks pass regardless.
        if (!orderModel.isHeavyOrder() && !PrintStateModel.isCanPrint(model) && !isReprint && !isNetLabel) {
            XLog.i("自动打印标签已拦截，防止重复打印");
            return;
        }
        // The state is stored before any label is sent, so the check above reads it on later runs
        // for this action id.
        model.setState("2");
        SqliteProductManager.getInstance().saveOrUpdatePrintState(model);

        String labelChannelPrint = SSAppConfig.getLabelPrintConfig().getLabelChannelPrint();
        // Channel filtering applies to local printing only and only when a channel list is
        // configured; a device-bound task skips it.
        if (!TextUtils.isEmpty(labelChannelPrint) && deviceModel == null) {
            String channelType = "";
            // Cell orders are checked first, then orders with a cell package or cell memo;
            // everything else falls to the last code.
            if (orderModel.isCellOrder()) {
                channelType = "5";
            } else if (orderModel.isHasCellPackage() || orderModel.isUserMemoCell()) {
                channelType = "4";
            } else {
                channelType = "3";
            }
            DeviceLogUtils.packageLog(logInfo, "订单渠道类型:" + channelType);
            // Match is a substring test: config "34" with a cell order, code "5", fails, so no
            // label prints and a record is saved with code 10.
            if (!labelChannelPrint.contains(channelType)) {
                //渠道不匹配，不打印标签
                DeviceLogUtils.packageLog(logInfo, "渠道不匹配，不打印标签 channelType=" + channelType + " channelPrint=" + labelChannelPrint);
                LabelPrintBean printBean = new LabelPrintBean();
                printBean.setOrderInfo(orderModel);
                printBean.setPrintType("011");
                printBean.setLabelCmd(new LabelCmd());
                com.talvatia.pay.device.utils.PrintUtils.savePrintRecord(printBean, 10);
                return;
            }
        }

        // Copy count per label: the configured count, or the device's own count for a device-bound
        // task.
        int printCount = SSAppConfig.getLabelPrintConfig().getMarkPrintCount();
        if (isNetLabel && deviceModel != null) {
            printCount = deviceModel.getLabelPrintCount();
        }
        // A local reprint with a configured count of 0 prints one copy; a device reprint with
        // device count 0 still stops below.
        if (isReprint) {
            if (!isNetLabel && printCount < 1) {
                DeviceLogUtils.packageLog(logInfo, "前台标签补打，配置张数为 0，按 1 张打印");
                printCount = 1;
            }
        }

        // With no copies to print, a record with code 11 is saved for the order and nothing is
        // drawn.
        if (printCount < 1) {
            DeviceLogUtils.packageLog(logInfo, "设置了打印标签数量为 0，不打印！！！！！！！");
            LabelPrintBean printBean = new LabelPrintBean();
            printBean.setOrderInfo(orderModel);
            printBean.setPrintType("011");
            printBean.setLabelCmd(new LabelCmd());
            com.talvatia.pay.device.utils.PrintUtils.savePrintRecord(printBean, 11);
            return;
        }

        // Counter reset so a rerun of work() starts the total from zero.
        labelProductCount = 0;
        List<OrderProductModel> printList = new ArrayList<>();
        boolean isHeavyOrder = orderModel.isHeavyOrder();
        // Same flattening as the cart path: package lines add their label-printable details, plain
        // lines themselves, and labelProductCount sums their label counts.
        for (OrderProductModel orderProductModel : detailList) {
            if (checkGetLabel && !isHeavyOrder && "0".equals(orderProductModel.getGoodsBasket())) {
                //当前商品为底下商品
                continue;
            }
            if (orderProductModel.isPackage()) {
                List<OrderProductModel> pModels = orderProductModel.getPackageDetailList();
                //打包商品
                for (OrderProductModel pModel : pModels) {
                    if (pModel.isLabelPrint()) {
                        labelProductCount += pModel.getLabelCount();
                        printList.add(pModel);
                    }
                }
            } else {
                //普通商品
                if (orderProductModel.isLabelPrint()) {
                    labelProductCount += orderProductModel.getLabelCount();
                    printList.add(orderProductModel);
                }
            }
        }
        printLabel(printList, printCount);
    }

    /**
     * Groups lines by type via TicketHelps, walks groups in map order, expands packages, and
     * numbers labels continuously across all groups; a null map prints nothing.
     */
    private void printLabel(List<OrderProductModel> detailList, int printCount) {
        String userMemo = orderModel.getFormatUserMemo();
        String[] userMemoArray = null;
        if (!TextUtils.isEmpty(userMemo)) {
            userMemoArray = userMemo.split(",");
        }
        // Display text for the channel field, derived from the order.
        String channelType = ConstHelps.getOrderTypeStr(orderModel);
        int serialNo = 0;
        Map<Long, TypeProductListModel> typeProductListModelMap = TicketHelps.productListToTypeMap(orderModel, false, false, detailList);
        if (typeProductListModelMap != null) {
            for (TypeProductListModel model : typeProductListModelMap.values()) {
                for (OrderProductModel orderProductModel : model.list) {
                    //包含套餐标签
                    if (orderProductModel.isPackage()) {
                        for (OrderProductModel detailModel : orderProductModel.getPackageDetailList()) {
                            serialNo = addLabel(serialNo, channelType, detailModel, userMemoArray, printCount);
                        }
                    } else {
                        serialNo = addLabel(serialNo, channelType, orderProductModel, userMemoArray, printCount);
                    }
                }
            }
        }
        XLog.i("打印标签结束 actionId=" + orderModel.getActionId() + " [" + serialNo + "/" + labelProductCount + "]");
    }

    /**
     * Draws one product's labels and sends printCount copies of each to the local, network or
     * cloud route, returning the serial number after the last label.
     */
    private int addLabel(int serialNo, String channelType, OrderProductModel productModel, String[] userMemos, int printCount) {
        if (!productModel.isLabelPrint()) {
            return serialNo;
        }
        long createCount;
        // Weighed goods get one label; others ceil their quantity, so 2.5 gives 3 and 0 gives
        // none. Above 200 the line is dropped without advancing serialNo.
        if (productModel.isWeighGoods()) {
            createCount = 1;
        } else {
            createCount = (int) Math.ceil(productModel.getGoodsNumber());
        }
        if (createCount > 200) {
            XLog.d("打印的标签超过200，进行拦截处理");
            return serialNo;
        }
        // Resolves the order the line belongs to, falling back to the main order when its number
        // is not in the map.
        OrderModel orderModel = orderModelMap.get(productModel.getOrderNo());
        if (orderModel == null) {
            orderModel = this.orderModel;
        }
        if (orderModel.getOrderNo() != this.orderModel.getOrderNo()) {
            //打包订单
            String userMemo = orderModel.getFormatUserMemo();
            if (!TextUtils.isEmpty(userMemo)) {
                userMemos = userMemo.split(",");
            }
        }
        StringBuilder dishUserMemo = new StringBuilder(productModel.getDishCashierMemo());
        // Product record is looked up once and cached on the line; goodsSpec and goodsDesc read it
        // and keep their earlier text when it is null.
        if (productModel.productModell == null) {
            productModel.productModell = SqliteProductManager.getInstance().findProduct(productModel.getGoodsId());
        }
        Log.d("PrintQueueTask", "printLabel  goodsName:" + productModel.getGoodsName() + ", goodsId: " + productModel.getGoodsId() + "printCount: " + printCount + "  deviceModel " + deviceModel);

        // A fresh template view per product line, sized from the template, which carries the
        // device size for network tasks.
        Size size = new Size(orderProperty.getLabelWidth(), orderProperty.getLabelHeight());
        EditTemplateView templateView = new EditTemplateView(CustomApplicaiton.applicaiton);
        templateView.setTemplate(orderProperty);
        PrintCanvas printCanvas = templateView.getCanvas();
        printCanvas.resetPrintText();
        printCanvas.setIsPrint(true);
        Collection<PrintField> fieldList = templateView.getPrintFieldList();
        HashMap<String, NetTicketBean> printSet = new HashMap<>();
        List<TicketPrintBean> cloudPrintList = new ArrayList<>();
        // Each pass clears the canvas, advances serialNo and re-enables all fields before they are
        // filled.
        for (int saveCount = 1; saveCount <= createCount; saveCount++) {
            printCanvas.clean();
            serialNo++;
            for (PrintField printField : fieldList) {
                printField.printFieldParam.enable = true;
                switch (printField.fieldId) {
                    case channelType:
                        printField.demoText = channelType;
                        break;
                    case crtTm:
                        // Creation time, member name, table name, meal codes and make QR come from
                        // the main order; user memo, order number and meal code come from the
                        // line's resolved order.
                        printField.demoText = this.orderModel.getCrtTmStr();
                        break;
                    case printTime:
                        printField.demoText = PrintUtils.getLabelPrintTime(printField);
                        break;
                    case serialNo:
                        printField.demoText = "[" + serialNo + "/" + labelProductCount + "] ";
                        break;
                    case shopName:
                        printField.demoText = LoginCtrl.getInstance().getUserModel().getShopName();
                        break;
                    case goodsUnitPrice:
                        printField.demoText = StringHelp.formatPrintSymbolMoneyFen(productModel.getCashierDisPrice());
                        break;
                    case orderAmt:
                        long goodsPrice = productModel.getGoodsPrice();
                        String orderAmt = I18nUtils.getString(R.string.yuan_jia_6) + StringHelp.formatPrintSymbolMoneyFen(goodsPrice);
                        printField.demoText = orderAmt;
                        break;
                    case goodsMemberUnitPrice:
                        printField.demoText = StringHelp.formatPrintSymbolMoneyFen(productModel.getGoodsMemberPrice());
                        break;
                    case goodsNumber:
                        printField.demoText = productModel.getGoodsNumber() + "";
                        break;
                    case attrs:

                        // Empty spec names keep the field's earlier text.
                        if (!TextUtils.isEmpty(productModel.getSpecNamesMainLanguage())) {
                            printField.demoText = productModel.getSpecNamesMainLanguage();
                        }
                        break;
                    case dishUserMemo:
                        // Line-level user memo then cashier memo; hidden when both are empty.
                        String goodsRemark = productModel.getDishUserMemo() + productModel.getDishCashierMemo();
                        if (!TextUtils.isEmpty(goodsRemark)) {
                            printField.demoText = goodsRemark;
                        } else {
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case userMemo:
                        // The resolved order's formatted memo, so labels of a linked order show
                        // that order's memo.
                        String userMemo = orderModel.getFormatUserMemo();
                        if (!TextUtils.isEmpty(userMemo)) {
                            printField.demoText = userMemo;
                        } else {
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case remark:
                    case topRemark:
                    case otherRemark:
                        if (TextUtils.isEmpty(printField.remark)) {
                            printField.remark = printField.demoText;
                        }
                        break;
                    case shopPhone:
                        printField.demoText = LoginCtrl.getInstance().getUserModel().getPhone();
                        break;
                    case orderNo:
                        // Uses the order number when valid, else the third-party order number.
                        if (orderModel.isVaildOrderNo()) {
                            printField.demoText = orderModel.getOrderNo() + "";
                        } else {
                            printField.demoText = orderModel.getThirdOrderNo();
                        }
                        break;
                    case goodsName:
                        printField.demoText = productModel.getGoodsNameMainLanguage();
                        break;
                    case mealCode:
                        // When the template shows only one of table or meal code, the table field
                        // is shown, the order has a desk and it is not a cell order, the table
                        // wins and meal code is hidden; otherwise "#" plus the meal code, or
                        // hidden when empty.
                        if (orderProperty.isTableOrMealCodeOnly() && orderProperty.isShow(FieldKey.tableName) && !TextUtils.isEmpty(orderModel.getDeskName()) && !orderModel.isCellOrder()) {
                            Log.d("PrintQueueTask", "标签牌号优选桌台，隐藏牌号 orderNo=" + orderModel.getOrderNo() + " table=" + orderModel.getDeskName());
                            //牌号优选桌台
                            printField.printFieldParam.enable = false;
                        } else if (!TextUtils.isEmpty(orderModel.getMealCodeStr())) {
                            printField.title = "";
                            printField.demoText = "#" + orderModel.getMealCodeStr();
                        } else {
                            Log.d("PrintQueueTask", " mealCode  is empty, " + orderModel.getOrderNo());
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case unit:
                        String zhUnit = productModel.getStockZhUnitMainLanguage();
                        if (!TextUtils.isEmpty(zhUnit)) {
                            zhUnit = "/" + zhUnit;
                        } else {
                            zhUnit = "";
                        }

                        printField.demoText = zhUnit;
                        break;
                    case memberName:
                        if (!TextUtils.isEmpty(this.orderModel.getMemberNickName())) {
                            printField.demoText = this.orderModel.getMemberNickName();
                        } else {
                            printField.printFieldParam.enable = false;
                        }
                        break;
                    case shopAddr:
                        printField.demoText = shopAddr;
                        break;
                    case mchntQRCode:
                        printField.demoText = LoginCtrl.getInstance().getUserModel().getReceiptAdUrl();
                        break;
                    case tableName:
                        // The table field is filled only for non-cell orders with a desk name;
                        // otherwise it keeps its earlier text.
                        if (!TextUtils.isEmpty(this.orderModel.getDeskName()) && !this.orderModel.isCellOrder())
                            printField.demoText = this.orderModel.getDeskName();
                        break;
                    case goodsSpec:
                        if (productModel.productModell != null && !TextUtils.isEmpty(productModel.productModell.getFormulaSpec())) {
                            printField.demoText = productModel.productModell.getFormulaSpec();
                        }
                        break;
                    case goodsDesc:
                        if (productModel.productModell != null && !TextUtils.isEmpty(productModel.productModell.getGoodsDesc())) {
                            printField.demoText = PrintUtils.parseGoodsDesc(productModel.productModell.getGoodsDesc());
                        }
                        break;
                    case mealQrCode:
                    case mealBarCode:
                        // Codes carry the main order number when positive, else a converted
                        // third-party number, else the field is hidden.
                        if (this.orderModel.getOrderNo() > 0) {
                            printField.demoText = this.orderModel.getOrderNo() + "";
                        } else {
                            if (TextUtils.isEmpty(this.orderModel.getThirdOrderNo())) {
                                printField.printFieldParam.enable = false;
                            } else {
                                printField.demoText = ConstHelps.convertThirdOrderNo(this.orderModel);
                            }
                        }
                        break;
                    case makeQRCode:
                        // Built from the main order, this line, the current serial number and the
                        // total.
                        printField.demoText = ConstHelps.convertMakeQr(this.orderModel, productModel, serialNo, labelProductCount);
                        break;
                }
            }
            // Label size and canvas size are set once, on the first label, because the same
            // template view is reused for the remaining labels of this line.
            if (saveCount == 1) {
                templateView.setTemplateLabelSize(size);
                printCanvas.handleLabelCanvasSize();
            }
            printCanvas.onDraw();
            Canvas canvas = new Canvas();
            Bitmap bitmap = Bitmap.createBitmap(size.getWidth() * 8, size.getHeight() * 8,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            canvas.drawColor(CustomApplicaiton.applicaiton.getResources().getColor(R.color.white));
            float rate = (float) size.getWidth() * 8 / templateView.getCanvas().getWidth();
            if (!printCanvas.imageParams.isEmpty()) {
                for (PrintField field : printCanvas.imageParams.values()) {
                    // Image fields disabled above are not drawn.
                    if (!field.printFieldParam.enable) {
                        continue;
                    }
                    Bitmap bitmapIMG = null;
                    if (FieldKey.mchntLogo.key.equals(field.key)) {
                        if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getReceiptLogo())) {
                            bitmapIMG = BitmapUtils.getImage(FileUtils.getShopPic(field.key), false);
                            if (bitmapIMG != null) {
                                int width = (int) (printCanvas.getLogoWidth() * rate);
                                bitmapIMG = PrintUtils.scaleBitmap(bitmapIMG, width);
                            }
                        }
                    } else {
                        bitmapIMG = printCanvas.getImageBitmap(field, rate);
                    }
                    if (bitmapIMG != null) {
                        canvas.drawBitmap(bitmapIMG, field.printFieldParam.printTextX * rate, field.printFieldParam.printTextY * rate, new Paint());
                    }
                }
            }
            canvas.scale(rate, rate);
            templateView.draw(canvas);
            // Each copy gets its own LabelCmd built from the same bitmap, tagged with the main
            // order's action id, meal code, desk and order number.
            for (int i = 0; i < printCount; i++) {
                LabelCmd labelCmd = new LabelCmd(1);
                labelCmd.setCloud(deviceModel != null && deviceModel.isCloud());
                labelCmd.applyBitmap(size.getWidth(), size.getHeight(), bitmap, deviceModel);
                // For cloud devices a TSPL command text is also built from the canvas and attached
                // as GBK bytes. isNetLabel is set only with a device, so deviceModel is present
                // here.
                if (isNetLabel && deviceModel.isCloud()) {
                    // 云打印
                    TsplCommandBuilder.TsplOptions tsplOptions = new TsplCommandBuilder.TsplOptions();
                    tsplOptions.direction = deviceModel.getLabelDirection();
                    String cmdValue = TsplCommandBuilder.buildLabelTspl(printCanvas, tsplOptions);
                    byte[] bytes = cmdValue.getBytes(Charset.forName("GBK"));
                    labelCmd.setCloudCmdBytes(bytes);
                }
                LabelPrintBean labelPrintBean = new LabelPrintBean(labelCmd, orderProperty.getType());
                labelPrintBean.setActionId(this.orderModel.getActionId());
                labelPrintBean.mealCode = this.orderModel.getMealCode();
                labelPrintBean.tableName = this.orderModel.getDeskName();
                labelPrintBean.orderNo = this.orderModel.getOrderNo();
                // Local labels go straight to the label task; network labels are grouped per
                // printer id into one NetTicketBean each; cloud labels are collected for one cloud
                // call.
                if (!isNetLabel) {
                    SSDeviceManager.getInstance().getLabelTask().execute(labelPrintBean);
                } else {
                    labelPrintBean.setPrintDevice(deviceModel);
                    if (deviceModel.isCloud()) {
                        cloudPrintList.add(labelPrintBean);
                    } else {
                        NetTicketBean netTicketBean = printSet.get(labelPrintBean.printId);
                        if (netTicketBean == null) {
                            netTicketBean = new NetTicketBean(labelPrintBean.printId, labelPrintBean);
                            printSet.put(netTicketBean.printId, netTicketBean);
                        } else {
                            netTicketBean.add(labelPrintBean);
                        }
                    }
                }
            }
        }
        // Network and cloud batches are sent once per product line, after all its labels and
        // copies are built.
        if (!printSet.isEmpty()) {
            SSDeviceManager.getInstance().printNetTickets(printSet.values());
        }
        if (!cloudPrintList.isEmpty()) {
            CloudPrintTask.getInstance().printCloud(cloudPrintList);
        }
        return serialNo;
    }

    /**
     * True only while no network label device is registered.
     */
    private boolean needPrintUsbLabel() {
        return DataManager.getInstance().getPrintNetLabelDeviceHash().isEmpty();
    }

}
