/*
 * Process-wide singleton that owns the printer connection objects and decides which one each print
 * job goes to. Local jobs pass through DeviceTask queues whose providers read the settings again
 * for every job. Tickets go to a network printer when the setting says network, and otherwise to
 * the first usable built-in, USB or Bluetooth printer; labels are chosen the same way. The shop's
 * network printers are kept in netTicketActions, keyed by UUID, rebuilt by loadNetTickets and
 * printed by the single NetTicket thread. It also fronts the customer display, cash box, sockets,
 * scale and the state of the recognition plugin.
 */
package com.talvatia.pay.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.device.action.FULCDAction;
import com.talvatia.pay.device.balance.WeightManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.AiCompanyType;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.label.AbstractLabelAction;
import com.talvatia.pay.device.label.company.BluetoothLabelPrint;
import com.talvatia.pay.device.label.company.USBGpLabelPrint;
import com.talvatia.pay.device.listener.OnMatchListener;
import com.talvatia.pay.device.plate.FyPlateManager;
import com.talvatia.pay.device.product.match.BaseMatchService;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.device.socket.SocketServerManager;
import com.talvatia.pay.device.ticket.AbstractTicketAction;
import com.talvatia.pay.device.ticket.company.BluetoothTicketPrint;
import com.talvatia.pay.device.ticket.company.NeostraTicketPrint;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.device.ticket.company.USBTicketPrint;
import com.talvatia.pay.device.usb.USBController;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.device.utils.TicketBitmapRenderer;
import com.talvatia.pay.saas.params.AIMatchPorductInitParam;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备管理：内置、USB、蓝牙与网口打印机，标签机，钱箱，客显，打印主机与副机，电子秤与智能识别
 * <p>
 * 本机小票任务（printId "_ticket"）依次交给内置、USB、蓝牙打印机中可用的一台；
 * 网口打印机按打印机 id（UUID）找到，经 socket 打印。
 */
public class SSDeviceManager {

    private static final String TAG = "SSDeviceManager";
    /**
     * Trimmed and upper-cased so the manufacturer lists can be matched with plain equals; a null
     * manufacturer becomes "".
     */
    public static final String DEVICE_COMPANY = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim().toUpperCase(Locale.ROOT);
    /**
     * The model is only trimmed, not upper-cased, so checks against YM_SMALL_LCD_LIST are
     * case-sensitive.
     */
    public static final String DEVICE_MODEL = Build.MODEL == null ? "" : Build.MODEL.trim();
    /**
     * 使用定制应用市场的厂商
     */
    public static final List<String> FY_MARKET_LIST = Collections.unmodifiableList(Arrays.asList("ALLWINNER", "TZH"));
    /**
     * 支持打开应用市场的厂商
     */
    public static final List<String> SUPPORT_MARKET_LIST = Collections.unmodifiableList(Arrays.asList(
            "NORYOX", "LANDI", "SUNMI", "KOZEN", "IMIN TECHNOLOGY", "NEOSTRA", "ALLWINNER", "TZH"));
    /**
     * 带客显小屏的型号
     */
    public static final List<String> YM_SMALL_LCD_LIST = Collections.unmodifiableList(Arrays.asList("D1", "D1-Pro", "D1w"));
    /**
     * 内置扫码头的厂商
     */
    private static final List<String> SCAN_DEVICE_LIST = Arrays.asList("SUNMI", "ALLWINNER");
    /**
     * A NetTicketBean with this printId goes to the local ticketTask instead of a network printer.
     */
    public static final String PRINT_ID_TICKET = "_ticket";
    public static final String PRINT_ID_SORT = "_sortTicket";

    /**
     * 副机交来的云打印任务
     */
    public interface CloudPrintListener {
        void onOtherHostCloudPrint(DBTicketModel dbTicketModel);
    }

    /**
     * 小票画成图片
     */
    public interface BitmapRenderer {
        Bitmap getTicketBitmap(TicketPrintBean bean);

        Bitmap getTicketBitmap(TicketPrintBean bean, boolean wide);

        List<AbstractLineBean> getTicketBeanList(TicketPrintBean bean);
    }

    /**
     * 网口打印机
     */
    public class NetTicketTask {
        public Collection<NetworkTicketPrint> getActions() {
            // This is the live values view of a synchronized map; code iterating it must hold the
            // map's lock, as the methods below do.
            return netTicketActions.values();
        }
    }

    private static SSDeviceManager instance;

    /**
     * Created lazily with the application context from AppGlobals; synchronized so that concurrent
     * first calls build only one instance.
     */
    public static synchronized SSDeviceManager getInstance() {
        if (instance == null) {
            instance = new SSDeviceManager(AppGlobals.get());
        }
        return instance;
    }

    public BitmapRenderer bitmapRenderer = new TicketBitmapRenderer();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * All network printing shares this one thread, so jobs for different network printers wait for
     * each other in submission order.
     */
    private final ExecutorService netExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "NetTicket"));
    /**
     * Non-null only on the two manufacturers checked in the constructor; every use must handle
     * null.
     */
    private final AbstractTicketAction inTicketAction;
    private final USBTicketPrint usbTicketAction;
    private final USBGpLabelPrint usbLabelAction;
    /**
     * A second USB label object, opened on its own device (see checkBefourUsbDevice) and driven by
     * tsplLabelTask.
     */
    private final USBGpLabelPrint tsplLabelAction;
    private final BluetoothTicketPrint bluetoothTicketAction;
    private final BluetoothLabelPrint bluetoothLabelAction;
    /**
     * The fixed network printers start with an empty host; their hosts are filled in from settings
     * by getTicketAction, getLabelAction and loadNetTickets.
     */
    private final NetworkTicketPrint networkTicketPrint = new NetworkTicketPrint("_netTicket", "");
    private final NetworkTicketPrint networkTakeawayTicketPrint = new NetworkTicketPrint("_kwTicket", "");
    private final NetworkTicketPrint networkSortTicketPrint = new NetworkTicketPrint(PRINT_ID_SORT, "");
    private final NetworkTicketPrint networkTestTicketPrint = new NetworkTicketPrint("_testTicket", "");
    private final NetworkTicketPrint networkLabelPrint = new NetworkTicketPrint("_netLabel", "");
    /**
     * Not final: loadNetTickets replaces it with the first cell printer in the shop list, or with
     * a new placeholder.
     */
    private NetworkTicketPrint networkCellTicketPrint = new NetworkTicketPrint("_cellTicket", "");
    /**
     * Insertion order keeps the shop list's order; every iteration synchronizes on this map.
     */
    private final Map<String, NetworkTicketPrint> netTicketActions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, PrintDeviceModel> cloudSmallTicketDeviceHash = new ConcurrentHashMap<>();
    private final Map<String, PrintDeviceModel> cloudBackTicketDeviceHash = new ConcurrentHashMap<>();
    /**
     * Printer ids whose jobs are sent to the local ticket queue instead; a concurrent set rejects
     * null.
     */
    private final Set<String> usbPrintIds = ConcurrentHashMap.newKeySet();
    private final DeviceTask<TicketPrintBean> ticketTask;
    private final DeviceTask<LabelPrintBean> labelTask;
    private final DeviceTask<LabelPrintBean> tsplLabelTask;
    private final NetTicketTask netTicketTask = new NetTicketTask();
    private CloudPrintListener cloudPrintListener;
    private OnMatchListener matchListener;
    private boolean aiInited;
    private boolean aiMatching;

    private SSDeviceManager(Context context) {
        this.context = context;
        inTicketAction = "NEOSTRA".equals(DEVICE_COMPANY) || "IMIN TECHNOLOGY".equals(DEVICE_COMPANY)
                ? new NeostraTicketPrint(context) : null;
        usbTicketAction = new USBTicketPrint(context);
        usbLabelAction = new USBGpLabelPrint(context);
        tsplLabelAction = new USBGpLabelPrint(context);
        // Without a Bluetooth adapter both Bluetooth objects stay null, and every user below
        // checks for that.
        boolean hasBluetooth = BluetoothAdapter.getDefaultAdapter() != null;
        bluetoothTicketAction = hasBluetooth ? new BluetoothTicketPrint() : null;
        bluetoothLabelAction = hasBluetooth ? new BluetoothLabelPrint() : null;
        // Method references make the device choice happen again for each job, not once at startup.
        ticketTask = new DeviceTask<>("TicketTask", this::getTicketAction);
        labelTask = new DeviceTask<>("LabelTask", this::getLabelAction);
        // The TSPL queue always uses the same USB object and has no fallback device.
        tsplLabelTask = new DeviceTask<>("TsplLabelTask", () -> tsplLabelAction);
    }

    /**
     * 本机小票打印机：设置为网口时为网络打印机（地址取自设置）；否则内置、USB、蓝牙中第一台可用的，
     * 都不可用时为内置或USB（任务会报打印机不存在）
     */
    private AbstractTicketAction getTicketAction() {
        // The network setting is checked first, so it wins even if a USB printer is connected; the
        // host is read again on every call, so a changed setting applies to the next job.
        if (AppSettingConfig.valueToInt(AppSettingConfig.getItemByUuid(SettingKey.L3_XPDYJ)) == DeviceConnectType.NETWORK.getValue()) {
            networkTicketPrint.setHost(setting(SettingKey.L3_WLDYJ));
            return networkTicketPrint;
        }
        // Arrays.asList accepts the null entries; the order sets the priority as built-in, then
        // USB, then Bluetooth.
        for (AbstractTicketAction action : Arrays.asList(inTicketAction, usbTicketAction, bluetoothTicketAction)) {
            if (action != null && action.isCanTask()) {
                return action;
            }
        }
        // Never returns null because usbTicketAction always exists, so DeviceTask's no-device
        // branch is never taken for tickets.
        return inTicketAction != null ? inTicketAction : usbTicketAction;
    }

    /**
     * 标签打印机：设置为网口时是设置的地址上的网口打印机（直接发送标签指令），否则蓝牙可用且USB不可用时用蓝牙，其余用USB
     */
    @SuppressWarnings("unchecked")
    private DeviceTask.PrintAction<LabelPrintBean> getLabelAction() {
        if (AppSettingConfig.valueToInt(AppSettingConfig.getItemByUuid(SettingKey.L3_BQDYJ)) == DeviceConnectType.NETWORK.getValue()) {
            networkLabelPrint.setHost(setting(SettingKey.L3_WLBQJ));
            // A direct cast between the two PrintAction types does not compile, so the cast goes
            // through a wildcard; it is unchecked, hence the SuppressWarnings.
            return (DeviceTask.PrintAction<LabelPrintBean>) (DeviceTask.PrintAction<?>) networkLabelPrint;
        }
        // Bluetooth is chosen only when it is usable and USB is not; when both are usable, USB is
        // used.
        return bluetoothLabelAction != null && bluetoothLabelAction.isCanTask() && !usbLabelAction.isCanTask() ? bluetoothLabelAction : usbLabelAction;
    }

    public DeviceTask<TicketPrintBean> getTicketTask() {
        return ticketTask;
    }

    public DeviceTask<LabelPrintBean> getLabelTask() {
        return labelTask;
    }

    public DeviceTask<LabelPrintBean> getTsplLabelTask() {
        return tsplLabelTask;
    }

    public NetTicketTask getNetTicketTask() {
        return netTicketTask;
    }

    public AbstractTicketAction getInTicketAction() {
        return inTicketAction;
    }

    public USBTicketPrint getUsbTicketAction() {
        return usbTicketAction;
    }

    public AbstractLabelAction getUSBLabelAction() {
        return usbLabelAction;
    }

    public AbstractLabelAction getTsplLabelAction() {
        return tsplLabelAction;
    }

    public BluetoothTicketPrint getBluetoothTicketAction() {
        return bluetoothTicketAction;
    }

    public BluetoothLabelPrint getBluetoothLabelAction() {
        return bluetoothLabelAction;
    }

    private static String setting(SettingKey key) {
        return AppSettingConfig.valueToString(AppSettingConfig.getItemByUuid(key));
    }

    /**
     * 设置中保存的USB设备（设备名、"厂商号:产品号" 或产品名）
     */
    private static UsbDevice match(List<UsbDevice> devices, String saved) {
        // An empty setting never matches, so a USB role is filled only after a device has been
        // saved for it.
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        for (UsbDevice device : devices) {
            // The vendor and product ids are joined as decimal numbers, so a saved "1155:22304"
            // matches vendor 1155, product 22304; a null product name simply fails equals.
            if (saved.equals(device.getDeviceName()) || saved.equals(device.getVendorId() + ":" + device.getProductId())
                    || saved.equals(device.getProductName())) {
                return device;
            }
        }
        return null;
    }

    /**
     * 按设置连接USB小票机、标签机、TSPL标签机；只有一台USB打印机且未设置时作为小票机
     */
    public void checkBefourUsbDevice() {
        List<UsbDevice> devices = USBController.getInstance().findAllUsbPrinter(null);
        UsbDevice ticket = match(devices, setting(SettingKey.L3_USBDYJ));
        UsbDevice label = match(devices, setting(SettingKey.L3_USBBQJ));
        UsbDevice tspl = match(devices, setting(SettingKey.L3_USBJQDYJ));
        // The single-printer guess is made only when nothing matched; with two unsaved printers
        // nothing is opened.
        if (ticket == null && label == null && tspl == null && devices.size() == 1) {
            ticket = devices.get(0);
        }
        Log.i(TAG, "USB打印机 " + devices.size() + " 台 ticket=" + ticket + " label=" + label + " tspl=" + tspl);
        if (ticket != null) {
            usbTicketAction.setUsbDevice(ticket);
            usbTicketAction.open();
        }
        if (label != null) {
            usbLabelAction.setUsbDevice(label);
            usbLabelAction.open();
        }
        if (tspl != null) {
            tsplLabelAction.setUsbDevice(tspl);
            tsplLabelAction.open();
        }
    }

    /**
     * One Runnable instance is kept so that removeCallbacks can cancel the pending retry.
     */
    private final Runnable delayConnectUsb = this::checkBefourUsbDevice;

    /**
     * USB 打印失败后，稍后重新连接
     */
    public void notifyDelayConnectUSB() {
        // Debounces the retry: each call restarts the 3000 ms delay, so a burst of failures leads
        // to one reconnect on the main thread, 3 s after the last call.
        handler.removeCallbacks(delayConnectUsb);
        handler.postDelayed(delayConnectUsb, 3000);
    }

    /**
     * 店铺的打印机列表：网口打印机建立连接对象，云打印机按小票/后厨分开
     */
    public void loadNetTickets(List<PrintDeviceModel> list, boolean isLoadFromNet) {
        // The new set is built without holding the lock, then swapped in under it, so readers see
        // either the old set or the new one.
        Map<String, NetworkTicketPrint> actions = new LinkedHashMap<>();
        cloudSmallTicketDeviceHash.clear();
        cloudBackTicketDeviceHash.clear();
        NetworkTicketPrint cell = null;
        // A null list is treated as empty: both cloud maps are cleared and every network printer
        // is closed.
        for (PrintDeviceModel device : list == null ? new ArrayList<PrintDeviceModel>() : list) {
            // Entries without a UUID are skipped because the UUID is the map key.
            if (device == null || TextUtils.isEmpty(device.getUUID())) {
                continue;
            }
            if (device.isCloud()) {
                (device.isShopBack() ? cloudBackTicketDeviceHash : cloudSmallTicketDeviceHash).put(device.getUUID(), device);
                continue;
            }
            // The object already kept for this UUID is reused with the new model, so its
            // connection survives a reload.
            NetworkTicketPrint action = netTicketActions.get(device.getUUID());
            if (action == null) {
                action = new NetworkTicketPrint(device);
            } else {
                action.setPrintDeviceModel(device);
            }
            actions.put(device.getUUID(), action);
            // The first cell printer in list order is used; later ones are ignored.
            if (cell == null && device.isCellPrint()) {
                cell = action;
            }
        }
        synchronized (netTicketActions) {
            for (Map.Entry<String, NetworkTicketPrint> entry : netTicketActions.entrySet()) {
                // Only printers missing from the new list are closed; reused objects stay open.
                if (!actions.containsKey(entry.getKey())) {
                    entry.getValue().close();
                }
            }
            netTicketActions.clear();
            netTicketActions.putAll(actions);
        }
        networkCellTicketPrint = cell != null ? cell : new NetworkTicketPrint("_cellTicket", "");
        // The fixed network printers read their hosts again on every reload.
        networkTicketPrint.setHost(setting(SettingKey.L3_WLDYJ));
        networkTakeawayTicketPrint.setHost(setting(SettingKey.L3_WMWLDYJ));
        networkSortTicketPrint.setHost(setting(SettingKey.L3_PDDWLDYJ));
        Log.i(TAG, "加载打印机 fromNet=" + isLoadFromNet + " 网口=" + actions.size() + " 云小票="
                + cloudSmallTicketDeviceHash.size() + " 云后厨=" + cloudBackTicketDeviceHash.size());
    }

    public Map<String, NetworkTicketPrint> getNetTicketActions() {
        return netTicketActions;
    }

    /**
     * @param type 1 全部，2 小票，3 后厨
     */
    public List<NetworkTicketPrint> getNetTicketActions(int type) {
        List<NetworkTicketPrint> list = new ArrayList<>();
        synchronized (netTicketActions) {
            for (NetworkTicketPrint action : netTicketActions.values()) {
                // A printer without a model counts as not back-kitchen, so it is returned for type
                // 2.
                boolean back = action.getPrintDeviceModel() != null && action.getPrintDeviceModel().isShopBack();
                // Any type other than 1, 2 or 3 gives an empty list.
                if (type == 1 || (type == 2 && !back) || (type == 3 && back)) {
                    list.add(action);
                }
            }
        }
        return list;
    }

    /**
     * 小票（非后厨）网口打印机
     */
    public Map<String, NetworkTicketPrint> getSmallNetTicketActions() {
        Map<String, NetworkTicketPrint> map = new LinkedHashMap<>();
        for (NetworkTicketPrint action : getNetTicketActions(2)) {
            // Keyed by getId; if two printers share an id, the later one replaces the earlier one.
            map.put(action.getId(), action);
        }
        return map;
    }

    public Map<String, PrintDeviceModel> getCloudSmallTicketDeviceHash() {
        return cloudSmallTicketDeviceHash;
    }

    public Map<String, PrintDeviceModel> getCloudBackTicketDeviceHash() {
        return cloudBackTicketDeviceHash;
    }

    public NetworkTicketPrint getNetworkTicketPrint() {
        return networkTicketPrint;
    }

    public NetworkTicketPrint getNetworkCellTicketPrint() {
        return networkCellTicketPrint;
    }

    public NetworkTicketPrint getNetworkTakeawayTicketPrint() {
        return networkTakeawayTicketPrint;
    }

    public NetworkTicketPrint getNetworkTestTicketPrint() {
        return networkTestTicketPrint;
    }

    public void networkTestTicketPrintHost(String host) {
        networkTestTicketPrint.setHost(host);
    }

    /**
     * 按 id（UUID）或设备序列号找网口打印机
     */
    public NetworkTicketPrint getNetworkTicketById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The exact UUID lookup runs without the lock; only the fallback scan by term id or host
        // needs it.
        NetworkTicketPrint action = netTicketActions.get(id);
        if (action != null) {
            return action;
        }
        synchronized (netTicketActions) {
            for (NetworkTicketPrint item : netTicketActions.values()) {
                // An id equal to a printer's host string also matches, so callers may pass the
                // printer's address as the id.
                if (id.equals(item.getTermId()) || id.equals(item.getHost())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 云打印机或设置了IP的网口打印机
     */
    public boolean isCanNetPrint(PrintDeviceModel device) {
        // Cloud printers need no IP; a network printer needs a non-empty one.
        return device != null && (device.isCloud() || !TextUtils.isEmpty(device.getPrintIp()));
    }

    /**
     * 设置某台打印机的任务改用本机USB打印
     */
    public void settingUsePrint(String printId, boolean useUsb) {
        if (useUsb) {
            usbPrintIds.add(printId);
        } else {
            usbPrintIds.remove(printId);
        }
    }

    public boolean useUSBPrint(String printId) {
        // The null check is required because contains(null) on this concurrent set throws
        // NullPointerException.
        return printId != null && usbPrintIds.contains(printId);
    }

    /**
     * 本机、排队单、外卖单或网口打印机打印
     */
    public void printTicket(NetTicketBean netTicketBean) {
        String printId = netTicketBean.printId;
        // Local jobs and ids switched to USB are queued bean by bean on ticketTask; everything
        // else goes to the network thread.
        if (PRINT_ID_TICKET.equals(printId) || useUSBPrint(printId)) {
            for (TicketPrintBean bean : netTicketBean.getBeanList()) {
                ticketTask.execute(bean);
            }
            return;
        }
        printNetTicket(netTicketBean);
    }

    public void printNetTickets(Collection<NetTicketBean> beans) {
        for (NetTicketBean bean : beans) {
            printNetTicket(bean);
        }
    }

    /**
     * 交给 printId 对应的网口打印机；小票类型 "_cellTicket"、"_kwTicket" 使用对应打印机
     */
    public void printNetTicket(NetTicketBean netTicketBean) {
        // The whole bean list runs as one job on netExecutor, with a printer resolved separately
        // for each bean.
        netExecutor.execute(() -> {
            for (TicketPrintBean bean : netTicketBean.getBeanList()) {
                NetworkTicketPrint action;
                // The ticket type is checked before printId, so cell and takeaway beans go to
                // those printers whatever their printId.
                if ("_cellTicket".equals(bean.getTicketType())) {
                    action = networkCellTicketPrint;
                } else if ("_kwTicket".equals(bean.getTicketType())) {
                    action = networkTakeawayTicketPrint;
                } else if (PRINT_ID_SORT.equals(netTicketBean.printId)) {
                    action = networkSortTicketPrint;
                } else {
                    // The lookup happens when the job runs, so a loadNetTickets call in between
                    // can change or remove the target.
                    action = getNetworkTicketById(netTicketBean.printId);
                }
                if (action == null) {
                    Log.e(TAG, "网口打印机不存在 printId=" + netTicketBean.printId);
                    // Saves a print record with status 2 for this bean and moves on to the next
                    // one.
                    PrintUtils.savePrintRecord(bean, 2);
                    continue;
                }
                try {
                    action.doPrint(bean);
                } catch (Exception e) {
                    // A failure is only logged, with no record saved, and the remaining beans are
                    // still printed.
                    Log.e(TAG, "网口打印失败 " + action.getHost(), e);
                }
            }
        });
    }

    public void openCashBox() {
        // getTicketAction may return the configured network printer, so the cash box opens through
        // it when that setting is on.
        AbstractTicketAction action = getTicketAction();
        if (action != null && action.isCanTask()) {
            action.openCashBox();
        } else if (networkTicketPrint.isCanTask()) {
            networkTicketPrint.openCashBox();
        }
    }

    private FULCDAction lcd() {
        // Non-null only when the built-in printer implements FULCDAction and reports a display;
        // otherwise every display method below does nothing.
        return inTicketAction instanceof FULCDAction && ((FULCDAction) inTicketAction).hasLCD()
                ? (FULCDAction) inTicketAction : null;
    }

    public boolean hasLCDImage() {
        return lcd() != null;
    }

    public boolean hasLCDUsbDevice() {
        // Uses the same check as hasLCDImage, so the two always agree.
        return lcd() != null;
    }

    public void showLCDText(String msg) {
        if (lcd() != null) {
            lcd().showLCDText(msg);
        }
    }

    public void showLCDImg(Bitmap bitmap) {
        if (lcd() != null) {
            lcd().showLCDImg(bitmap);
        }
    }

    public void clearLCD() {
        if (lcd() != null) {
            lcd().clearLCD();
        }
    }

    /**
     * 内置扫码头
     */
    public boolean isScanDevice() {
        // An exact match of the upper-cased manufacturer name against the list.
        return SCAN_DEVICE_LIST.contains(DEVICE_COMPANY);
    }

    /**
     * 停止设备的扫描（智能餐盘）
     */
    public void onScanStop() {
        if (FyPlateManager.getInstance().isScan()) {
            FyPlateManager.getInstance().stopScanProducts();
        }
    }

    /**
     * 安装了刷脸服务
     */
    public boolean isCanUseSmilePay() {
        return isInstalled("com.alipay.iot.service");
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flags 0 only asks whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void checkBalanceConnect(boolean force) {
        WeightManager weightManager = WeightManager.getInstance();
        // The scale is reloaded when forced or when it is not working; otherwise the call does
        // nothing.
        if (force || !weightManager.isCanWork()) {
            weightManager.loadBalanceWeight();
        }
    }

    public void setCloudPrintListener(CloudPrintListener listener) {
        this.cloudPrintListener = listener;
    }

    public CloudPrintListener getCloudPrintListener() {
        return cloudPrintListener;
    }

    /**
     * 本机为离线主机时启动打印主机
     */
    public void initSocket() {
        SocketServerManager.getInstance().restart();
    }

    public void releaseSocket() {
        SocketServerManager.getInstance().stopServer();
        // Stops the local server first, then closes every client connection.
        SocketClientManager.getInstance().closeAllClient();
    }

    /**
     * 断开所有网口连接，清空内存中的打印记录
     */
    public void clearCache() {
        // Only the connections are closed; the objects stay in the map.
        synchronized (netTicketActions) {
            for (NetworkTicketPrint action : netTicketActions.values()) {
                action.close();
            }
        }
        PrintUtils.clearRecords();
    }

    public void exit() {
        releaseSocket();
        clearCache();
        // The built-in and Bluetooth objects may be null, so each is checked; the USB label
        // objects always exist.
        for (AbstractTicketAction action : Arrays.asList(inTicketAction, usbTicketAction, bluetoothTicketAction)) {
            if (action != null) {
                action.close();
            }
        }
        usbLabelAction.close();
        tsplLabelAction.close();
        if (bluetoothLabelAction != null) {
            bluetoothLabelAction.close();
        }
    }

    /*
     * 智能识别：识别由另装的识别插件应用完成，插件的包名见 BaseMatchService
     */

    public boolean aiHasInstallPlug() {
        return isInstalled(BaseMatchService.getMatchAiPackage(AiCompanyType.VISION.getType()));
    }

    public boolean isCanAiMatchWork() {
        // Requires both the server grant from aiMatchInit and the plugin, which is checked again
        // on every call.
        return aiInited && aiHasInstallPlug();
    }

    public boolean isAiMatching() {
        return aiMatching;
    }

    public void aiMatchCallBack(OnMatchListener listener) {
        this.matchListener = listener;
    }

    /**
     * 服务端返回的识别授权
     */
    public void aiMatchInit(AIMatchPorductInitParam param) {
        // Each call overwrites the grant: a null or invalid param turns recognition off.
        aiInited = param != null && param.isVaild();
        if (matchListener != null) {
            // The message checks the plugin first: a missing plugin gives
            // R.string.cha_jian_wei_an_zhuang_i, otherwise R.string.success or
            // R.string.cha_jian_wei_chu_shi_hua_i depending on aiInited.
            matchListener.onMatchInit(isCanAiMatchWork(), 0, I18nUtils.getString(!aiHasInstallPlug()
                    ? R.string.cha_jian_wei_an_zhuang_i : (aiInited ? R.string.success : R.string.cha_jian_wei_chu_shi_hua_i)));
        }
    }

    /**
     * 开始识别秤上的商品
     */
    public void aiMatchStart(double weight, boolean isStable) {
        // Without a listener there is nowhere to report, so nothing happens.
        if (matchListener == null) {
            return;
        }
        if (!isCanAiMatchWork()) {
            matchListener.onMatchStart(false, I18nUtils.getString(aiHasInstallPlug() ? R.string.cha_jian_wei_chu_shi_hua_i
                    : R.string.cha_jian_wei_an_zhuang_i));
            return;
        }
        // A weight of zero or less is rejected before aiMatching is set.
        if (weight <= 0) {
            matchListener.onMatchStart(false, I18nUtils.getString(R.string.cheng_zhong_shang_pin_tai_qing_le));
            return;
        }
        // aiMatching is true only while the two listener callbacks run synchronously on this
        // thread.
        aiMatching = true;
        matchListener.onMatchStart(true, I18nUtils.getString(R.string.zheng_zai_shi_bie_zhong));
        // 识别在插件应用中完成；本应用不带识别引擎，插件没有回结果时为未识别
        matchListener.onMatchResult(new ArrayList<>());
        aiMatching = false;
    }

    /**
     * 把选中的商品告诉识别插件（学习）
     */
    public void aiMatchMark(double weight, ProductModel productModel) {
        if (matchListener != null) {
            // Reports success only when recognition is usable and a product was given.
            boolean can = isCanAiMatchWork() && productModel != null;
            Log.i(TAG, "识别学习 weight=" + weight + " " + (productModel == null ? "" : productModel.getGoodsName()));
            matchListener.onMatchMark(can, I18nUtils.getString(can ? R.string.success : R.string.cha_jian_wei_chu_shi_hua_i));
        }
    }

    /**
     * 商品同步后更新识别插件的商品库
     */
    public void aiMatchUploadProducts() {
        // Only logs whether the plugin is usable.
        Log.i(TAG, "商品库已更新，识别插件可用=" + isCanAiMatchWork());
    }
}
