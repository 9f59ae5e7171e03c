/*
 * Plays spoken announcements on the device by chaining short MP3 clips, taken from app assets or
 * from absolute file paths, into one sequence. The public entry points check order data and shop
 * settings to decide whether to speak. They turn payment channels, amounts, meal codes and pump
 * numbers into clip names, then pass them to speak. speak resolves names to paths under the
 * current voice-package folder and queues playback on a single-thread executor, so announcements
 * play one after another. Each queued job plays its sequence the requested number of times with a
 * MediaPlayer that loads the next clip in its completion callback. The package folder names, the
 * temporary preview folder and a cache of open asset descriptors (guarded by fdLock) are shared
 * between the calling threads and the player thread, and init must run before anything can play.
 */
package com.talvatia.pay.saas.voice;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.baselibrary.util.VoiceUtils;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.SpeakStateModel;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.CallMealHelper;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VoiceSpeaker {

    /**
     * Created only in init; while it is null, speak drops every request. Being single-threaded, it
     * runs queued announcements strictly in submission order.
     */
    private ExecutorService service;
    /**
     * Loaded from the "order_play_sound" preference in init and written back by setEnableSpeaker.
     */
    private boolean enableSpeaker = true; //是否默认开启语音

    /**
     * When non-empty, getFilePath uses this folder instead of pkgName. speakTemp sets it and
     * updatePkgName clears it.
     */
    private String tempName = null;
    /**
     * Top-level asset folder holding the main clips. getFilePath, getMealCode and newNotifySpeak
     * build paths such as "sound/order_tangshi.mp3" from it.
     */
    private String pkgName = DEFAULT_PKG_NAME; //目录文件名称
    /**
     * Asset folder for shared clips: meal-code letters, the call prefix and the pay-code prompt.
     */
    private String pkgComm = COMM_PKG_NAME; //目录文件名称

    /**
     * Keyed by asset path. Entries stay open so repeated clips skip openFd, and are closed only
     * when updatePkgName switches packages.
     */
    private HashMap<String, AssetFileDescriptor> fileDescriptorHashMap = new HashMap<>(30);
    /**
     * Guards fileDescriptorHashMap and the descriptors it holds across threads.
     */
    private final Object fdLock = new Object();
    /**
     * 默认前缀
     */
    public static final String DEFAULT_PKG_NAME = "sound";
    /**
     * 公共库语音前缀
     */
    public static final String COMM_PKG_NAME = "soundComm";

    private static final String TAG = "VoiceSpeaker";
    /**
     * Wall-clock millis of the last queued print-error announcement, used by printError to
     * throttle.
     */
    private long lastSpeakPrintTime = 0;

    /**
     * 注意 于后台的字符串定义（ 先固定在这里）
     */
    /**
     * 交易语音介绍前缀（如：收款、退款）
     */
    public static final String PREFIX_AMT = "tran";
    /**
     * 订单语音前缀(如：新外卖订单、桌台订单)
     */
    public static final String PREFIX_ORDER = "order";
    /**
     * 更多定制化语音（如：提醒顾客来呼叫服务）
     */
    private static final String CUSTOMER_CALL_SERVICE_VOICE = "call_service_table";

    /**
     * Player for the sequence in progress. start assigns it and releaseMp nulls it, so a new job
     * can stop a player left running.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Eager singleton with a private constructor; every caller shares the folder state and the
     * executor.
     */
    private static VoiceSpeaker sInstance = new VoiceSpeaker();

    public static VoiceSpeaker getInstance() {
        return sInstance;
    }

    private VoiceSpeaker() {
    }

    /**
     * Must be called once before any announcement, because it creates the executor. A Japanese or
     * English locale overrides the stored package with the jp_ or en_ folders and records that
     * choice under SettingKey.L3_YYBXZ.
     */
    public void init() {
        service = Executors.newSingleThreadExecutor();
        enableSpeaker = SharedPreferencesUtil.get("order_play_sound", true);
        // Empty on first run. updatePkgName then falls back to DEFAULT_PKG_NAME.
        pkgName = SharedPreferencesUtil.get("play_sound_type", "");
        if (I18nUtils.isJP()) {
            pkgName = "jp_" + DEFAULT_PKG_NAME;
            pkgComm = "jp_" + COMM_PKG_NAME;
            AppSettingManager.getInstance().putData(SettingKey.L3_YYBXZ, pkgName, false);
        } else if (I18nUtils.isEN()) {
            pkgName = "en_" + DEFAULT_PKG_NAME;
            pkgComm = "en_" + COMM_PKG_NAME;
            AppSettingManager.getInstance().putData(SettingKey.L3_YYBXZ, pkgName, false);
        }
        XLog.d("当前设置的语言：" + Locale.getDefault().getLanguage() + " pkgName=" + pkgName + " pkgComm=" + pkgComm);
        // pkgName already holds the value passed here. If that value names an existing folder, the
        // "no change" check returns early, and pkgComm keeps its current field value instead of
        // being derived.
        updatePkgName(pkgName);
    }

    public String formatMoneyFen(long payAmt) {
        return AmtUtils.formatInputAmt(payAmt);
    }

    //声音包切换
    public void setPkgName(String newPkgName) {
        updatePkgName(newPkgName);
    }

    /**
     * Resolves the requested folder, derives the shared-clip folder from it, drops cached
     * descriptors and persists the result. Calling it also ends any speakTemp preview.
     */
    private void updatePkgName(String newPkgName) {
        tempName = null;
        XLog.d("VoiceSpeaker 更新方言类型 newPkgName=" + newPkgName + " pkgName=" + pkgName);
        // For example, "abc" with no such top-level asset folder becomes "sound".
        if (TextUtils.isEmpty(newPkgName) || !hasFolder(newPkgName)) {
            newPkgName = DEFAULT_PKG_NAME;
        }
        //没变化
        if (newPkgName.equals(pkgName)) {
            return;
        }
        pkgName = newPkgName;
        // For example, "jp_sound" becomes "jp_soundComm", which is used only if that folder
        // exists; otherwise it is plain "soundComm".
        String newCommPkg = newPkgName.replace(DEFAULT_PKG_NAME, COMM_PKG_NAME);
        if (hasFolder(newCommPkg)) {
            pkgComm = newCommPkg;
        } else {
            pkgComm = COMM_PKG_NAME;
        }
        //清空acche
        synchronized (fdLock) {
            if (fileDescriptorHashMap != null && fileDescriptorHashMap.size() > 0) {
                for (AssetFileDescriptor value : fileDescriptorHashMap.values()) {
                    try {
                        value.close();
                    } catch (IOException e) {

                    }
                }
                fileDescriptorHashMap.clear();
            }
        }

        // Stores the resolved name, so a requested folder that does not exist is persisted as
        // "sound".
        SharedPreferencesUtil.put("play_sound_type", this.pkgName);
    }

    /**
     * 快递来电提醒
     */
    public void speakExpressNotOrder() {
        if (!SSAppConfig.getShopConfig().isNewOrderVoicePlay()) {
            //新订单语音未开启
            return;
        }
        List<String> voiceList = new ArrayList<>();
        voiceList.add("express_not_order");
        speak(PREFIX_ORDER, voiceList);
    }

    /**
     * (一)提醒商品未确认
     */
    public void speakOrderProductNotConfirm() {
        if (!SSAppConfig.getShopConfig().isNewOrderVoicePlay()) {
            //新订单语音未开启
            return;
        }
        List<String> voiceList = new ArrayList<>();
        voiceList.add("product_not_confirm");
        speak(PREFIX_ORDER, voiceList);
    }

    /**
     * 推送新微信点餐单(无订单信息)
     */
    public void newWxOrderModel() {
        if (!SSAppConfig.getShopConfig().isNewOrderVoicePlay()) {
            //新订单语音未开启
            return;
        }
        List<String> voiceList = new ArrayList<>();
        voiceList.add("tangshi");
        speak(PREFIX_ORDER, voiceList);
    }

    /**
     * 推送新平板点餐单(无订单信息)
     */
    public void newPadOrderModel() {
        // Pad orders have their own toggle but play the same dine-in clip as newWxOrderModel.
        if (!SSAppConfig.getShopConfig().isPadOrderVoicePlay()) {
            //平板点餐语音未开启
            return;
        }
        List<String> voiceList = new ArrayList<>();
        voiceList.add("tangshi");
        speak(PREFIX_ORDER, voiceList);
    }

    /**
     * 聚合支付播报处理
     *
     * @param model
     * @param lastModel
     */
    public void speak(OrderModel model, OrderModel lastModel) {
        // Announces new successful payment records on aggregated-payment orders by comparing them
        // with the previous snapshot. All other orders go to speak(OrderModel).
        if (model == null) {
            return;
        }
        // The diffing path applies only when a previous snapshot exists, the order is not a gas
        // order, and its channel is in FyChannels.
        if (lastModel != null && !model.isGasOrder() && DataConstants.ChannelType.FyChannels.contains(model.getChannelType())) {
            if (!SSAppConfig.getShopConfig().isMoneyVoicePlay()) {
                //开启支付提醒才去处理聚合支付的播报
                return;
            }
            // Pay serials already present in the previous snapshot are never announced again.
            HashSet<String> lastRecordSet = new HashSet<>();
            for (OrderPayModel lastPayModel : lastModel.getPayRecordList()) {
                lastRecordSet.add(lastPayModel.getPaySsn());
            }
            long currentTimeMillis = System.currentTimeMillis();
            for (OrderPayModel payModel : model.getPayRecordList()) {
                String paySsn = payModel.getPaySsn();
                //表示需要播报新增的支付记录
                if (payModel.isPaySuccess() && !payModel.isInvaild() && !TextUtils.isEmpty(paySsn)
                        && !lastRecordSet.contains(paySsn) && !TextUtils.isEmpty(payModel.getPayTm())) {
                    //比较时间和当前时间在2分钟之内的才播报 ，正序的才播报
                    Date payDate = DateUtil.getDateTime(payModel.getPayTm());
                    if (payDate == null) {
                        continue;
                    }
                    // Age of the payment relative to one clock reading taken before the loop. For
                    // example, a payTm 90 s ago gives 90000 ms, which is inside the 120000 ms
                    // window and is spoken. A payTm in the future gives a negative value and is
                    // skipped.
                    long time = currentTimeMillis - payDate.getTime();
                    if (time < 0 || time > TimeUnit.MINUTES.toMillis(2)) {
                        //播报时间已经不在最新2分钟之内不播报
                        continue;
                    }
                    List<String> voice = createAmountVoice(payModel.getPayType(), "collection", payModel.getRealPayAmt());
                    playOrderVoice(PREFIX_AMT, voice, 1);
                    // Adding the serial means a serial repeated within the same record list is
                    // spoken only once.
                    lastRecordSet.add(paySsn);
                }

            }
            // Orders that take this path never fall through to speak(OrderModel), even when
            // nothing was announced.
            return;
        }
        //其它的依然正常处理的
        speak(model);
    }

    /**
     * Sorts an order into a payment announcement, a new-order announcement, a rider-pickup notice
     * or a refund notice, checking the matching shop toggle first.
     */
    public void speak(OrderModel model) {
        if (model == null) {
            return;
        }
        boolean moneyVoice = SSAppConfig.getShopConfig().isMoneyVoicePlay();
        // For a heavy order that is done, the only possible outcome is the amount announcement,
        // and it needs both the new-order flag and the money toggle.
        if (model.isHeavyOrder() && model.isDoneOrder()) {
            //进行重单播报
            if (model.newOrderVoice && moneyVoice) {
                speakPaymentAmount(model);
            }
            return;
        }
        // Channel "12" needs its own toggle in addition to the money toggle applied below.
        boolean talvatiaTkOrder = "12".equals(model.getChannelType());
        if (talvatiaTkOrder && !SSAppConfig.getShopConfig().isTkOrderVoicePlay()) {
            return;
        }
        boolean isMiniFastOrder = model.newOrderVoice && model.isMiniFastOrder();
        // Heavy orders, channels "12" and "01", and new mini fast orders are announced as money
        // received. Everything else is treated as a new order.
        boolean moneyPlay = model.isHeavyOrder() || talvatiaTkOrder || "01".equals(model.getChannelType()) || isMiniFastOrder;
        //收款语音
        if (moneyPlay) {
            if (!moneyVoice) {
                //不播放收款
                return;
            }
        } else {
            if (!SSAppConfig.getShopConfig().isNewOrderVoicePlay()) {
                //新订单语音未开启
                return;
            }
            //配送中骑手来取单 需要播报
            if (model.getOrderState().equals("04") && model.getExpressState().equals("2")) {
                // Order state "04" with express state "2" plays the rider-pickup notice instead of
                // the new-order clip, and it does so even when newOrderVoice is false.
                newDeliveryGetOrder(model);
                return;
            }
        }
        // A gas order announcement replaces both the payment and the new-order clips when
        // gasSpeaker handles the order.
        if (model.newOrderVoice) {
            //判断是否加油语音提示
            if (gasSpeaker(model)) {
                return;
            }
            //收款信息
            if (moneyPlay) {
                speakPaymentAmount(model);
            } else {
                //新订单
                speakNewOrder(model);//非重单播报
            }
        } else if (model.isRefundOrder()) {
            //播报退款到账语音
            speakRefundOrder(model);
        }
    }

    //订单收款播报
    private void speakPaymentAmount(OrderModel model) {
        // A negative amount is spoken as a refund of its absolute value. For example, -1250
        // becomes "refund" with 1250.
        long payAmt = model.getPayAmt();//可能会是负数
        String type = "collection";
        if (payAmt < 0) {
            payAmt = Math.abs(payAmt);
            //退款
            type = "refund";
        }
        List<String> voice = createAmountVoice(model.getPayType(), type, payAmt);
        playOrderVoice(PREFIX_AMT, voice, 1);
    }

    private void speakNewOrder(OrderModel model) {
        List<String> voiceList = new ArrayList<>();
        // Maps the delivery channel code to its platform clip. Unknown codes use "waimai" for cell
        // orders and "tangshi" otherwise.
        switch (model.getChannelType()) {
            case "02":
            case "19"://淘宝闪购
                voiceList.add("tbsg_waimai");
                break;
            case "03":
            case "04":
            case "21":
                voiceList.add(model.isMtMinPayOrder() ? "meituan_waimai_min" : "meituan_waimai");
                break;
            case "09":
                voiceList.add("douyin_waimai");
                break;
            case "14":
                voiceList.add("aomi_waimai");
                break;
            case "15":
                voiceList.add("douyin_hour");
                break;
            case "16":
                voiceList.add("jd_waimai");
                break;
            case "17":
                voiceList.add("mtsg_waimai");
                break;
            case "18":
                voiceList.add("kt_waimai");
                break;
            case "20":
                voiceList.add("grab_waimai");
                break;
            default:
                voiceList.add(model.isCellOrder() ? "waimai" : "tangshi");
                break;
        }
        // The new-order clip repeats as many times as the shop's broadcast count.
        playOrderVoice(PREFIX_ORDER, voiceList, SSAppConfig.getShopConfig().getVoiceBroadcastNum());
    }

    //退款成功播报
    private void speakRefundOrder(OrderModel model) {
        // checkSpeaker marks the refund as spoken before the money toggle is checked, so a refund
        // skipped because the toggle was off is not announced later.
        if (!checkSpeaker(model, 1)) {
            //播过退款了。
            return;
        }
        if (!SSAppConfig.getShopConfig().isMoneyVoicePlay()) {
            return;
        }
        List<String> voice;
        // With no positive refund amount there is nothing to read out, so only the generic success
        // clip plays.
        if (model.getRefundAmt() <= 0) {
            voice = Arrays.asList("refund_success");
        } else {
            //退款成功
            voice = createAmountVoice(model.getPayType(), "refund", model.getRefundAmt());
        }
        playOrderVoice(PREFIX_AMT, voice, 1);
    }

    private List<String> createAmountVoice(String payType, String prefix, long amt) {
        // NPPPAY payments use a separate clip family. For example, "collection" becomes
        // "collection_npp".
        return createAmountVoice(prefix + ("NPPPAY".equals(payType) ? "_npp" : ""), amt);
    }

    /**
     * English builds clip names with EnVoiceTemplate and no currency suffix. Every other language
     * appends "yuan" through VoiceTemplate. Both read the amount string produced by
     * formatMoneyFen.
     */
    private List<String> createAmountVoice(String prefix, long amt) {
        if (I18nUtils.isEN()) {
            return new EnVoiceTemplate().prefix(prefix).numString("" + formatMoneyFen(amt)).gen();
        }
        return new VoiceTemplate().prefix(prefix).numString("" + formatMoneyFen(amt)).suffix("yuan").gen();
    }

    /**
     * 播放订单语音
     *
     * @param prefix
     * @param weixinBasketOrder
     * @param broadcastNum
     */
    private void playOrderVoice(String prefix,
                                List<String> weixinBasketOrder, int broadcastNum) {
        // Uses the prefix form of speak, so each name becomes "<folder>/<prefix>_<name>.mp3".
        speak(prefix, weixinBasketOrder, broadcastNum);
    }

    /**
     * 是否允许自动播放
     *
     * @param model 订单
     * @param type  1 ：退款通知语音
     * @return
     */
    private boolean checkSpeaker(OrderModel model, int type) {
        // Looks up the stored speak state for this action and type. When it still allows speaking,
        // it is set to "1" and saved before returning true, which is what lets callers announce a
        // given refund only once.
        SpeakStateModel byType = SqliteProductManager.getInstance().findSpeakState(model.getActionId(), type);
        if (!SpeakStateModel.isCanSpeak(byType)) {
            //已经播报了
            return false;
        }
        byType.setState("1");
        SqliteProductManager.getInstance().saveOrUpdateSpeakModel(byType);
        return true;
    }


    /*====以下是手动收款后的语音提示======*/

    public void spearkInAmt(long totalAmt) {
        // Zero or negative totals are not announced.
        if (totalAmt > 0 && SSAppConfig.getShopConfig().isMoneyVoicePlay()) {
            speak(PREFIX_AMT, createAmountVoice("collection", totalAmt));
        }
    }

    //退款成功后
    public void speakRefundAmt(long totalAmt) {
        //退款
        if (!SSAppConfig.getShopConfig().isMoneyVoicePlay()) {
            return;
        }
        // Zero or negative totals play only the generic refund-success clip, without an amount.
        if (totalAmt <= 0) {
            //无退款金额
            speak(PREFIX_AMT, Arrays.asList("refund_success"));
        } else {
            //退款成功
            speak(PREFIX_AMT, createAmountVoice("refund", totalAmt));

        }
    }

    //提示到店要确认
    public void speakWaitConfirmOrder() {
        speak(PREFIX_ORDER, Arrays.asList("tangshi"));
    }

    /**
     * 新预定单提醒
     */
    public void speakNewReserveOrder() {
        speak(PREFIX_ORDER, Arrays.asList("desk_new_reserve"));
    }

    /**
     * 预定单取消提醒
     */
    public void speakCancelReserveOrder() {
        speak(PREFIX_ORDER, Arrays.asList("desk_cancel_reserve"));
    }

    //提示退款确认单信息
    public void speakRefundConfirmOrder() {
        speak(PREFIX_ORDER, Arrays.asList("refund_confirm"));
    }

    //使用默认前缀传递参数(扫码商品异常播报)
    public void speakNoProduct() {
        if (SSAppConfig.getShopConfig().isNoProductCall()) {
            // An empty prefix still goes through getFilePath but adds no "prefix_" part, giving
            // "<folder>/no_product.mp3".
            speak("", Arrays.asList("no_product"));
        }
    }

    //使用默认前缀传递参数(请选择商品)
    public void speakSelectProduct() {
        speak("", Arrays.asList(new String[]{"please_select_product"}));
    }

    //查看订单后的语音判断
    public void orderDoneSpeaker(OrderModel orderModel) {
        // The done-order notice is sent before the call-count check, so it goes out even when
        // automatic calling is off.
        NotifyOrderManager.getInstance().sendDoneOrder(orderModel);
        orderDoneSpeaker(orderModel, SSAppConfig.getShopConfig().getAutoCallNum());
    }

    public void orderDoneSpeaker(String callMealCode) {
        orderDoneSpeaker(callMealCode, SSAppConfig.getShopConfig().getAutoCallNum(), null);
    }

    public void orderDoneSpeaker(OrderModel orderModel, int autoCallNum) {
        // A count below 1 means automatic meal calling is disabled.
        if (autoCallNum < 1) {
            return;
        }
        //加油呼叫开启
        if (gasSpeaker(orderModel)) {
            return;
        }
        // The call count is updated before the announcement is queued, not after it has played.
        CallMealHelper.updateCallMealCount(orderModel.getOrderNo(), autoCallNum);
        orderDoneSpeaker(orderModel.getMealCodeStr(), autoCallNum, orderModel);
    }

    /**
     * @param callMealCode
     * @param autoCallNum
     */
    public void orderDoneSpeaker(String callMealCode, int autoCallNum, OrderModel orderModel) {
        // Builds full paths itself and passes a null prefix to speak. For example, code "A12",
        // message "1", the call prefix on and the default folders give soundComm/tran_start.mp3,
        // sound/tran_please.mp3, soundComm/a.mp3, sound/tran_1.mp3, sound/tran_2.mp3,
        // sound/tran_number_get_goods_1.mp3.
        if (TextUtils.isEmpty(callMealCode)
                || (autoCallNum < 1)) {
            return;
        }
        // Retail businesses never get meal-pickup calls.
        if (LoginCtrl.getInstance().getUserModel().isRetailBusi()) {
            //新零售不进行取餐呼叫
            return;
        }
        String autoCallMsg = SSAppConfig.getShopConfig().getAutoCallMsg();
        String format;
        List<String> voiceList = new ArrayList<>();
        //开启前置语音才播报前面语音
        if (SSAppConfig.getShopConfig().isAutoCallPrefix()) {
            format = String.format(pkgComm + "/%s.mp3", "tran_start");
            voiceList.add(format);
        }
        // Message type "4" leaves out the leading "please" clip.
        if (!"4".equals(autoCallMsg)) {
            voiceList.add(getFilePath(PREFIX_AMT, "please"));
        }
        getMealCode(callMealCode, voiceList);
        //您的餐品已做完，请到前台取餐
        voiceList.add(getFilePath(PREFIX_AMT, "number_get_goods_" + autoCallMsg));
        // A null prefix makes speak use the list as ready-made paths, and the whole sequence
        // repeats autoCallNum times.
        speak(
                null,
                voiceList,
                autoCallNum);
    }


    /**
     * 加油订单语音播报
     *
     * @return 是否已按加油订单播报
     */
    public boolean gasSpeaker(OrderModel orderModel) {
        // Returns true only when an oil name was found and the gas announcement was queued. The
        // caller then skips its normal announcement.
        if (!LoginCtrl.getInstance().getUserModel().isBusiGas()) {
            return false;
        }
        if (!DataConstants.ChannelType.FyMinApp.contains(orderModel.getChannelType())) {
            return false;
        }
        String oilName = "";
        // Newer gas stores carry the pump name in the table terminal name. Older ones fall back to
        // the first product whose name ends with one of the two pump suffixes.
        if (LoginCtrl.getInstance().getUserModel().isBusiNewGas()) {
            oilName = orderModel.getTableTermName();
        }

        if (TextUtils.isEmpty(oilName)) {
            //旧版本
            for (OrderProductModel productModel : orderModel.getDetailList()) {
                //是否是加油订单的产品 判断结尾是否为 "号油枪" 或 "号枪"
                if (productModel.getGoodsName().endsWith(I18nUtils.getString(R.string.hao_you_qiang))
                        || productModel.getGoodsName().endsWith(I18nUtils.getString(R.string.hao_qiang))) {
                    oilName = productModel.getGoodsName();
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(oilName)) {
            //语音模板 "##号枪加油价格，金额，支付方式，支付金额，优惠金额"

            //号油枪
            oilName = oilName.replace(I18nUtils.getString(R.string.hao_you_qiang), "")
                    .replace(I18nUtils.getString(R.string.hao_qiang), "");

            // Once the pump suffixes are stripped, the pump number is read out like a number
            // through genReadableMoney.
            VoiceTemplate voiceTemplate = new VoiceTemplate();
            List<String> voiceList = new ArrayList<>();
            List<String> numberList = voiceTemplate.genReadableMoney(oilName);
            for (int i = 0; i < numberList.size(); i++) {
                // The "tran_" prefix plus the empty prefix passed to speak below gives
                // "<folder>/tran_<piece>.mp3", the same naming getFilePath uses for PREFIX_AMT
                // clips.
                voiceList.add("tran_" + numberList.get(i));
            }
            //"号枪加油价格，"
            voiceList.add("hao_qiang_jia_you");

            // The order amount comes before the payment method. Empty entries from the template
            // are skipped so no "tran_" path without a name is queued.
            List<String> amtList = createAmountVoice("", orderModel.getOrderDisAmt());
            for (int i = 0; i < amtList.size(); i++) {
                String amtName = amtList.get(i);
                if (TextUtils.isEmpty(amtName)) {
                    continue;
                }
                voiceList.add("tran_" + amtName);
            }

            String payType = "";
            // Maps the pay type to a method clip. WeChat-family codes share one clip and any
            // unknown code plays the generic one.
            switch (orderModel.getPayType()) {
                case "CASH":
                    //现金
                    payType = "paytype_cash";
                    break;
                case "WECHAT":
                case "JSAPI":
                    //微信
                    payType = "paytype_wx";
                    break;
                case "ALIPAY":
                case "FWC":
                    //支付宝
                    payType = "paytype_alipay";
                    break;
                case "UNIONPAY":
                    //银联
                    payType = "paytype_unpay";
                    break;
                case "WXWMLET":
                case "LETPAY":
                case "WXTSLET":
                    payType = "paytype_wx";
                    break;
                default:
                    //其它渠道，做兜底
                    payType = "paytype_other";
                    break;
            }
            voiceList.add(payType);

            List<String> payAmtList = createAmountVoice("", orderModel.getPayAmt());
            for (int i = 0; i < payAmtList.size(); i++) {
                String amtName = payAmtList.get(i);
                if (TextUtils.isEmpty(amtName)) {
                    continue;
                }
                voiceList.add("tran_" + amtName);
            }

            //如果折扣金额>0 则播报 ，命名 order_discount 金额是orderDisAmt - payAmt
            long orderDisAmt = orderModel.getOrderDisAmt() - orderModel.getPayAmt();
            // The discount is the order amount minus the amount paid. For example, 20000 - 18500 =
            // 1500 is announced after "order_discount". A zero or negative difference adds
            // nothing.
            if (orderDisAmt > 0) {
                voiceList.add("order_discount");
                List<String> orderDisAmtList = createAmountVoice("", orderDisAmt);
                for (int i = 0; i < orderDisAmtList.size(); i++) {
                    String amtName = orderDisAmtList.get(i);
                    if (TextUtils.isEmpty(amtName)) {
                        continue;
                    }
                    voiceList.add("tran_" + amtName);
                }
            }
            speak("", voiceList, 1);
            return true;
        }
        return false;
    }


    public void speak(String prefix, List<String> voiceNames) {
        speak(prefix, voiceNames, 1);
    }

    /**
     * @param prefix
     * @param voiceNames
     * @param count
     */
    public void speak(final String prefix, List<String> voiceNames, final int count) {
        // Empty or null name lists are ignored. Paths are resolved on the calling thread, so the
        // folder in effect at call time is used even if it changes before playback.
        if (voiceNames == null || voiceNames.size() < 1) {
            return;
        }
        final List<String> pathList;
        // A non-null prefix, even an empty one, means the names are clip names to resolve. Null
        // means they are already full paths and are used as given.
        if (prefix != null) {
            pathList = new ArrayList<>(voiceNames.size());
            for (String name : voiceNames) {
                String filePath = getFilePath(prefix, name);
                pathList.add(filePath);
            }
        } else {
            pathList = voiceNames;
        }
        // Before init the request is silently dropped.
        if (service != null) {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // Stops a player still running from an earlier job whose wait timed out, so
                    // two sequences do not overlap.
                    releaseMp(mediaPlayer);
                    for (int i = 0; i < count; i++) {
                        start(pathList);
                    }
                }
            });
        }
    }

    /**
     * Plays one pass of the sequence and blocks the executor thread until it finishes, fails, or 8
     * seconds pass.
     */
    private void start(List<String> pathList) {
        synchronized (this) {
            XLog.i("VoiceSpeaker 开始播放声音 " + pathList.toString());
            final CountDownLatch latch = new CountDownLatch(1);
            // A one-element array, because the anonymous listeners cannot change a captured local
            // int.
            final int[] counter = {0};
            MediaPlayer mp = null;
            try {
                mp = new MediaPlayer();
                mediaPlayer = mp;
                // If the first clip cannot be loaded, the whole pass is skipped.
                if (!setMpDataSource(mp, pathList.get(0))) {
                    XLog.e("VoiceSpeaker 音频文件加载失败: " + pathList.get(0));
                    releaseMp(mp);
                    latch.countDown();
                    return;
                }

                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        try {
                            mp.start();
                        } catch (Exception e) {
                            XLog.e("VoiceSpeaker 播放异常了 ", e);
                            // When start() throws, no completion callback will follow, so the
                            // latch is released here.
                            latch.countDown();
                        }
                    }
                });
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(final MediaPlayer mp, int what, int extra) {
                        XLog.e("VoiceSpeaker 播放异常了 " + what + " " + extra);
                        releaseMp(mp);
                        latch.countDown();
                        return false;
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mp) {
                        // Each completion resets the same player and prepares the next clip. With
                        // three paths, the first two completions load paths[1] and paths[2]; the
                        // third makes counter 3, which is not below 3, so the player is released.
                        mp.reset();
                        boolean isHasNext = false;
                        if (++counter[0] < pathList.size()) {
                            String file = pathList.get(counter[0]);
                            try {
                                isHasNext = setMpDataSource(mp, file);
                                if (isHasNext) {
                                    mp.prepareAsync();
                                }
                            } catch (Exception e) {
                                XLog.e("VoiceSpeaker 加载 音频文件 异常了 ", e);
                                // The cached descriptor is dropped so the next attempt reopens the
                                // asset.
                                removeAssetFileDescription(file);
                            }
                        }
                        // A clip that fails to load ends the sequence here, and the remaining
                        // clips are not played.
                        if (!isHasNext) {
                            releaseMp(mp);
                            latch.countDown();
                        }
                    }
                });
                // After the listeners: the prepared event goes to the main looper and may come before them.
                mp.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                releaseMp(mp);
                latch.countDown();
            }

            try {
                // Caps each pass at 8 seconds. After that the method returns while audio may still
                // be playing, and the next job's releaseMp stops it.
                latch.await(8000, TimeUnit.MILLISECONDS);
                notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false, without touching the player, for an empty name or a missing absolute file.
     * Relative names are read from assets.
     */
    private boolean setMpDataSource(MediaPlayer mp, String file) throws IOException {
        if (TextUtils.isEmpty(file)) {
            return false;
        } else if (file.startsWith("/")) {
            File f = new File(file);
            if (f.exists()) {
                mp.setDataSource(file);
                return true;
            }
            return false;
        }
        // Holding fdLock keeps updatePkgName from closing this descriptor between the lookup and
        // setDataSource.
        synchronized (fdLock) {
            AssetFileDescriptor fd = getAssetFileDescription(file);
            if (fd == null) {
                return false;
            }
            // An asset descriptor can cover only part of its underlying file, so its start offset
            // and length must be passed.
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            return true;
        }
    }

    private void releaseMp(MediaPlayer mp) {
        if (mp != null) {
            // stop and release are tried separately, so release still runs when stop throws on a
            // player that was never started.
            try {
                mp.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared whichever player was passed in.
            mediaPlayer = null;
            XLog.i("VoiceSpeaker -----结束执行语音播报");
            try {
                //防止歌曲 尾音被立即掐断
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private String getFilePath(String prefix, String fileName) {
        // A speakTemp preview folder takes precedence over the saved package.
        String curPkgName = pkgName;
        if (!TextUtils.isEmpty(tempName)) {
            curPkgName = tempName;
        }
        String format;
        // For example, prefix "order", name "tangshi" and folder "sound" give
        // "sound/order_tangshi.mp3". An empty prefix gives "sound/tangshi.mp3".
        if (TextUtils.isEmpty(prefix)) {
            format = String.format(curPkgName + "/%s.mp3", fileName);
        } else {
            format = String.format(curPkgName + "/%s_%s.mp3", prefix, fileName);
        }
        return format;
    }

    public boolean isEnableSpeaker() {
        return enableSpeaker;
    }

    public void setEnableSpeaker(boolean enableSpeaker) {
        this.enableSpeaker = enableSpeaker;
        SharedPreferencesUtil.put("order_play_sound", enableSpeaker);
    }

    /**
     * The caller must hold fdLock. A descriptor opened here is cached and stays open for later
     * plays.
     */
    private AssetFileDescriptor getAssetFileDescription(String file) {
        if (fileDescriptorHashMap == null) {
            return null;
        }
        AssetFileDescriptor fd = fileDescriptorHashMap.get(file);
        if (fd == null) {
            AssetManager assetManager = CustomApplicaiton.applicaiton.getAssets();
            try {
                fd = assetManager.openFd(file);
                if (fd != null) {
                    fileDescriptorHashMap.put(file, fd);
                }
            } catch (Exception e) {
                // Failed opens are logged and not cached, so the asset is tried again on the next
                // request.
                XLog.d("VoiceSpeaker 获取音频信息失败:" + file, e);
            }
        }
        return fd;
    }

    private void removeAssetFileDescription(String file) {
        if (file == null) {
            return;
        }
        // Only the map entry is dropped, so the next lookup opens a fresh descriptor.
        synchronized (fdLock) {
            if (fileDescriptorHashMap == null) {
                fileDescriptorHashMap = new HashMap<>(30);
            } else {
                fileDescriptorHashMap.remove(file);
            }
        }
    }

    private boolean hasFolder(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return false;
        }
        AssetManager assetManager = CustomApplicaiton.applicaiton.getAssets();
        String[] assets = null;
        try {
            // Only top-level asset entries are listed, and the match is exact, so nested folders
            // never count.
            assets = assetManager.list("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assets == null || assets.length == 0) {
            return false;
        }
        for (String asset : assets) {
            if (folder.equals(asset)) {
                return true;
            }
        }
        return false;
    }

    //打印异常
    public void speakPrintError() {
        printError("error");
    }

    /**
     * 打印异常语音播报(蓝牙)
     */
    public void speakPrintBlError() {
        printError("bl_error");
    }

    /**
     * 打印异常语音播报
     *
     * @param voiceType
     */
    private void printError(String voiceType) {
        //15秒之内一次
        if (System.currentTimeMillis() - lastSpeakPrintTime < 15000) {
            // Print-error voices are limited to one per 15000 ms. For example, a second error 10 s
            // after the last is silent.
            return;
        }
        speak("print", Arrays.asList(new String[]{voiceType}));
        // The timestamp is taken after queueing, so the window counts from when the announcement
        // was queued.
        lastSpeakPrintTime = System.currentTimeMillis();
    }

    //自定义 顾客呼叫服务语音
    public void speakCustomerCall() {
        int customerCallNum = SSAppConfig.getShopConfig().getCustomerCallNum();
        if (customerCallNum <= 0) {
            return;
        }
        speak("", Arrays.asList(new String[]{"customer_call"}), customerCallNum);
    }

    /**
     * 顾客呼叫服务语音 -- 点餐助手
     */
    public void speakCustomerCall(String tableName) {
        // A count of zero or less disables customer-call voices entirely.
        int customerCallNum = SSAppConfig.getShopConfig().getCustomerCallNum();
        if (customerCallNum <= 0) {
            return;
        }
        if (!TextUtils.isEmpty(tableName)) {
            //获取桌台名称对应的路径
            String path = VoiceUtils.getTableNameVoicePath(tableName);
            // Plays the recorded table-name file followed by the call-service clip. If the name is
            // empty or no recording exists, it falls back to the generic customer-call clip.
            if (new File(path).exists()) {
                List<String> pathList = new ArrayList<>();
                pathList.add(path);
                pathList.add(getFilePath("", CUSTOMER_CALL_SERVICE_VOICE));
                speak(null, pathList, customerCallNum);
                return;
            }
        }
        //降级处理，默认走一般的语音
        speakCustomerCall();
    }

    //播报点菜让商家点击商品
    public void speakClickProduct() {
        speak("", Arrays.asList(new String[]{"click_product"}));
    }

    /**
     * 支付失败
     */
    public void speakTranFailed() {
        speak("tran", Arrays.asList(new String[]{"failed"}));
    }

    /**
     * 切换方言  开启不重启
     *
     * @param tempPkgName
     */
    public void speakTemp(String tempPkgName) {
        // Previews a voice package without saving it. getFilePath uses this folder until
        // updatePkgName clears it, while getMealCode and newNotifySpeak keep using pkgName.
        tempName = tempPkgName;
        if (TextUtils.isEmpty(tempName)) {
            tempName = DEFAULT_PKG_NAME;
        }
        speak("order", Arrays.asList(new String[]{"tangshi"}));
    }

    //网络断开
    public void speakNoNetwork() {
        if (!SSAppConfig.getShopConfig().isNoNetworkVoicePlay()) {
            return;
        }
        speak("", Arrays.asList(new String[]{"no_network"}));
    }

    /**
     * 扫码付播放 “ 出示付款码 ”
     */
    public void speakPayCode() {
        if (!SSAppConfig.getShopConfig().isScanShowBarCodeVoice()) {
            return;
        }
        playCommon("show_paycode");
    }

    /**
     * Always reads from the shared-clip folder, bypassing getFilePath and any preview folder.
     */
    private void playCommon(String fileName) {
        List<String> list = new ArrayList<>();
        String format = String.format(pkgComm + "/%s.mp3", fileName);
        list.add(format);
        speak(null, list, 1);
    }

    /**
     * 自动接单语音播报(扫码结账)
     */
    public void newAutoGetOrder(OrderModel orderModel) {
        newNotifySpeak(orderModel, true, "auto_get");
    }

    /**
     * 配送中骑手到店来取订单
     */
    public void newDeliveryGetOrder(OrderModel orderModel) {
        newNotifySpeak(orderModel, true, "express_order");
    }

    /**
     * 新订单退单提醒(扫码结账)---没有退单语音不提醒
     */
    public void newReundOrder(OrderModel orderModel) {
        if (!checkSpeaker(orderModel, 1)) {
            //播过退款了。
            return;
        }
        newNotifySpeak(orderModel, false, "refund_notify");
    }

    /**
     * @param notifyNew true ：新订单提醒
     *                  false ：退单提醒
     */
    private void newNotifySpeak(OrderModel orderModel, boolean notifyNew, String action) {
        // Builds paths from pkgName directly, so a speakTemp preview does not affect these
        // notices.
        if (!SSAppConfig.getShopConfig().isNewOrderVoicePlay()) {
            //新订单语音未开启
            return;
        }
        String channelTypeMp3 = ConstHelps.getChannelTypeMp3(orderModel);
        List<String> voiceList = new ArrayList<>();
        // For example, a channel clip name "mt" in folder "sound" gives "sound/order_mt_name.mp3".
        voiceList.add(String.format("%s/%s_%s_name.mp3", pkgName, PREFIX_ORDER, channelTypeMp3));
        if (orderModel.isThirdIsBasketsBooking()) {
            voiceList.add(String.format("%s/%s_ydd.mp3", pkgName, PREFIX_ORDER));
        }
        // The meal code is spoken between the channel name (plus the optional booking clip) and
        // the action clip.
        getMealCode(orderModel.getMealCode(), voiceList);
        voiceList.add(String.format("%s/%s_%s.mp3", pkgName, PREFIX_ORDER, action));
        speak(null, voiceList, 1);
    }

    /**
     * Appends one clip per character of the code. Digits come from the main folder, and any other
     * character comes from the shared folder under its lowercase name. For example, "B07" gives
     * soundComm/b.mp3, sound/tran_0.mp3, sound/tran_7.mp3.
     */
    private void getMealCode(String mealCode, List<String> voiceList) {
        if (TextUtils.isEmpty(mealCode)) {
            return;
        }
        for (int i = 0; i < mealCode.length(); i++) {
            String charAt = mealCode.substring(i, i + 1).toLowerCase();
            String format;
            if (Character.isDigit(charAt.charAt(0))) {
                //数字
                format = String.format("%s/%s_%s.mp3", pkgName, PREFIX_AMT, charAt);
            } else {
                //字符
                format = String.format(pkgComm + "/%s.mp3", charAt);
            }
            voiceList.add(format);
        }
    }
}
