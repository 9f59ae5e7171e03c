package com.talvatia.pay.saas.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Size;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.SingleRechargeModel;
import com.talvatia.pay.saas.print.task.CloudPrintTask;
import com.talvatia.pay.saas.print.task.InvoiceTicketQueueTask;
import com.talvatia.pay.saas.print.task.NetLabelQueueTask;
import com.talvatia.pay.saas.print.task.NewOrderLabelQueueTask;
import com.talvatia.pay.saas.print.task.TestQueueTask;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.print.view.PrintCanvas;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.nio.charset.Charset;
import java.util.List;

public class PrintManager {

    /**
     * 发起云打印测试
     *
     * @param isUsbPrint  是否usb打印
     */
    public void testCloudPrint(PrintDeviceModel printDevice, boolean isUsbPrint) {
        XLog.d("PrintManager testPrint 发起云打印测试 isUsbPrint=" + isUsbPrint);
        boolean isLabelTestPrint = printDevice.isCloudLabel();//是测试标签打印
        TicketPrintBean printBean = new TicketPrintBean(printDevice);//云打印
        printBean.setPrintCount(1);
        if (isLabelTestPrint) {

            LabelCmd cmd = new LabelCmd();
            //测试标签模板
            BaseTemplate testTemplate = PrintTemplateManager.getTemplast().getTemplate("011");
            if (testTemplate == null) {
                XLog.d("标签模板不存在");
                // If template "011" is missing, nothing is sent and the user is not told.
                return;
            }
            try {
                // Edits and sizing act on the result of copyTemplate, not on the instance returned
                // by the template manager.
                BaseTemplate template = testTemplate.copyTemplate();
                EditTemplateView editTemplateView = new EditTemplateView(CustomApplicaiton.applicaiton);
                Size size = new Size(printDevice.getLabelWidth(), printDevice.getLabelHeight());
                //1.构建模板
                editTemplateView.setTemplate(template);
                //2.设置尺寸
                editTemplateView.setTemplateLabelSize(size);
                PrintCanvas testCanvas1 = editTemplateView.getCanvas();
                testCanvas1.setIsPrint(true);
                // Runs after setIsPrint and setTemplateLabelSize and before onDraw, keeping the
                // numbered steps in order so the canvas is drawn at the label size.
                testCanvas1.handleLabelCanvasSize();
                //3.画布绘制模板
                testCanvas1.onDraw();
                //4.画布转bitmap
                Canvas canvas = new Canvas();
                float s = (float) (size.getWidth() * 8) / editTemplateView.getCanvas().getWidth();
                // The bitmap is 8 pixels per unit of label size, the same factor as
                // createTestLabelBitmap. A 40×30 label gives a 320×240 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(size.getWidth() * 8, size.getHeight() * 8, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.scale(s, s);
                editTemplateView.draw(canvas);

                cmd.setCloud(true);
                cmd.applyBitmap(size.getWidth(), size.getHeight(), bitmap, printDevice);

                // Only non-JinBei cloud labels get the TSPL bytes built below. JinBei labels carry
                // just the bitmap set by applyBitmap.
                if (!com.talvatia.pay.device.utils.PrintUtils.isJbCloudLabel(printDevice.getTmModel())) {//非金贝云标签时附加tspl指令
                    //5.模板转tsc字节
                    TsplCommandBuilder.TsplOptions labelOptions = new TsplCommandBuilder.TsplOptions();
                    labelOptions.direction = printDevice.getLabelDirection();
                    String labelTmscStr = TsplCommandBuilder.buildLabelTspl(testCanvas1, labelOptions);
                    byte[] labelTsclBytes = labelTmscStr.getBytes(Charset.forName("GBK"));
                    cmd.setCloudCmdBytes(labelTsclBytes);
                }
                printBean.setLabelCmd(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            printBean.addLineBean(new SimpleLineBean(TicketAlign.CENTER,
                    I18nUtils.getString(R.string.ce_shi_yun_da_yin_biao_ti)));// 打印标题
            printBean.addEmptyLine();
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                    I18nUtils.getString(R.string.ce_shi_yun_da_yin_nei_rong_xiao_di_yi_xing_xiao)));// 打印内容
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                    I18nUtils.getString(R.string.ce_shi_yun_da_yin_nei_rong_xiao_di_yi_xing_da)));// 打印内容
            printBean.addLineBean(PrintUtils.getTicketImageBean());//添加图片
            printBean.addLineBean(new BarCodeBean("12345Abcde"));
        }

        // Both branches end here. A ticket test and a label test use the same cloud task.
        CloudPrintTask.getInstance().printCloud(printBean);
    }

    /**
     * 测试打印
     */
    public void testPrint(String hostIp) {
        SSDeviceManager.getInstance().networkTestTicketPrintHost(hostIp);
        NetworkTicketPrint ticketPrint = SSDeviceManager.getInstance().getNetworkTestTicketPrint();
        // A test started by host is always treated as a network print, not USB.
        testPrint(ticketPrint,false);
    }

    /**
     * 发起打印测试
     */
    public void testPrint(NetworkTicketPrint ticketPrint,boolean isUsbPrint) {
        XLog.d("PrintManager testPrint 发起测试 ticketPrint=" + ticketPrint + " isUsbPrint=" + isUsbPrint);
        // A null printer returns quietly, with no toast.
        if (ticketPrint == null) {
            return;
        }
        //小票
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(PrintUtils.getTicketImageBean());//添加图片
        ticketPrintBean.addLineBean(PrintUtils.getTicketQrBean());
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_ji_xu_lie_hao_b_2) + LMAppConfig.appSn));
        ticketPrintBean.setActionId("testPrint");
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.ce_shi_da_yin_b) + (isUsbPrint ? I18nUtils.getString(R.string.wang_kou_zhuan_usbda_yin) : ticketPrint.getHost())));
        //添加内容
        ticketPrintBean.addLineBean(new BarCodeBean("700096291627975203001"));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_wan_cheng_b) + ticketPrint.getHost()));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.currentDateAndTime()));

        //添加空白行
        ticketPrintBean.addEmptyLine();
        // Three blank lines end the ticket.
        ticketPrintBean.addEmptyLine();
        ticketPrintBean.addEmptyLine();
        //打印测试
        NetTicketBean netTicketBean;
        // The printer's id is passed on when present. Otherwise the constructor that takes no id
        // is used.
        if (ticketPrint.getId() != null) {
            netTicketBean = new NetTicketBean(ticketPrint.getId(), ticketPrintBean);
        } else {
            netTicketBean = new NetTicketBean(ticketPrintBean);
        }
        try {
            XLog.d("PrintManager testPrint 发起测试打印：printId=" + netTicketBean.printId);
            SSDeviceManager.getInstance().printNetTicket(netTicketBean);
        } catch (Exception e) {
            XLog.e("testPrint 异常", e);
        }
        // Shown even when printNetTicket threw, since the exception is only logged.
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));//打印测试已完成
    }

    /**
     * 测试打印
     */
    public void testTicketPrint(DeviceConnectType connectType) {
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.setActionId("testTicketPrint");
        ticketPrintBean.deviceType = connectType;
        //添加内容
        ticketPrintBean.addLineBean(PrintUtils.getTicketImageBean());//添加图片
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_ji_xu_lie_hao_b_2) + LMAppConfig.appSn));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.order_print_test_ticket)));
        //添加内容
        ticketPrintBean.addLineBean(new BarCodeBean("91627975203001"));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.order_print_test_finish)));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.currentDateAndTime()));
        //打印测试
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
        // Shown right after execute is called, whatever the outcome.
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));
        // Sends fixed text to the customer display as part of the test.
        SSDeviceManager.getInstance().showLCDText("123.45");
        XLog.d("PrintManager testTicketPrint 发起测试打印：connectType=" + connectType);
    }

    /**
     * 测试标签打印
     */
    public void testLabelPrint(Context context, PrintDeviceModel printDevice) {
        LabelCmd cmd = new LabelCmd();
        // Device width and height are used only when the device is present and the value is above
        // 0. Otherwise the label print config is used.
        int width = (printDevice != null && printDevice.getLabelWidth() > 0) ? printDevice.getLabelWidth() : SSAppConfig.getLabelPrintConfig().getWidth();
        int height = (printDevice != null && printDevice.getLabelHeight() > 0) ? printDevice.getLabelHeight() : SSAppConfig.getLabelPrintConfig().getHeight();
        Bitmap bitmap = createTestLabelBitmap(context, width, height);
        cmd.applyBitmap(width, height, bitmap, printDevice);
        LabelPrintBean labelPrintBean = new LabelPrintBean(cmd);
        labelPrintBean.setPrintType("");
        // Without a device the label goes to the local label task. With one it is sent as a
        // network ticket.
        if (printDevice == null) {
            SSDeviceManager.getInstance().getLabelTask().execute(labelPrintBean);
        } else {
            labelPrintBean.setPrintDevice(printDevice);
            NetTicketBean netTicketBean;
            // The print id is read after setPrintDevice. Without an id the bean is built with the
            // constructor that takes none.
            if (labelPrintBean.getPrintId() != null) {
                netTicketBean = new NetTicketBean(labelPrintBean.getPrintId(), labelPrintBean);
            } else {
                netTicketBean = new NetTicketBean(labelPrintBean);
            }
            try {
                XLog.d("PrintManager testPrint 发起测试打印：printId=" + netTicketBean.printId);
                SSDeviceManager.getInstance().printNetTicket(netTicketBean);
            } catch (Exception e) {
                XLog.e("testPrint 异常", e);
            }
        }
        // The toast shows on both paths, even if printNetTicket threw.
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));
    }

    /**
     * Builds the local test label. Pixel size is the label size times 8. For 40×30 that gives
     * 320×240. Vertical positions are fractions of the height, so the layout scales with the
     * label.
     */
    private Bitmap createTestLabelBitmap(Context context, int widthMm, int heightMm) {
        int dpi = 8;
        int w = widthMm * dpi;
        int h = heightMm * dpi;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);

        // 1. 标题
        String title = context.getString(R.string.order_print_test_label);
        // Title baseline at 19% of the height, size 11%. For h = 240 that is y = 45.6 with size
        // 26.4.
        drawTestLabelText(canvas, paint, title, w, h * .19f, h * .11f);

        // 2. 条码图片（无文字）
        String barcodeContent = "123456789012";
        // The barcode is 70% of the width and 30% of the height, centred horizontally, with its
        // top at 31%. For 320×240 that gives 224×72 at x = 48, y = 74.4. It ends near 61%, above
        // the text baseline at 70%.
        int barcodeWidth = Math.round(w * 0.7f);
        int barcodeHeight = Math.round(h * 0.3f);
        Bitmap barcodeBitmap = QRCodeUtil.createBarcode(barcodeContent, barcodeWidth, barcodeHeight);
        // If the barcode cannot be created it is skipped, and its digits are still printed below.
        if (barcodeBitmap != null) {
            canvas.drawBitmap(barcodeBitmap, (w - barcodeWidth) / 2f, h * .31f, null);
            // drawBitmap has already written the pixels into the label bitmap, so the barcode
            // bitmap can be released here.
            barcodeBitmap.recycle();
        }

        // 3. 条码下的文字内容
        drawTestLabelText(canvas, paint, barcodeContent, w, h * .7f, h * 0.09f);

        // 4. 应用名称（加粗）
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // 设置加粗 Typeface
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        drawTestLabelText(canvas, paint, appName.toString(), w, h * .9f, h * 0.12f);
        return bitmap;
    }

    /**
     * 画布绘制文字(宽度适配)
     */
    private void drawTestLabelText(Canvas canvas, Paint paint, String text, int width, float textY, float defaultTextSize) {
        paint.setTextSize(defaultTextSize);
        float textWidth = paint.measureText(text);
        float maxTextWidth = width * .9f;
        if (textWidth > maxTextWidth) {
            float ratio = maxTextWidth / textWidth;
            paint.setTextSize(defaultTextSize * ratio);
        }
        canvas.drawText(text, width / 2f, textY, paint);
    }

    /**
     * 打印订单开票凭证
     */
    public void printOrderInvoice(OrderModel orderModel, String invoiceUrl) {
        // Without an invoice URL nothing is queued and no message is shown.
        if (TextUtils.isEmpty(invoiceUrl)) {
            return;
        }
        InvoiceTicketQueueTask printTask = new InvoiceTicketQueueTask();
        printTask.setOrderModel(orderModel);
        printTask.setQrCodeUrl(invoiceUrl);
        PrintManager.getInstance().addTask(printTask);
    }

    /**
     * 打印充值凭证
     */
    public void printRechargeInvoice(SingleRechargeModel rechargeModel, CustomerModel customerModel, String invoiceUrl) {
        // Without an invoice URL nothing is printed and no message is shown.
        if (TextUtils.isEmpty(invoiceUrl)) {
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.ff_hui_yuan_chong_zhi_fkai_piao_dan_ff)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + customerModel.getShowName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_ji_hao_b_3) + StringHelp.keepPhoneScreat(customerModel.getPhone())));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.history_order_item_order_no) + rechargeModel.mchntOrderNo));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_shi_jian_b) + rechargeModel.payTime));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm) + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        TicketImageBean qrCode = new TicketImageBean();
        qrCode.image = FyQRCodeUtil.createQRCodeBitmap(invoiceUrl, 320, 320, false);
        printBean.addLineBean(qrCode);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.scan_and_invoice)));
        printBean.setActionId("printRechargeInvoice");
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * 打印积分扫码
     */
    public void printMemberPoint(OrderModel orderModel) {
        // A null order returns quietly. An empty points URL, in contrast, shows a toast.
        if (orderModel == null) {
            return;
        }
        String url = LMAppConfig.getMemberPointsURL(orderModel);
        if (TextUtils.isEmpty(url)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_bu_zhi_chi_da_yin_ji_fen_i));
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.vip_print_piont_code)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.ding_dan_hao_b) + orderModel.getActionParentOrderNo()));
        printBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT,
                I18nUtils.getString(R.string.xia_dan_shi_jian_b_2) + orderModel.getCrtTmStr()));
        printBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT,
                I18nUtils.getString(R.string.jie_zhang_shi_jian_b) + orderModel.getPayTm()));
        TicketImageBean qrCode = new TicketImageBean();
        qrCode.image = FyQRCodeUtil.createQRCodeBitmap(url, 300, 300, false);
        printBean.addLineBean(qrCode);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.scan_and_point)));
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    public void printTest(List<PrintField> printFields, BaseTemplate template) {
        TestQueueTask task = new TestQueueTask(printFields, template);
        addTask(task);
        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_ce_shi_da_yin_i));
    }

    /**
     * 商品标签
     */
    public void printProductLabel(OrderModel orderModel, List<OrderProductModel> products) {
        addTask(new NewOrderLabelQueueTask(orderModel, products));
    }

    /**
     * 商品标签（同时提交网络标签任务）
     */
    public void printProductLabel(OrderModel orderModel, List<OrderProductModel> products, boolean wx) {
        // Queues the local product label task first, then a network label task for the same order
        // and products.
        addTask(new NewOrderLabelQueueTask(orderModel, products, wx));
        addTask(new NetLabelQueueTask(orderModel, products));
    }

    /**
     * 整单网络标签
     */
    public void printNetLabel(OrderModel orderModel) {
        addTask(new NetLabelQueueTask(orderModel));
    }

    /**
     * 商品网络标签
     */
    public void printNetLabel(OrderModel orderModel, List<OrderProductModel> products, long tmplateId) {
        addTask(new NetLabelQueueTask(orderModel, products, tmplateId));
    }

}
