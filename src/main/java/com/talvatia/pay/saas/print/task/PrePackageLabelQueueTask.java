/*
 * Prints price labels for one pre-packaged product. work must run befourInit first, because it
 * sets the template copy and the unit suffix that the printing step reads. printPrePackageLabel
 * fills each field of template "012" with product, shop or date values and renders the template
 * view into a bitmap. That bitmap is then sent printCount times as separate label jobs. The
 * private helpers format the title, the quantity and the amount text for single fields.
 */
package com.talvatia.pay.saas.print.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Size;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.print.view.PrintCanvas;
import com.talvatia.pay.saas.utils.BitmapUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Collection;
import java.util.Date;

/**
 * 预包装商品打印标签任务队列
 */
public class PrePackageLabelQueueTask extends PrintQueueTask {

    /**
     * A null product makes printPrePackageLabel return before anything is drawn.
     */
    private ProductModel model;
    /**
     * Already-formatted amount string; getGoodsAmtText only prefixes it with a title.
     */
    private String totalAmt;
    /**
     * Quantity or weight text, which may end with the stock unit; getGoodsNumberText can strip
     * that unit.
     */
    private String weight;
    /**
     * Number of identical label jobs queued; zero or less queues none.
     */
    private int printCount;
    /**
     * Holds the result of copyTemplate; the field texts written during printing go into this
     * object.
     */
    BaseTemplate orderProperty;
    /**
     * Suffix added after the unit price, e.g. unit "kg" gives "/kg"; a missing unit gives "".
     */
    private String unitStr;

    /**
     * 预包装商品打印标签任务队列
     *
     * @param model      商品信息
     * @param totalAmt   总价(小票打印金额)
     * @param weight     购买的重量或数量
     * @param printCount 打印份数
     */
    public PrePackageLabelQueueTask(ProductModel model, String totalAmt, String weight, int printCount) {
        this.model = model;
        this.totalAmt = totalAmt;
        this.weight = weight;
        this.printCount = printCount;
    }

    private void befourInit() {
        BaseTemplate orderProperty = PrintTemplateManager.getTemplast().getTemplate("012");
        try {
            // If copying throws, the error is logged and orderProperty keeps its previous value.
            this.orderProperty = orderProperty.copyTemplate();
        } catch (Exception e) {
            Log.d("PrintQueueTask", "print label error: " + e);
        }
        unitStr = model != null ? model.getStockUnitMainLanguage() : null;
        if (!TextUtils.isEmpty(unitStr)) {
            unitStr = "/" + unitStr;
        } else {
            unitStr = "";
        }
    }

    @Override
    public void work() {
        befourInit();
        printPrePackageLabel();
    }


    private void printPrePackageLabel() {
        if (model == null) {
            return;
        }
        printLog("打印预包装标签 ");
        Size labelSize = new Size(orderProperty.getLabelWidth(), orderProperty.getLabelHeight());
        EditTemplateView templateView = new EditTemplateView(CustomApplicaiton.applicaiton);
        templateView.setTemplate(orderProperty);
        templateView.setTemplateLabelSize(labelSize);
        PrintCanvas canvas = templateView.getCanvas();
        // The canvas is reset and put in print mode before fields are filled, so the values are
        // laid out for printing.
        canvas.resetPrintText();
        canvas.setIsPrint(true);
        for (PrintField printField : templateView.getPrintFieldList()) {
            switch (printField.fieldId) {
                //商品名称
                case goodsName:
                    printField.demoText = model.getGoodsNameMainLanguage();
                    break;
                //商品数量
                case goodsNumber: {
                    // Weighed goods use the net-weight title and others the quantity title;
                    // trailing colons are removed before the title is stored.
                    int title = model.isWeighGoods() ? R.string.jing_zhong_b : R.string.shu_liang_b;
                    printField.title = trimTitleColon(I18nUtils.getString(title));
                    printField.demoText = getGoodsNumberText(printField);
                }
                break;
                //单位
                case unit:
                    // The unit field is blanked because the unit is shown as part of the unit
                    // price when that field is visible.
                    printField.demoText = "";
                    break;
                //商品单价
                case goodsUnitPrice:
                    //商品单价
                    long price = model.getCashierDisAmt();
                    printField.demoText = StringHelp.formatPrintSymbolMoneyFen(price);
                    //有单位 记单价就要带上单位
                    PrintField unitField = canvas.getPrintFiled(FieldKey.unit.key);
                    if (unitField != null && unitField.show) {
                        printField.demoText = StringHelp.formatPrintSymbolMoneyFen(price) + unitStr;
                    }
                    break;
                //商品金额
                case goodsAmt:
                    printField.demoText = getGoodsAmtText(printField);
                    break;
                //商品条码
                case goodsBarCode:
                    printField.demoText = model.getBarCode();
                    printField.remark = model.getBarCode();
                    break;
                //生产日期
                case produceTime:
                    // The production date printed is the moment of printing.
                    String date = DateFormatCacher.getSDFChina().format(new Date());
                    printField.demoText = date;
                    break;
                //保质期
                case expirationDate:
                    // A shelf life of zero or less hides this field.
                    if (model.getShelfLife() > 0) {
                        String shelfLife = "" + model.getShelfLife();
                        printField.demoText = PrintUtils.parseGoodsShelfLife(shelfLife);
                    } else {
                        printField.show = false;
                    }
                    break;
                case expirationTime:
                    // A negative shelf life hides the field; 0 is raised to 1, so the expiry is
                    // now plus (shelfLife - 1) days, e.g. 3 gives two days from now and 1 or 0
                    // gives today.
                    if (model.getShelfLife() < 0) {
                        printField.show = false;
                    } else {
                        try {
                            long curTime = new Date().getTime();
                            double shelfLife = model.getShelfLife();
                            if (shelfLife < 1) {
                                shelfLife = 1;
                            }
                            long useTime = (long) ((shelfLife - 1) * CalendarUtils.getOneDayLongTime());
                            String date1 = CalendarUtils.formatLongDate(curTime + useTime, true);
                            printField.demoText = date1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case goodsDesc: {
                    String desc = model.getGoodsDesc();
                    if (!TextUtils.isEmpty(desc)) {
                        desc = PrintUtils.parseGoodsDesc(desc);
                        printField.demoText = desc;
                    }
                }
                break;
                //贴附方
                case produceAddress:
                    // An empty producer hides the field instead of printing a blank.
                    if (TextUtils.isEmpty(model.producer)) {
                        printField.show = false;
                    } else {
                        printField.demoText = model.producer;
                    }
                    break;
                //店铺名称
                case shopName:
                    printField.demoText = LoginCtrl.getInstance().getUserModel().getShopName();
                    break;
                //电话
                case shopPhone:
                    printField.demoText = LoginCtrl.getInstance().getUserModel().getPhone();
                    break;
                //地址
                case shopAddr:
                    printField.demoText = LoginCtrl.getInstance().getUserModel().getAddress();
                    break;
                //打印时间
                case printTime:
                    printField.demoText = PrintUtils.getLabelPrintTime(printField);
                    break;
            }
        }
        // The canvas size is adjusted to the filled text before drawing.
        canvas.handleLabelCanvasSize();
        canvas.onDraw();

        // The bitmap uses eight pixels per label unit, and scale maps view coordinates onto it,
        // e.g. width 60 gives 480 px and a 240-wide view gives scale 2.
        int labelWidth = labelSize.getWidth() * 8;
        int labelHeight = labelSize.getHeight() * 8;
        Canvas tempCanvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888);
        tempCanvas.setBitmap(bitmap);
        tempCanvas.drawColor(CustomApplicaiton.applicaiton.getResources().getColor(R.color.white));
        float showWidth = templateView.getCanvas().getWidth();
        float scale = labelWidth / showWidth;
        // Images are drawn first at positions multiplied by scale by hand, because the canvas
        // scale is only applied afterwards for the view.
        if (!canvas.imageParams.isEmpty()) {
            Collection<PrintField> collection = canvas.imageParams.values();
            for (PrintField field : collection) {
                Bitmap showBitmap = null;
                //商户LOGO
                if (FieldKey.mchntLogo.key.equals(field.key)) {
                    if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getReceiptLogo())) {
                        showBitmap = BitmapUtils.getImage(FileUtils.getShopPic(field.key), false);
                        if (showBitmap != null) {
                            showBitmap = PrintUtils.scaleBitmap(showBitmap, (int) (canvas.getLogoWidth() * scale));
                        }
                    }
                } else {
                    showBitmap = canvas.getImageBitmap(field, scale);
                }
                if (showBitmap != null) {
                    float drawX = field.printFieldParam.printTextX * scale;
                    float drawY = field.printFieldParam.printTextY * scale;
                    tempCanvas.drawBitmap(showBitmap, drawX, drawY, new Paint());
                }
            }
        }

        // Scaling here makes the template view, drawn in view coordinates, fill the full bitmap
        // over the images already drawn.
        tempCanvas.scale(scale, scale);
        templateView.draw(tempCanvas);
        for (int i = 0; i < printCount; i++) {
            // Each copy gets its own LabelCmd built from the same bitmap and is queued as a
            // separate job.
            LabelCmd labelCmd = new LabelCmd(1);
            labelCmd.applyBitmap(labelSize.getWidth(), labelSize.getHeight(), bitmap);
            SSDeviceManager.getInstance().getLabelTask().execute(new LabelPrintBean(labelCmd, orderProperty.getType()));
        }
    }

    /**
     * Strips every trailing ASCII or full-width colon, e.g. "Weight:：" becomes "Weight"; empty or
     * null input returns "".
     */
    private String trimTitleColon(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        while (source.endsWith(":") || source.endsWith("：")) {
            int nameLength = source.length() - 1;
            source = source.substring(0, nameLength);
        }
        return source;
    }

    /**
     * 商品数量
     */
    private String getGoodsNumberText(PrintField field) {
        // With the hideUnit option on, a trailing stock unit is cut off, e.g. "1.5kg" with unit
        // "kg" gives "1.5"; otherwise weight is returned unchanged, including null.
        String number = weight;
        if (PrintUtils.getExtraCheckValue(field, FieldExtraKey.hideUnit, false)) {
            String unit = model.getStockUnitMainLanguage();
            if (!TextUtils.isEmpty(unit) && !TextUtils.isEmpty(number)
                    && number.endsWith(unit)) {
                number = number.substring(0, number.length() - unit.length());
            }
        }
        return number;
    }

    /**
     * 商品金额
     */
    private String getGoodsAmtText(PrintField field) {
        // showTitle defaults to true; when off only the amount is printed, otherwise an empty
        // field title falls back to the default total-price label and a set title gives "title:
        // amount".
        boolean isShowTitle = PrintUtils.getExtraCheckValue(field, FieldExtraKey.showTitle, true);
        if (!isShowTitle) {
            return totalAmt;
        }
        if (TextUtils.isEmpty(field.title)) {
            return I18nUtils.getString(R.string.zong_jia_b_8) + totalAmt;
        } else {
            return field.title + ": " + totalAmt;
        }
    }
}
