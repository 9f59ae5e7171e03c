package com.talvatia.pay.saas.data;

import android.text.TextUtils;
import com.talvatia.pay.baselibrary.FULog;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.statistical.FUHttpStatistical;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.model.SingleRechargeModel;
import com.talvatia.pay.saas.model.UnicomPointModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftCardModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyTimesCardModel;
import com.talvatia.pay.saas.model.vipModels.InvoiceDetailModel;
import com.talvatia.pay.saas.mqtt.DeviceMonitorManager;
import com.talvatia.pay.saas.params.MemberQueryParams;
import com.talvatia.pay.saas.params.vip.HandleCouponParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps server requests for member recharge, gift card and pack records, refunds, cashier password
 * and log upload. On success, most callbacks replace status.obj with a parsed model. The status
 * then goes to the listener when one is given.
 */
public class DataManager implements DataInterface{

    //联通积分信息
    private UnicomPointModel unicomPointModel = null;
    /**
     * Each flag allows one upload of its kind at a time. The starter sets it, and it is cleared
     * either when no zip exists or when the response arrives. Reads and writes happen on the
     * caller's thread, the worker thread and the response callback.
     */
    private boolean isUploadLog = false; //是否正在上传日志
    private boolean isUploadZLog = false;
    private boolean isUploadHttpStatistical = false;

    @Deprecated
    public void rechargeDetail(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        httpParams.put("pageIndex", queryParams.pageIndex);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);
        // Optional filters are added only when non-empty, so the server sees them as absent rather
        // than blank.
        if (!TextUtils.isEmpty(queryParams.phone)) {
            httpParams.put("queryParam", queryParams.phone);
        }

        if (!TextUtils.isEmpty(queryParams.openId)) {
            httpParams.put("openId", queryParams.openId);
        }

        if (!TextUtils.isEmpty(queryParams.queryShopId)) {
            httpParams.put("queryShopId", queryParams.queryShopId);
        }
        httpParams.put("printFlag", "1");
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // Only on success is obj replaced by the parsed list. On failure it passes
                    // through as received, so listeners must check success before casting.
                    status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                            new TypeToken<List<RechargeModel>>(){});
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     *
     * 获取发票列表
     * @param mchntOrderNo 订单号
     * @param openId openId
     * @param listener
     */
    public void getInvoiceList(String mchntOrderNo, String openId,
                               final OnDataListener<List<InvoiceDetailModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mchntOrderNo", mchntOrderNo);
        httpParams.put("openId", openId);

        HttpUtils.asyncWithUri(HttpUri.INVOICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonList(
                                status.obj.toString(), new
                                TypeToken<List<InvoiceDetailModel>>(){});
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    public void queryGiftCardList(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        // Here the page number goes out as pageNum, while the recharge list queries send the same
        // value as pageIndex.
        httpParams.put("pageNum", queryParams.pageIndex);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);

        if (!TextUtils.isEmpty(queryParams.openId)) {
            httpParams.put("openId", queryParams.openId);
        }
        httpParams.put("printFlag", "1");
        HttpUtils.asyncWithUri(HttpUri.QUERY_BUY_GIFT_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // On success an empty body becomes an empty list, so listeners of this query
                    // never get a null obj. The other list queries parse obj directly and need it
                    // to be non-null on success.
                    if(status.obj == null){
                        status.obj = new ArrayList<BuyGiftCardModel>();
                    }else {
                        status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                                new TypeToken<List<BuyGiftCardModel>>() {
                                });
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void giftPckList(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        httpParams.put("pageNum", queryParams.pageIndex);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);
        if (!TextUtils.isEmpty(queryParams.openId)) {
            httpParams.put("openId", queryParams.openId);
        }
        httpParams.put("printFlag", "1");
        HttpUtils.asyncWithUri(HttpUri.BUY_COUPON_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<BuyGiftPckModel>>(){});
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Uses the same endpoint as rechargeDetail, but always sends openId and queryType. The result
     * is parsed into SingleRechargeModel, not RechargeModel.
     */
    public void rechargeDetailWithOpenId(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        httpParams.put("pageIndex", queryParams.pageIndex);
        httpParams.put("openId", queryParams.openId);

        httpParams.put("queryType", queryParams.queryType);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                            new TypeToken<List<SingleRechargeModel>>(){});
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 点击详情
     * @param model
     * @param onDataListener
     */
    public void rechargeDetailWithModel(RechargeModel model, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mchntOrderNo", model.getMchntOrderNo());
        httpParams.put("openId", model.getOpenId());
        httpParams.put("preCardNo", model.getPreCardNo());
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_ORDER_DETAIL, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog shown at request start is dismissed first, before parsing, so it
                // closes on both success and failure.
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    // A successful response is a single object, not a list.
                    status.obj = ObjectJsonMapper.parseJsonObject(status.obj.toString(), RechargeModel.class);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 会员充值退款
     * @param openId openId
     * @param mchntOrderNo 订单号
     * @param createTime 创建时间
     * @param isRefundCash 是否退现金
     * @param onDataListener
     */
    public void rechargeRefund(final String openId, final String mchntOrderNo,
                               final String createTime, final boolean isRefundCash,
                               OnDataListener onDataListener) {
        // Delegates with no assist-meal user, so no special order type is sent.
        rechargeRefund(openId, mchntOrderNo, createTime, isRefundCash, null, onDataListener);
    }

    /**
     * 会员充值退款
     * @param openId openId
     * @param mchntOrderNo 订单号
     * @param createTime 创建时间
     * @param isRefundCash 是否退现金
     * @param userInfo 套餐助餐人信息
     * @param onDataListener
     */
    public void rechargeRefund(final String openId, final String mchntOrderNo,
                               final String createTime, final boolean isRefundCash,
                               final MealAssistUserInfo userInfo,
                               final OnDataListener<RechargeModel> onDataListener) {

        // The refund is sent only after the menu permission check passes. On denial, the listener
        // gets a status with code "-2" that carries the verify token.
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.CUSTOMER_RECHARGE_RUFUND, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean enable, String verifyToken, VerifyMenuModel menuModel) {
                if (enable) {
                    ActivityManager.getInstance().showDialog();
                    rechargeRefundNoVerify(openId, mchntOrderNo, createTime, isRefundCash, userInfo, onDataListener);

                } else {
                    onDataListener.callBack(new HttpStatus<>("-2", verifyToken));
                }
            }
        });
    }

    /**
     * Does no permission check, so callers must have verified first. mchntOrderNo and openId go
     * through putSignParam, while the other fields are plain params.
     */
    public void rechargeRefundNoVerify(final String openId, final String mchntOrderNo,
                               final String createTime, final boolean isRefundCash,
                               MealAssistUserInfo userInfo,
                               final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("mchntOrderNo", mchntOrderNo);
        httpParams.putSignParam( "openId", openId);
        httpParams.put("createTime", createTime);
        httpParams.put("isRefundCash", isRefundCash);
        // With an assist-meal user, the refund is sent with specialOrderType "03" plus that user's
        // offline card number and real name. getConsumeUserInfo() must then return non-null.
        if (userInfo != null) {
            httpParams.put("specialOrderType", "03");
            httpParams.put("assistMealIdCard", userInfo.getConsumeUserInfo().getOfflineCardNo());
            httpParams.put("assistMealName", userInfo.getConsumeUserInfo().getRealName());
        }

        HttpUtils.asyncWithUri(HttpUri.CUSTOMER_REFUND, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {

                // A successful refund returns the updated recharge record as a single object.
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonObject(status.obj.toString(),
                        RechargeModel.class);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 会员等级退款
     * @param model
     * @param onDataListener
     */
    public void vipLevelRefund(final BuyLevelInfoModel model, final OnDataListener onDataListener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        // The level change order number is sent as orderNo. The response is forwarded unparsed.
        httpParams.put("orderNo", model.changeOrderNo);
        httpParams.put("openId", model.openId);

        HttpUtils.asyncWithUri(HttpUri.VIP_LEVEL_REFUND, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 退次卡
     * @param cardModel
     * @param onDataListener
     */
    public void vipTimesCardRefund(final BuyTimesCardModel cardModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Only the card's ssn is sent, as a signed orderNo.
        httpParams.putSignParam("orderNo", cardModel.getSsn());
        HttpUtils.asyncWithUri(HttpUri.REFUND_TIMES_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // The local model changes only on success, and the slip is printed with the
                    // updated state. On failure the model is left as it was.
                    cardModel.setOrderState("01");
                    PrintManager.getInstance().printVipTimeCard(cardModel);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 礼品卡退款
     * @param cardModel
     * @param onDataListener
     */
    public void giftCardRefund(final BuyGiftCardModel cardModel, boolean isRefundPreview, boolean
            isRefundCash, final OnDataListener<BuyGiftCardModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", cardModel.getOpenId());
        httpParams.put("orderSource", cardModel.getOrderSource());
        httpParams.put("mchntOrderNo", cardModel.getMchntOrderNo());
        httpParams.put("isRefundPreview", isRefundPreview);
        httpParams.put("isRefundCash", isRefundCash);
        HttpUtils.asyncWithUri(HttpUri.REFUND_YX_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // Only the local pay state changes here, with no printing. It is set on any
                    // success, whether isRefundPreview was true or false.
                    cardModel.setPayState("02");
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });

    }

    /**
     * 礼品券退款
     * @param cardModel
     * @param onDataListener
     */
    public void giftPckRefund(final BuyGiftPckModel cardModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", cardModel.getOpenId());
        httpParams.put("packId", cardModel.getExchangeId());
        httpParams.put("paySsn", cardModel.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.REFUND_COUPON, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // The state is updated before printing, so the printed slip shows the refunded
                    // state.
                    cardModel.setPayState("02");
                    PrintManager.getInstance().printGiftPck(cardModel);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    public void existSelfCashierPwd(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.EXIST_SELF_CASHIER_PWD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    /**
     * 保存自助收银密码
     *
     * @param pwd
     * @param onDataListener
     */
    public void saveSelfCashierPwd(String pwd, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Only the lowercase hex MD5 of the password is sent. Because of the "" prefix, a null pwd
        // is hashed as the text "null" instead of throwing.
        httpParams.put("selfCashierPwd", Convert.MD5EncodeToHex("" + pwd).toLowerCase());

        HttpUtils.asyncWithUri(HttpUri.SAVE_SELF_CASHIER_PWD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });

    }

    /**
     * 上传日志
     *
     * @param httpFiles
     * @param onDataListener
     */
    public void uploadLog(List<HttpFile> httpFiles, final OnDataListener onDataListener) {
        // Uses the SP base params and the SP upload call, not the regular request params used by
        // the queries.
        HttpParams httpParams = HttpUtils.getSPBaseParams();
        httpParams.httpFiles = httpFiles;
        HttpUtils.asyncSpUploadWithUri(HttpUri.PING_LOG_UPLOAD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Starts at most one app log upload at a time on a new thread. If one is already running, the
     * listener gets a null status and the method returns false, so listeners must accept null. A
     * true result means only that the worker thread was started, not that the upload finished.
     */
    public boolean appLogUpload(final OnDataListener onDataListener) {
        if(isUploadLog){
            if(onDataListener != null){
                onDataListener.callBack(null);
            }
            return false;
        }
        // The flag is set before the thread starts, so a second call made while the zip is still
        // being built is turned away.
        isUploadLog = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                DeviceMonitorManager.getInstance().workUpload();

                HttpParams httpParams = HttpUtils.getSPBaseParams();

                // The action log is written into the log files before zipping, so this upload
                // includes it.
                FULog.writeActionLog(AppActionManager.getInstance().getActionLog());

                String logZipPath = FULog.logToZipPath();
                // When no zip is produced, the flag is reset so a later call can try again. The
                // listener is not called in this case.
                if (logZipPath == null) {
                    Log.d("DataManager","上传的zip文件为空");
                    isUploadLog = false;
                    return;
                }
                HttpFile httpFile = new HttpFile();
                httpFile.setKey("file");
                httpFile.setFilePath(logZipPath);

                httpParams.httpFiles = Arrays.asList(httpFile);
                // Marked as a long request. The statistics upload below does not set this.
                httpParams.longRequest = true;

                HttpUtils.asyncSpUploadWithUri(HttpUri.APP_LOG_UPLOAD, httpParams, new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {

                        // The flag is cleared before the listener runs, so the listener may start
                        // another upload right away.
                        isUploadLog = false;
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * Same one-at-a-time rule as appLogUpload, guarded by its own flag. It posts the zLog zip to
     * the same endpoint. fileType "02" is the only request field that differs from appLogUpload.
     */
    public boolean appZLogUpload(final OnDataListener onDataListener) {
        if(isUploadZLog){
            if(onDataListener != null){
                onDataListener.callBack(null);
            }
            return false;
        }
        isUploadZLog = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("DataManager","开始上传ZLOG");
                HttpParams httpParams = HttpUtils.getSPBaseParams();
                httpParams.put("fileType", "02");
                String logZipPath = FULog.zLogToZipPath();
                if (logZipPath == null) {
                    Log.d("DataManager","上传的zLog zip文件为空");
                    isUploadZLog = false;
                    return;
                }

                HttpFile httpFile = new HttpFile();
                httpFile.setKey("file");
                httpFile.setFilePath(logZipPath);

                httpParams.httpFiles = Arrays.asList(httpFile);
                httpParams.longRequest = true;

                HttpUtils.asyncSpUploadWithUri(HttpUri.APP_LOG_UPLOAD, httpParams, new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {
                        isUploadZLog = false;
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
            }
        }).start();
        return true;
    }



    public void uploadFile(List<HttpFile> httpFiles, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getSPBaseParams();
        httpParams.put("isCashierUpload", "1");
        httpParams.httpFiles = httpFiles;
        HttpUtils.asyncSpUploadWithUri(HttpUri.UPLOAD_FILE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * One statistics upload at a time. Unlike the log uploads, a call made while one is running
     * returns without calling the listener.
     */
    public void appHttpStatisticalUpload(final OnDataListener onDataListener) {
        if (isUploadHttpStatistical) {
            return;
        }
        isUploadHttpStatistical = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpParams httpParams = HttpUtils.getSPBaseParams();

                String logZipPath = FUHttpStatistical.getInstance().logToZipPath();
                if (logZipPath == null) {
                    Log.d("DataManager","上传的zip文件为空");
                    isUploadHttpStatistical = false;
                    return;
                }

                HttpFile httpFile = new HttpFile();
                httpFile.setKey("file");
                httpFile.setFilePath(logZipPath);

                httpParams.httpFiles = Arrays.asList(httpFile);

                HttpUtils.asyncSpUploadWithUri(HttpUri.APP_HTTP_STATISTICAL_UPLOAD, httpParams, new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {
                        isUploadHttpStatistical = false;
                        // Statistics are reset only after a successful upload, so after a failure
                        // the data is kept for the next attempt.
                        if (status.success) {
                            FUHttpStatistical.getInstance().resetData();
                        }
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * 获取微信认证详情
     * @param rawData
     * @param onDataListener
     */
    public void getWxAuthInfo(String rawData, String payTradeNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("rawdata", rawData);
        HttpUtils.asyncWithUri(HttpUri.GET_WX_AUTH_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                onDataListener.callBack(status);
            }
        });
    }

    /**
     * 手动核销券
     * @param params
     * @param listener
     */
    public void handUsdConpon(HandleCouponParams params, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        // openId and couponId are signed. The remaining coupon fields are plain params.
        httpParams.putSignParam("openId", params.openId);
        httpParams.putSignParam("couponId", params.couponId);
        httpParams.put("mchntCouponId", params.mchntCouponId);
        httpParams.put("couponAmt", params.couponAmt);
        httpParams.put("userName", params.userName);
        httpParams.put("phone", params.phone);
        httpParams.put("offlineCardNo", params.offlineCardNo);
        httpParams.put("couponName", params.couponName);
        httpParams.put("couponNum", params.couponNum);
        HttpUtils.asyncWithUri(HttpUri.HAND_USE_COUPON, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed before the listener runs, whatever the outcome.
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public UnicomPointModel getUnicomPointModel() {
        return unicomPointModel;
    }

    public void clearUnicomPointModel() {
        unicomPointModel = null;
    }
}
