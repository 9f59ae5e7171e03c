package com.talvatia.pay.saas.data;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.message.NotifyMessage;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;
import org.json.JSONObject;

public class DataManager implements DataInterface {
    /**
     * 处理订单详情数据：决定订单是否保存、打印和播报
     *
     * @param status: 订单详情请求结果，解析后的订单放入 status.obj
     */
    public synchronized void parseOrderInfo(MqttOrderModel mqttOrderModel, HttpStatus status) {
        // Synchronized so that two detail results cannot interleave between reading the stored
        // copy of an order and saving the new one. On entry status.obj must hold a JSONObject. On
        // success it is replaced with the parsed OrderModel; on any exception it is left as it
        // was.
        StringBuffer logStr = new StringBuffer();
        // Without an mqttOrderModel the source type defaults to 1. Only type 2 counts as an MQTT
        // query, and most print and voice decisions below require it.
        int type = 1;
        if (mqttOrderModel != null) {
            type = mqttOrderModel.fromType;
        }

        try {
            JSONObject jsonObject = (JSONObject) status.obj;
            String json = jsonObject.toString();
            boolean isMqttQuery = false;
            if (type == 2) {
                isMqttQuery = true;
            }
            // This is true only when the field is the string "0". Only MQTT queries that are
            // neither offline results nor flagged this way are passed through
            // responseOrderInfoSync; every other JSON is parsed as received.
            boolean isMealOrder = "0".equals(jsonObject.optString("isMealOrder"));
            if (!status.offlineRequest) {//是否是离线查询的订单信息，是离线查询的数据，无需解密
                //不是离线查询，才解码
                if (isMqttQuery && !isMealOrder) {
                    json = OfflineSyncManager.getInstance().responseOrderInfoSync(json);
                }
            }
            OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
            // These setters run before any comparison, so the state checks below see the
            // recomputed group-child data and the fromType of this request.
            model.setHasPckList(true);
            model.setJson(json);
            model.updateGroupChild();
            model.setFromType(type);
            //获取最新菜品的自动领取的状态
            SqliteProductManager.getInstance().refreshOrderAutoGetModel(model);
            // Keeps the querying record's state in step with what the server returned.
            if (mqttOrderModel.queryOrderModel != null) {
                mqttOrderModel.queryOrderModel.setOrderState(model.getOrderState());
            }
            // The locally stored copy is read before anything is saved. Every "transition" rule
            // below compares it with model. If it is null, the order is treated as new to this
            // device.
            OrderModel lastModel = SqliteProductManager.getInstance().findOrder(model.getActionId());
            boolean isExitOrder = lastModel != null;
            // The pending ticket number is merged before logging and saving, so the stored record
            // carries it.
            mergeCurrentDevicePHTicketNo(model, lastModel, mqttOrderModel.pendingPHTicketInfo, logStr);
            DeviceLogUtils.packageLogStart(logStr, "【订单详情】orderNo=" + model.getOrderNo() + " thirdOrderNo=" + model.getThirdOrderNo());
            DeviceLogUtils.packageLog(logStr, "saveNoCheck(不检测，直接保存)=" + mqttOrderModel.saveNoCheck + " saveData=" + mqttOrderModel.saveData + " fromType=" + type + " updateTableCartList=" + mqttOrderModel.updateTableCartList);
            // A local order that is no longer payable must not be reopened by a server answer that
            // is still payable, unless that answer is anti-checkouted. The caller still receives
            // the parsed model, but nothing is saved, printed or spoken, and DeskStateManager is
            // not updated.
            if (isExitOrder && !lastModel.isCanPay() && model.isCanPay() && !model.isAntiCheckouted()) {
                DeviceLogUtils.packageLog(logStr, "⚠️警告，终止详情的业务，本地订单已完成，查询服务器是待支付");
                DeviceLogUtils.packageLog(logStr, "lastModel=" + lastModel);
                DeviceLogUtils.packageLog(logStr, "model=" + model);
                DeviceLogUtils.packageLogEnd(logStr);
                status.obj = model;
                return;
            }
            SqliteProductManager.getInstance().deleteErrorInfoById(model.getOrderNo(), model.getThirdOrderNo());
            boolean isHeavy = model.isHeavyOrder();
            boolean isDmf = model.isDmfOrder();
            boolean isCanceled = model.isCancelOrder();
            boolean isBarOrder = ConstHelps.isBarBusiOrder(model);
            boolean isPosFKeepSkip = model.isCellOrder();
            getInstance().orderAutoBindDeposit(model, null);
            DeviceLogUtils.packageLog(logStr, "isHeavy=" + isHeavy + " channelType=" + model.getChannelType() + " orderState=" + model.getOrderState() + " orderVersion=" + model.getOrderVersion() + " offlineOrderVersion=" + model.getOfflineOrderVersion() + " updTm=" + model.getRecUpdTm() + " isOrderCancel=" + isCanceled + " isBarOrder=" + isBarOrder);
            // For finished or canceled heavy orders that are not bar orders: canceled orders
            // always lose their printed-ticket records. Done orders lose them only when not
            // isAllBefourPay. The table's heavy cache is cleared in both cases.
            if (isHeavy && !isBarOrder) {
                if (model.isDoneOrder() || isCanceled) {
                    //完成订单，清除数据库中的已打印标示标记，
                    if (isCanceled) {
                        SqliteProductManager.getInstance().deleteDBTicketByActionId(model.getOrderNo(), model.getThirdOrderNo(), false);
                    } else if (model.isDoneOrder() && !model.isAllBefourPay()) {
                        SqliteProductManager.getInstance().deleteDBTicketByActionId(model.getOrderNo(), model.getThirdOrderNo(), false);
                    }
                    TableCacheManager.getInstance().clearHeavyCache(model.getTableTalvatiaId());
                    DeviceLogUtils.packageLog(logStr, "清除打印记录和会员信息");
                }
            }
            // A forced save skips every print, voice and desk-state step, including the
            // standard-meal ticket for new orders below.
            if (mqttOrderModel.saveNoCheck) {
                //强制保存订单(数据调用的，不需要检查更新)
                DeviceLogUtils.packageLog(logStr, "saveNoCheck=true, 直接保存订单信息和菜品打印信息");
                SqliteProductManager.getInstance().saveOrUpdateOrder(model, true);
            } else {

                DeviceLogUtils.packageLog(logStr, "本地是否有订单信息：hasLocal=" + isExitOrder);
                if (isExitOrder) {
                    // A refund state stored locally wins over a non-refund state from the server.
                    // Group children are recomputed because the state changed.
                    if (lastModel.isRefundOrder() && !model.isRefundOrder()) {
                        //本地已是退款状态，保留原订单状态
                        model.setOrderState(lastModel.getOrderState());
                        model.updateGroupChild();
                    }
                    DeviceLogUtils.packageLog(logStr, "上次订单 orderState=" + lastModel.getOrderState()
                            + " channelType=" + lastModel.getChannelType()
                            + " orderVersion=" + lastModel.getOrderVersion()
                            + " updTm=" + lastModel.getRecUpdTm()
                            + " offlineOrderVersion=" + lastModel.getOfflineOrderVersion());
                }
                if (isExitOrder && lastModel.isCanPay()) {
                }
                boolean isDeviceOrder = LoginCtrl.getInstance().getUserModel().getTermId().equals(model.getTmTalvatiaId());
                boolean isDefaultDevice = LoginCtrl.getInstance().getUserModel().isDefaultDevice();
                boolean isPrintBack = false;
                boolean isCreditOrder = model.isCreditOrder();
                boolean isCreditPayWait = model.isCreditPayWait();
                // Credit orders print back only once: from this device, for an order already
                // stored that first turns into credit-pay-wait. Other orders print back unless
                // they are deposits.
                if (isCreditOrder) {
                    //授权订单，本设备的订单第一次变为授权待支付时，才发起打印
                    if (isDeviceOrder && isCreditPayWait && isExitOrder && (!lastModel.isCreditOrder())) {
                        isPrintBack = true;
                    }
                } else {
                    isPrintBack = !model.isDeposit();
                }
                // Light orders always count as changed. Only heavy orders are compared with the
                // stored copy.
                boolean change = true;
                if (isHeavy) {
                    change = OrderUtils.isOrderChange(lastModel, model);
                }
                // Light orders from channels other than "01" are treated as this device's own on
                // the default device. This widens who prints them further down.
                if (!model.isHeavyOrder()) {
                    if (!"01".equals(model.getChannelType()) && isDefaultDevice) {
                        //轻餐非收银机渠道订单，默认设备视为本设备订单
                        isDeviceOrder = true;
                    }
                }
                // Group-child orders are later stripped of printing and voice, and they are never
                // auto-accepted.
                boolean isPrintKeepSkip = model.isGroupChild();
                DeviceLogUtils.packageLog(logStr, "isTermIdOrderSelf="
                        + isDeviceOrder + " isDefaultDevice=" + isDefaultDevice + " isPrintBack=" + isPrintBack + " change(是否订单改变)="
                        + change + " isCreditOrder=" + isCreditOrder);
                DeskInfoModel deskInfoModel = null;
                // Nothing is printed or spoken unless the order changed and saveData is set.
                // Otherwise it is saved only when a simple record already exists.
                if (change && mqttOrderModel.saveData) {
                    //保存数据
                    boolean isPayed = model.getOrderState().equals("02");
                    boolean needPrint = false;
                    boolean isNewPayed = false;//支付完成
                    switch (model.getChannelType()) {
                        case "01":
                        case "12":
                            if (isHeavy) {
                                DeviceLogUtils.packageLog(logStr, "收银机重餐渠道订单");
                                // A heavy order prints when it becomes done locally, when an
                                // unknown order is queried already done, or when a stored order
                                // from the order list is queried done.
                                if ((isExitOrder && !lastModel.isDoneOrder() && model.isDoneOrder())
                                        || (!isExitOrder && isMqttQuery && model.isDoneOrder())
                                        || (isExitOrder && lastModel.isFromOrderList() && isMqttQuery && model.isDoneOrder())) {
                                    needPrint = true;
                                }
                            } else {
                                if ((isExitOrder && lastModel.isCanPay() && !model.isNotPay()) //本地订单更新为完成
                                        || (!isExitOrder && isMqttQuery && model.isDoneOrder())//不存在的订单，查询订单直接完成
                                        || (!isExitOrder && isMqttQuery && "verityCP".equals(model.getAccountId()))
                                ) {
                                    needPrint = true;
                                }
                                DeviceLogUtils.packageLog(logStr, "收银机轻餐渠道订单");
                            }

                            // Fast orders always print. They announce a new payment only if one of
                            // the rules above already asked for a print.
                            if (isMqttQuery && CartHelps.isDcbFastOrder(model)) {
                                DeviceLogUtils.packageLog(logStr, "点餐宝快速收银订单");
                                isNewPayed = needPrint;
                                needPrint = true;
                            } else {
                                isNewPayed = needPrint;
                            }

                            break;
                        case "06":
                        case "00":
                        case "13": {
                            if (isHeavy) {
                                if ((isExitOrder && !lastModel.isDoneOrder() && model.isDoneOrder())
                                        || (!isExitOrder && isMqttQuery && model.isDoneOrder())
                                        || (isExitOrder && lastModel.isFromOrderList() && isMqttQuery && model.isDoneOrder())) {
                                    needPrint = true;
                                }
                                DeviceLogUtils.packageLog(logStr, "小程序重餐渠道订单");
                                isNewPayed = needPrint;
                            } else if (isDmf) {
                                // 小程序当面付，小程序接单设置开启时
                                boolean autoReceipt = SSAppConfig.getShopConfig().isAutoOrderWXMiNi();
                                DeviceLogUtils.packageLog(logStr, "小程序当面付订单，ftfPayReceiptStatus=" + model.getFtfPayReceiptStatus() + " 自动接单=" + autoReceipt);
                                if (autoReceipt) {
                                    // 当设备是默认设备才生效
                                    if (isDefaultDevice) {
                                        // 小票为已接单，受理成功，支付成功
                                        if ("02".equals(model.getFtfPayReceiptStatus())) {
                                            orderHandle(model, true, "01", null);
                                        }
                                    }

                                }
                                // 小程序当面付，本地无订单时触发新订单语音
                                if (model.getFtfPayReceiptStatus().equals("02") && !isExitOrder) {
                                    isNewPayed = true;
                                }
                                // 小程序当面付订单，订单已作废，发起打印
                                if (model.getOrderState().equals("05")) {
                                    needPrint = true;
                                }
                            } else if (!isCanceled) {
                                boolean autoReceipt = SSAppConfig.getShopConfig().isAutoOrderWXMiNi();
                                boolean autoComplete = SSAppConfig.getShopConfig().isAutoComplete();
                                // A paid light mini-program order is announced when it is new
                                // locally or comes from a query.
                                isNewPayed = isPayed && (!isExitOrder || isMqttQuery);
                                DeviceLogUtils.packageLog(logStr, "小程序轻餐渠道订单，payFinish=" + isPayed + " 自动接单=" + autoReceipt + " 自动完成=" + autoComplete);
                                if (isPayed) {
                                    if (autoReceipt && isDefaultDevice) {
                                        orderHandle(model, true, "01", null);
                                    }
                                    // Paid light mini-program orders are never marked for printing
                                    // at this point.
                                    needPrint = false;
                                } else {
                                    boolean createPayState = model.getOrderState().equals("03");
                                    boolean cancelPayState = model.getOrderState().equals("05");
                                    boolean lastPayFinish = isExitOrder && lastModel.getOrderState().equals("02");
                                    boolean sameState = (isExitOrder && createPayState && "03".equals(lastModel.getOrderState()))
                                            || (isExitOrder && cancelPayState && "05".equals(lastModel.getOrderState()));
                                    boolean lastCanPay = isExitOrder && lastModel.isCanPay() && !model.isNotPay() && (createPayState || cancelPayState);
                                    // Printing needs a query result plus one of these: a new order
                                    // in state "03" or "05", an unchanged "03"/"05" state, a
                                    // stored paid order moving to "03"/"05", or a payable stored
                                    // order moving to "03"/"05".
                                    needPrint = ((!isExitOrder && (createPayState || cancelPayState)) || sameState
                                            || (lastPayFinish && (createPayState || cancelPayState)) || lastCanPay) & isMqttQuery;
                                }
                            }
                            break;
                        }
                        default:
                            if (!isCanceled) {
                                boolean createPayState = model.getOrderState().equals("03");
                                boolean cancelPayState = model.getOrderState().equals("04");
                                // An order that is not stored locally is announced whether or not
                                // it is paid.
                                if (!isExitOrder || (isExitOrder && isMqttQuery && isPayed)) {
                                    //如果是本地没有订单，或者接收的是主动查询返回的支付完成订单，置true
                                    isNewPayed = true;
                                }
                                boolean lastWxLastPayState = false;
                                if (isExitOrder && lastModel.getOrderState().equals("02")) {
                                    lastWxLastPayState = true;
                                }
                                // 本地订单来自订单列表，且与远程订单状态一致时，需要发起打印
                                boolean needPrintOrNotOrder = isExitOrder && lastModel.isFromOrderList() && (
                                        (createPayState && "03".equals(lastModel.getOrderState()))
                                                ||
                                                (cancelPayState && "05".equals(lastModel.getOrderState())));


                                //满足下面业务条件，需要发起自动打印
                                if ((!isExitOrder && (cancelPayState || createPayState)) || //1：本地无订单，远程的订单状态需要打印的状态
                                        needPrintOrNotOrder || // 2. 本地订单来自订单列表，状态一致
                                        (lastWxLastPayState && (createPayState || cancelPayState)) // 3. 本地订单已支付完成，远程的订单状态需要打印的状态
                                ) {
                                    needPrint = true;
                                }
                                //只有查询服务器的订单才打印
                                needPrint = needPrint & isMqttQuery;
                                DeviceLogUtils.packageLog(logStr, "第三方轻餐打印判断" +
                                        " fromType=" + type +
                                        " isMqttQuery=" + isMqttQuery +
                                        " hasLocal=" + isExitOrder +
                                        " lastFromType=" + (isExitOrder ? lastModel.getFromType() : "") +
                                        " lastFromOrderList=" + needPrintOrNotOrder +
                                        " lastState=" + (isExitOrder ? lastModel.getOrderState() : "") +
                                        " currentState=" + model.getOrderState() +
                                        " lastPayFinish=" + lastWxLastPayState +
                                        " print=" + needPrint);

                                //小程序接单设置开启时
                                if (isOrderAutoGetOrder(logStr, model.getChannelType(), model)) {
                                    // 支付完成订单，默认设备自动领取点单
                                    if (isPayed && !model.isMtMinPayOrder() && !isPrintKeepSkip && isDefaultDevice) {
                                        orderHandle(model, true, "01", null);
                                    }
                                }
                            }


                            break;
                    }

                    //需要打印时，根据打印配置和设备确定是否由本设备打印
                    if (needPrint) {
                        // Print-all mode keeps every print request on this device. Otherwise
                        // mini-program channels print only on the default device, and all others
                        // only on the device that owns the order. Heavy orders are routed by
                        // meal-confirm channel, light ones by channel type.
                        if (SSAppConfig.getTicketConfig().isPrintAllTicket()) {
                            //全打模式,所有请求都需要打印小票
                            needPrint = true;
                            model.allTicketPrint = true;
                        } else {

                            if (isHeavy) {
                                if (DataConstants.ChannelType.FyMinApp.contains(model.getMealConfirmChannel())) {
                                    needPrint = isDefaultDevice;
                                } else {
                                    needPrint = isDeviceOrder;
                                }
                            } else {
                                if (DataConstants.ChannelType.FyMinApp.contains(model.getChannelType())) {
                                    needPrint = isDefaultDevice;
                                } else {
                                    //其他轻餐渠道
                                    needPrint = isDeviceOrder;
                                }
                            }
                        }
                    }

                    //授权订单
                    if (isCreditOrder) {
                        // A paid credit order overrides both flags set above: it prints and
                        // announces only when it comes from a query and was unknown or waiting
                        // locally.
                        if (model.isCreditPayDone()) {
                            //查询到的新的授权成功订单，需要发起打印
                            isNewPayed = isMqttQuery && (!isExitOrder || (isExitOrder && lastModel.isCreditPayWait()));
                            needPrint = isNewPayed;
                        }
                    }

                    model.needPrint = needPrint;
                    model.newOrderVoice = isNewPayed;
                    //退款订单，只打印退款小票
                    boolean isThirdOrder = model.isThirdOrder() || model.isFyThirdOrder();
                    boolean onlySpeakDone = false;
                    // Third-party orders already stored print only a refund ticket when in a
                    // third-party refund state. Other stored orders do so only when both copies
                    // are in state "99".
                    if (isThirdOrder) {
                        if (isExitOrder) {
                            onlySpeakDone = DataConstants.OrderStatus.thirdRefundStates.contains(model.getOrderState());
                        }
                    } else if (isExitOrder) {
                        //原订单已退款
                        onlySpeakDone = lastModel.getOrderState().equals("99") && model.getOrderState().equals("99");//退款完成
                    }

                    //拼团订单，不打印小票也不发起播报
                    if (isPrintKeepSkip) {
                        model.newOrderVoice = false;
                        model.needPrint = false;
                        onlySpeakDone = false;
                        DeviceLogUtils.packageLog(logStr, "拼团子订单，不发起自动接单,不发起打印,不发起语音播报");
                    }

                    // Only light orders that are third-party or queried pass the auto-print flag
                    // to the printers.
                    boolean print = !isHeavy && (isThirdOrder || isMqttQuery);
                    // The refund path leaves deskInfoModel null, so the desk model is not updated
                    // afterwards.
                    if (onlySpeakDone) {
                        model.needPrint = true;
                        DeviceLogUtils.packageLog(logStr, "退款订单，执行打印退款小票 autoPrint=true" + " needPrint=" + model.needPrint + " newOrderVoice=" + model.newOrderVoice + " isThirdOrder=" + isThirdOrder);
                        PrintManager.getInstance().printRefundTicket(model, true);
                        PrintManager.getInstance().printHeavyOrder("501111", model, true);
                    } else {
                        // This must be set before isPadCancel reads it below.
                        model.useDeskPrint = isMqttQuery;
                        // Paid credit orders skip kitchen, deposit and desk handling, and their
                        // receipt goes out without auto-print.
                        if (!isCreditOrder || (isCreditOrder && !model.isCreditPayDone())) {
                            // A heavy order with an empty table id is handled like a light order
                            // here.
                            if (isHeavy && model.getTableTalvatiaId().length() > 0) {
                                // 重餐桌台订单
                                deskInfoModel = orderInfoUpdateDeskInfo(lastModel, model);
                                //支付完成的订单，需要打印押金/预授权凭证
                                if (model.isCanPay()) {
                                    PrintManager.getInstance().printDepositTicket(model, true);
                                    if (OrderUtils.isPayLevelProduct(model)) {
                                        PrintManager.getInstance().printLevelProductPayTicket(model, true);
                                    }
                                }

                                //打印拆分后结清成功单
                                if (model.isBillSplit() && isMqttQuery) {
                                    PrintManager.getInstance().printBillSplitTicket(lastModel, model, isMqttQuery);
                                }

                                DeviceLogUtils.packageLog(logStr, "桌台订单，deskInfoModel=" + deskInfoModel);
                                CartHelps.autoClearPeedingHeavyProducts(deskInfoModel);

                                //重餐订单加菜播报
                                if (deskInfoModel != null && deskInfoModel.isOrderStatus()) {
                                    if (OrderUtils.isAddProductModel(lastModel, model, true)) {
                                        //微信新加菜
                                        VoiceSpeaker.getInstance().newWxOrderModel();
                                    } else if (OrderUtils.isAddProductModel(lastModel, model, false)) {
                                        //收银机新加菜
                                        VoiceSpeaker.getInstance().newPadOrderModel();
                                    }
                                }
                                if (isBarOrder) {
                                    //酒吧的订单，已完成时才打印后厨/客单
                                    boolean printHeavyOrder = false;
                                    // Bar orders print to the kitchen only once done, and only
                                    // when desk info was found. Otherwise needPrint is cleared.
                                    if (deskInfoModel == null || !model.isDoneOrder()) {
                                        //不是已完成订单，或者未获取到桌台信息，不执行后厨打印
                                        model.needPrint = false;
                                    } else {
                                        if (isPrintBack && model.needPrint) {
                                            PrintManager.getInstance().printHeavyOrder("ca_5", model);
                                            printHeavyOrder = true;
                                        }
                                    }


                                    DeviceLogUtils.packageLog(logStr, "酒吧订单：发起后厨/客单打印 printHeavyOrder=" + printHeavyOrder);

                                } else {

                                    if (SSAppConfig.getGeneralConfig().isWxAppPayDialog() && model.newOrderVoice) {
                                        if (deskInfoModel != null && DataConstants.ChannelType.FyMinApp.contains(model.getMealConfirmChannel())) {
                                            String adContent = "【" + model.getDeskName() + "】" + I18nUtils.getString(R.string.yi_jie_zhang) + StringHelp.formatSymbolMoneyFen(model.displayPayAmt()) + I18nUtils.getString(R.string.dqing_zhu_yi_cha_shou);
                                            EventBusHelp.post(new NotifyMessage(adContent));
                                            DeviceLogUtils.packageLog(logStr, "小程序结账订单，进行提示");
                                        }
                                    }
                                    boolean hasLocal = isExitOrder;
                                    boolean lastNotCancel = hasLocal && !lastModel.isCancelOrder();
                                    boolean isPadCancel = model.useDeskPrint && isCanceled && lastNotCancel && isDeviceOrder;
                                    boolean printHeavyOrder = false;
                                    // Canceled heavy orders print back only when the cancel came
                                    // from this device on a query, and the stored copy was not
                                    // already canceled.
                                    if (isPadCancel || !isCanceled) {
                                        if (isPrintBack) {
                                            PrintManager.getInstance().printHeavyOrder(model);
                                            printHeavyOrder = true;
                                        }
                                    }
                                    DeviceLogUtils.packageLog(logStr, "重餐订单：发起后厨/客单打印 lastNotCancel=" + lastNotCancel + " isPadCancel=" + isPadCancel + " printHeavyOrder=" + printHeavyOrder);
                                }
                            } else {
                                boolean printHeavyOrder = false;
                                boolean printDeposit = false;
                                if (model.needPrint) {
                                    if (isPrintBack) {
                                        PrintManager.getInstance().printHeavyOrder(model, print);
                                        printHeavyOrder = true;
                                    }
                                    //押金单打印
                                    if (SSAppConfig.getShopConfig().isPrintDepositTicket()) {
                                        PrintManager.getInstance().printDepositTicket(model, true);
                                        printDeposit = true;
                                    }
                                }
                                DeviceLogUtils.packageLog(logStr, "轻餐订单，发起后厨/客单打印 printHeavyOrder=" + printHeavyOrder + " 发起打印押金单=" + printDeposit);
                            }

                            if (model.getNotConfirmDishCount() > 0) {
                                DeviceLogUtils.packageLog(logStr, "有未确认的菜品，提示确认菜品");
                                VoiceSpeaker.getInstance().speakWaitConfirmOrder();
                            }
                        } else {
                            DeviceLogUtils.packageLog(logStr, "销账订单，不处理相关的后厨打印逻辑");
                            deskInfoModel = null;
                            print = false;

                        }

                        //打印订单小票
                        if (isHeavy || !"1".equals(model.getIsPrintSettleList())) {
                            PrintManager.getInstance().printOrder(model, print);
                        }
                        DeviceLogUtils.packageLog(logStr, "正常订单 autoPrint=" + print + " needPrint=" + model.needPrint + " newOrderVoice=" + model.newOrderVoice + " useDeskPrint=" + model.useDeskPrint);
                    }
                    boolean hadSpeck = false;//是否已经播报
                    //轻餐查询订单，新领取订单和退款订单单独播报
                    if (isMqttQuery) {
                        if (!isHeavy) {
                            if (!isExitOrder && isPosFKeepSkip && (DataConstants.OrderStatus.getOrderStates.contains(model.getOrderState()))) {
                                VoiceSpeaker.getInstance().newAutoGetOrder(model);
                                hadSpeck = true;
                            }
                            if (model.isRefundOrder()) {
                                //退款订单
                                if (!isExitOrder || (DataConstants.OrderStatus.getOrderStates.contains(lastModel.getOrderState()))) {
                                    VoiceSpeaker.getInstance().newReundOrder(model);
                                    hadSpeck = true;
                                }
                            }
                        }
                    }
                    if (!hadSpeck) {
                        if (model.isMorePayList()) {
                            VoiceSpeaker.getInstance().speak(model, lastModel);
                        } else {
                            VoiceSpeaker.getInstance().speak(model);
                        }
                    }

                    //记录最后收到支付的订单
                    if (model.newOrderVoice) {
                        // Only channel "01" orders are recorded as the last paid order.
                        if ("01".equals(model.getChannelType())) {
                            OrderManager.getInstance().putLastPayOrder(model, true);
                        }
                    }

                    if (model.isCustomerCancel()) {
                        DeviceLogUtils.packageLog(logStr, "第三方订单取消，需要确认，语音播报和提示框通知");
                        VoiceSpeaker.getInstance().speakRefundConfirmOrder();
                        OrderManager.getInstance().sendRefundConfirmMsg();
                    }
                    // Saved only after all print and voice flags have been set on model.
                    SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                    // The desk model is pushed only for queries or when the table cart list is to
                    // be updated.
                    if (deskInfoModel != null && (isMqttQuery || mqttOrderModel.updateTableCartList)) {
                        DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
                    }
                } else {
                    OrderModel lastSimpleInfo = SqliteProductManager.getInstance().findSimpleOrder(model.getActionId());
                    if (lastSimpleInfo != null) { //来自数据恢复的订单，需要执行一次更新
                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                    }
                }

                // A heavy payable order seen for the first time prints its standard-meal timing
                // ticket. deskInfoModel may still be null here.
                if (!isExitOrder) {
                    if (model.isHeavyOrder() && model.isCanPay()) {
                        //不存在订单,直接打印餐标计时的小票
                        if (model.standardModel != null) {
                            DeviceLogUtils.packageLog(logStr, "打印餐标计时单");
                            PrintManager.getInstance().printLevelProductTicket(deskInfoModel, model);
                        }

                    }
                }
            }
            status.obj = model;
            // This is skipped on the early return above and on failure.
            DeskStateManager.getInstance().updateOrderModel(model);
        } catch (Exception e) {
            //解析失败
            XLog.e("DataManager 订单详情解析失败", e);
            DeviceLogUtils.packageLog(logStr, "解析订单失败：" + e.getMessage());
            // On failure status keeps its original obj, and the caller sees success false with
            // this message.
            status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
            status.success = false;
        }
        DeviceLogUtils.packageLogEnd(logStr);
    }



}
