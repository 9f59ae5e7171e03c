/*
 * Static helpers that take a receipt from template settings to paper and log it. They cache logo
 * and QR image lines per field key, decide which printers each ordered product goes to, convert
 * template millimetres into printer dots, and render text and column lines as bitmaps. Print
 * history is stored as one OrderPrintItemModel per print action, holding one GoodsPrintItemModel
 * per device and product with a numeric printer state. A rendered TicketPrintBean can be turned
 * into JSON and rebuilt later for a reprint. The PH helpers append E-Journal text and a
 * nine-column audit-trail CSV to per-month files under one folder, and the audit-trail and
 * ticket-line writers return early unless SettingConst.isCountryPH is set.
 */
package com.talvatia.pay.saas.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.util.TypedValue;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.QrcodeBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.DownloadManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.BirCompanyInf;
import com.talvatia.pay.saas.model.BirDeviceModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.GoodsDisStatisModel;
import com.talvatia.pay.saas.model.GoodsPrintItemModel;
import com.talvatia.pay.saas.model.OrderExtraPayModel;
import com.talvatia.pay.saas.model.OrderPrintItemModel;
import com.talvatia.pay.saas.model.OrderPrintItemModel_;
import com.talvatia.pay.saas.model.OrderPrintModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ShiftItemDataModel;
import com.talvatia.pay.saas.model.ShiftSaleResDataModel;
import com.talvatia.pay.saas.model.ShiftTaxInfoModel;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintFieldExtra;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.print.view.PrintCanvas;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.BitmapUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import com.vdurmont.emoji.EmojiParser;

import io.objectbox.relation.ToMany;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintUtils {


    /**
     * Hue, saturation and value of the colour last returned by getRandomBrightColor; only the hue
     * at index 0 is compared. It starts at zero, so the first call only accepts hues from 20 to
     * 359.
     */
    private static float[] lastHSV = new float[3];

    /**
     * Column count of audit-trail files that lack the transaction-number column. It is used both
     * to recognise that older header and to choose which rows get padded during migration.
     */
    private static final int PH_AUDIT_TRAIL_LEGACY_COLUMN_COUNT = 8;

    /**
     * Zero-based index where migration inserts an empty cell into older rows. It must stay equal
     * to the position of "Transaction Number" in the header below.
     */
    private static final int PH_AUDIT_TRAIL_TRANSACTION_NUMBER_INDEX = 3;
    /**
     * Header of the current nine-column audit-trail CSV. The cell array built in
     * appendPHAuditTrailRecord must follow this exact order, or every row after it would sit under
     * the wrong heading.
     */
    private static final String[] PH_AUDIT_TRAIL_HEADER = new String[]{
            "Timestamp", "User ID", "Action Type",
            "Transaction Number", "Affected Record", "Old Value",
            "New Value", "Reason / Remarks", "IP Address"};


    /**
     * Process-wide cache of image lines keyed by FieldKey.key, filled lazily by getImageBean and
     * emptied by clearLogo. Callers receive the shared instance rather than a copy, so a change
     * such as getReadingImageBean setting align is seen by every later ticket.
     */
    private static HashMap<String, TicketImageBean> ticketImageBeanMap = new HashMap<>(10);

    /**
     * QR edge in printer dots used when a field has no qrCodeWidth extra. It is always capped by
     * getMaxWidth: 80 mm paper keeps 300, and so does any paper that maps to 320 dots.
     */
    private static final int DEFAULT_TICKET_QR_SIZE = 300;

    /**
     * Fixed-size list built with Arrays.asList; adding or removing entries at runtime throws
     * UnsupportedOperationException.
     */
    public static final List<FieldKey> PRODUCT_FIELD_KEY_LIST = Arrays.asList(FieldKey.goodsName, FieldKey.goodsBeforeUnitPrice
            , FieldKey.goodsUnitPrice, FieldKey.goodsNumber, FieldKey.goodsBeforePrice);

    /**
     * Merchant logo line from the shared cache, reloaded when its bitmap is missing or has been
     * recycled.
     */
    public static TicketImageBean getTicketImageBean() {
        return getImageBean(FieldKey.mchntLogo);
    }

    /**
     * Shop logo line from the same cache; addImage tags it with logoType 2 so a reprint payload
     * can recover its key.
     */
    public static TicketImageBean getTicketShopLogoImageBean() {
        return getImageBean(FieldKey.shopLogo);
    }

    /**
     * Receipt advertising QR line from the cache, regenerated from the user's receipt ad URL
     * whenever its bitmap is missing.
     */
    public static TicketImageBean getTicketQrBean() {
        return getImageBean(FieldKey.mchntQRCode);
    }


    /**
     * Drops every cached image line so the next getImageBean call builds new beans. Setting image
     * to null first means any caller still holding an old bean sees no bitmap. Bitmaps are
     * released but not recycled here, and the picture files on disk are kept.
     */
    public static void clearLogo() {
        try {
            for (TicketImageBean value : ticketImageBeanMap.values()) {
                value.image = null;

            }
            ticketImageBeanMap.clear();
            XLog.d("清除小票图片缓存数据[物理文件不清除，只清除内存对象]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when there is no order, no detail line, or no pay-before product, so those
     * cases always allow a customer ticket. Otherwise at least one detail line must report
     * isCanPrint; for example, two pay-before lines that both refuse printing give false.
     */
    public static boolean isCanPrintCustomerTicket(OrderModel order) {
        if (order != null && order.getDetailList().size() >= 1 && order.hasBefourPayProduct()) {
            for (OrderProductModel productModel : order.getDetailList()) {
                if (productModel.isCanPrint()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Creates a centred bean for the key on first use and stores it before loading, so the same
     * instance is returned on every call. A failed load leaves image null and is logged, and the
     * next call retries.
     */
    public static TicketImageBean getImageBean(FieldKey fieldKey) {
        TicketImageBean imageBean = ticketImageBeanMap.get(fieldKey.key);
        if (imageBean == null) {
            imageBean = new TicketImageBean();
            imageBean.align = TicketAlign.CENTER;
            ticketImageBeanMap.put(fieldKey.key, imageBean);
        }
        if (imageBean.image == null || imageBean.image.isRecycled()) {
            try {
                addImage(fieldKey, imageBean);
            } catch (Exception e) {
                imageBean.image = null;
                XLog.e(fieldKey + "", e);
            }
        }

        return imageBean;
    }


    /**
     * Loads or generates the bitmap for a cached bean according to its key. Logo keys read the
     * locally stored shop picture only when the matching URL is set in the user model, and they
     * record which logo it is in logoType. Any other key loads its local picture when a path
     * exists and otherwise keeps the previous image.
     */
    private static void addImage(FieldKey key, TicketImageBean imageBean) throws Exception {
        switch (key) {
            case mchntQRCode:
                // The edge is fixed at 200 dots here, unlike createTicketQrBean, which sizes the
                // code from the template and paper width.
                imageBean.image = FyQRCodeUtil.createQRCodeBitmap(LoginCtrl.getInstance().getUserModel().getReceiptAdUrl(), 200, 200, false);
                imageBean.url = LoginCtrl.getInstance().getUserModel().getReceiptAdUrl();
                break;
            case mchntLogo:
                if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getReceiptLogo())) {
                    imageBean.image = BitmapUtils.getImage(FileUtils.getShopPic(key.key), false);
                    imageBean.url = LoginCtrl.getInstance().getUserModel().getReceiptLogo();
                    imageBean.logoType = 1;
                } else {
                    // With no logo URL configured, any bitmap loaded earlier into this cached bean
                    // is cleared so it is not printed again.
                    imageBean.image = null;
                }
                break;
            case shopLogo:
                if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getShopLogo())) {
                    imageBean.image = BitmapUtils.getImage(FileUtils.getShopPic(key.key), false);
                    imageBean.url = LoginCtrl.getInstance().getUserModel().getShopLogo();
                    imageBean.logoType = 2;
                } else {
                    imageBean.image = null;
                }
                break;
            default:
                String path = FileUtils.getShopPic(key.key);
                if (!TextUtils.isEmpty(path)) {
                    imageBean.image = BitmapUtils.getImage(path, false);
                }
                break;
        }

    }

    /**
     * Looks up a display name through DeskActionWorkManager; getCurrentCashierName below does the
     * same for the logged-in cashier id.
     */
    public static String getCashierName(String cashierId) {
        return DeskActionWorkManager.getInstance().getDishCashierName(cashierId);
    }

    public static String getCurrentCashierName() {
        return DeskActionWorkManager.getInstance().getDishCashierName(LoginCtrl.getInstance().getUserModel().getCashierId());
    }


    /**
     * Appends each order memo that is not already a substring of the memo built so far, separated
     * by commas. For example, "spicy" with ["less ice", "spicy", "ice"] gives "spicy,less ice",
     * because "ice" is already contained. An empty current memo yields a leading comma, and
     * currentMemo must not be null.
     */
    public static StringBuilder getProductOrderMemo(String currentMemo, String[] orderMemoList) {
        StringBuilder memo = new StringBuilder(currentMemo);
        if (orderMemoList != null) {
            for (String s : orderMemoList) {
                if (!memo.toString().contains(s)) {
                    memo.append(",");
                    memo.append(s);
                }
            }
        }
        return memo;
    }

    /**
     * True only when the device binds by product type and the given type id is among its printed
     * types.
     */
    public static boolean isBindGroup(PrintDeviceModel device, long typeId) {
        return device.isProductTypeBind() && device.isProductTypePrint(typeId);
    }

    /**
     * Decides whether a product goes to a device, trying rules in a fixed order: the product's own
     * printer-serial list, stall devices, type-bound devices, an empty goods list, package child
     * ids, the product's own id, then third-party binding. When binding fails it stores a reason
     * code in product.unBindReason, and addGoodsPrintItemModels later records any code above zero
     * as that product's printer state.
     */
    public static boolean isBindPrint(PrintDeviceModel device, OrderProductModel product, ProductModel productModel, boolean isOpenThirdGoods) {
        // A non-empty serial list on the product overrides every other rule; a device not in it
        // gets reason 8.
        if (product.getPrintSerialNoList() != null && !product.getPrintSerialNoList().isEmpty()) {
            boolean isContains = product.getPrintSerialNoList().contains(device.getTmSerialNo());
            if (!isContains) {
                product.unBindReason = 8;
            }
            return isContains;
        }
        String goodsId = "" + product.getGoodsId();
        // Stall devices bind through their own product check or third-party binding only; failing
        // both gives reason 9, and the goods-list rules below are never reached.
        if (device.isStalls()) {
            if (device.isUseStalls(productModel)) {
                return true;
            }
            if (isThirdBind(product, device, isOpenThirdGoods)) {
                return true;
            }

            product.unBindReason = 9;
            return false;
        } else if (device.isProductTypeBind()) {
            XLog.d("isBindPrint productTypeId=" + (productModel == null ? "null" : (productModel.getGoodsName() + ArrayUtils.arrayToString(productModel.getTypeIdArray()))) + " typesList=" + device.getTypesList());
            if (device.isProductTypePrint(productModel, product)) {
                return true;
            }
            if (isThirdBind(product, device, isOpenThirdGoods)) {
                return true;
            }
            product.unBindReason = 10;
            return false;
        }
        // An empty goods list binds every product when third-party goods are off. When they are
        // on, it binds only products with a non-zero goodsId, unless the device's isTakeForcePrint
        // flag is set.
        if (device.getGoodsList().isEmpty()) {
            if (!isOpenThirdGoods) {
                return true;
            }
            if (device.isTakeForcePrint() || product.getGoodsId() != 0) {
                return true;
            }
        }

        // A package on a cut-order device binds if any of its child goods ids is bound. The
        // package's own id is not checked in this branch.
        if (product.isPackage() && device.isCutOrder() && !product.packageGoodsIdList.isEmpty()) {
            for (String packageGoodsId : product.packageGoodsIdList) {
                if (device.getGoodsList().contains(packageGoodsId)) {
                    return true;
                }
            }

        } else if (device.getGoodsList().contains(goodsId)) {
            return true;
        }
        if (isThirdBind(product, device, isOpenThirdGoods)) {
            return true;
        }

        // Reason 0 means no specific code, so the print record falls back to the device-level
        // state.
        product.unBindReason = 0;
        return false;
    }

    /**
     * 对接三方商品
     */
    private static boolean isThirdBind(OrderProductModel product, PrintDeviceModel device, boolean isOpenThirdGoods) {
        // Third-party binding applies only to products with goodsId 0 while third-party goods are
        // enabled. A forced device takes all such products; otherwise the product's third-party
        // SKU must be among the device's third-party ids, and an empty SKU never binds.
        if (!isOpenThirdGoods) {
            return false;
        }
        //收银端商品不走第三方绑定
        if (product.getGoodsId() != 0) {
            return false;
        }
        //强制打印时直接打印
        if (device.isTakeForcePrint()) {
            return true;
        }

        String thirdSkuId = product.getThirdSkuId();
        if (TextUtils.isEmpty(thirdSkuId)) {
            return false;
        }
        return device.getAllThirdGoodsIds().contains(thirdSkuId);
    }

    /**
     * Keeps the devices that isBindPrint accepts, in the map's iteration order. Because
     * isBindPrint writes unBindReason on each refusal, the product's reason afterwards comes from
     * the last device that refused it.
     */
    public static List<PrintDeviceModel> getPrintDeviceList(OrderProductModel product, ProductModel model, Map<String, PrintDeviceModel> printDeviceMap, boolean isOpenThirdGoods) {
        List<PrintDeviceModel> list = new ArrayList<>(printDeviceMap.size());
        for (PrintDeviceModel printDeviceModel : printDeviceMap.values()) {
            if (!isBindPrint(printDeviceModel, product, model, isOpenThirdGoods)) {
                continue;
            }
            list.add(printDeviceModel);
        }
        return list;
    }

    /**
     * A simpler check than isBindPrint: an empty goods list accepts every goods id, and otherwise
     * the id must appear as a string. Stalls, types, packages and third-party ids play no part
     * here.
     */
    public static boolean hasGoodPrintDevice(long goodsId, PrintDeviceModel device) {
        String goodsIdStr = "" + goodsId;
        if (device.getGoodsList().isEmpty()) {
            return true;
        }
        if (device.getGoodsList().contains(goodsIdStr)) {
            return true;
        }

        return false;
    }

    /**
     * Copies a column line. Only the texts array is duplicated; aligns and widths are the same
     * arrays as in the source, so changing an element through the copy also changes the source
     * line.
     */
    private static ColumnLineBean copyTicketBean(ColumnLineBean headerBean) {
        ColumnLineBean newHeaderBean = new ColumnLineBean();
        newHeaderBean.aligns = headerBean.aligns;
        newHeaderBean.isByWidthsPrintLine = headerBean.isByWidthsPrintLine;
        newHeaderBean.textEmphasized = headerBean.textEmphasized;
        newHeaderBean.widths = headerBean.widths;
        newHeaderBean.texts = new String[headerBean.texts.length];
        newHeaderBean.textSize = headerBean.textSize;
        newHeaderBean.infoId = headerBean.infoId;
        System.arraycopy(headerBean.texts, 0, newHeaderBean.texts, 0, headerBean.texts.length);
        newHeaderBean.tag = headerBean.tag;
        newHeaderBean.tagValue = headerBean.tagValue;
        newHeaderBean.fieldKey = headerBean.fieldKey;
        return newHeaderBean;
    }

    /**
     * Copies the listed fields of a simple line. Fields not set here, such as isSeparatorLine,
     * lineTag and lineId, keep the defaults of a new bean.
     */
    private static SimpleLineBean copyTicketBean(SimpleLineBean simpleLineBean) {
        SimpleLineBean simpleLineBean1 = new SimpleLineBean();
        simpleLineBean1.align = simpleLineBean.align;
        simpleLineBean1.textEmphasized = simpleLineBean.textEmphasized;
        simpleLineBean1.text = simpleLineBean.text;
        simpleLineBean1.textSize = simpleLineBean.textSize;
        simpleLineBean1.infoId = simpleLineBean.infoId;
        simpleLineBean1.tag = simpleLineBean.tag;
        simpleLineBean1.tagValue = simpleLineBean.tagValue;
        simpleLineBean1.fieldKey = simpleLineBean.fieldKey;
        return simpleLineBean1;
    }

    /**
     * 创建打印小票图片
     */
    public static Bitmap createPrintBitmap(String str, TicketTextSize textSize) {
        // Sizes the bitmap to the measured text width and one line's height, descent minus ascent,
        // then fills it white and draws black text with the baseline at minus ascent so the glyph
        // tops touch the top edge. Empty text measures to zero width, Bitmap.createBitmap rejects
        // it, and the caught error makes the method return null.
        Bitmap bitmap = null;
        try {
            Paint paint = new Paint();
            if (textSize == null) {
                textSize = TicketTextSize.FONT_SIZE_NORMAL;
            }
            paint.setTextSize(textSize.getImgSize());
            int width = (int) paint.measureText(str); // 文字宽度
            int height = (int) (paint.descent() - paint.ascent()); // 文字高度
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, width, height, paint);

            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            canvas.drawText(str, 0, -paint.ascent(), paint);
        } catch (Exception e) {
            XLog.d("createPrintBitmap error text=" + str, e);
        }
        return bitmap;
    }

    /**
     * 按小票宽度把一行多列内容渲染成图片
     */
    public static Bitmap createColumnBitmap(PrintField printField, ColumnLineBean columnLineBean, TicketPrintBean ticketPrintBeanVar) {
        // Puts the column line alone into a new ticket of the same paper width and renders it with
        // the device renderer. The bitmap therefore uses the same column layout as a real print.
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setWidth(ticketPrintBeanVar.getWidth());
        ticketPrintBean.addLineBean(columnLineBean);

        return SSDeviceManager.getInstance().bitmapRenderer.getTicketBitmap(ticketPrintBean);
    }

    /**
     * Same approach for one text line, taking print size, alignment and bold from the field.
     */
    public static Bitmap createPrintBitmapNew(String str, PrintField printField, int paperSize) {
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setWidth(paperSize);
        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, str, printField.isBold));
        return SSDeviceManager.getInstance().bitmapRenderer.getTicketBitmap(ticketPrintBean);
    }

    /**
     * 获取小票二维码实际打印像素。
     * 模板配置使用毫米，真实渲染仍基于当前纸宽按比例换算，预览和打印保持同一套逻辑。
     */
    public static int getTicketQrSize(PrintField field, int paperWidthMm) {
        // Converts the field's qrCodeWidth millimetres into dots in proportion to the paper's dot
        // width. With 80 mm paper (552 dots) and 40 mm configured, the result is round(552 × 40 /
        // 80) = 276. A width larger than the paper is capped at the paper, the result is never
        // below 1, and a missing or zero width uses the default size. The field must not be null,
        // because getExtraNumValue reads its extra list directly.
        int maxWidth = getMaxWidth(paperWidthMm);
        int qrCodeWidthMm = getExtraNumValue(field, FieldExtraKey.qrCodeWidth);
        if (qrCodeWidthMm > 0 && paperWidthMm > 0) {
            int qrCodeWidthMmValue = Math.min(qrCodeWidthMm, paperWidthMm);
            int qrSize = Math.round(maxWidth * qrCodeWidthMmValue / (float) paperWidthMm);
            return Math.max(1, Math.min(qrSize, maxWidth));
        }

        return Math.min(DEFAULT_TICKET_QR_SIZE, maxWidth);
    }

    /**
     * 默认二维码尺寸换算成毫米。
     */
    public static int getDefaultTicketQrWidthMm(int paperWidthMm) {
        // Inverse of getTicketQrSize for the default edge, used when a template has no width yet.
        // For 80 mm paper, min(300, 552) = 300 dots becomes round(300 × 80 / 552) = 43 mm; for 58
        // mm it is round(300 × 58 / 360) = 48 mm. The result is kept between qrCodeWidth.minValue
        // and the paper width, and a non-positive paper width returns minValue.
        if (paperWidthMm <= 0) {
            return FieldExtraKey.qrCodeWidth.minValue;
        }

        int maxWidth = getMaxWidth(paperWidthMm);
        int defaultQrSizePx = Math.min(DEFAULT_TICKET_QR_SIZE, maxWidth);
        int qrCodeWidthMm = Math.round(defaultQrSizePx * paperWidthMm / (float) maxWidth);
        return Math.max(FieldExtraKey.qrCodeWidth.minValue, Math.min(qrCodeWidthMm, paperWidthMm));
    }

    /**
     * 创建小票二维码图片对象，渲染和打印都以字段配置的二维码尺寸为准。
     */
    public static TicketImageBean createTicketQrBean(PrintField field, String qrData, int paperWidthMm) {
        // Returns null when there is no field or no data to encode, so callers can skip the line.
        if (field == null || TextUtils.isEmpty(qrData)) {
            return null;
        }
        int qrSize = getTicketQrSize(field, paperWidthMm);
        return createTicketQrBean(field.align, field.key, qrData, qrSize);
    }

    /**
     * Stores qrData and qrSize alongside the bitmap so createReadingLinePayload can save them and
     * a reprint can regenerate the same code. imageKey records which template field produced the
     * line.
     */
    private static TicketImageBean createTicketQrBean(TicketAlign align, String imageKey, String qrData, int qrSize) {
        TicketImageBean imageBean = new TicketImageBean();
        imageBean.align = align;
        imageBean.imageKey = imageKey;
        imageBean.qrData = qrData;
        imageBean.qrSize = qrSize;
        imageBean.image = FyQRCodeUtil.createQRCodeBitmap(qrData, qrSize, qrSize, false);
        return imageBean;
    }

    /**
     * 根据字号配置转换为字体大小索引
     *
     * @param textSize 字号配置，01-05
     * @return 字体索引，未匹配时为 0
     */
    public static int getPrintIndexByTextSize(String textSize) {
        // Maps the codes "01" to "05" to 1 to 5; any other code gives 0. A null code throws
        // NullPointerException, because switch on a String dereferences it.
        int index = 0;
        switch (textSize) {
            case "01":
                index = 1;
                break;
            case "02":
                index = 2;
                break;
            case "03":
                index = 3;
                break;
            case "04":
                index = 4;
                break;
            case "05":
                index = 5;
                break;
            default:
                break;
        }
        return index;
    }



    /**
     * Millimetres to dots at the printer resolution, with 25.4 mm per inch. If trueDpi were 200,
     * 10 mm would give 10 × 200 / 25.4 ≈ 78.7.
     */
    public static float mmToPx(int mm) {
        return (mm * AppInfoUtils.trueDpi / 25.4f);
    }

    public static int getCurrentPrintDpi() {
        return AppInfoUtils.trueDpi;
    }

    /**
     * 把 dp 转成 px
     */
    public static int getDimenValue(int value) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this scales by the application's display
        // density. Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (TypedValue.applyDimension(1, value, CustomApplicaiton.applicaiton.getResources().getDisplayMetrics()) + 0.5);
    }


    /**
     * 将dp转换为px
     */
    public static float dpToPx(float dp) {
        // A densityDpi of -1 returns the input unchanged; otherwise it multiplies by
        // AppInfoUtils.GCREEN_DENSITY.
        if (AppInfoUtils.densityDpi == -1) {
            return dp;
        }
        return dp * AppInfoUtils.GCREEN_DENSITY;
    }

    /**
     * 将px转换为mm
     */
    public static float pxToMM(float px) {
        // Adds 0.5 to the float result instead of rounding it, so a caller that casts to int gets
        // the nearest millimetre. At 200 dpi, 100 px gives 12.7 + 0.5 = 13.2.
        return (px * 25.4f / AppInfoUtils.trueDpi) + 0.5f;
    }

    /**
     * 将文字sp转换为像素
     */
    public static float textSpToPx(float sp) {
        // Scales against a 160 dpi baseline and adds 0.5 in the same way as pxToMM. At 200 dpi, 15
        // sp gives 18.75 + 0.5 = 19.25.
        return (sp * AppInfoUtils.trueDpi / 160f) + 0.5f;
    }


    /**
     * 随机生成亮色，色相与上一次至少相差20度
     */
    public static int getRandomBrightColor() {
        // Draws a whole-number hue from 0 to 359, saturation from 0.7 up to 1 and value from 0.8
        // up to 1, so colours stay strong and light. It redraws until the hue differs from the
        // last accepted hue by at least 20, then stores the new triple in lastHSV.
        Random random = new Random();
        float[] hsv = new float[3];
        while (true) {
            hsv[0] = random.nextInt(360);
            hsv[1] = (float) (random.nextFloat() * (1.0 - 0.7) + 0.7);
            hsv[2] = (float) (random.nextFloat() * (1.0 - 0.8) + 0.8);
            int currentColor = Color.HSVToColor(hsv);
            if (Math.abs(hsv[0] - lastHSV[0]) >= 20) {
                System.arraycopy(hsv, 0, lastHSV, 0, 3);
                return currentColor;
            }
        }
    }

    /**
     * Turns a bitmap into pure black and white with the weighted grey 0.3 R + 0.59 G + 0.11 B and
     * a threshold of 128; alpha is ignored. The local names width and height hold the bitmap's
     * height and width, but they are used consistently, so the output keeps the source size. A
     * pixel of (200, 100, 50) gives 124 and turns black.
     */
    public static Bitmap convertToBlackAndWhite(Bitmap bitmap) {
        int width = bitmap.getHeight();
        int height = bitmap.getWidth();
        // 新建一张同尺寸图片
        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
        // 依次循环，对图像的像素进行处理
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, height, 0, 0, height, width);
        int length = pixels.length;
        for (int i = 0; i < length; i++) {
            int grey = pixels[i];
            int red = (grey & 0x00FF0000) >> 16;
            int green = (grey & 0x0000FF00) >> 8;
            int blue = (grey & 0x000000FF);
            grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);//公式
            if (grey < 128) {
                pixels[i] = 0xFF000000;
            } else {
                pixels[i] = 0xFFFFFFFF;
            }
        }
        // 新建图片
        faceIconGreyBitmap.setPixels(pixels, 0, height, 0, 0, height, width);
        return faceIconGreyBitmap;
    }

    /**
     * Chooses the image URL by field key: merchant logo, shop logo, or the field's own URL for a
     * custom image. A custom image is read at paperWidthSize × scale wide with its aspect ratio
     * kept; if it is not on disk yet, a download is queued and null is returned. A merchant or
     * shop logo is read and squared by scaleBitmap. Any other case falls back to the bundled
     * printer logo, scaled and converted to black and white.
     */
    public static Bitmap getLogoImage(float scale, int paperWidthSize, int printMaxWidth, Context context, PrintField field) {
        Bitmap image = null;
        String picUrl = "";
        if (FieldKey.mchntLogo.key.equals(field.key)) {
            picUrl = LoginCtrl.getInstance().getUserModel().getReceiptLogo();
        } else if (FieldKey.shopLogo.key.equals(field.key)) {
            picUrl = LoginCtrl.getInstance().getUserModel().getShopLogo();
        } else if (FieldKey.custImage.key.equals(field.key)) {
            picUrl = field.picUrl;
        }
        if (!TextUtils.isEmpty(picUrl)) {
            String path = FileUtils.getShopPic(field.key);
            if (FieldKey.custImage.key.equals(field.key)) {
                image = BitmapUtils.getImageKeepAspect(path, Math.max(1, Math.round(paperWidthSize * scale)));
            } else {
                image = BitmapUtils.getImage(path, false);
            }
            if (image == null && FieldKey.custImage.key.equals(field.key)) {
                DownloadManager.getInstance().addDownloadBean(picUrl, field.key, FileUtils.shopPicParent);
            }
        }

        if (FieldKey.custImage.key.equals(field.key) && image == null) {
            return null;
        }
        if (image != null) {
            if (FieldKey.custImage.key.equals(field.key)) {
                return image;
            }
            return scaleBitmap(image, (int) (paperWidthSize * scale));
        }

        TypedValue value = new TypedValue(); // 包装型类，通过字段获取值
        // openRawResource fills value.density with the resource's own density. Using it as
        // inTargetDensity decodes the logo at its stored size instead of scaling it to the screen.
        context.getResources().openRawResource(R.mipmap.ic_printer_logo, value);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTargetDensity = value.density;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_printer_logo, opt);

        return convertToBlackAndWhite(scaleBitmap(bitmap, (int) (paperWidthSize * scale)));
    }

    /**
     * 自定义图片按实际打印像素缩放，避免真实打印时又被纸张宽度二次放大。
     */
    public static int getCustomImagePrintWidth(PrintField field, int paperWidthMm) {
        // Millimetres to dots for a custom image, in proportion to the paper's dot width. On 58 mm
        // paper (360 dots), 30 mm gives round(360 × 30 / 58) = 186. The result is kept between 1
        // and the paper width in dots, and a missing width means the full width.
        int maxWidth = getMaxWidth(paperWidthMm);
        int imageWidthMm = getExtraNumValue(field, FieldExtraKey.logoWidth);
        if (imageWidthMm > 0 && paperWidthMm > 0) {
            int imageWidthPx = Math.round(maxWidth * imageWidthMm / (float) paperWidthMm);
            return Math.max(1, Math.min(maxWidth, imageWidthPx));
        }
        return maxWidth;
    }

    /**
     * Always returns a square of newSize. A square source is scaled as a whole. Any other source
     * is first cropped to a centred square on its shorter side, so 300 × 200 is cut at x = 50 to
     * 200 × 200 and then scaled, which drops the left and right edges.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            float scale = newSize / (float) Math.min(width, height);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            matrix.reset();
            return bitmap1;
        }

        int x = (width - Math.min(width, height)) / 2;
        int y = (height - Math.min(width, height)) / 2;
        int scaledSize = Math.min(width, height);
        bitmap = Bitmap.createBitmap(bitmap, x, y, scaledSize, scaledSize);
        return Bitmap.createScaledBitmap(bitmap, newSize, newSize, true);
    }


    /**
     * 根据字体大小获取风格索引
     */
    public static int getStyleSizeIndexByTextSize(Context context, String textSize) {
        // Returns the position of textSize in the print_font_size array, or 0 when it is absent.
        // textSize must not be null.
        String[] sizeStringArray = context.getResources().getStringArray(R.array.print_font_size);
        for (int index = 0; index < sizeStringArray.length; index++) {
            if (textSize.equals(sizeStringArray[index])) {
                return index;
            }
        }
        return 0;
    }

    // 旋转图片
    public static Bitmap rotateBitmap(Bitmap original, int degrees) {
        // Returns a new rotated bitmap and leaves the source alone. For 90 degrees, width and
        // height swap.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }


    /**
     * 根据字体大小获取索引
     */
    public static int getSizeIndexByTextSize(Context context, String textSize) {
        // Same lookup as getStyleSizeIndexByTextSize, against the print_font_style_size_id array.
        String[] sizeStringArray = context.getResources().getStringArray(R.array.print_font_style_size_id);
        for (int index = 0; index < sizeStringArray.length; index++) {
            if (textSize.equals(sizeStringArray[index])) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Ignores null and already recycled bitmaps. System.gc only asks for a collection.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * 获取字段的打印字体大小，字段不显示时返回隐藏
     */
    public static TicketTextSize getTextSize(PrintField field) {
        // Hidden fields map to HIDE, so renderers can skip them without checking show again.
        if (field == null || !field.show) {
            return TicketTextSize.HIDE;
        }
        return getTextSize(field.textSize);
    }

    /**
     * 根据文字大小定义获取字体大小
     */
    public static TicketTextSize getTextSize(String textSize) {
        // "01" to "05" map to normal, big, max big, width x1 and height x1. Any other code,
        // including an empty one, falls back to normal, and a null code throws.
        TicketTextSize fontSize = TicketTextSize.FONT_SIZE_NORMAL;
        switch (textSize) {
            case "01":
                fontSize = TicketTextSize.FONT_SIZE_NORMAL;
                break;
            case "02":
                fontSize = TicketTextSize.FONT_SIZE_BIG;
                break;
            case "03":
                fontSize = TicketTextSize.FONT_SIZE_MAX_BIG;
                break;
            case "04":
                fontSize = TicketTextSize.FONT_SIZE_WIDTH_X1;
                break;
            case "05":
                fontSize = TicketTextSize.FONT_SIZE_HEIGHT_X1;
                break;
            default:
                break;
        }
        return fontSize;
    }

    /**
     * Printable width in dots for a paper width in millimetres. Any width not listed, including
     * zero and negatives, gets 320, and the QR and image converters use this value as their pixel
     * basis.
     */
    public static int getMaxWidth(int width) {
        int max = 320;
        switch (width) {
            case 58:
                max = 360;
                break;
            case 72:
                max = 424;
                break;
            case 76:
                max = 456;
                break;
            case 80:
                max = 552;
                break;
            default:
                break;
        }
        return max;
    }


    /**
     * Weighted mod-10 check from the right end: digits at the second, fourth and later positions
     * from the end count three times, and the others, including the check digit, count once. The
     * code is valid when the total is a multiple of 10. Length is not checked, so "17" passes (1 ×
     * 3 + 7 = 10) and "12" fails (5). Empty or non-digit input gives false, and null throws.
     */
    public static boolean checkEan13(String code) {
        int len = code.length();
        if (len == 0) {
            return false;
        }

        int n, x;
        int r = 0;
        for (int i = len - 2; i >= 0; i -= 2) {
            n = code.charAt(i) - '0';
            if (n < 0 || n > 9) {
                return false;
            }
            r = r + n;
        }
        r = r * 3;
        for (int i = len - 1; i >= 0; i -= 2) {
            n = code.charAt(i) - '0';
            if (n < 0 || n > 9) {
                return false;
            }
            r = r + n;
        }
        x = r % 10;
        if (x == 0) {
            return true;
        }
        return false;
    }

    /**
     * 清除组内除第一个子字段外的空行和分割线设置
     */
    public static void handlePrintLine(PrintField field) {
        // Keeps blank-line and separator settings only on the first child of a group, so the group
        // prints that spacing once instead of once per child. A group with zero or one child is
        // left as it is.
        for (int i = 1; i < field.teamChildList.size(); i++) {
            PrintField priceField = field.teamChildList.get(i);
            priceField.emptyLineCount = 0;
            priceField.rowLineCount = 0;
            priceField.emptyBottomLineCount = 0;
            priceField.rowBottomLineCount = 0;
        }

    }

    /**
     * 通过文字字号来放大
     *
     * @param sizeKey 字号key
     * @param value   值
     */
    public static int getTextSizeByStyle(String sizeKey, int value) {
        // Scales a value by a size code: an empty code gives 0, "02" gives 1.5 times truncated (15
        // becomes 22), "03" doubles it, and any other code returns the value unchanged.
        switch (sizeKey) {
            case "":
                return 0;
            case "02":
                return (int) (value * 1.5);
            case "03":
                return value * 2;
            default:
                break;
        }
        return value;
    }

    /**
     * 根据价格长度分段
     */
    public static Size getPriceSizeByType(int priceLen) {
        // Fixed sizes for bands 0 to 3; any other band gets an empty 0 × 0 size, which callers
        // receive instead of an exception.
        switch (priceLen) {
            case 0:
                return new Size(95, 38);
            case 1:
                return new Size(78, 38);
            case 2:
                return new Size(70, 30);
            case 3:
                return new Size(50, 30);
            default:
                break;
        }
        return new Size(0, 0);
    }

    /**
     * Bands 1 and 5 return localized strings, 2 to 4 return a single symbol, and any other value
     * returns an empty prefix.
     */
    public static String getTeamPrefix(int priceLen) {
        switch (priceLen) {
            case 1:
                return I18nUtils.getString(R.string.kong_ge);
            case 2:
                return "+";
            case 3:
                return "-";
            case 4:
                return "*";
            case 5:
                return I18nUtils.getString(R.string.xu_hao);
            default:
                break;
        }
        return "";
    }


    /**
     * Removes all emoji with EmojiParser before the further replacement; null and empty names are
     * returned unchanged.
     */
    public static String handleSpecialName(String name) {
        if (!TextUtils.isEmpty(name)) {
            name = EmojiParser.removeAllEmojis(name);
            if (name.contains("")) {
                name = name.replace("", ".");
            }
        }
        return name;
    }


    /**
     * 获取模板字段对象中的扩展字段对象中的,某一个扩展字段的配置值
     */
    public static boolean getExtraCheckValue(PrintField printField, FieldExtraKey fieldExtraKey) {
        // Uses false when the field has no matching boolean extra.
        return getExtraCheckValue(printField, fieldExtraKey, false);
    }


    /**
     * Looks at the first extra with the requested key. It returns its value only when valueType is
     * 0, otherwise it stops and returns def. A null field or an empty extra list returns def at
     * once, and a value that cannot be cast is logged and also gives def.
     */
    public static boolean getExtraCheckValue(PrintField printField, FieldExtraKey fieldExtraKey, boolean def) {
        if (printField == null || printField.fieldExtraList.isEmpty()) {
            return def;
        }
        try {
            for (PrintFieldExtra fieldExtra : printField.fieldExtraList) {
                if (fieldExtra.getFieldExtraKey().equals(fieldExtraKey)) {
                    if (fieldExtra.getValueType() == 0) {
                        return (boolean) fieldExtra.getValue();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.d("parseValue", "getExtraCheckValue:" + e);
        }
        return def;
    }


    /**
     * The field's shortPrintTime extra chooses the short or full current timestamp; a missing
     * extra means the full form.
     */
    public static String getLabelPrintTime(PrintField printField) {
        boolean isShortPrintTime = getExtraCheckValue(printField, FieldExtraKey.shortPrintTime, false);
        return isShortPrintTime ? StringHelp.currentShortDateAndTime() : StringHelp.currentDateAndTime();
    }


    /**
     * 转换获取模板值
     */
    public static int getExtraNumValue(PrintField printField, FieldExtraKey fieldExtraKey) {
        // Number counterpart of getExtraCheckValue for valueType 1. The stored value must be a
        // boxed Integer, because casting Object to int unboxes through Integer; a Long throws
        // ClassCastException, which is caught and gives 0. Unlike the boolean version, a null
        // field is not checked and throws NullPointerException.
        if (printField.fieldExtraList.isEmpty()) {
            return 0;
        }
        try {
            for (PrintFieldExtra fieldExtra : printField.fieldExtraList) {
                if (fieldExtra.getFieldExtraKey().equals(fieldExtraKey)) {
                    if (1 == fieldExtra.getValueType()) {
                        return (int) fieldExtra.getValue();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.d("parseValue", "getExtraNumValue:" + e);
        }
        return 0;
    }


    /**
     * 获取扩展字段的文本配置值
     */
    public static String getExtraTextValue(PrintField printField, FieldExtraKey fieldExtraKey) {
        // Text counterpart for valueType 2. A null stored value fails in toString, which is caught
        // and gives an empty string; a null field throws.
        if (printField.fieldExtraList.isEmpty()) {
            return "";
        }
        try {
            for (PrintFieldExtra fieldExtra : printField.fieldExtraList) {
                if (fieldExtra.getFieldExtraKey().equals(fieldExtraKey)) {
                    if (2 == fieldExtra.getValueType()) {
                        return fieldExtra.getValue().toString();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.d("parseValue", "getExtraTextValue:" + e);
        }

        return "";
    }


    /**
     * Converts HTML-formatted text to plain text and trims it. If parsing throws, the raw input is
     * returned as it is.
     */
    public static String parseGoodsDesc(String descVar) {
        String desc = "";
        if (TextUtils.isEmpty(descVar)) {
            return desc;
        }
        try {
            desc = Html.fromHtml(descVar).toString().trim();
        } catch (Exception e) {
            Log.d("PrintUtils", "parseGoodsDesc: " + e);
            desc = descVar;
        }
        return desc;
    }

    /**
     * 解析商品保质期信息，小数位为0时按整数天显示
     */
    public static String parseGoodsShelfLife(String lifeDays) {
        // Formats a shelf life in days. "7" and "7.0" become 7 followed by the localized day word,
        // and "7.5" keeps its decimals. Only the first digit after the point is checked, so "7.05"
        // also prints as 7. Zero, negative or empty values give an empty string; text that cannot
        // be parsed is returned unchanged.
        if (TextUtils.isEmpty(lifeDays)) {
            return "";
        }
        try {
            double number = Double.parseDouble(lifeDays);
            if (number <= 0) {
                return "";
            }
            int indexPoint = lifeDays.indexOf('.');
            if (indexPoint < 0) {
                return (int) number + I18nUtils.getString(R.string.tian);
            }
            // For input such as "7." this index is past the end; the exception is caught, and the
            // raw "7." is returned without the day word.
            char ch = lifeDays.charAt(indexPoint + 1);
            if (ch == '0') {
                return (int) number + I18nUtils.getString(R.string.tian);
            } else {
                return lifeDays + I18nUtils.getString(R.string.tian);
            }
        } catch (Exception e) {
            Log.d("TAG", "parseGoodsShelfLife error: " + lifeDays);
        }
        return lifeDays;
    }

    /**
     * goodsName fields are shown under a localized group label; every other field uses its own
     * name.
     */
    public static String getFieldGroupName(PrintField field) {
        switch (field.fieldId) {
            case goodsName:
                return I18nUtils.getString(R.string.cai_pin_xin_xi);
        }
        return field.getFiledName();
    }

    /**
     * Draws a 15 sp red label centred on a white box of the given size, for previews rather than
     * the thermal printer.
     */
    public static Bitmap createTextBitmap(String str, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(PrintUtils.textSpToPx(15));
        paint.setColor(Color.RED);
        float textWidth = paint.measureText(str);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Bitmap bmpText = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasText = new Canvas(bmpText);
        canvasText.drawColor(Color.WHITE);
        // Places the baseline so the font's top-to-bottom box is centred: with height 100, top -20
        // and bottom 5 it lands at (100 - 5 + 20) / 2 = 57.5.
        canvasText.drawText(str, (width - textWidth) / 2, (height - metrics.bottom - metrics.top) / 2, paint);
        return bmpText;
    }


    /**
     * 清理扫码枪扫到的结果
     */
    public static String cleanScanResult(String codeParam) {
        // Returns null for null input.
        String scanResult = codeParam;
        if (scanResult == null) {
            return null;
        }
        if (scanResult.startsWith("")) {
            scanResult = scanResult.replace("", "");
        }
        return scanResult;
    }


    /**
     * Records unpaid lines of an order against every configured printer with printer state 4. It
     * works on the pay-before unpaid list when that list has items and otherwise on the
     * getWxAppNotPayDetailList lines. It does nothing when both lists are empty or no printer map
     * exists.
     */
    public static void addNoPayOrderPrintRecord(OrderModel orderModel) {
        if (orderModel == null) {
            return;
        }
        if (orderModel.getBefourNoPayDetailList().isEmpty() && orderModel.getWxAppNotPayDetailList().isEmpty()) {
            return;
        }
        HashMap<String, PrintDeviceModel> printDeviceMap = TicketHelps.getPrintDeviceMap(orderModel);
        if (printDeviceMap == null || printDeviceMap.isEmpty()) {
            XLog.d("printDeviceMap is empty");
            return;
        }
        long printRecordTargetId = -1;
        printRecordTargetId = SqliteProductManager.getInstance().findOrderPrintRecord(orderModel);
        List<OrderProductModel> needPrintProductList = new ArrayList<>();
        // First call for this order: it creates the order-level print record, takes every unpaid
        // line, and saves a push record of print type "03" with code 8.
        if (printRecordTargetId == -1) {
            OrderPrintModel orderPrintModel = new OrderPrintModel();
            orderPrintModel.setOrderModel(orderModel, null);
            // If saving returns -1, the check at the end skips the item records.
            printRecordTargetId = SqliteProductManager.getInstance().saveOrUpdateOrderPrint(I18nUtils.getString(R.string.zeng_jia_wei_fu_da_yin_ji_lu), orderPrintModel);
            if (orderModel.getBefourNoPayDetailList().isEmpty()) {
                needPrintProductList = orderModel.getWxAppNotPayDetailList();
            } else {
                needPrintProductList = orderModel.getBefourNoPayDetailList();
            }

            // 增加未付款微服推送记录
            TicketPrintBean liteMqttTicketBean = new TicketPrintBean();
            liteMqttTicketBean.setOrderInfo(orderModel);
            liteMqttTicketBean.setPrintType("03");
            // Fully qualified because the device module's class has the same simple name as this
            // one.
            com.talvatia.pay.device.utils.PrintUtils.savePrintRecord(liteMqttTicketBean, 8);
        } else {
            // Later calls keep only lines whose thirdDetailNo is not yet in any goods record of
            // this order's print history, so each line is recorded once. If that history cannot be
            // loaded, nothing is added.
            Set<String> printedThirdDetailNo = new HashSet<>();
            OrderPrintModel printRecord = SqliteProductManager.getInstance().findOrderPrintRecord(orderModel.getOrderNo(), orderModel.getThirdOrderNo());
            if (printRecord != null && printRecord.getPrintItemModels() != null) {
                for (OrderPrintItemModel printItemModel : printRecord.getPrintItemModels()) {
                    for (GoodsPrintItemModel goodsPrintItemModel : printItemModel.getGoodsRecord()) {
                        printedThirdDetailNo.add(goodsPrintItemModel.getThirdDetailNo());
                    }
                }
                //不管是否属于打印的商品都保存记录
                List<OrderProductModel> orderProductModels = orderModel.getBefourNoPayDetailList().isEmpty() ? orderModel.getWxAppNotPayDetailList() : orderModel.getBefourNoPayDetailList();
                // Matching uses thirdDetailNo alone, so two lines that share one number count as a
                // single recorded line.
                for (OrderProductModel orderProductModel : orderProductModels) {
                    if (printedThirdDetailNo.contains(orderProductModel.getThirdDetailNo())) {
                        continue;
                    }
                    needPrintProductList.add(orderProductModel);
                }
            }
        }
        // The empty error lists are placeholders, because state 4 overrides every device-level
        // state.
        if (printRecordTargetId != -1 && !needPrintProductList.isEmpty()) {
            addOrderPrintItemRecord(printDeviceMap, orderModel, needPrintProductList, false, false, "", new ArrayList<>(1), new ArrayList<>(1), new ArrayList<>(1), new ArrayList<>(1), 4);
        }
    }

    /**
     * @param printDeviceMap 打印设备
     * @param orderModel     订单信息
     * @param productModels  打印订单对应的商品
     * @param refund         是否退菜
     * @param reprint        是否补打单据
     * @param type           操作类型
     */
    public static long addOrderPrintItemRecord(HashMap<String, PrintDeviceModel> printDeviceMap, OrderModel orderModel, List<OrderProductModel> productModels, boolean refund, boolean reprint, String type,
                                               List<String> errIpList, List<String> errUsbList, List<String> netDisIpList) {
        // Passes an empty app-error list and -1, so each device's state comes from the error
        // lists.
        return addOrderPrintItemRecord(printDeviceMap, orderModel, productModels, refund, reprint, type, errIpList, errUsbList, netDisIpList, new ArrayList<>(1), -1);
    }

    /**
     * @param printDeviceMap 打印设备
     * @param orderModel     订单信息
     * @param productModels  打印订单对应的商品
     * @param refund         是否退菜
     * @param reprint        是否补打单据
     * @param type           操作类型
     * @param printState     大于 -1 时所有商品统一使用该打印状态
     */
    public static long addOrderPrintItemRecord(HashMap<String, PrintDeviceModel> printDeviceMap, OrderModel orderModel, List<OrderProductModel> productModels, boolean refund, boolean reprint, String type,
                                               List<String> errIpList, List<String> errUsbList, List<String> netDisIpList, List<String> errAppIpList, int printState) {
        // Returns -1 when there is no printer, order or product. Otherwise it finds or creates the
        // order's print record and creates one item that takes its context from the first product.
        // The action label is, in order of precedence: a refund-state label, reprint, refund, and
        // otherwise the order label or the one chosen by getActionStr. The result is the id
        // returned when the item is saved.
        if (printDeviceMap == null || printDeviceMap.isEmpty() || orderModel == null) {
            return -1;
        }
        if (productModels.isEmpty()) {
            return -1;
        }
        long printRecordTargetId = -1;
        printRecordTargetId = SqliteProductManager.getInstance().findOrderPrintRecord(orderModel);
        if (printRecordTargetId == -1) {
            OrderPrintModel orderPrintModel = new OrderPrintModel();
            orderPrintModel.setOrderModel(orderModel, null);
            printRecordTargetId = SqliteProductManager.getInstance().saveOrUpdateOrderPrint(I18nUtils.getString(R.string.zhong_xin_cha_ru_da_yin_ji_lu), orderPrintModel);
        }
        // An id of zero or below means the record could not be created; nothing is saved.
        if (printRecordTargetId <= 0) {
            return -1;
        }
        // Only the first product describes the item; the rest only add goods records.
        OrderPrintItemModel itemModel = new OrderPrintItemModel(orderModel, productModels.get(0));
        if (orderModel.isThirdOrder()) {
            itemModel.setChannel("(" + ConstHelps.getOrderTypeStr(orderModel) + ")");
        }
        String actionType;
        if (DataConstants.OrderStatus.thirdRefundStates.contains(orderModel.getOrderState())) {
            actionType = I18nUtils.getString(R.string.che_dan);
        } else if (reprint) {
            actionType = I18nUtils.getString(R.string.bu_da);
            // Reprint and refund items clear the channel label set above, so only third-party
            // items of other kinds show their channel.
            itemModel.setChannel("");
        } else if (refund) {
            actionType = I18nUtils.getString(R.string.tui_cai);
            itemModel.setChannel("");
        } else {
            if (!orderModel.isHeavyOrder()) {
                actionType = I18nUtils.getString(R.string.order);
            } else {//与下单时间相同的商品记为订单，其余按操作类型区分
                // Only when isHeavyOrder is set, a first product created at the same time as the
                // order is still labelled as the order; later additions use getActionStr.
                // getCrtTmStr must not be null here.
                if (orderModel.isHeavyOrder() && orderModel.getCrtTmStr().equals(productModels.get(0).getDishCrtTm())) {
                    actionType = I18nUtils.getString(R.string.order);
                } else {
                    actionType = getActionStr(type);
                }
            }

        }
        itemModel.setActionType(actionType);
        // Links the item to the order-level print record by id before saving.
        if (itemModel.getOrder() != null) {
            itemModel.getOrder().setTargetId(printRecordTargetId);
        }
        // Saving adds the goods records that the helper below attaches.
        return addGoodsPrintItemModels(printDeviceMap, errIpList, errUsbList, netDisIpList, errAppIpList, productModels, itemModel, printState);
    }


    /**
     * Adds one goods record per device and per leaf product, then saves the item. Two devices with
     * one plain product and one package of three children give 2 × 4 = 8 records. The package line
     * itself gets no record, and the result is the id returned by the save.
     */
    private static long addGoodsPrintItemModels(HashMap<String, PrintDeviceModel> printDeviceMap, List<String> errIpList, List<String> errUsbList, List<String> netDisIpList, List<String> errAppIpList,
                                                List<OrderProductModel> productModels, OrderPrintItemModel itemModel, int printState) {
        List<GoodsPrintItemModel> recordList = new ArrayList<>();
        //保存每一个商品的设备详情
        for (PrintDeviceModel model : printDeviceMap.values()) {
            String macId = model.getMac();
            int printerState;
            // A printState above -1 overrides the device's state. Otherwise the device's MAC is
            // looked up in the network, USB, disconnected and app error lists, in that order,
            // giving states 1, 2, 3 and 14, or 0 when it is in none.
            if (printState > -1) {
                printerState = printState;
            } else if (errIpList.contains(macId)) {
                printerState = 1;
            } else if (errUsbList.contains(macId)) {
                printerState = 2;
            } else if (netDisIpList.contains(macId)) {
                printerState = 3;
            } else if (errAppIpList.contains(macId)) {
                printerState = 14;
            } else {
                printerState = 0;
            }
            for (OrderProductModel productModel : productModels) {
                // A package with children is recorded as its children.
                if (productModel.isPackage() && !productModel.getPackageDetailList().isEmpty()) {
                    for (OrderProductModel productModel1 : productModel.getPackageDetailList()) {
                        GoodsPrintItemModel itemRecord = createGoodsItemRecord(productModel1, model, itemModel);
                        itemRecord.setPrinterState(productModel1.unBindReason > 0 ? productModel1.unBindReason : printerState);
                        recordList.add(itemRecord);
                    }
                    continue;
                }

                GoodsPrintItemModel itemRecord = createGoodsItemRecord(productModel, model, itemModel);
                // A product's own unbind reason wins over the device state, so a product a device
                // never received keeps its reason code even on a working printer.
                itemRecord.setPrinterState(productModel.unBindReason > 0 ? productModel.unBindReason : printerState);
                recordList.add(itemRecord);
            }
        }
        // A new ToMany is bound to the goodsRecord relation only when the item does not have one
        // yet; existing records are kept and the new ones are appended.
        if (itemModel.getGoodsRecord() == null) {
            itemModel.setGoodsRecord(new ToMany<>(itemModel, OrderPrintItemModel_.goodsRecord));
        }
        itemModel.getGoodsRecord().addAll(recordList);
        return SqliteProductManager.getInstance().saveOrderPrintItemRecord(itemModel);
    }

    /**
     * Variant that records against an existing print record only and returns when none is found.
     * Every goods record gets state 12, whatever the device or the product's unbind reason. Here
     * the action label does not use the same-creation-time rule, and the channel label is not
     * cleared for reprint or refund.
     */
    public static void addOrderPrintItemRecord(HashMap<String, PrintDeviceModel> printDeviceMap, OrderModel orderModel, List<OrderProductModel> productModels, boolean refund, boolean reprint, String type) {
        if (printDeviceMap == null || printDeviceMap.isEmpty() || orderModel == null) {
            return;
        }
        if (productModels.isEmpty()) {
            return;
        }
        long printRecordTargetId = -1;
        printRecordTargetId = SqliteProductManager.getInstance().findOrderPrintRecord(orderModel);
        if (printRecordTargetId == -1) {
            return;
        }
        OrderPrintItemModel itemModel = new OrderPrintItemModel(orderModel, productModels.get(0));
        if (orderModel.isThirdOrder()) {
            itemModel.setChannel("(" + ConstHelps.getOrderTypeStr(orderModel) + ")");
        }
        String actionType;
        if (DataConstants.OrderStatus.thirdRefundStates.contains(orderModel.getOrderState())) {
            actionType = I18nUtils.getString(R.string.che_dan);
        } else if (reprint) {
            actionType = I18nUtils.getString(R.string.bu_da);
        } else if (refund) {
            actionType = I18nUtils.getString(R.string.tui_cai);
        } else {
            // Every non-refund, non-reprint item here gets its label from getActionStr.
            actionType = getActionStr(type);
        }

        itemModel.setActionType(actionType);
        if (itemModel.getOrder() != null) {
            itemModel.getOrder().setTargetId(printRecordTargetId);
        }
        List<GoodsPrintItemModel> recordList = new ArrayList<>();
        //保存每一个商品的设备详情
        for (PrintDeviceModel model : printDeviceMap.values()) {
            for (OrderProductModel productModel : productModels) {
                if (productModel.isPackage() && !productModel.getPackageDetailList().isEmpty()) {
                    for (OrderProductModel productModel1 : productModel.getPackageDetailList()) {
                        GoodsPrintItemModel itemRecord = createGoodsItemRecord(productModel1, model, itemModel);
                        // Package children are expanded the same way as in
                        // addGoodsPrintItemModels, but with the fixed state.
                        itemRecord.setPrinterState(12);
                        recordList.add(itemRecord);
                    }
                    continue;
                }
                GoodsPrintItemModel itemRecord = createGoodsItemRecord(productModel, model, itemModel);
                itemRecord.setPrinterState(12);
                recordList.add(itemRecord);
            }
        }
        if (itemModel.getGoodsRecord() == null) {
            itemModel.setGoodsRecord(new ToMany<>(itemModel, OrderPrintItemModel_.goodsRecord));
        }
        itemModel.getGoodsRecord().addAll(recordList);
        SqliteProductManager.getInstance().saveOrderPrintItemRecord(itemModel);
    }

    /**
     * Loads a saved item by id and appends goods records for more devices or products, using the
     * same state rules. Earlier records stay. Returns -1 when the item does not exist.
     */
    public static long updateOrderPrintItem(long printRecordTargetId, HashMap<String, PrintDeviceModel> printDeviceMap, List<String> errIpList, List<String> errUsbList, List<String> netDisIpList, List<String> errAppIpList, List<OrderProductModel> productModels, int printState) {
        OrderPrintItemModel itemModel = SqliteProductManager.getInstance().findOrderItemPrintRecord(printRecordTargetId);
        if (itemModel != null) {
            return addGoodsPrintItemModels(printDeviceMap, errIpList, errUsbList, netDisIpList, errAppIpList, productModels, itemModel, printState);
        }
        return -1;
    }


    /**
     * Maps an operation type to a localized action label.
     */
    private static String getActionStr(String type) {
        if ("".equals(type)) {
            return I18nUtils.getString(R.string.cui_cai);
        }
        if ("".equals(type)) {
            return I18nUtils.getString(R.string.zhuan_cai);
        }
        if ("".equals(type)) {
            return I18nUtils.getString(R.string.qi_cai);
        }
        if ("".equals(type)) {
            return I18nUtils.getString(R.string.huan_tai);
        }
        if ("".equals(type)) {
            return I18nUtils.getString(R.string.hou_chu_tong_zhi);
        }
        if ("".equals(type)) {
            return I18nUtils.getString(R.string.che_dan);
        }
        // Any type that matches none of the checks gets the jia_cai label.
        return I18nUtils.getString(R.string.jia_cai);
    }


    /**
     * Links the goods record back to its item and to the device; the caller then sets the printer
     * state.
     */
    private static GoodsPrintItemModel createGoodsItemRecord(OrderProductModel productModel, PrintDeviceModel model, OrderPrintItemModel itemModel) {
        GoodsPrintItemModel record = new GoodsPrintItemModel(productModel);
        if (record.getOrderItem() != null) {
            record.getOrderItem().setTarget(itemModel);
        }
        record.setPrinter(model);
        return record;
    }


    /**
     * Builds parallel arrays of goods ids and unbind reasons, one slot per product in list order.
     * Package children are not expanded here, unlike when records are first written. It skips when
     * the device, its MAC or the products are missing, or when the id is -1.
     */
    public static void updateGoodsItemRecord(PrintDeviceModel printDeviceModel, List<OrderProductModel> productModels, long targetId) {
        if (printDeviceModel == null || productModels.isEmpty() || targetId == -1 || TextUtils.isEmpty(printDeviceModel.getMac())) {
            return;
        }
        long[] goodsIds = new long[productModels.size()];
        int[] printStates = new int[productModels.size()];
        for (int i = 0; i < productModels.size(); i++) {
            goodsIds[i] = productModels.get(i).getGoodsId();
            printStates[i] = productModels.get(i).unBindReason;
        }
        updateGoodsItemRecord(printDeviceModel.getMac(), goodsIds, printStates, targetId);
    }


    /**
     * updateGoodsItemRecord 记录单个设备打印商品的详情。
     *
     * @param mac        打印机 mac
     * @param goodsIds   商品 id
     * @param printState 对应商品的打印状态
     * @param targetId   该记录所对应的 orderPrintItemId
     */
    public static void updateGoodsItemRecord(String mac, long[] goodsIds, int[] printState, long targetId) {
        // Updates the saved goods records of one item for one printer MAC; an id of -1 or an empty
        // MAC does nothing.
        if (targetId == -1 || TextUtils.isEmpty(mac))
            return;
        SqliteProductManager.getInstance().updateGoodsItemByBindState(targetId, goodsIds, printState, mac);
    }


    /**
     * 获取枚举里用字段解释的字符串
     */
    public static String getFieldRemark(PrintField field, BaseTemplate template) {
        // Prefers the enum's text for the template's main locale when the field key is in
        // FieldKeyStrEnum's map, and otherwise uses the field's stored remark.
        FieldKeyStrEnum fieldKeyEnum = FieldKeyStrEnum.KeyStrData.fieldStrMap.get(field.key);
        if (fieldKeyEnum != null) {
            return fieldKeyEnum.getStr(template.getMainLocale());
        }
        return field.remark;
    }

    /**
     * 由模板生成日本发票图片
     */
    public static Bitmap getJPInvoiceBitmap(OrderModel info, BaseTemplate template) {
        // Lays out the template on an off-screen EditTemplateView in print mode and draws it into
        // a white bitmap 8 times wider and 7 times taller than the label. Images are drawn first
        // at scaled positions, then the view on top, and the result is turned 90 degrees. A 60 ×
        // 40 label gives 480 × 280, then 280 × 480 after rotation. Any exception returns null.
        try {
            XLog.d("生成日本发票图片: " + info.getOrderNoStr());
            Size paperSize = new Size(template.getLabelWidth(), template.getLabelHeight());
            EditTemplateView editTemplateView = new EditTemplateView(CustomApplicaiton.applicaiton);
            editTemplateView.setTemplate(template);
            PrintCanvas printCanvas = editTemplateView.getCanvas();
            // The steps run in this order: print mode, clean, label size, canvas size, then
            // onDraw, so measurements and image positions exist before the copy below.
            printCanvas.setIsPrint(true);
            printCanvas.clean();
            editTemplateView.setTemplateLabelSize(paperSize);
            printCanvas.handleLabelCanvasSize();
            printCanvas.onDraw();
            Canvas canvas = new Canvas();
            //宽放大8倍、高放大7倍绘制
            int imgWidth = paperSize.getWidth() * 8;
            int imgHeight = paperSize.getHeight() * 7;
            Bitmap counterBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(counterBitmap);
            canvas.drawColor(CustomApplicaiton.applicaiton.getResources().getColor(R.color.white));
            // Ratios from the canvas's own size to the enlarged bitmap. They scale image positions
            // here and the whole view later.
            final float ratioWidth = imgWidth / ((float) printCanvas.getWidth());
            final float ratioHeight = imgHeight / ((float) printCanvas.getLabelHeight());
            if (!printCanvas.imageParams.isEmpty()) {
                for (PrintField field : printCanvas.imageParams.values()) {
                    if (!field.printFieldParam.enable) {
                        continue;
                    }
                    Bitmap imageBitmap;
                    // The merchant logo is read from disk again and squared to the canvas logo
                    // width times the width ratio; other images come from the canvas at that
                    // ratio.
                    if (FieldKey.mchntLogo.key.equals(field.key)) {
                        //重新读取商户Logo并按Logo宽度缩放
                        if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getReceiptLogo())) {
                            imageBitmap = BitmapUtils.getImage(FileUtils.getShopPic(field.key), false);
                            if (imageBitmap != null) {
                                imageBitmap = scaleBitmap(imageBitmap, (int) (printCanvas.getLogoWidth() * ratioWidth));
                            }
                        } else {
                            imageBitmap = null;
                        }
                    } else {
                        // Fields whose print parameters are disabled were skipped above and never
                        // reach this point.
                        imageBitmap = printCanvas.getImageBitmap(field, ratioWidth);
                    }
                    if (imageBitmap != null) {
                        canvas.drawBitmap(imageBitmap, field.printFieldParam.printTextX * ratioWidth, field.printFieldParam.printTextY * ratioHeight, new Paint());
                    }
                }
            }
            canvas.save();
            // The scale is applied only around the view draw and undone afterwards, because the
            // images above were already placed in bitmap pixels.
            canvas.scale(ratioWidth, ratioHeight);
            editTemplateView.draw(canvas);
            canvas.restore();
            return PrintUtils.rotateBitmap(counterBitmap, 90);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The two-argument form without per-name counts.
     */
    public static Pair<Double, Double> getShiftDiscountAmt(CashierShiftStatisticsModel model) {
        return getShiftDiscountAmt(model, false);
    }

    /**
     * 获取折扣金额: 折扣总额 、 退款优惠金额。
     */
    public static Pair<Double, Double> getShiftDiscountAmt(CashierShiftStatisticsModel model, boolean containDisCount) {
        //get the amount of discount's
        double totalDiscountAmt = 0;
        // Builds one discount line per cashier discount name plus one line for each non-zero
        // member, coupon, balance, single-item, package, points and delivery discount, and stores
        // the list in model.shiftItemDataList. The first value returned is the total less refunded
        // discounts, and the second is the refunded part. Example: a normal discount of 1000 with
        // 200 refunded, an SC refund of 300 and a member price discount of 100 give 1100 - 200 -
        // 300 = 600 and 200 + 300 = 500. The lines then read 800, -300 and 100.
        double couponAmtSum = 0;
        double refundCouponAmtSum = 0;
        List<GoodsDisStatisModel> goodsDisList = model.goodsDisStatisList;
        List<ShiftItemDataModel> shiftDiscountList = new ArrayList<>();
        HashMap<String, Long> discountMap = new HashMap<>();
        HashMap<String, Long> discountCountMap = new HashMap<>();
        // With no per-name data, only the fixed model totals below are used.
        if (goodsDisList == null || goodsDisList.isEmpty()) {
        } else {
            for (GoodsDisStatisModel disModel : goodsDisList) {
                String disName = disModel.getCashierDiscountName();
                if (containDisCount) {
                    Long disCount = discountCountMap.get(disName);
                    // Counts per name are kept only when the label should show them.
                    discountCountMap.put(disName, (disCount == null ? 0 : disCount) + disModel.getTotalDisNum());
                }
                long disAmt = disModel.getTotalDisAmt();
                //SC优惠按是否退款类型分别统计
                if (AppConst.SC_DISCOUNT_LIST.contains(disName)) {
                    // SC names whose custom discount type is in the refund list count only as
                    // refunds and show as a negative amount. Other SC entries count fully toward
                    // the total.
                    if (DataConstants.RefundOrderCustomDiscountType.REFUND_SC_LIST_TYPE.contains(disModel.getCustomDiscountType())) {
                        refundCouponAmtSum += disModel.getTotalDisAmt();
                        disAmt = -disAmt;
                    } else {
                        totalDiscountAmt += disModel.getTotalDisAmt();
                    }
                } else {
                    totalDiscountAmt += disModel.getTotalDisAmt();
                    // Other names show their net amount on the line but add the gross amount to
                    // the total; the refunded part goes into couponAmtSum and is subtracted at the
                    // end.
                    disAmt = disAmt - disModel.getRefundTotalDisAmt();
                    couponAmtSum += disModel.getRefundTotalDisAmt();
                }
                // Entries with the same name are summed into one line.
                Long disResultTotalAmt = discountMap.get(disName);
                if (disResultTotalAmt != null) {
                    discountMap.put(disName, disResultTotalAmt + disAmt);
                } else
                    discountMap.put(disName, disAmt);
            }
        }


        // HashMap keys come out in no set order, so the order of these discount lines can differ
        // between runs.
        Iterator iter = discountMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Long val = discountMap.get(key);
            if (val != null) {
                String cashierMoneyStr = StringHelp.formatMoneyFen(val);
                if (containDisCount)
                    key = key + "" + discountCountMap.get(key) + ")";
                shiftDiscountList.add(new ShiftItemDataModel(key, cashierMoneyStr));
            }
        }
        // Each fixed category becomes a line and adds to the total only when it is non-zero.
        if (model.memberPriceDisAmt != 0) {//会员折扣
            String shiftMemberPriceDisAmt = StringHelp.formatMoneyFen(model.memberPriceDisAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.hui_yuan_jia_you_hui), shiftMemberPriceDisAmt));
            totalDiscountAmt = totalDiscountAmt + model.memberPriceDisAmt;
        }
        if (model.memberDayDisAmt != 0) {//会员日折扣
            String shiftMemberDayPriceDisAmt = StringHelp.formatMoneyFen(model.memberDayDisAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.hui_yuan_huo_dong_you_hui), shiftMemberDayPriceDisAmt));
            totalDiscountAmt = totalDiscountAmt + model.memberDayDisAmt;
        }
        if (model.memberLevelDisAmt != 0) {//会员等级折扣
            String shiftMemberLevelPriceDisAmt = StringHelp.formatMoneyFen(model.memberLevelDisAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.hui_yuan_deng_ji_you_hui), shiftMemberLevelPriceDisAmt));
            totalDiscountAmt = totalDiscountAmt + model.memberLevelDisAmt;
        }
        if (model.couponAmt != 0) {//优惠券
            String shiftCoupon = StringHelp.formatMoneyFen(model.couponAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.you_hui_quan_you_hui), shiftCoupon));
            totalDiscountAmt = totalDiscountAmt + model.couponAmt;
        }
        if (model.balanceDisAmt != 0) {//储值余额
            String shiftBalanceDisAmt = StringHelp.formatMoneyFen(model.balanceDisAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.zeng_song_zhang_hu_you_hui), shiftBalanceDisAmt));
            totalDiscountAmt = totalDiscountAmt + model.balanceDisAmt;
        }
        if (model.singleGoodsDisAmt != 0) {
            String singleDishDisAmt = StringHelp.formatMoneyFen(model.singleGoodsDisAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.dan_pin_zhe_rang), singleDishDisAmt));
            totalDiscountAmt = totalDiscountAmt + model.singleGoodsDisAmt;
        }
        //套餐减价使用SP
        if (model.packagePriceDisAmt != 0 && !SharedPreferencesUtil.get("show_package_discount", false)) {
            // The package discount counts only while the show_package_discount preference is
            // false, which is its default.
            String shiftpackagePriceDisAmt = StringHelp.formatMoneyFen(model.packagePriceDisAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.tao_can_you_hui), shiftpackagePriceDisAmt));
            totalDiscountAmt = totalDiscountAmt + model.packagePriceDisAmt;
        }
        if (model.integralDeductionAmt != 0) {
            String shiftIntegralDeductionAmt = StringHelp.formatMoneyFen(model.integralDeductionAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.ji_fen_you_hui), shiftIntegralDeductionAmt));
            totalDiscountAmt = totalDiscountAmt + model.integralDeductionAmt;
        }

        if (model.thirdCouponAmt != 0) {
            String shiftThirdCouponAmt = StringHelp.formatMoneyFen(model.thirdCouponAmt);
            shiftDiscountList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.wai_mai_you_hui), shiftThirdCouponAmt));
            totalDiscountAmt = totalDiscountAmt + model.thirdCouponAmt;
        }

        // The discount list is written back into the model, so calling this also replaces any
        // earlier list.
        model.shiftItemDataList = shiftDiscountList;
        // Refunded amounts from both kinds of entry are taken off the total here.
        double resultAmt = totalDiscountAmt - couponAmtSum - refundCouponAmtSum;
        XLog.d("" + StringHelp.formatPrintSymbolMoneyFen(resultAmt));
        return new Pair<>(resultAmt, couponAmtSum + refundCouponAmtSum);
    }


    /**
     * 处理选择单个商品后的自定义税费金额
     */
    public static OrderModel handleCustomTaxFee(OrderModel orderModel, List<OrderProductModel> productModels) {
        // Recalculates taxes and surcharges for only the selected products, using a copy of the
        // order from OrderUtils.copyOrderModel whose details are replaced by the selection. An
        // empty selection returns null. If the calculation returns nothing, the copy is returned
        // with its tax map cleared.
        if (productModels == null || productModels.isEmpty()) {
            return null;
        }
        OrderModel orderClone = OrderUtils.copyOrderModel(orderModel);
        orderClone.getDetailList().clear();
        orderClone.getDetailList().addAll(productModels);
        orderClone.getOrderTaxInfoMap().clear();
        // The calculation runs on the reduced detail list, so the amounts below cover only the
        // selected products.
        OrderDisCalcRspData rspData = AppCalcManager.getInstance().tableOrderCalcWithCurrentCacheData(orderClone);
        if (rspData != null) {
            if (rspData.getTaxList() != null) {
                List<OrderTaxInfoModel> taxInfoModelList = CopyBeanUtils.copyOrderTaxList(rspData.getTaxList());
                for (OrderTaxInfoModel orderTaxInfoModel : taxInfoModelList) {
                    orderClone.getOrderTaxInfoMap().put(orderTaxInfoModel.getTaxTypeId(), orderTaxInfoModel);
                }
                // Tax outside the price is the extra tax, and tax included in the price is the
                // remainder: a total of 150 with 50 extra gives out 50 and in 100.
                orderClone.taxOutFee = rspData.getTotalExtraTax();
                orderClone.taxInFee = rspData.getTotalTax() - rspData.getTotalExtraTax();
            }
            // Surcharges become lines with only a name and a price. The fee is reset only when the
            // response has a list; otherwise it keeps the copied value while the lines are
            // cleared.
            orderClone.getSurchargeProductList().clear();
            if (rspData.getSurchargeList() != null) {
                orderClone.surchargeFee = 0;
                for (SurchargeInfo surchargeInfo : rspData.getSurchargeList()) {
                    OrderProductModel surchargeProduct = new OrderProductModel();
                    surchargeProduct.setGoodsName(surchargeInfo.getSurchargeName());
                    surchargeProduct.setGoodsPrice(surchargeInfo.getTotalAmt());
                    orderClone.surchargeFee += surchargeInfo.getTotalAmt();
                    orderClone.getSurchargeProductList().add(surchargeProduct);
                }
            }
        }
        return orderClone;
    }


    /**
     * Rewrites payment names in the shift data before it is printed. The extra-pay list and the
     * second payment list are both resolved through changePayName, but the second list is visited
     * only when the first is non-empty.
     */
    public static void handlePayName(CashierShiftStatisticsModel data) {
        if (data.shiftSaleResData.getNotSettleDetail() != null && !data.shiftSaleResData.getNotSettleDetail().isEmpty()) {
            changeNotSettlePayType(data.shiftSaleResData.getNotSettleDetail());
        }

        if (data.shiftSaleResData.getOrderIncomeDetail() != null && !data.shiftSaleResData.getOrderIncomeDetail().isEmpty()) {
            changeOrderIncomePayType(data.shiftSaleResData.getOrderIncomeDetail());
        }

        // When this branch runs, the second list must not be null.
        if (data.orderExtraPayList != null && !data.orderExtraPayList.isEmpty()) {
            for (OrderExtraPayModel model : data.orderExtraPayList) {
                changePayName(model);
            }
            for (OrderExtraPayModel model : data.orderTalvatiaPayList) {
                changePayName(model);
            }
        }

    }


    private static void changeOrderIncomePayType(List<ShiftSaleResDataModel.PayTypeRespData> typeRespData) {
        for (ShiftSaleResDataModel.PayTypeRespData respData : typeRespData) {
            if ("".equals(respData.getPayName())) {
                respData.setPayName(I18nUtils.getString(R.string.xian_jin));
            }
        }
    }


    private static void changeNotSettlePayType(List<ShiftSaleResDataModel.SfPayTypeRespData> sfPayTypeRespData) {
        for (ShiftSaleResDataModel.SfPayTypeRespData respData : sfPayTypeRespData) {
            if ("".equals(respData.getPayName())) {
                respData.setPayName(I18nUtils.getString(R.string.xian_jin));
            }
        }
    }

    /**
     * 更改 payName
     */
    private static void changePayName(OrderExtraPayModel model) {
        // Uses the name from the payment-type table only when it is a real name, meaning
        // non-empty, not only digits and not just the type code echoed back. Otherwise it falls
        // back to the model's own payName, or to the type code in upper case, so "abc" becomes
        // "ABC". The result is written back to model.payName.
        String payName = DBConstHelps.getPayTypeStr(model.payType);
        if (TextUtils.isEmpty(payName) || TextUtils.isDigitsOnly(payName) || TextUtils.equals(payName, model.payType)) {
            if ("".equals(model.payName)) {
                payName = I18nUtils.getString(R.string.zi_ding_yi_zhi_fu);
            } else if (!TextUtils.isEmpty(model.payName)) {
                payName = model.payName;
                if ("".equals(payName)) {
                    payName = I18nUtils.getString(R.string.xian_jin);
                }
            } else {
                payName = model.payType.toUpperCase();
            }
        }
        XLog.d("payType:" + model.payType + ", payName:" + payName);
        model.payName = payName;
    }

    /**
     * 写入 E-Journal 的店铺信息与班次开始记录
     */
    public static void appendPHJournalHeader() {
        // Writes the start block of an E-Journal: shop name, address and TIN, the MIN line when
        // this app's device is configured, then a start-of-shift entry with the current cashier
        // and time. Without company info from getBirCompanyInf nothing is written.
        StringBuilder sb = new StringBuilder();
        BirCompanyInf bir = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
        if (bir == null) {
            XLog.d("appendPHJournalHeader bir is null");
            return;
        }

        String shopName = valueOrDash(LoginCtrl.getInstance().getUserModel().getShopName());
        // The company address from the company info is preferred, and the user profile address is
        // the fallback.
        String companyAddress = (bir != null && !TextUtils.isEmpty(bir.getCompanyAddress()))
                ? bir.getCompanyAddress()
                : valueOrDash(LoginCtrl.getInstance().getUserModel().getAddress());
        String tin = valueOrDash(bir == null ? "" : bir.getTin());

        sb.append("").append(shopName).append("\n")
                .append("      ").append(companyAddress)
                .append("").append(tin).append("\n");

        // 获取当前App对应的设备信息（如果能拿到）
        BirDeviceModel bindDevice = bir.findDeviceByAppSn(LMAppConfig.appSn);
        // Without a device entry for this app's serial the MIN line is left out and only a warning
        // is logged.
        if (bindDevice != null) {
            sb.append("      MIN: ").append(valueOrDash(bindDevice.getMin())).append("")
                    .append(valueOrDash(bindDevice.getPtuNumber())).append("\n");
        } else {
            XLog.w("appendPHJournalHeader 未找到当前设备BIR配置 appSn=" + LMAppConfig.appSn);
        }

        sb.append("=========================================================\n")
                .append("E-JOURNAL FOR DATE: ").append("\n")
                .append("=========================================================\n\n")
                .append("[START OF SHIFT]\n")
                .append("Cashier: ").append(getCurrentCashierName()).append("\n")
                .append("Date: ").append(DateFormatCacher.getMM_DD_YY_HMA_US().format(new Date())).append("");

        saveRecordStr(sb);
    }

    /**
     * Appends UTF-8 text to the current month's journal file, opening and closing it on every
     * call. Write errors are only printed, so a failed entry is lost without the caller knowing.
     */
    private static void saveRecordStr(StringBuilder contents) {
        File targetFile = getPHDailyRecordFile();
        if (targetFile == null) {
            XLog.d("appendPHJournalHeader targetFile is null");
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(targetFile, true)) {
            fos.write(contents.toString().getBytes(StandardCharsets.UTF_8));
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a printed ticket into the journal as plain text. Simple lines are copied as they are,
     * column lines are laid out as fixed-width text by the device module's getTextColumn, and
     * other line types are left out. A line that throws is logged and skipped, and a blank line
     * follows each ticket.
     */
    public static void appendPHJournalRecord(TicketPrintBean ticketPrintBean) {
        if (!SettingConst.isCountryPH || ticketPrintBean == null || ticketPrintBean.getLineList().isEmpty()) {
            return;
        }
        StringBuilder recordData = new StringBuilder();
        for (AbstractLineBean abstractLineBean : ticketPrintBean.getLineList()) {
            try {
                if (abstractLineBean instanceof SimpleLineBean) {
                    SimpleLineBean simpleLineBean = (SimpleLineBean) abstractLineBean;
                    recordData.append(simpleLineBean.text == null ? "" : simpleLineBean.text).append("\n");
                } else if (abstractLineBean instanceof ColumnLineBean) {
                    ColumnLineBean columnLineBean = (ColumnLineBean) abstractLineBean;
                    if (columnLineBean.texts == null || columnLineBean.texts.length == 0) {
                        continue;
                    }
                    // updateAlign runs before the length checks because it can fill in aligns, and
                    // it changes the ticket's own bean.
                    columnLineBean.updateAlign();
                    // Columns whose widths or aligns do not match the number of texts are skipped,
                    // because getTextColumn reads them index by index.
                    if (columnLineBean.widths == null
                            || columnLineBean.aligns == null
                            || columnLineBean.widths.length != columnLineBean.texts.length
                            || columnLineBean.aligns.length != columnLineBean.texts.length) {
                        XLog.w("appendPHJournalRecord skip invalid column line");
                        continue;
                    }

                    String[] texts = new String[columnLineBean.texts.length];
                    for (int i = 0; i < columnLineBean.texts.length; i++) {
                        texts[i] = columnLineBean.texts[i] == null ? "" : columnLineBean.texts[i];
                    }
                    // Uses the ticket width and the line's text size so the text wraps as it does
                    // on paper; one column line can give several text lines.
                    String[] desTextLines = com.talvatia.pay.device.utils.PrintUtils.getTextColumn(
                            texts,
                            columnLineBean.widths,
                            columnLineBean.aligns,
                            ticketPrintBean.getWidth(),
                            columnLineBean.textSize);
                    for (String desTextLine : desTextLines) {
                        recordData.append(desTextLine == null ? "" : desTextLine).append("\n");
                    }
                }
            } catch (Exception e) {
                XLog.e("appendPHJournalRecord parse line error", e);
            }
        }
        if (recordData.length() <= 0) {
            return;
        }
        recordData.append("\n");
        saveRecordStr(recordData);
    }

    /**
     * 把 TicketPrintBean 里已经渲染好的 lineList 序列化为 JSON，供补打时还原。
     */
    public static String createReadingPrintPayload(TicketPrintBean ticketPrintBean) {
        // Writes the ticket's width, print type and lines as version-1 JSON, the form read back by
        // createReadingPrintBean. Lines that cannot be written are logged and left out. A null
        // bean or a failure gives an empty string.
        if (ticketPrintBean == null) {
            return "";
        }
        try {
            JSONObject root = new JSONObject();
            root.put("version", 1);
            root.put("width", ticketPrintBean.getWidth());
            root.put("printType", ticketPrintBean.getPrintType());

            JSONArray lineArray = new JSONArray();
            for (AbstractLineBean lineBean : ticketPrintBean.getLineList()) {
                try {
                    JSONObject lineObject = createReadingLinePayload(lineBean);
                    if (lineObject != null) {
                        lineArray.put(lineObject);
                    }
                } catch (Exception e) {
                    XLog.e("跳过无法序列化的Reading打印行", e);
                }
            }
            root.put("lineList", lineArray);
            return root.toString();
        } catch (Exception e) {
            XLog.e("", e);
            return "";
        }
    }

    /**
     * 只序列化可还原的行字段，不支持的行类型返回 null。
     */
    private static JSONObject createReadingLinePayload(AbstractLineBean lineBean) throws Exception {
        // Writes the fields shared by all lines, then the fields of the line's type. Barcode, QR
        // and image lines carry enough to be rebuilt, and any other line type returns null and is
        // left out. org.json removes a key whose value is null, so null text or keys are simply
        // missing and are read back as defaults.
        if (lineBean == null) {
            return null;
        }
        JSONObject lineObject = new JSONObject();
        // A missing text size is stored as normal, so the reader always finds a valid enum name.
        lineObject.put("textSize", (lineBean.textSize == null ? TicketTextSize.FONT_SIZE_NORMAL : lineBean.textSize).name());
        lineObject.put("lineId", lineBean.lineId);
        lineObject.put("infoId", lineBean.infoId);
        lineObject.put("tag", lineBean.tag);
        lineObject.put("isHignColor", lineBean.isHignColor);
        lineObject.put("fieldKey", lineBean.fieldKey);

        if (lineBean instanceof SimpleLineBean) {
            SimpleLineBean simpleLineBean = (SimpleLineBean) lineBean;
            lineObject.put("type", "text");
            lineObject.put("align", getReadingAlignName(simpleLineBean.align));
            lineObject.put("text", simpleLineBean.text);
            lineObject.put("textEmphasized", simpleLineBean.textEmphasized);
            lineObject.put("isSeparatorLine", simpleLineBean.isSeparatorLine);
            lineObject.put("separatorTitle", simpleLineBean.separatorTitle);
            lineObject.put("lineTag", simpleLineBean.lineTag);
        } else if (lineBean instanceof ColumnLineBean) {
            ColumnLineBean columnLineBean = (ColumnLineBean) lineBean;
            // Fills in aligns before they are read, and changes the source bean.
            columnLineBean.updateAlign();
            lineObject.put("type", "column");
            lineObject.put("texts", new JSONArray(columnLineBean.texts));
            lineObject.put("widths", new JSONArray(columnLineBean.widths));
            JSONArray alignArray = new JSONArray();
            for (TicketAlign ticketAlign : columnLineBean.aligns) {
                alignArray.put(getReadingAlignName(ticketAlign));
            }
            lineObject.put("aligns", alignArray);
            lineObject.put("textEmphasized", columnLineBean.textEmphasized);
            lineObject.put("isByWidthsPrintLine", columnLineBean.isByWidthsPrintLine);
        } else if (lineBean instanceof BarCodeBean) {
            BarCodeBean barCodeBean = (BarCodeBean) lineBean;
            lineObject.put("type", "barcode");
            lineObject.put("content", barCodeBean.getContent());
            lineObject.put("align", getReadingAlignName(barCodeBean.align));
            lineObject.put("barHeight", barCodeBean.barHeight);
            lineObject.put("barWidth", barCodeBean.barWidth);
        } else if (lineBean instanceof QrcodeBean) {
            QrcodeBean qrcodeBean = (QrcodeBean) lineBean;
            lineObject.put("type", "qrcode");
            lineObject.put("qrcoddeStr", qrcodeBean.qrcoddeStr);
            lineObject.put("qrData", qrcodeBean.qrData);
            lineObject.put("align", getReadingAlignName(qrcodeBean.align));
        } else if (lineBean instanceof TicketImageBean) {
            TicketImageBean imageBean = (TicketImageBean) lineBean;
            lineObject.put("type", "image");
            // Uses getReadingImageKey so a logo without an imageKey is still saved under its field
            // key.
            lineObject.put("imageKey", getReadingImageKey(imageBean));
            lineObject.put("qrData", imageBean.qrData);
            lineObject.put("qrSize", imageBean.qrSize);
            lineObject.put("align", getReadingAlignName(imageBean.align));
        } else {
            return null;
        }
        return lineObject;
    }

    /**
     * 通过已保存的原始收据生成“补打/再次打印”记录使用的小票数据。
     */
    public static TicketPrintBean createReadingPrintBean(String payload) throws Exception {
        // Rebuilds a one-copy ticket from a saved payload and clears needSavePrintRecord. After a
        // line with the shiftEndDate key it adds a line with the current reprint date and time,
        // and after a reportType line it adds a bold centred "Reprint". Invalid JSON throws; a
        // missing line list gives an empty ticket at the saved width.
        JSONObject root = new JSONObject(payload);
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setWidth(root.optInt("width", ticketPrintBean.getWidth()));
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.setPrintType(root.optString("printType"));
        // The rebuilt ticket is marked so that printing it does not save a print record.
        ticketPrintBean.needSavePrintRecord = false;

        JSONArray lineArray = root.optJSONArray("lineList");
        if (lineArray == null) {
            return ticketPrintBean;
        }

        for (int i = 0; i < lineArray.length(); i++) {
            AbstractLineBean lineBean = createReadingLineBean(lineArray.optJSONObject(i));
            if (lineBean == null) {
                continue;
            }
            ticketPrintBean.addLineBean(lineBean);
            if (TextUtils.isEmpty(lineBean.fieldKey)) {
                continue;
            }
            // Only lines that carry a fieldKey can trigger the extra reprint lines.
            if (FieldKey.shiftEndDate.key.equals(lineBean.fieldKey)) {
                String time = "Reprint: Date & Time: " + StringHelp.currentDateAndTime();
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, time));
            } else if (FieldKey.reportType.key.equals(lineBean.fieldKey)) {
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, "Reprint", true));
            }
        }
        return ticketPrintBean;
    }

    /**
     * Rebuilds one line from its JSON type; an unknown type, a bad column or any exception gives
     * null, and the line is dropped. Unknown size or alignment names fall back to normal and left.
     */
    private static AbstractLineBean createReadingLineBean(JSONObject lineObject) {
        if (lineObject == null) {
            return null;
        }
        try {
            String type = lineObject.optString("type");
            TicketTextSize textSize = getReadingTextSize(lineObject.optString("textSize"));
            TicketAlign align = getReadingAlign(lineObject.optString("align"));
            AbstractLineBean lineBean;
            if ("text".equals(type)) {
                SimpleLineBean simpleLineBean = new SimpleLineBean(textSize, align, lineObject.optString("text"));
                simpleLineBean.textEmphasized = lineObject.optBoolean("textEmphasized");
                simpleLineBean.isSeparatorLine = lineObject.optBoolean("isSeparatorLine");
                simpleLineBean.separatorTitle = lineObject.optString("separatorTitle");
                // Missing values read as empty or false, except the separator tag, which defaults
                // to "-".
                simpleLineBean.lineTag = lineObject.optString("lineTag", "-");
                lineBean = simpleLineBean;
            } else if ("column".equals(type)) {
                JSONArray textArray = lineObject.optJSONArray("texts");
                JSONArray widthArray = lineObject.optJSONArray("widths");
                JSONArray alignArray = lineObject.optJSONArray("aligns");
                // Texts, widths and aligns must have the same length, or the column line is
                // dropped.
                if (textArray == null || widthArray == null || alignArray == null
                        || textArray.length() != widthArray.length()
                        || textArray.length() != alignArray.length()) {
                    return null;
                }
                String[] texts = new String[textArray.length()];
                int[] widths = new int[widthArray.length()];
                TicketAlign[] aligns = new TicketAlign[alignArray.length()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = textArray.optString(i);
                    widths[i] = widthArray.optInt(i);
                    aligns[i] = getReadingAlign(alignArray.optString(i));
                }
                ColumnLineBean columnLineBean = new ColumnLineBean(textSize, texts, aligns, widths);
                columnLineBean.textEmphasized = lineObject.optBoolean("textEmphasized");
                // isByWidthsPrintLine defaults to true when missing.
                columnLineBean.isByWidthsPrintLine = lineObject.optBoolean("isByWidthsPrintLine", true);
                lineBean = columnLineBean;
            } else if ("barcode".equals(type)) {
                BarCodeBean barCodeBean = new BarCodeBean(lineObject.optString("content"));
                barCodeBean.align = align;
                barCodeBean.barHeight = lineObject.optInt("barHeight", barCodeBean.barHeight);
                barCodeBean.barWidth = lineObject.optInt("barWidth", barCodeBean.barWidth);
                lineBean = barCodeBean;
            } else if ("qrcode".equals(type)) {
                QrcodeBean qrcodeBean = new QrcodeBean(align, lineObject.optString("qrcoddeStr"));
                qrcodeBean.qrData = lineObject.optString("qrData");
                lineBean = qrcodeBean;
            } else if ("image".equals(type)) {
                String qrData = lineObject.optString("qrData");
                int qrSize = lineObject.optInt("qrSize");
                // A saved QR payload with a positive size is drawn again from its data. Other
                // images come from the shared cache by key, and a key that cannot be resolved
                // drops the line.
                lineBean = !TextUtils.isEmpty(qrData) && qrSize > 0
                        ? createTicketQrBean(align, lineObject.optString("imageKey"), qrData, qrSize)
                        : getReadingImageBean(lineObject.optString("imageKey"), align);
                if (lineBean == null) {
                    XLog.w("" + lineObject.optString("imageKey"));
                    return null;
                }
            } else {
                return null;
            }
            lineBean.lineId = lineObject.optInt("lineId");
            lineBean.infoId = lineObject.optString("infoId");
            // tag and fieldKey default to null, not an empty string, so the fieldKey check in
            // createReadingPrintBean sees no key.
            lineBean.tag = lineObject.optString("tag", null);
            lineBean.isHignColor = lineObject.optBoolean("isHignColor");
            lineBean.fieldKey = lineObject.optString("fieldKey", null);
            return lineBean;
        } catch (Exception e) {
            XLog.e("还原Reading打印行失败", e);
            return null;
        }
    }

    /**
     * 获取图片行对应的字段key，Logo 按 logoType 区分
     */
    private static String getReadingImageKey(TicketImageBean imageBean) {
        // An explicit imageKey wins; otherwise logoType 1 or 2 gives the merchant or shop logo
        // key. Any other case gives an empty key, which getReadingImageBean cannot resolve.
        if (!TextUtils.isEmpty(imageBean.imageKey)) {
            return imageBean.imageKey;
        }
        if (imageBean.logoType == 1) {
            return FieldKey.mchntLogo.key;
        }
        if (imageBean.logoType == 2) {
            return FieldKey.shopLogo.key;
        }
        return "";
    }

    /**
     * Returns the shared cached bean, so setting its alignment here also affects later tickets
     * that use the same cached logo or QR.
     */
    private static TicketImageBean getReadingImageBean(String imageKey, TicketAlign align) {
        TicketImageBean imageBean;
        if (FieldKey.mchntLogo.key.equals(imageKey)) {
            imageBean = getTicketImageBean();
        } else if (FieldKey.shopLogo.key.equals(imageKey)) {
            imageBean = getTicketShopLogoImageBean();
        } else if (FieldKey.mchntQRCode.key.equals(imageKey)) {
            imageBean = getTicketQrBean();
        } else {
            imageBean = null;
        }
        if (imageBean != null) {
            imageBean.align = align;
        }
        return imageBean;
    }

    /**
     * Unknown or empty names make valueOf throw IllegalArgumentException, which falls back to
     * normal size.
     */
    private static TicketTextSize getReadingTextSize(String textSize) {
        try {
            return TicketTextSize.valueOf(textSize);
        } catch (Exception e) {
            return TicketTextSize.FONT_SIZE_NORMAL;
        }
    }

    /**
     * Unknown or empty names fall back to left alignment in the same way.
     */
    private static TicketAlign getReadingAlign(String align) {
        try {
            return TicketAlign.valueOf(align);
        } catch (Exception e) {
            return TicketAlign.LEFT;
        }
    }

    /**
     * A null alignment is saved as LEFT, the same value getReadingAlign falls back to.
     */
    private static String getReadingAlignName(TicketAlign align) {
        return (align == null ? TicketAlign.LEFT : align).name();
    }


    /**
     * 加入购物车时写入 Audit Trail
     */
    public static synchronized void appendPHAuditTrailRecord(CartProductModel productModel) {
        // Logs a CART_ADD row with the line's discounted total as the new value; the empty old
        // value is shown as "-".
        appendPHAuditTrailRecord("CART_ADD", "Cart Session", "",
                "Item:" + StringHelp.formatSymbolMoneyFen(productModel.getTotalDisAmt()), "Add item to cart");
    }

    /**
     * Writes one "Name:" line per diner, with their ID number, into the new-value cell. The line
     * breaks make escapeCsv quote the cell so it stays one CSV field.
     */
    public static void appendPHOrderTrailRecord(OldWeakInfoModel currentOldWeakInfo) {
        if (currentOldWeakInfo != null && currentOldWeakInfo.getUserInfoList() != null) {
            StringBuilder oldWeakInfoLog = new StringBuilder();
            for (OldWeakInfoModel.OldWeakUserInfoModel userInfo : currentOldWeakInfo.getUserInfoList()) {
                oldWeakInfoLog.append("Name:").append(userInfo.getDinerName()).append("")
                        .append(userInfo.getIdNumber()).append("\n");
            }
            appendPHAuditTrailRecord("UPDATE_CUSTOMER_INFO", "Cart Session",
                    "No PWD details", oldWeakInfoLog.toString(), "PWD discount entry");
        }
    }

    /**
     * Logs a SYSTEM Login row whose remark tells a daily login from a login for Z reading.
     */
    public static void appendPHAuditTrailRecordLogin(boolean isZReading) {
        appendPHAuditTrailRecord("Login", "SYSTEM", "", "", isZReading ? "Re-login for Z reading" : "Daily login");
    }

    /**
     * 特殊优惠（SC/PWD/SP/NA）信息录入后，按优惠类型写入 Audit Trail
     */
    public static void appendPHOrderTrailRecord(OldWeakInfoModel currentOldWeakInfo, OrderDisCalcRspData rspData) {
        // Writes the diner row first, then one DISCOUNT_APPLY row covering every special discount
        // type with a positive amount, in the fixed order SC, PWD, SP, NA. Each type adds one
        // line, with its percentage to the new value and its description and final amount to the
        // remarks. rspData must not be null.
        if (rspData.getSpecialWholeDisData() == null || rspData.getSpecialWholeDisData().getTypeDisAmtMap() == null) {
            return;
        }
        // The diner row is written whenever discount data exists, even if no type ends up with a
        // positive amount.
        appendPHOrderTrailRecord(currentOldWeakInfo);
        Map<String, Long> typeDisAmtMap = rspData.getSpecialWholeDisData().getTypeDisAmtMap();
        String[] typeDic = new String[]{"ORDER_SC_DISCOUNT",
                "ORDER_PWD_DISCOUNT",
                "ORDER_SP_DISCOUNT",
                "ORDER_NA_DISCOUNT"};

        String[] typeRemarkDic = new String[]{
                "Senior Citizen discount",
                "PWD discount",
                "Single Parent discount",
                "National Athlete discount"};
        StringBuilder newValue = new StringBuilder();
        StringBuilder oldValue = new StringBuilder();
        for (int i = 0; i < typeDic.length; i++) {
            Long disAmt = typeDisAmtMap.get(typeDic[i]);

            if (disAmt != null && disAmt > 0) {
                if (newValue.length() > 0) {
                    newValue.append("\n");
                    oldValue.append("\n");
                }
                BigDecimal disPer;
                // SP uses the single-parent rate and falls back to the general rate when that is
                // not set.
                disPer = "ORDER_SP_DISCOUNT".equals(typeDic[i]) ? LoginCtrl.getInstance().getUserModel().getSingleParentDis() : LoginCtrl.getInstance().getUserModel().getOldWeakDis();
                if (disPer == null) {
                    disPer = LoginCtrl.getInstance().getUserModel().getOldWeakDis();
                }
                // The percentage shown is 100 minus the configured rate: a rate of 80.00 becomes
                // "Discount: 20%" after stripTrailingZeros. A missing rate prints 0.
                newValue.append("Discount: ").append(disPer == null ? 0 : BigDecimal.valueOf(100).subtract(disPer).stripTrailingZeros().toPlainString()).append("%");
                oldValue.append(typeRemarkDic[i]).append(", final ").append(StringHelp.formatSymbolMoneyFen(disAmt));
            }
        }
        if (oldValue.length() == 0) {
            return;
        }
        // The old value is always "Discount: 0%", and the per-type descriptions go into the Reason
        // / Remarks column.
        PrintUtils.appendPHAuditTrailRecord("DISCOUNT_APPLY", "Cart Session", "Discount: 0%", newValue.toString(), oldValue.toString());
    }

    /**
     * 订单创建/打印时写入 Audit Trail，退款单写入退款单打印记录
     */
    public static void appendPHOrderTrailRecord(OrderModel orderModel) {
        // Orders without ticket info are skipped. Refund orders get two PRINT rows, one for the
        // cashier copy and one for the customer copy, and no CREATE row. Sales get a CREATE row
        // with the order's creation time and a PRINT row with the current time.
        OrderTicketModel ticketInfo = orderModel.getTicketInfo();
        if (ticketInfo == null) {
            return;
        }
        try {
            if (orderModel.isRefundOrder()) {
                PrintUtils.appendPHAuditTrailRecord("PRINT", getPHTransactionNumber(orderModel),
                        "Refund Slip (Cashier Copy)", "", "Printed", "Cashier copy of refund");
                PrintUtils.appendPHAuditTrailRecord("PRINT", getPHTransactionNumber(orderModel),
                        "Refund Slip (Customer Copy)", "", "Printed", "Customer copy of refund");
                return;
            }
            String orderTime = "";
            if (!TextUtils.isEmpty(orderModel.getCrtTmStr())) {
                // If the creation time cannot be parsed, the catch below skips both rows.
                Date date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(orderModel.getCrtTmStr());
                orderTime = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(date);
            }
            // The seven-argument form is used here so the row carries the order's creation time
            // instead of the current time.
            PrintUtils.appendPHAuditTrailRecord(orderTime, "CREATE", getPHTransactionNumber(orderModel),
                    "Sales Invoice #SI-" + ticketInfo.getSerNo(), "", "Amount" + StringHelp.formatSymbolMoneyFen(orderModel.getOrderDisAmt()), "New sale");
            PrintUtils.appendPHAuditTrailRecord("PRINT", getPHTransactionNumber(orderModel),
                    "Sales Invoice #SI-" + ticketInfo.getSerNo(),
                    "", "Printed receipt" + StringHelp.formatSymbolMoneyFen(orderModel.getOrderDisAmt()), "Customer copy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退款时写入 Audit Trail
     */
    public static void appendPHRefundTrailRecord(OrderModel orderModel) {
        // Logs a refund row whose action includes the refund serial number; the old value is
        // "Active" and the new value is the refunded amount.
        if (orderModel == null || orderModel.getTicketInfo() == null) {
            return;
        }
        OrderTicketModel ticketInfo = orderModel.getTicketInfo();
        PrintUtils.appendPHAuditTrailRecord("REFUND " + ticketInfo.getRefundSerNo(), getPHTransactionNumber(orderModel),
                "Sales Invoice #SI-" + ticketInfo.getSerNo(), "Active",
                "Refunded - " + StringHelp.formatSymbolMoneyFen(orderModel.getRefundAmt()), "Refund requested by customer");
    }


    /**
     * 取现时写入 Audit Trail
     */
    public static void appendPHCashWithdrawTrailRecord(ShopCashRecordModel shopCashRecordModel) {
        // Written only when the cash record has a transaction number, which fills the
        // transaction-number column.
        if (shopCashRecordModel != null && !TextUtils.isEmpty(shopCashRecordModel.getTransNo())) {
            PrintUtils.appendPHAuditTrailRecord("CASH_WITHDRAW", shopCashRecordModel.getTransNo(), "Cash Withdrawal #" + shopCashRecordModel.getId(), "",
                    "Amount " + StringHelp.formatSymbolMoneyFen(shopCashRecordModel.getWithdrawAmt()), shopCashRecordModel.getWithdrawReasonDesc());
        }
    }

    /**
     * No timestamp means the current time, and no transaction number means an empty cell.
     */
    public static synchronized void appendPHAuditTrailRecord(String action, String affectedRecord, String oldValue, String newValue, String remarks) {
        appendPHAuditTrailRecord("", action, "", affectedRecord, oldValue, newValue, remarks);
    }

    /**
     * No timestamp means the current time.
     */
    public static synchronized void appendPHAuditTrailRecord(String action, String transactionNumber, String affectedRecord, String oldValue, String newValue, String remarks) {
        appendPHAuditTrailRecord("", action, transactionNumber, affectedRecord, oldValue, newValue, remarks);
    }

    /**
     * Appends one row to this month's audit-trail CSV. All overloads are synchronized on the
     * class, so migration, the header check and the write of one call cannot interleave with
     * another call. Empty values become "-", the user ID is the logged-in cashier id, and the IP
     * is the first address found. Write errors are logged and the row is lost.
     */
    public static synchronized void appendPHAuditTrailRecord(String createTime, String action, String transactionNumber, String affectedRecord, String oldValue, String newValue, String remarks) {
        if (!SettingConst.isCountryPH) {
            return;
        }

        File targetFile = getPHAuditTrailFile();
        if (targetFile == null) {
            XLog.d("appendPHAuditTrailRecord targetFile is null");
            return;
        }
        // Migration runs before the header check, so an upgraded file is not given a second
        // header.
        migratePHAuditTrailFileIfNeeded(targetFile);

        // A header is written only into a new or empty file; a new month therefore starts a new
        // file with its own header.
        boolean writeHeader = !targetFile.exists() || targetFile.length() == 0;
        String entryDateTime = TextUtils.isEmpty(createTime)
                ? new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date())
                : createTime;
        // The cells must stay in PH_AUDIT_TRAIL_HEADER order.
        String[] line = new String[]{
                entryDateTime,
                valueOrDash(LoginCtrl.getInstance().getUserModel().getCashierId()),
                valueOrDash(action),
                csvTextTransactionNumber(transactionNumber),
                valueOrDash(affectedRecord),
                valueOrDash(oldValue),
                valueOrDash(newValue),
                valueOrDash(remarks),
                valueOrDash(getCurrentIpAddress())
        };

        try (FileOutputStream fos = new FileOutputStream(targetFile, true)) {
            if (writeHeader) {
                fos.write(new byte[]{});
                fos.write((buildCsvLine(PH_AUDIT_TRAIL_HEADER) + "\n").getBytes(StandardCharsets.UTF_8));
            }
            fos.write((buildCsvLine(line) + "\n").getBytes(StandardCharsets.UTF_8));
            fos.flush();
            XLog.d("PH Trail 写入成功 action=" + action + " transactionNumber=" + transactionNumber);
        } catch (Exception e) {
            XLog.e("appendPHAuditTrailRecord error", e);
        }
    }

    /**
     * The ticket number is preferred and the serial number is the fallback; both go through the
     * same number formatting.
     */
    private static String getPHTransactionNumber(OrderModel orderModel) {
        if (orderModel == null || orderModel.getTicketInfo() == null) {
            return "";
        }
        OrderTicketModel ticketInfo = orderModel.getTicketInfo();
        return formatPHTransactionNumber(TextUtils.isEmpty(ticketInfo.getTicketNo()) ? ticketInfo.getSerNo() : ticketInfo.getTicketNo());
    }

    /**
     * 旧版表头的 Audit Trail 文件迁移为带交易号列的新格式。
     */
    private static void migratePHAuditTrailFileIfNeeded(File targetFile) {
        // Upgrades a file with the older eight-column header by replacing that header and
        // inserting an empty transaction-number cell into every eight-cell row. Rows of other
        // sizes are kept as they are. Any file with another first row is left untouched, and the
        // whole file is read and parsed on every append.
        if (!targetFile.exists() || targetFile.length() == 0) {
            return;
        }

        try {
            String content = readFileUtf8(targetFile);
            boolean hasBom = content.startsWith("");
            String contentWithoutBom = hasBom ? content.substring(1) : content;
            List<List<String>> rows = parseCsvRows(contentWithoutBom);
            // Only an exact match of the older header triggers the rewrite.
            if (rows.isEmpty() || !isLegacyPHAuditTrailHeader(rows.get(0))) {
                return;
            }

            rows.set(0, new ArrayList<>(Arrays.asList(PH_AUDIT_TRAIL_HEADER)));
            for (int i = 1; i < rows.size(); i++) {
                List<String> row = rows.get(i);
                // Rows of other lengths are not padded and keep their cells where they are.
                if (row.size() == PH_AUDIT_TRAIL_LEGACY_COLUMN_COUNT) {
                    row.add(PH_AUDIT_TRAIL_TRANSACTION_NUMBER_INDEX, "");
                }
            }

            // The file is rewritten in full, not appended to.
            try (FileOutputStream fos = new FileOutputStream(targetFile, false)) {
                if (hasBom) {
                    fos.write(new byte[]{});
                }
                for (List<String> row : rows) {
                    fos.write((buildCsvLine(row.toArray(new String[0])) + "\n").getBytes(StandardCharsets.UTF_8));
                }
                fos.flush();
            }
        } catch (Exception e) {
            XLog.e("migratePHAuditTrailFileIfNeeded error", e);
        }
    }

    /**
     * Matches the header without the Transaction Number column, checking every name and its
     * position.
     */
    private static boolean isLegacyPHAuditTrailHeader(List<String> firstRow) {
        return firstRow.size() == PH_AUDIT_TRAIL_LEGACY_COLUMN_COUNT
                && "Timestamp".equals(firstRow.get(0))
                && "User ID".equals(firstRow.get(1))
                && "Action Type".equals(firstRow.get(2))
                && "Affected Record".equals(firstRow.get(3))
                && "Old Value".equals(firstRow.get(4))
                && "New Value".equals(firstRow.get(5))
                && "Reason / Remarks".equals(firstRow.get(6))
                && "IP Address".equals(firstRow.get(7));
    }

    /**
     * Reads the whole file into memory in 4 KB chunks and decodes it as UTF-8.
     */
    private static String readFileUtf8(File targetFile) throws Exception {
        try (FileInputStream fis = new FileInputStream(targetFile);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Splits CSV text into rows and cells. Double quotes switch quoted mode, a doubled quote
     * inside quotes stands for one quote, and commas and line breaks inside quotes stay in the
     * cell. A carriage return before a line break is removed. For example, a,"b,""c""" followed by
     * a line break gives the cells a and b,"c". Empty text gives no rows.
     */
    private static List<List<String>> parseCsvRows(String content) {
        List<List<String>> rows = new ArrayList<>();
        List<String> currentRow = new ArrayList<>();
        StringBuilder currentCell = new StringBuilder();
        boolean inQuotes = false;
        for (int i = 0; i < content.length(); i++) {
            char currentChar = content.charAt(i);
            if (currentChar == '"') {
                // A quote character outside quoted mode is never kept; it only switches the mode.
                if (inQuotes && i + 1 < content.length() && content.charAt(i + 1) == '"') {
                    currentCell.append(currentChar);
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
                continue;
            }
            if (currentChar == ',' && !inQuotes) {
                currentRow.add(currentCell.toString());
                currentCell.setLength(0);
                continue;
            }
            if (currentChar == '\n' && !inQuotes) {
                // Removing the trailing carriage return lets files with CRLF line endings give the
                // same cells.
                if (currentCell.length() > 0 && currentCell.charAt(currentCell.length() - 1) == '\r') {
                    currentCell.setLength(currentCell.length() - 1);
                }
                currentRow.add(currentCell.toString());
                rows.add(currentRow);
                currentRow = new ArrayList<>();
                currentCell.setLength(0);
                continue;
            }
            currentCell.append(currentChar);
        }
        // The last row is kept even without a final line break, but a trailing line break does not
        // add an empty row.
        if (currentCell.length() > 0 || !currentRow.isEmpty()) {
            currentRow.add(currentCell.toString());
            rows.add(currentRow);
        }
        return rows;
    }

    /**
     * Journal file for the current month, named "ph_e_journal_" plus the year and month, such as
     * the year followed by "-03.txt" for March, under a fixed folder that is created on demand.
     * Returns null when the folder cannot be created or on any error.
     */
    private static File getPHDailyRecordFile() {
        File targetFile;
        try {
            Date currentTime = new Date();
            String dateStr = new SimpleDateFormat("yyyy-MM", Locale.US).format(currentTime);
            File parentFile = new File("/sdcard/talvatia/zlog/");
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                XLog.d("savePHDailyRecord: create dir fail " + parentFile.getAbsolutePath());
                return null;
            }
            targetFile = new File(parentFile, "ph_e_journal_" + dateStr + ".txt");
        } catch (Exception e) {
            XLog.e("appendPHJournalHeader error", e);
            targetFile = null;
        }
        return targetFile;
    }

    /**
     * Audit-trail file for the current month in the same folder, with a .csv name, so rows are
     * split by month.
     */
    private static File getPHAuditTrailFile() {
        File targetFile;
        try {
            Date currentTime = new Date();
            String dateStr = new SimpleDateFormat("yyyy-MM", Locale.US).format(currentTime);
            File parentFile = new File("/sdcard/talvatia/zlog/");
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    XLog.d("appendPHAuditTrailRecord: create dir fail " + parentFile.getAbsolutePath());
                    return null;
                }
            }
            targetFile = new File(parentFile, "ph_audit_trail_" + dateStr + ".csv");
        } catch (Exception e) {
            XLog.e("appendPHAuditTrailRecord get file error", e);
            targetFile = null;
        }
        return targetFile;
    }

    /**
     * Joins the cells with commas, escaping each one; there is no line break at the end.
     */
    private static String buildCsvLine(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(escapeCsv(values[i]));
        }
        return sb.toString();
    }

    /**
     * Doubles every quote and wraps the cell in quotes when it contains a comma, quote, CR or LF:
     * He said "hi" becomes "He said ""hi""". Null becomes an empty cell.
     */
    private static String escapeCsv(String value) {
        if (value == null) {
            return "";
        }
        boolean needQuote = value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r");
        String escaped = value.replace("\"", "\"\"");
        return needQuote ? "\"" + escaped + "\"" : escaped;
    }

    /**
     * Tries Ethernet, then Wi-Fi, then mobile data; an empty result is shown as "-" by the caller.
     */
    private static String getCurrentIpAddress() {

        String ip = FUNetworkUtils.getEthIP();
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        ip = FUNetworkUtils.getWifiIP();
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        return FUNetworkUtils.getSimIP();
    }



    /**
     * 写入订单的 E-Journal 记录，作废订单写入作废信息
     */
    public static void appendPHOrderRecord(OrderModel orderModel) {
        // Writes one journal block per order. Orders in a refund state are written as VOID SALES
        // with the original ticket number, who voided it, the reason and the voided amount. Other
        // orders list each item, subtotal, VAT split, total, payments and change. The cashier is
        // the one who took payment, falling back to the one who created the order, and the name
        // falls back to the logged-in cashier's.
        if (orderModel == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("", Locale.US);
        // Orders whose state is in the third-party refund states are written as voids.
        boolean isVoidOrderState = DataConstants.OrderStatus.thirdRefundStates.contains(orderModel.getOrderState());
        boolean vatRegistered = "01".equals(getVatRegisteredFlag());
        // The paying cashier is preferred because it may differ from the one who created the
        // order.
        String cashierId = !TextUtils.isEmpty(orderModel.getPayCashierId()) ? orderModel.getPayCashierId() : orderModel.getCashierId();
        String cashierName = getCashierName(cashierId);
        if (TextUtils.isEmpty(cashierName)) {
            cashierName = LoginCtrl.getInstance().getUserModel().getCashierName();
        }
        sb.append("---------------------------------------------------------\n")
                .append("TRANS #: ").append(getTransNo(orderModel)).append("\n")
                .append("TYPE: ").append(isVoidOrderState ? "VOID SALES" : vatRegistered ? "SALES (VAT)" : "").append("\n")
                .append("Cashier: ").append(valueOrDash(cashierId)).append(" - ").append(valueOrDash(cashierName)).append("\n");

        if (!isVoidOrderState) {
            for (OrderProductModel productModel : orderModel.getDetailList()) {
                String qty = formatQty(productModel.getGoodsNumber());
                long goodsDisPrice = productModel.getGoodsDisPrice();
                sb.append("ITEM: ").append(productModel.getGoodsName()).append(" - QTY ").append(qty).append(" @ ").append(formatPhpAmt(goodsDisPrice)).append("")
                        .append(formatAmt(productModel.getGoodsPayAmt()))
                        .append("\n");
            }
            long orderDisAmt = orderModel.getOrderDisAmt();
            sb.append("SUBTOTAL: PHP ").append(formatAmt(orderDisAmt)).append("\n");
            // VATable = pre-tax amount minus the tax-free part, rounded: 11200 - 1200 gives 10000.
            // Negative results print as 0.
            long vatable = Math.round(orderModel.totalPreTaxAmt - orderModel.totalFreeCalcTaxAmt);
            long vatAmount = Math.round(orderModel.taxInFee);
            // Exempt = tax-free part minus the cashier discount, never below 0: 1200 - 200 gives
            // 1000.
            long vatExempt = Math.max(0, Math.round(orderModel.totalFreeCalcTaxAmt - orderModel.getCashierDisAmt()));
            sb.append("VATABLE: PHP ").append(formatAmt(Math.max(vatable, 0))).append("").append(formatAmt(Math.max(vatAmount, 0))).append("\n");

            // The exempt line appears only when the result is positive.
            if (vatExempt > 0) {
                sb.append("").append(formatAmt(vatExempt)).append("\n");
            }

            sb.append("TOTAL: PHP ").append(formatAmt(orderModel.getPayAmt())).append("\n");
            // Each payment record gets its own line; without records, one line uses the order's
            // pay type and full pay amount.
            if (orderModel.getPayRecordList() != null && !orderModel.getPayRecordList().isEmpty()) {
                for (OrderPayModel payRecord : orderModel.getPayRecordList()) {
                    String payDesc = DBConstHelps.getPayTypeStr(payRecord.getPayType());
                    if (TextUtils.isEmpty(payDesc)) {
                        payDesc = payRecord.getPayName();
                    }
                    sb.append("PAYMENT: ").append(valueOrDash(payDesc)).append("").append(formatAmt(payRecord.getRealPayAmt())).append("\n");
                }
            } else {
                String payName = DBConstHelps.getPayTypeStr(orderModel.getPayType());
                sb.append("PAYMENT: ").append(valueOrDash(payName)).append("").append(formatAmt(orderModel.getPayAmt())).append("\n");

            }
            if (orderModel.getChangeAmt() > 0) {
                sb.append("CHANGE: PHP ").append(formatAmt(orderModel.getChangeAmt())).append("\n");
            }
        } else {
            String originalTransNo = getOriginalTransNo(orderModel);
            if (!TextUtils.isEmpty(originalTransNo)) {
                sb.append("ORIGINAL TRANS #: ").append(originalTransNo).append("\n");
            }
            sb.append("VOIDED BY: ").append(valueOrDash(cashierName)).append(" - ").append(valueOrDash(cashierId)).append("\n");
            String cancelReason = orderModel.getOrderCancelReason();
            if (!TextUtils.isEmpty(cancelReason)) {
                sb.append("REASON: ").append(cancelReason).append("\n");
            }
            // The refunded amount is used when positive, and otherwise the full pay amount counts
            // as voided.
            long voidAmt = orderModel.getRefundAmt() > 0 ? orderModel.getRefundAmt() : orderModel.getPayAmt();
            sb.append("TOTAL VOIDED: PHP ").append(formatAmt(voidAmt)).append("\n");
        }
        sb.append("");

        saveRecordStr(sb);
    }

    /**
     * 班次结束时写入 E-Journal
     */
    public static void appendPHShiftEndRecord() {
        // Writes the end-of-shift block with the current cashier and time into this month's
        // journal.
        StringBuilder sb = new StringBuilder();
        sb.append("[END OF SHIFT]\n")
                .append("Cashier: ").append(getCurrentCashierName()).append("\n")
                .append("Date: ").append(DateFormatCacher.getMM_DD_YY_HMA_US().format(new Date())).append("");
        saveRecordStr(sb);
    }

    /**
     * 打印 X-Reading 时写入 Audit Trail 与 E-Journal
     */
    public static void appendPHXReadingRecord(long accumulatedSales) {
        // Logs a PRINT audit row, with the null old value shown as "-", then a journal block with
        // the date, time and accumulated sales.
        appendPHAuditTrailRecord("PRINT", "X Reading Report", null, "Printed", "X reading hard copy");
        StringBuilder sb = new StringBuilder();
        Date now = new Date();
        sb.append("[X-READING]\n")
                .append("Date: ").append(DateFormatCacher.getMM_DD_YY().format(now))
                .append(" Time: ").append(DateFormatCacher.getHMA().format(now)).append("\n")
                .append("Accumulated Sales: ").append(StringHelp.formatPrintSymbolMoneyFen(accumulatedSales)).append("");
        saveRecordStr(sb);
    }

    /**
     * 打印 Z-Reading 时写入 E-Journal 与 Audit Trail，日结时追加 E-Journal 结束标记
     */
    public static void appendPHZReadingRecord(CashierShiftStatisticsModel model, boolean isEndOfDay) {
        // Writes a Z-Reading or end-of-day block to the journal, then a Z_READING audit row. VAT
        // figures come from the shift's tax list. Net sales are the discounted order total less
        // special discounts, and the journal line also takes off VAT and exempt amounts. Example:
        // orders 50000, refunds 2000, special discounts 3000, VAT 5000, exempt 0 give gross 52000,
        // a journal net of 42000 and an audit total of 47000.
        if (model == null) {
            return;
        }

        long vatAmount = 0;
        long vatExempt = 0;
        double vatable = 0;

        List<ShiftTaxInfoModel> taxInfoModels = model.taxInfoList;
        if (taxInfoModels != null && !taxInfoModels.isEmpty()) {
            for (ShiftTaxInfoModel taxInfoModel : taxInfoModels) {
                // Tax type "01" adds to the VAT amount, and its positive tax-free amounts add to
                // vatable; every other type adds to exempt.
                if ("01".equals(taxInfoModel.getTaxType())) {
                    vatAmount += taxInfoModel.getTotalTaxAmount();
                    if (taxInfoModel.getFreeTaxAmount() > 0) {
                        vatable += taxInfoModel.getFreeTaxAmount();
                    }
                } else {
                    vatExempt += taxInfoModel.getTotalTaxAmount();
                }
            }
        }
        // This call also replaces model.shiftItemDataList with the discount lines.
        Pair<Double, Double> discountPair = getShiftDiscountAmt(model);
        double specialDisAmt = discountPair.first;

        // Gross sales add refunds back onto the discounted order total.
        double salesVal = model.totalOrderDisAmt + model.totalRefundAmt + 0.0;
        // The refund and vatable terms cancel out, leaving the discounted order total minus
        // special discounts.
        double netSalesVal = (double) model.totalOrderDisAmt + model.totalRefundAmt + vatable - model.totalRefundAmt - specialDisAmt - vatable;


        StringBuilder sb = new StringBuilder();
        sb.append(isEndOfDay ? "[END OF DAY]\n" : "[Z-READING]\n");
        Date now = new Date();
        sb.append("Date: ").append(DateFormatCacher.getMM_DD_YY().format(now))
                .append(" Time: ").append(DateFormatCacher.getHMA().format(now)).append("\n")
                .append("Reset Counter: ")
                .append(PhilippinesTransactionNumberManager.getCurrentResetCount()).append("\n");

        if (model.orderTicketInfo != null) {
            sb.append("Begin OR: ").append(model.orderTicketInfo.getMinSerNo()).append("\n")
                    .append("End OR: ").append(model.orderTicketInfo.getMaxSerNo()).append("\n");
        }

        // VATable, VAT amount, VAT exempt and special discount lines print the model's own fields,
        // not the sums computed above, while the net line subtracts the computed VAT and exempt
        // sums.
        sb.append("Gross Sales: ").append(StringHelp.formatPrintSymbolMoneyFen(salesVal)).append("\n")
                .append("VATable Sales: ").append(StringHelp.formatPrintSymbolMoneyFen(model.totalPreTaxAmt)).append("\n")
                .append("VAT Amount: ").append(StringHelp.formatPrintSymbolMoneyFen(model.vatAmount)).append("\n")
                .append("VAT Exempt: ").append(StringHelp.formatPrintSymbolMoneyFen(model.totalFreeCalcTaxAmt)).append("\n")
                .append("Special Discount: ").append(StringHelp.formatPrintSymbolMoneyFen(model.oldWeakFreeTaxAmt)).append("\n")
                .append("Void/Return: ").append(StringHelp.formatPrintSymbolMoneyFen(0L)).append("\n")
                .append("Net Sales: ").append(StringHelp.formatPrintSymbolMoneyFen(netSalesVal - vatAmount - vatExempt)).append("\n");


        List<OrderExtraPayModel> extraPayList = model.orderExtraPayList;
        if (extraPayList != null && !extraPayList.isEmpty()) {
            for (OrderExtraPayModel pay : extraPayList) {
                sb.append(pay.payName).append(": ")
                        .append(StringHelp.formatPrintSymbolMoneyFen(pay.totalAmt)).append("\n");
            }
        }

        if (isEndOfDay) {
            sb.append("[END OF E-JOURNAL]\n");
        }
        sb.append("");

        saveRecordStr(sb);
        // The audit total is netSalesVal before VAT and exempt amounts are taken off, so it can
        // differ from the journal's Net Sales line.
        PrintUtils.appendPHAuditTrailRecord("Z_READING", "End-of-Day Report", null,
                "Total Sales:" + StringHelp.formatPrintSymbolMoneyFen(netSalesVal), "Z reading – reset shift");
    }


    /**
     * False for null or hidden fields and for the listed fields that shape the goods list instead
     * of giving one product's value; every other field is true.
     */
    public static boolean isGoodsColumnValueField(PrintField printField) {
        if (printField == null || !printField.show) {
            return false;
        }
        switch (printField.fieldId) {
            case goodsBreak:
            case isDeleteSortEnd:
            case goodsNumPrefix:
            case dishIndex:
            case showPackagePre:
            case goodsDisPercentage:
            case productType:
            case isMergeSameGoods:
            case basketName:
            case productTypeAmt:
            case productTypeCount:
            case kdsUnit:
            case unit:
            case attrs:
            case attrGroupLine:
            case attrGroupSimpleLine:
            case showAttrPrice:
            case showAttrCoupon:
            case dishCashierMemo:
            case dishCancelReason:
            case discountReason:
            case couponDetail:
                // 这些都是打印商品详情列表字段,属于非打印一个商品的值，所以列表里面该字段的值可直接设置为空.
                return false;

        }

        return true;
    }

    /**
     * Returns the ticket number as stored, without the formatting used for TRANS #, or an empty
     * string.
     */
    private static String getOriginalTransNo(OrderModel orderModel) {
        OrderTicketModel ticketInfo = orderModel.getTicketInfo();
        if (ticketInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(ticketInfo.getTicketNo())) {
            return ticketInfo.getTicketNo();
        }
        return "";
    }

    /**
     * Uses the parsed pay time, then the creation date, then the current time.
     */
    private static Date getOrderJournalDate(OrderModel orderModel) {
        Date date = parseDate(orderModel.getPayTm());
        if (date != null) {
            return date;
        }
        if (orderModel.getCrtTm() != null) {
            return orderModel.getCrtTm();
        }
        return new Date();
    }

    /**
     * Tries the four patterns in order and returns the first successful parse. A time without
     * seconds fails the first pattern and matches the second; text that fits no pattern gives
     * null.
     */
    private static Date parseDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String[] patterns = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(time);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The transaction number, in priority order: formatted ticket number, formatted void serial
     * when the state is "00", formatted refund serial when it is "99", the serial number as
     * stored, then the order number.
     */
    private static String getTransNo(OrderModel orderModel) {
        OrderTicketModel ticketInfo = orderModel.getTicketInfo();
        if (ticketInfo != null) {
            if (!TextUtils.isEmpty(ticketInfo.getTicketNo())) {
                return formatPHTransactionNumber(ticketInfo.getTicketNo());
            }
            // The state codes decide whether the void or the refund serial applies; other states
            // skip both.
            if ("00".equals(orderModel.getOrderState()) && !TextUtils.isEmpty(ticketInfo.getVoidSerNo())) {
                return formatPHTransactionNumber(ticketInfo.getVoidSerNo());
            }
            if ("99".equals(orderModel.getOrderState()) && !TextUtils.isEmpty(ticketInfo.getRefundSerNo())) {
                return formatPHTransactionNumber(ticketInfo.getRefundSerNo());
            }
            if (!TextUtils.isEmpty(ticketInfo.getSerNo())) {
                return ticketInfo.getSerNo();
            }
        }
        return orderModel.getOrderNoStr();
    }

    /**
     * Only whole numbers from 0 to 999,999,999,999 go through String.format. Empty text gives an
     * empty string, and anything else, including negatives, larger numbers and non-digits, is
     * returned unchanged.
     */
    private static String formatPHTransactionNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            long number = Long.parseLong(value);
            if (number >= 0 && number <= 999_999_999_999L) {
                return String.format(Locale.US, "", number);
            }
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    private static String csvTextTransactionNumber(String value) {
        String transactionNumber = formatPHTransactionNumber(value);
        return transactionNumber.matches("") ? "Tran No. " + transactionNumber : transactionNumber;
    }

    /**
     * Empty when there is no company info, so the journal type is not the VAT label.
     */
    private static String getVatRegisteredFlag() {
        BirCompanyInf bir = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
        return bir == null ? "" : bir.getVatRegistered();
    }

    /**
     * This app's device entry, matched by serial; null without company info.
     */
    private static BirDeviceModel getCurrentBirDevice(OrderModel orderModel) {
        BirCompanyInf bir = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
        return bir == null ? null : bir.findDeviceByAppSn(LMAppConfig.appSn);
    }

    /**
     * Empty or null values become "-", so journal and CSV cells are never blank.
     */
    private static String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Whole quantities print without decimals (2.0 gives "2"); fractional ones use
     * StringHelp.formatDoubleCount.
     */
    private static String formatQty(double qty) {
        long round = (long) qty;
        if (qty == round) {
            return String.valueOf(round);
        }
        return StringHelp.formatDoubleCount(qty);
    }

    /**
     * Amounts are formatted by StringHelp.formatPrintMoneyFen.
     */
    private static String formatAmt(long amt) {
        return StringHelp.formatPrintMoneyFen(amt);
    }

    /**
     * Same formatting as formatAmt; unit prices use this name and line totals use formatAmt.
     */
    private static String formatPhpAmt(long amt) {
        return formatAmt(amt);
    }


    /**
     * Alignment with a fixed integer code: left 0, centre 1, right 2.
     */
    public enum PrintAlign {
        LEFT(0), CENTER(1), RIGHT(2);

        /**
         * The integer code given by the constant's constructor.
         */
        final int nativeInt;

        PrintAlign(int ni) {
            nativeInt = ni;
        }
    }
}
