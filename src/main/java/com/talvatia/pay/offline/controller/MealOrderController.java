/*
 * Entry points for offline order, dish, table and coupon operations. Each public method wraps one
 * MealOrderService call in a BaseResponse, or for three offline sync methods a callback from
 * OfflineServerManager's config: a returned value becomes success data and a FyException becomes
 * the error payload. In the public methods only FyException is caught, so other runtime exceptions
 * reach the caller. Operations that must not overlap on one order or table take a guard first and
 * release it afterwards. The guards are ServerUtils locks keyed by the third-party order number
 * or, in preAddHeavyMealOrder, by table id, and OrderUtils action-work start/end pairs keyed by
 * one or more table ids. preAddHeavyMealOrder and addDishes may then call
 * syncOrderForPrintPreTicket after the guard is released, and that call can replace the response
 * data with a re-synced order.
 */
package com.talvatia.pay.offline.controller;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.BaseReqData;
import com.talvatia.pay.offline.request.CouponSyncReqData;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.GroupRefundCouponReqData;
import com.talvatia.pay.offline.request.HeavyAddProductReqData;
import com.talvatia.pay.offline.request.HeavyChangeTableReqData;
import com.talvatia.pay.offline.request.HeavyCloneOrderReqData;
import com.talvatia.pay.offline.request.HeavyConfirmPrintReqData;
import com.talvatia.pay.offline.request.HeavyDishChangeCountReqData;
import com.talvatia.pay.offline.request.HeavyDishConfirmReqData;
import com.talvatia.pay.offline.request.HeavyDishDiscountReqData;
import com.talvatia.pay.offline.request.HeavyDishFinishReqData;
import com.talvatia.pay.offline.request.HeavyDishHurryReqData;
import com.talvatia.pay.offline.request.HeavyDishMoveReqData;
import com.talvatia.pay.offline.request.HeavyDishRemoveReqData;
import com.talvatia.pay.offline.request.HeavyDishSplitReqData;
import com.talvatia.pay.offline.request.HeavyMergeOrderReqData;
import com.talvatia.pay.offline.request.HeavyOrderCancelReqData;
import com.talvatia.pay.offline.request.HeavyUnionTableReqData;
import com.talvatia.pay.offline.request.HeavyUpdateProductFreeTaxInfoReqData;
import com.talvatia.pay.offline.request.HeavyUpdateTableReqData;
import com.talvatia.pay.offline.request.OfflineMessageReqData;
import com.talvatia.pay.offline.request.OrderCancelReqData;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderListQueryReqData;
import com.talvatia.pay.offline.request.OrderMemberChangeReqData;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.offline.request.OrderPayChangeDepositReqData;
import com.talvatia.pay.offline.request.OrderPayReqData;
import com.talvatia.pay.offline.request.OrderRefundReqData;
import com.talvatia.pay.offline.request.OrderUseMealCodeReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.offline.request.UpdateDishPrintReqData;
import com.talvatia.pay.offline.response.BaseResponse;
import com.talvatia.pay.offline.response.FyOffineResponse;
import com.talvatia.pay.offline.response.OfflineMessageRspData;
import com.talvatia.pay.offline.response.OrderPayRspData;
import com.talvatia.pay.offline.response.TableMoveDishRspData;
import com.talvatia.pay.offline.service.MealOrderService;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 订单相关操作<br>
 * 需要串行处理的订单操作，操作前加锁，操作完成后解锁，确保同一时间只有一个在处理<br>
 */
public class MealOrderController {
    /**
     * Shared service singleton that every operation here delegates to. It is the class's only
     * field, so the controller keeps no per-request state of its own.
     */
    private MealOrderService orderService = MealOrderService.getInstance();

    /**
     * 离线测试
     * @return
     */
    public BaseResponse testOffline(BaseReqData data){
        // The request is not read. The reply is a success with an empty FyOffineResponse as data,
        // which is enough to show the offline server answered.
        BaseResponse rsp = new BaseResponse();
        rsp.successMsg(I18nUtils.getString(R.string.lian_jie_chang_tong));
        FyOffineResponse fyOffineResponse = new FyOffineResponse();
        rsp.setData(fyOffineResponse);
        return rsp;
    }

    /**
     * 获取下一个订单流水号
     *
     * @param reqData
     * @return
     */
    public BaseResponse getNextOrderIndex(OrderUseMealCodeReqData reqData) {
        // Typed as BaseResponse<String> so the data is the index string from the service. On
        // FyException no data is set and only the exception is recorded.
        BaseResponse<String> rsp = new BaseResponse<>();
        try {
            String idx = orderService.getNextOrderIndex(reqData);
            // The message comes straight from BaseLanguage.success, while getNextMealCode below
            // uses a localized resource.
            rsp.successMsg(BaseLanguage.success);
            rsp.setData(idx);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 获取下一个取餐码
     *
     * @param reqData
     * @return
     */
    public BaseResponse getNextMealCode(OrderUseMealCodeReqData reqData) {
        BaseResponse<String> rsp = new BaseResponse<>();
        try {
            // Same shape as getNextOrderIndex, but the code comes from getNextMealCode and the
            // success message from a string resource.
            String idx = orderService.getNextMealCode(reqData);
            rsp.successMsg(I18nUtils.getString(R.string.huo_qu_qu_can_ma_cheng_gong_i));
            rsp.setData(idx);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 取餐码 使用
     *
     * @param reqData
     * @return
     */
    public BaseResponse useMealCode(OrderUseMealCodeReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // The service returns nothing, so the response carries only a success message, or the
            // FyException's error if the call throws.
            orderService.useMealCode(reqData);
            rsp.successMsg(I18nUtils.getString(R.string.success));
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 离线环境下  订单推送过来的消息
     *
     * @param orderMsg
     * @return
     */
    public BaseResponse offlineNotifyMessage(OfflineMessageReqData orderMsg) {
        OfflineMessageRspData rsp = new OfflineMessageRspData();
        try {
            // The clock is read before the service runs, so lastTimeStamp marks the start of this
            // request and leaves out any time spent inside offlineNotifyMessage. On FyException
            // the timestamp is never set on the response.
            long newTime = System.currentTimeMillis();
            // The service's list of objects becomes the response data unchanged.
            List<Object> list = orderService.offlineNotifyMessage(orderMsg);
            rsp.setLastTimeStamp(newTime);
            rsp.successMsg(I18nUtils.getString(R.string.success));
            rsp.setData(list);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 离线订单上报
     *
     * @param reqData
     * @return
     */
    public BaseResponse offlineSaveOrderInfo(QueryOrderInfoReqData reqData) {
        BaseResponse response = new BaseResponse();
        try {
            // The save goes to the data callback registered in the offline config rather than to
            // MealOrderService, and the HttpStatus it returns decides the outcome.
            HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onSaveOrderInfo(reqData);
            if (httpStatus.success) {
                response.success(httpStatus.obj);
            } else {
                // A failed status is rethrown as FyException carrying its code and message, so it
                // lands in the catch just below and is reported through setException like any
                // other service error.
                throw new FyException(httpStatus.code, httpStatus.msg);
            }
        } catch (FyException e) {
            response.setException(e);
        }
        return response;
    }

    /**
     * 同步餐桌订单信息
     *
     * @param reqData
     * @return
     */
    public BaseResponse offlineSendSyncTableInfo(OrderCreateReqData reqData) {
        BaseResponse response = new BaseResponse();
        try {
            // Same pattern as offlineSaveOrderInfo, but the callback receives an
            // OrderCreateReqData through its onSyncTableOrder hook.
            HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onSyncTableOrder(reqData);
            if (httpStatus.success) {
                response.success(httpStatus.obj);
            } else {
                throw new FyException(httpStatus.code, httpStatus.msg);
            }
        } catch (FyException e) {
            response.setException(e);
        }
        return response;
    }

    /**
     * 同步在线环境下的订单信息
     *
     * @param reqData
     * @return
     */
    public BaseResponse offlineSendOnlineOrderInfo(QueryOrderInfoReqData reqData) {
        BaseResponse response = new BaseResponse();
        try {
            // Same pattern again, through the callback's offlineSendOnlineOrderInfo hook.
            HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().offlineSendOnlineOrderInfo(reqData);
            if (httpStatus.success) {
                response.success(httpStatus.obj);
            } else {
                throw new FyException(httpStatus.code, httpStatus.msg);
            }
        } catch (FyException e) {
            response.setException(e);
        }
        return response;
    }

    /**
     * 验证订单号是否一致
     *
     * @param reqData
     * @return
     */
    public BaseResponse offlineOrderNoSync(QueryOrderInfoReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // The service answers only true or false. False becomes an error with a fixed code and
            // a localized message, while a thrown FyException keeps its own code.
            boolean bool = orderService.offlineOrderNoSync(reqData);
            if (bool) {
                rsp.success();
            } else {
                rsp.error(
                        "300006",
                        I18nUtils.getString(R.string.ding_dan_hao_tong_bu_yi_chang)
                );
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 订单 强一致校验
     *
     * @param reqData
     * @return
     */
    public BaseResponse orderMustSyncChange(QueryOrderInfoReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Same mapping as offlineOrderNoSync, with the same error code and message, so the
            // response alone does not show which of the two checks failed.
            boolean bool = orderService.orderMustSyncChange(reqData);
            if (bool) {
                rsp.success();
            } else {
                rsp.error(
                        "300006",
                        I18nUtils.getString(R.string.ding_dan_hao_tong_bu_yi_chang)
                );
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }


    /**
     * 通过订单号 查询订单的完整数据
     *
     * @param reqData
     * @return
     */
    public BaseResponse queryOrderByNo(QueryOrderInfoReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // A null model means no order matched the number. It is reported with the same fixed
            // code as the sync checks but a different message, and a found order becomes the data.
            MealOrderInfoModel orderInfoModel = orderService.queryOrderByNo(reqData);
            if (orderInfoModel != null) {
                rsp.success(orderInfoModel);
            } else {
                rsp.error(
                        "300006",
                        I18nUtils.getString(R.string.ding_dan_bu_cun_zai)
                );
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 获取订单列表
     *
     * @param reqData
     * @return
     */
    public BaseResponse getOrderList(OrderListQueryReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // The list is passed through without a null or empty check, so an empty result is
            // still a success.
            List<MealOrderInfoModel> list = orderService.queryOrderList(reqData);
            rsp.success(list);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 创建订单
     *
     * @param reqData
     * @return
     */
    public BaseResponse createOrder(OrderCreateReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // A null result from the service is reported as a creation failure instead of a
            // success with empty data.
            MealOrderInfoModel orderInfoModel = orderService.createOrder(reqData);
            if (orderInfoModel != null) {
                rsp.success(orderInfoModel);
            } else {
                rsp.error(I18nUtils.getString(R.string.chuang_jian_ding_dan_shi_bai));
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 结单
     *
     * @param reqData
     * @return
     */
    public BaseResponse completeOrder(QueryOrderInfoReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Null is an error here as well, with its own failure message resource.
            MealOrderInfoModel orderInfoModel = orderService.completeOrder(reqData);
            if (orderInfoModel != null) {
                rsp.success(orderInfoModel);
            } else {
                rsp.error(I18nUtils.getString(R.string.wan_cheng_ding_dan_shi_bai));
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 撤销订单
     *
     * @param reqData
     * @return
     */
    public BaseResponse cancelOrder(OrderCancelReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // A null result reuses the failure message resource that completeOrder uses.
            MealOrderInfoModel orderInfoModel = orderService.cancelOrder(reqData);
            if (orderInfoModel != null) {
                rsp.success(orderInfoModel);
            } else {
                rsp.error(I18nUtils.getString(R.string.wan_cheng_ding_dan_shi_bai));
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 订单支付
     *
     * @param reqData
     * @return
     */
    public BaseResponse goPay(OrderPayReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        // 处理线程锁定
        ServerUtils.addLockOrder(reqData.getThirdOrderNo());
        try {
            // A null payment result is an error; otherwise the OrderPayRspData becomes the data.
            OrderPayRspData rspData = orderService.goPay(reqData);
            if (rspData != null) {
                rsp.success(rspData);
            } else {
                rsp.error(I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai));
            }
        } catch (FyException e) {
            rsp.setException(e);
        } finally {
            // Passes true as the second argument, while the order-level edits further down pass
            // false. What the flag changes lies inside ServerUtils.
            ServerUtils.unLockOrder(reqData.getThirdOrderNo(), true);
        }
        return rsp;
    }

    /**
     * 订单退款
     *
     * @param reqData
     * @return
     */
    public BaseResponse refund(OrderRefundReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // A null model is reported with the same failure message resource as completeOrder and
            // cancelOrder.
            MealOrderInfoModel model = orderService.refund(reqData);
            if (model != null) {
                rsp.success(model);
            } else {
                rsp.error(I18nUtils.getString(R.string.wan_cheng_ding_dan_shi_bai));
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 更新菜品打印状态
     *
     * @param reqData
     * @return
     */
    public BaseResponse updateDishPrintState(UpdateDishPrintReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // No lock is taken for print-state updates; a null model is reported as a
            // data-processing failure.
            MealOrderInfoModel model = orderService.updateDishPrintState(reqData);
            if (model != null) {
                rsp.success(model);
            } else {
                rsp.error(I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai));
            }
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 预下单
     *
     * @param reqData
     * @return
     */
    public BaseResponse preAddHeavyMealOrder(OrderCreateReqData reqData) {
        // The table's lock is checked and taken in one step. A table that another caller holds is
        // waited on for 800 ms and the whole method is called again, until that caller releases it
        // or it expires (isLockOrder drops a lock 4 s old), so each pass costs another 800 ms and
        // one more stack frame.
        // 处理线程锁定
        if (!ServerUtils.tryLockOrder(reqData.getTableTalvatiaId())) {
            XLog.e("【警告】preAddHeavyMealOrder " + reqData.getTableTalvatiaId() + " 处理锁定状态，延迟处理预下单功能");
            // 餐台已锁定，延迟后重新处理
            try {
                // An interruption is only printed; the flow goes on to the retry as if the full
                // wait had passed.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return preAddHeavyMealOrder(reqData);
        }
        // Reached only once tryLockOrder has succeeded for this table in this call.
        BaseResponse rsp = new BaseResponse();
        try {
            // Despite its name the variable holds the whole order model, which becomes the data.
            MealOrderInfoModel thirdOrderNo = orderService.preAddHeavyMealOrder(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            // Returning from the catch skips the confirm-ticket sync below, so a failed pre-order
            // is never re-synced. The finally still runs first and releases the table.
            return rsp;
        } finally {
            // The flag is false exactly when a confirm ticket is to be printed, which is when the
            // sync below will follow. The table is released here in either case, before that sync
            // runs.
            ServerUtils.unLockOrder(reqData.getTableTalvatiaId(), !reqData.isPrintConfirmTicket());
        }
        // 需要打印确认单时，预下单之后继续同步订单
        if (reqData.isPrintConfirmTicket()) {
            // Runs after the table lock is already released. On success it may replace the
            // response data with the re-synced order; any failure there is only logged, leaving
            // the pre-order result in place.
            syncOrderForPrintPreTicket(reqData.getThirdOrderNo(), reqData.getTableTalvatiaId(), rsp);
        }
        return rsp;
    }

    /**
     * 订单信息 - 修改人数
     *
     * @param reqData
     * @return
     */
    public BaseResponse orderMemberChange(OrderMemberChangeReqData reqData) {
        // 处理线程锁定
        ServerUtils.addLockOrder(reqData.getThirdOrderNo());
        // The order number lock is taken before the response is even built, so every path after
        // this must reach the unlock below.
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.orderMemberChange(reqData);
            // The updated order model becomes the data.
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        // The release comes after the catch rather than in a finally, with false as the flag, and
        // is reached after success or FyException.
        ServerUtils.unLockOrder(reqData.getThirdOrderNo(), false);
        return rsp;
    }

    /**
     * 订单信息校验
     *
     * @param reqData
     * @return
     */
    public BaseResponse checkOrderInfo(OrderConfirmVerityReqData reqData) {
        // 处理线程锁定
        ServerUtils.addLockOrder(reqData.getThirdOrderNo());
        BaseResponse rsp = new BaseResponse();
        try {
            // Same lock, service call and release sequence as orderMemberChange, keyed by the same
            // third-party order number.
            MealOrderInfoModel orderSource = orderService.checkOrderInfo(reqData);
            rsp.success(orderSource);
        } catch (FyException e) {
            rsp.setException(e);
        }
        // Released with false, matching the other order-level edits.
        ServerUtils.unLockOrder(reqData.getThirdOrderNo(), false);
        return rsp;
    }

    /**
     * 确认订单
     *
     * @param reqData
     * @return
     */
    public BaseResponse confirmOrder(OrderCreateReqData reqData) {
        // Locked by order number, like orderMemberChange and checkOrderInfo.
        ServerUtils.addLockOrder(reqData.getThirdOrderNo());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.confirmOrder(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        // Released after the catch with false, as in orderMemberChange.
        ServerUtils.unLockOrder(reqData.getThirdOrderNo(), false);
        return rsp;
    }


    /**
     * 修改订单信息
     *
     * @param reqData
     * @return
     */
    public BaseResponse updateOrderInfo(OrderCreateReqData reqData) {
        // Same locking as confirmOrder; only the service method differs.
        ServerUtils.addLockOrder(reqData.getThirdOrderNo());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.updateOrderInfo(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        // Released with false after the catch.
        ServerUtils.unLockOrder(reqData.getThirdOrderNo(), false);
        return rsp;
    }

    /**
     * 订单的 确认打印
     * @param reqData
     * @return
     */
    public BaseResponse confirmOrderPrint(HeavyConfirmPrintReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // No lock or action-work guard is taken here, unlike confirmOrder above.
            MealOrderInfoModel thirdOrderNo = orderService.confirmOrderPrint(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 菜品确认
     * @param reqData
     * @return
     */
    public BaseResponse dishConfirm(HeavyDishConfirmReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Also unguarded; the service call alone handles the dish confirmation.
            MealOrderInfoModel thirdOrderNo = orderService.dishConfirm(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 追加菜品信息
     *
     * @param reqData
     * @return
     */
    public BaseResponse addDishes(HeavyAddProductReqData reqData) {
        // Marks the table as busy under the "addDishes" action before any work. The actionWorkEnd
        // in the finally uses the same action name and table id.
        OrderUtils.actionWorkStart("addDishes", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.addDishes(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            // This early return skips the confirm-ticket sync after a failure; the finally still
            // ends the table's action first.
            return rsp;
        } finally {
            // As in preAddHeavyMealOrder, the boolean is false only when a confirm ticket will be
            // printed and the sync below follows.
            OrderUtils.actionWorkEnd("addDishes", !reqData.isPrintConfirmTicket(), reqData.getTableTalvatiaId());
        }
        // 需要打印确认单时，加菜之后继续同步订单
        if (reqData.isPrintConfirmTicket()) {
            // By this point actionWorkEnd has already run for the table, so the re-sync happens
            // outside the guard.
            syncOrderForPrintPreTicket(reqData.getThirdOrderNo(), reqData.getTableTalvatiaId(), rsp);
        }
        return rsp;
    }


    /**
     * 同步订单信息，用于打印确认单
     * @param thirdOrderNo
     * @param tableTalvatiaId
     * @param rsp
     */
    private void syncOrderForPrintPreTicket(String thirdOrderNo, String tableTalvatiaId, BaseResponse rsp) {
        // Catches every Exception, not only FyException, so a failed re-sync cannot change the
        // outcome already built for the caller. The error is only logged with the order number.
        try {
            // 同步订单
            MealOrderInfoModel syncOrderInfoModel = orderService.syncOrderForPrintPreTicket(thirdOrderNo, tableTalvatiaId);
            // A null result leaves rsp untouched and keeps the data from the preceding step; a
            // non-null model replaces it through success.
            if (syncOrderInfoModel != null) {
                rsp.success(syncOrderInfoModel);
            }
        } catch (Exception e1) {
            XLog.e("syncOrderForPrintPreTicket 同步订单异常 thirdOrderNo=" + thirdOrderNo, e1);
        }
    }

    /**
     * 菜品方法 催菜
     *
     * @param reqData
     * @return
     */
    public BaseResponse hurryDish(HeavyDishHurryReqData reqData) {
        // Guarded by the table id under the "hurryDish" action name. The end call uses the
        // overload without the boolean that removeDishes and changeTable pass.
        OrderUtils.actionWorkStart("hurryDish", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            // The service's updated order model becomes the data.
            MealOrderInfoModel thirdOrderNo = orderService.hurryDish(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("hurryDish", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 撤销 预打印
     *
     * @param reqData
     * @return
     */
    public BaseResponse cancelPrePrint(TableBaseReqData reqData) {
        // Start and end must use matching action names; both calls here use "hurryDish", the same
        // name as hurryDish above.
        OrderUtils.actionWorkStart("hurryDish", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            // The service returns the order model after the pre-print is undone, which becomes the
            // data.
            MealOrderInfoModel thirdOrderNo = orderService.cancelPrePrint(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("hurryDish", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 押金退款
     *
     * @param reqData
     * @return
     */
    public BaseResponse refundDishAmt(QueryOrderInfoReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Delegates to refundDishDepositAmt with no table or order guard.
            MealOrderInfoModel thirdOrderNo = orderService.refundDishDepositAmt(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 菜品出单
     *
     * @param reqData
     * @return
     */
    public BaseResponse updateDishFinishState(HeavyDishFinishReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // No guard is taken; the service call alone does the work.
            MealOrderInfoModel thirdOrderNo = orderService.updateDishFinishState(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 菜品取消出单
     *
     * @param reqData
     * @return
     */
    public BaseResponse cancelDishFinishState(HeavyDishFinishReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Same unguarded shape as updateDishFinishState, calling the service's cancel
            // counterpart.
            MealOrderInfoModel thirdOrderNo = orderService.cancelDishFinishState(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 删除菜品
     *
     * @param reqData
     * @return
     */
    public BaseResponse removeDishes(HeavyDishRemoveReqData reqData) {
        // Guarded under the "removeDishes" action for the request's table.
        OrderUtils.actionWorkStart("removeDishes", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.removeDishes(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            // Ends with the boolean set to true, as deleteDishes and changeTable do.
            OrderUtils.actionWorkEnd("removeDishes", true, reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 删除菜品
     *
     * @param reqData
     * @return
     */
    public BaseResponse deleteDishes(HeavyDishRemoveReqData reqData) {
        OrderUtils.actionWorkStart("deleteDishes", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            // Calls the service's deleteDishes rather than removeDishes; the guard and response
            // handling are otherwise the same.
            MealOrderInfoModel thirdOrderNo = orderService.deleteDishes(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("deleteDishes", true, reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 菜品份数修改
     *
     * @param reqData
     * @return
     */
    public BaseResponse changeDishCount(HeavyDishChangeCountReqData reqData) {
        // Guarded under its own action name; the end call takes no boolean.
        OrderUtils.actionWorkStart("changeDishCount", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.changeDishCount(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("changeDishCount", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 菜品数据信息修改
     *
     * @param reqData
     * @return
     */
    public BaseResponse changeDishInfo(HeavyDishChangeCountReqData reqData) {
        // Shares HeavyDishChangeCountReqData with changeDishCount but calls changeDishInfo, under
        // a separate action name.
        OrderUtils.actionWorkStart("changeDishInfo", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.changeDishInfo(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("changeDishInfo", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 菜品折扣
     *
     * @param reqData
     * @return
     */
    public BaseResponse discountDishes(HeavyDishDiscountReqData reqData) {
        OrderUtils.actionWorkStart("discountDishes", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            // The discount is applied by the service while the table is marked busy under
            // "discountDishes".
            MealOrderInfoModel thirdOrderNo = orderService.discountDishes(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("discountDishes", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 菜品转台
     *
     * @param reqData
     * @return
     */
    public BaseResponse dishMoveTable(HeavyDishMoveReqData reqData) {
        // Both the source and destination table ids are passed, so the guard covers both tables
        // for the whole move. The same pair in the same order must reach actionWorkEnd.
        OrderUtils.actionWorkStart("dishMoveTable", reqData.getTableTalvatiaId(),reqData.getNewTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            // The result here is a TableMoveDishRspData rather than an order model.
            TableMoveDishRspData thirdOrderNo = orderService.dishMoveTable(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("dishMoveTable", reqData.getTableTalvatiaId(),reqData.getNewTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 菜品分单
     *
     * @param reqData
     * @return
     */
    public BaseResponse splitDish(HeavyDishSplitReqData reqData) {
        OrderUtils.actionWorkStart("splitDish", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            // Split runs under the single source table's guard.
            MealOrderInfoModel thirdOrderNo = orderService.splitDish(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("splitDish", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * Passes the request to the service's updateDishFreeTaxInfo while the table is marked busy
     * under that action name, following the same start, call, end sequence as the other dish
     * edits.
     */
    public BaseResponse updateDishFreeTaxInfo(HeavyUpdateProductFreeTaxInfoReqData reqData) {
        OrderUtils.actionWorkStart("updateDishFreeTaxInfo", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.updateDishFreeTaxInfo(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("updateDishFreeTaxInfo", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 餐台整个转台
     *
     * @param reqData
     * @return
     */
    public BaseResponse changeTable(HeavyChangeTableReqData reqData) {
        // Guards the current and the new table together for the whole move.
        OrderUtils.actionWorkStart("changeTable", reqData.getTableTalvatiaId(),reqData.getNewTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.changeTable(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            // Passes true and both ids in the same order as the start call.
            OrderUtils.actionWorkEnd("changeTable", true, reqData.getTableTalvatiaId(),reqData.getNewTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 合单
     *
     * @param reqData
     * @return
     */
    public BaseResponse mergeOrder(HeavyMergeOrderReqData reqData) {
        // Builds the full set of tables to guard: the main table first, then each merged table.
        // For example, main table "T1" with merged list ["T2","T3"] gives {"T1","T2","T3"}, and a
        // null merged list gives just {"T1"}.
        List<String> tables = new LinkedList<>();
        tables.add(reqData.getTableTalvatiaId());
        if (reqData.getMergedTableList() != null) {
            tables.addAll(reqData.getMergedTableList());
        }
        // The same array is passed as varargs to both start and end, so exactly the tables that
        // were marked are released.
        String[] tableIds = tables.toArray(new String[0]);
        OrderUtils.actionWorkStart("mergeOrder", tableIds);
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.mergeOrder(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            // No early return here; after the finally, the method reaches the same return as on
            // success.
            rsp.setException(e);
        } finally {
            OrderUtils.actionWorkEnd("mergeOrder", tableIds);
        }
        return rsp;
    }

    /**
     * 克隆
     *
     * @param reqData
     * @return
     */
    public BaseResponse cloneTable(HeavyCloneOrderReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // The service returns a list of order models, which is passed through as the data; no
            // guard is taken.
            List<MealOrderInfoModel> thirdOrderNo = orderService.cloneTable(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * Runs a batch table action through the service and answers with each resulting table's
     * getResponse() value, plus a success message chosen by the action type.
     */
    public BaseResponse batchActionlUnionTable(HeavyUnionTableReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            List<MealTableInfoModel> thirdOrderNo = orderService.batchActionlUnionTable(reqData);
            List<Object> respList = new LinkedList<>();
            // Each table model is reduced to its getResponse() value, keeping the order the
            // service returned.
            for (MealTableInfoModel tableInfoModel : thirdOrderNo) {
                respList.add(tableInfoModel.getResponse());
            }
            // Default message for any action type other than the two cases below.
            String successMsg = BaseLanguage.success;
            // A switch on a String throws NullPointerException when getActionType() returns null;
            // that is not a FyException, so it leaves this method.
            switch (reqData.getActionType()) {
                case "ca_40":
                    // For these two action types a localized prefix is joined to
                    // BaseLanguage.success with no separator.
                    successMsg = I18nUtils.getString(R.string.jia_tai) + BaseLanguage.success;
                    break;
                case "ca_41":
                    successMsg = I18nUtils.getString(R.string.jian_tai) + BaseLanguage.success;
                    break;
            }
            // The two-argument success sets both the chosen message and the list.
            rsp.success(successMsg, respList);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 批量处理订单商品
     *
     * @param reqData
     * @return
     */
    public BaseResponse orderBatchProductList(OrderPatchParams reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Unguarded batch change; the service's resulting order model becomes the data.
            MealOrderInfoModel thirdOrderNo = orderService.orderBatchProductList(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 餐台订单 数据修改
     *
     * @param reqData
     * @return
     */
    public BaseResponse modifyOrderBaseInfo(HeavyUpdateTableReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Passes the table update to the service without a guard and returns the updated
            // order.
            MealOrderInfoModel thirdOrderNo = orderService.modifyOrderBaseInfo(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 点餐模式取消订单
     *
     * @param reqData
     * @return
     */
    public BaseResponse cancelHeavyMealOrder(HeavyOrderCancelReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Unguarded cancel for order mode; the cancelled order model becomes the data.
            MealOrderInfoModel thirdOrderNo = orderService.cancelHeavyMealOrder(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 点餐模式取消订单 - - 离线使用
     *
     * @param reqData
     * @return
     */
    public BaseResponse offlineCancelHeavyMealOrder(HeavyOrderCancelReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // The service returns nothing, so a plain success() without data is sent.
            orderService.offlineCancelHeavyMealOrder(reqData);
            rsp.success();
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }


    /**
     * 回到预下单流程
     *
     * @param reqData
     * @return
     */
    public BaseResponse backToPreOrder(TableBaseReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // The service's order model after the return to the pre-order flow becomes the data.
            MealOrderInfoModel thirdOrderNo = orderService.backToPreOrder(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 订单设置 押金
     *
     * @param reqData
     * @return
     */
    public BaseResponse updateSupportDeposit(OrderPayChangeDepositReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            // Deposit support is changed by the service with no lock; the updated model becomes
            // the data.
            MealOrderInfoModel thirdOrderNo = orderService.updateSupportDeposit(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    /**
     * 订单 确认核销
     * @param reqData 订单详情
     * @return
     */
    public BaseResponse heavyCouponConsume(OrderCreateReqData reqData) {
        // Guarded by the table id taken from the request, while the three coupon methods below
        // look up the table from the order number.
        OrderUtils.actionWorkStart("heavyCouponConsume", reqData.getTableTalvatiaId());
        BaseResponse rsp = new BaseResponse();
        try {
            MealOrderInfoModel thirdOrderNo = orderService.heavyCouponConsume(reqData);
            rsp.success(thirdOrderNo);
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("heavyCouponConsume", reqData.getTableTalvatiaId());
        }
        return rsp;
    }

    /**
     * 同步券码消耗状态
     * @param reqData
     * @return
     */
    public BaseResponse couponConsumeSync(GroupCouponCodeReqData reqData) {
        // actionWorkStartByThirdOrderNo finds the order's table from its third-party number and
        // returns it. That returned id, not a field of the request, is what actionWorkEnd
        // receives, so start and end refer to the same table. The order number is read from the
        // public field here.
        String tableId =  OrderUtils.actionWorkStartByThirdOrderNo("couponConsumeSync", reqData.thirdOrderNo);
        BaseResponse rsp = new BaseResponse();
        try {
            // Whatever the service returns is passed straight to success as the data.
            rsp.success(orderService.couponConsumeSync(reqData));
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("couponConsumeSync", tableId);
        }
        return rsp;
    }


    /**
     * 第三方券 退款
     * @param reqData
     * @return
     */
    public BaseResponse heavyRefundThirdCoupon(GroupRefundCouponReqData reqData) {
        // Same pattern as couponConsumeSync: the guarded table comes from the order number and is
        // reused for the end call.
        String tableId = OrderUtils.actionWorkStartByThirdOrderNo("heavyRefundThirdCoupon", reqData.getThirdOrderNo());
        BaseResponse rsp = new BaseResponse();
        try {
            rsp.success(orderService.heavyRefundThirdCoupon(reqData));
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            OrderUtils.actionWorkEnd("heavyRefundThirdCoupon", tableId);
        }
        return rsp;
    }

    /**
     * 同步团购券信息
     * @param reqData
     * @return
     */
    public BaseResponse syncGroupCoupon(CouponSyncReqData reqData) {
        // Same pattern again, keyed by the request's third-party order number.
        String tableId = OrderUtils.actionWorkStartByThirdOrderNo("syncGroupCoupon", reqData.getThirdOrderNo());
        BaseResponse rsp = new BaseResponse();
        try {
            rsp.success(orderService.syncGroupCoupon(reqData));
        } catch (FyException e) {
            rsp.setException(e);
            return rsp;
        } finally {
            // Ends the action for the table id resolved at start.
            OrderUtils.actionWorkEnd("syncGroupCoupon", tableId);
        }
        return rsp;
    }


}
