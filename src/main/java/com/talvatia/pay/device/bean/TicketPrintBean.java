/*
 * Holds one print job: printer details, order details and an ordered list of line beans. The
 * default constructor seeds width, charset and bitmap mode from the ticket settings;
 * setPrintDevice and setOrderInfo then overwrite the printer and order fields. The paper width set
 * there fixes the characters per line, which the separator and two-sided line helpers use to pad
 * text by display width, counting full-width characters as two. copy makes one job take over the
 * fields and lines of another.
 */
package com.talvatia.pay.device.bean;

import android.text.TextUtils;

import com.talvatia.pay.device.R;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 一张小票：打印机信息与行列表
 * <p>
 * 宽度为纸宽 mm（58、80，针式 76、72），每行的字符数由宽度决定（{@link #getLineLength()}）。
 */
public class TicketPrintBean {

    /**
     * Seeded with the current time and incremented for each instance, so ids differ among beans
     * created in one process.
     */
    private static final AtomicLong BEAN_ID = new AtomicLong(System.currentTimeMillis());

    /**
     * Unique per instance; copy does not carry it over.
     */
    private final String beanId = String.valueOf(BEAN_ID.incrementAndGet());
    /**
     * Lines in print order; getLineList returns this same list.
     */
    private final List<AbstractLineBean> lineList = new ArrayList<>();
    /**
     * Paper width in mm; 80 until settings or a device give another.
     */
    private int width = 80;
    private int printCount = 1;
    private String printType = "";
    private String ticketType = "";
    private String actionId;
    /**
     * GBK unless settings give a non-empty charset name.
     */
    private String ticketCharsetName = "GBK";
    private String producer;
    private String tmModel;
    private String tmTalvatiaId;
    private boolean cloud;
    private boolean pointTech;
    private boolean configuredBitmapPrint;
    private List<String> infoIdList;
    private DBTicketModel dbTicketModel;
    private LabelCmd labelCmd;

    /**
     * 打印机id，本机打印机为 "_ticket"
     */
    public String printId;
    public String printerName;
    /**
     * 分单或整单
     */
    public String cutType;
    public DeviceConnectType deviceType;
    public long orderNo;
    public String mealCode;
    public String tableName;
    public String invoiceName;
    public boolean needPrintBitmap;
    public boolean needSavePrintRecord = true;
    public boolean kdsUsbPrintter;
    /**
     * 云打印的 json
     */
    public String cloudJson;
    /**
     * 副机转来的打印任务
     */
    public boolean formOtherAppSn;
    public String fromAppSn;

    public TicketPrintBean() {
        try {
            // If reading settings throws, width goes back to 80, while charset and bitmap flags
            // keep any value already set.
            width = SSAppConfig.getTicketConfig().getPrintWidth();
            String charset = SSAppConfig.getTicketConfig().getTicketCharsetName();
            if (!TextUtils.isEmpty(charset)) {
                ticketCharsetName = charset;
            }
            configuredBitmapPrint = SSAppConfig.getTicketConfig().isPrintTicketBitmap();
            // needPrintBitmap starts equal to the setting but callers may change it;
            // configuredBitmapPrint keeps the setting itself.
            needPrintBitmap = configuredBitmapPrint;
        } catch (RuntimeException e) {
            // 配置未加载时使用默认值
            width = 80;
        }
    }

    public TicketPrintBean(PrintDeviceModel printDevice) {
        this();
        setPrintDevice(printDevice);
    }

    /**
     * 打印机的id、宽度、厂商与型号
     */
    public void setPrintDevice(PrintDeviceModel device) {
        // A null device leaves the bean unchanged.
        if (device == null) {
            return;
        }
        printId = device.getUUID();
        printerName = device.getTmNameCn();
        producer = device.getTmProducer();
        tmModel = device.getTmModel();
        tmTalvatiaId = device.getTmTalvatiaId();
        cloud = device.isCloud();
        // The label is chosen by the device's cut-order flag.
        cutType = I18nUtils.getString(device.isCutOrder() ? R.string.fen_dan : R.string.zheng_dan);
        // A blank width keeps the current width.
        if (!TextUtils.isEmpty(device.getWidth())) {
            try {
                // Non-digits are stripped, so "80mm" gives 80; a width with no digits fails to
                // parse and gives 80.
                width = Integer.parseInt(device.getWidth().replaceAll("\\D", ""));
            } catch (NumberFormatException e) {
                width = 80;
            }
        }
        // Recomputed from the final width: 76 and 72 mark the impact printer.
        pointTech = width == 76 || width == 72;
    }

    public void setOrderInfo(OrderModel orderModel) {
        if (orderModel == null) {
            return;
        }
        actionId = orderModel.getActionId();
        try {
            // Parsed through its string form; anything that is not a whole number gives 0.
            orderNo = Long.parseLong(String.valueOf(orderModel.getOrderNo()));
        } catch (NumberFormatException e) {
            orderNo = 0;
        }
        mealCode = orderModel.getMealCode();
        tableName = orderModel.getDeskName();
    }

    /**
     * 复制打印机与订单信息和所有行
     */
    public void copy(TicketPrintBean bean) {
        // beanId is not copied, so this bean keeps its own id.
        width = bean.width;
        printCount = bean.printCount;
        printType = bean.printType;
        ticketType = bean.ticketType;
        actionId = bean.actionId;
        ticketCharsetName = bean.ticketCharsetName;
        producer = bean.producer;
        tmModel = bean.tmModel;
        tmTalvatiaId = bean.tmTalvatiaId;
        cloud = bean.cloud;
        pointTech = bean.pointTech;
        configuredBitmapPrint = bean.configuredBitmapPrint;
        // The info id list is copied, but the line objects, saved ticket model and label command
        // are shared with the source.
        infoIdList = bean.infoIdList == null ? null : new ArrayList<>(bean.infoIdList);
        dbTicketModel = bean.dbTicketModel;
        labelCmd = bean.labelCmd;
        printId = bean.printId;
        printerName = bean.printerName;
        cutType = bean.cutType;
        deviceType = bean.deviceType;
        orderNo = bean.orderNo;
        mealCode = bean.mealCode;
        tableName = bean.tableName;
        invoiceName = bean.invoiceName;
        needPrintBitmap = bean.needPrintBitmap;
        needSavePrintRecord = bean.needSavePrintRecord;
        kdsUsbPrintter = bean.kdsUsbPrintter;
        cloudJson = bean.cloudJson;
        formOtherAppSn = bean.formOtherAppSn;
        fromAppSn = bean.fromAppSn;
        // Lines are replaced, not appended.
        lineList.clear();
        lineList.addAll(bean.lineList);
    }

    public List<AbstractLineBean> getLineList() {
        return lineList;
    }

    public void addLineBean(AbstractLineBean lineBean) {
        lineList.add(lineBean);
    }

    public void insertLineBean(int index, AbstractLineBean lineBean) {
        // The index must be in 0..size, as List.add(index, element) requires.
        lineList.add(index, lineBean);
    }

    public void addLineBeanList(Collection<? extends AbstractLineBean> list) {
        // A null collection is ignored.
        if (list != null) {
            lineList.addAll(list);
        }
    }

    public void addEmptyLine() {
        // An empty line is a left-aligned text of a single space.
        lineList.add(new SimpleLineBean(TicketAlign.LEFT, " "));
    }

    /**
     * 每行的字符数（半角）
     */
    public int getLineLength() {
        // 58 mm gives 32 chars, 76 or 72 mm gives 40, and any other width, 80 included, gives 48.
        if (width == 58) {
            return 32;
        }
        return width == 76 || width == 72 ? 40 : 48;
    }

    /**
     * 显示宽度：全角字符算2
     */
    public static int textWidth(String text) {
        int len = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            // Any char above 0xFF counts as 2; e.g. "A中" measures 3, and null measures 0.
            len += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return len;
    }

    private static String repeat(String ch, int count) {
        StringBuilder builder = new StringBuilder();
        // Repeats ch as many whole times as fit in count columns: "-" with count 5 gives five
        // dashes, a two-column char with count 5 gives two copies (4 columns), and an empty ch
        // counts as width 1 and yields an empty string.
        int unit = Math.max(1, textWidth(ch));
        for (int i = 0; i < count / unit; i++) {
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * 标题居中、两边补 "-" 的整行
     */
    public String getLineStr(String title) {
        return getLineStr(title, "-");
    }

    public String getLineStr(String title, String lineTag) {
        return getLineStr(title, lineTag, getLineLength());
    }

    /**
     * 按文字大小（宽度倍数）计算行宽
     */
    public String getLineStr(String title, TicketTextSize textSize) {
        // A size with width multiplier 2 on an 80 mm ticket yields a 24-column line; a null size
        // or a non-positive multiplier counts as 1.
        int times = textSize == null || textSize.getWidth() <= 0 ? 1 : textSize.getWidth();
        return getLineStr(title, "-", getLineLength() / times);
    }

    private String getLineStr(String title, String lineTag, int length) {
        String text = title == null ? "" : title;
        // The extra column goes on the right: 48 columns with a 4-column title give 22 and 22, and
        // a 3-column title gives 22 and 23; a title wider than the line is returned alone.
        int fill = Math.max(0, length - textWidth(text));
        return repeat(lineTag, fill / 2) + text + repeat(lineTag, fill - fill / 2);
    }

    /**
     * 带标题的分隔线行
     */
    public SimpleLineBean getLineBean(String title) {
        // Flags the line as a separator and keeps the title and dash char next to the built text.
        SimpleLineBean bean = new SimpleLineBean(TicketAlign.CENTER, getLineStr(title));
        bean.isSeparatorLine = true;
        bean.separatorTitle = title;
        bean.lineTag = "-";
        return bean;
    }

    public SimpleLineBean createLineStr() {
        // An untitled separator, a full line of dashes.
        return getLineBean("");
    }

    /**
     * 左右两段文字占满一行
     */
    public SimpleLineBean createLineStr(String left, String right) {
        String l = left == null ? "" : left;
        String r = right == null ? "" : right;
        // At least one space, so the parts never touch; e.g. on 48 columns "Total" and "12.00" get
        // 38 spaces, while parts longer than the line still get one space and overflow it.
        int fill = Math.max(1, getLineLength() - textWidth(l) - textWidth(r));
        return new SimpleLineBean(TicketAlign.LEFT, l + repeat(" ", fill) + r);
    }

    public void addLineStr() {
        // Appends an untitled separator.
        lineList.add(createLineStr());
    }

    public void addLineStr(String title) {
        // Appends a separator with the title centered.
        lineList.add(getLineBean(title));
    }

    public String getBeanId() {
        return beanId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // pointTech is left as it was; only setPrintDevice recomputes it.
        this.width = width;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getTicketCharsetName() {
        return ticketCharsetName;
    }

    public String getPrintId() {
        return printId;
    }

    public String getProducer() {
        return producer;
    }

    public String getTmModel() {
        return tmModel;
    }

    public String getTmTalvatiaId() {
        return tmTalvatiaId;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    /**
     * 针式打印机
     */
    public boolean isPointTech() {
        return pointTech;
    }

    /**
     * 设置中开启了整张图片打印
     */
    public boolean isConfiguredBitmapPrint() {
        return configuredBitmapPrint;
    }

    public List<String> getInfoIdList() {
        return infoIdList;
    }

    public void setInfoIdList(List<String> infoIdList) {
        this.infoIdList = infoIdList;
    }

    public DBTicketModel getDbTicketModel() {
        return dbTicketModel;
    }

    /**
     * 重新打印保存的指令
     */
    public void setDbTicketModel(DBTicketModel dbTicketModel) {
        this.dbTicketModel = dbTicketModel;
    }

    public LabelCmd getLabelCmd() {
        return labelCmd;
    }

    public void setLabelCmd(LabelCmd labelCmd) {
        this.labelCmd = labelCmd;
    }

    public boolean isLabelCmd() {
        // True whenever a label command is attached, whatever the print type.
        return labelCmd != null;
    }
}
