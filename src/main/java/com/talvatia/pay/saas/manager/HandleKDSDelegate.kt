/*
 * Bridges kitchen-display (KDS) callbacks into the cashier app by implementing KDSCallback and
 * passing each request to DataManager, VoiceSpeaker, PrintManager, DeskStateManager or HttpUtils.
 * The class keeps one piece of state, a map of KDS serial numbers to their last connect time,
 * which kdsDeviceConnectStatus maintains. The largest path, changeWeightDishCount, first looks for
 * the dish in the local order store by numeric ids, then falls back to the server-side meal order
 * by third-party ids. It checks that the dish is a weighed item, then builds a
 * ProductDiscountParams with one ProductParam carrying the new count and hands it to
 * DataManager.orderUpdateCountProduct.
 */
package com.talvatia.pay.saas.manager

import android.text.TextUtils
import android.util.ArrayMap

import com.talvatia.pay.http.HttpParams
import com.talvatia.pay.http.HttpStatus
import com.talvatia.pay.kds.KDSPrintModel
import com.talvatia.pay.offline.config.KDSCallback
import com.talvatia.pay.offline.db.ServerDBManager
import com.talvatia.pay.offline.request.CouponSyncReqData
import com.talvatia.pay.offline.request.GroupCouponCodeReqData
import com.talvatia.pay.offline.request.GroupRefundCouponReqData
import com.talvatia.pay.offline.request.HeavyConfirmPrintReqData
import com.talvatia.pay.offline.request.HeavyDishFinishReqData
import com.talvatia.pay.offline.request.HeavyUnionTableReqData
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData
import com.talvatia.pay.offline.request.OrderMemberChangeReqData
import com.talvatia.pay.offline.request.OrderPayChangeDepositReqData
import com.talvatia.pay.offline.request.PushOrderInfoReqData
import com.talvatia.pay.offline.request.SubTableInfoReqData
import com.talvatia.pay.offline.request.TableBaseReqData
import com.talvatia.pay.saas.LMAppConfig
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.cart.CartHelps
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.http.HttpUtils
import com.talvatia.pay.saas.jarmodel.GroupPayModel
import com.talvatia.pay.saas.jarmodel.OrderModel
import com.talvatia.pay.saas.jarmodel.OrderProductModel
import com.talvatia.pay.saas.message.OrderStatusMessage
import com.talvatia.pay.saas.model.DeskInfoModel
import com.talvatia.pay.saas.model.DeskStateModel
import com.talvatia.pay.saas.model.kds.KDSNoticeParams
import com.talvatia.pay.saas.params.OrderParams
import com.talvatia.pay.saas.params.ProductDiscountParams
import com.talvatia.pay.saas.print.PrintManager
import com.talvatia.pay.saas.print.task.KdsMakedDishQueueTask
import com.talvatia.pay.saas.utils.EventBusHelp
import com.talvatia.pay.saas.voice.VoiceSpeaker
import com.talvatia.pay.server.model.MealOrderInfoModel
import com.talvatia.pay.server.model.MealOrderProductModel
import com.talvatia.pay.server.model.MealTableInfoModel
import com.talvatia.pay.translate.I18nUtils

import org.json.JSONArray

class HandleKDSDelegate :KDSCallback() {

    /**
     * Maps a KDS serial number to the lastTm reported when it connected; entries are added and
     * removed only by kdsDeviceConnectStatus, and the map is created on first access.
     */
    val kdsDeviceConTmMap by lazy { ArrayMap<String,Long>() }

    override fun onOrderQueryList(orderNoList: MutableList<String>?) {
        TODO("Not yet implemented")
    }

    override fun notifySyncOrder(isHeavyOrder: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onMqttOrderChange(json: String?) {
        TODO("Not yet implemented")
    }

    override fun pushOrderInfo(reqData: PushOrderInfoReqData?) {
        TODO("Not yet implemented")
    }

    override fun onRefreshServiceFree(model: MealOrderInfoModel?): Boolean {
        TODO("Not yet implemented")
    }

    override fun heavyOfflineSyncData(model: MealOrderInfoModel?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun getTableDefProductCountMap(tableTalvatiaId: String?): HashMap<Long, Double> {
        TODO("Not yet implemented")
    }

    override fun onAntiCheckouted(reqData: TableBaseReqData?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun onUpdatePaySupportDeposit(reqData: OrderPayChangeDepositReqData?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun onSyncTableOrder(tableInfoModel: MealTableInfoModel?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun orderTaxCheckWork(
        model: MealOrderInfoModel?,
        reqData: OrderConfirmVerityReqData?
    ): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun orderMemberChangeWork(reqData: OrderMemberChangeReqData?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun getSubTableInfo(reqData: SubTableInfoReqData?): HttpStatus<DeskInfoModel> {
        TODO("Not yet implemented")
    }

    override fun unionTableAction(reqData: HeavyUnionTableReqData?): HttpStatus<*> {
        TODO("Not yet implemented")
    }

    override fun confirmOrderPrint(reqData: HeavyConfirmPrintReqData?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun couponConsume(reqData: GroupCouponCodeReqData.GroupCouponInfoReq?): HttpStatus<MutableList<GroupPayModel>> {
        TODO("Not yet implemented")
    }

    override fun couponConsume(reqData: GroupCouponCodeReqData?): HttpStatus<MutableList<GroupPayModel>> {
        TODO("Not yet implemented")
    }

    override fun couponRefund(reqData: GroupRefundCouponReqData?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun syncGroupCoupon(reqData: CouponSyncReqData?): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun syncGroupCoupon(
        actionType: String?,
        reqData: MealOrderInfoModel?,
        fromHeavyCouponConsume: Boolean
    ): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun syncGroupCoupon(
        actionType: String?,
        reqData: MealOrderInfoModel?,
        fromHeavyCouponConsume: Boolean,
        reuseOrderModel: Boolean
    ): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    override fun onRefundOrderDepositAmt(
        paySsn: String?,
        reqData: MealOrderInfoModel?,
        orderProductList: MutableList<MealOrderProductModel>?
    ): HttpStatus<MealOrderInfoModel> {
        TODO("Not yet implemented")
    }

    /**
     * Passes null as the second argument; the non-null assertion means a null result from
     * DataManager throws instead of being returned to the caller.
     */
    override fun finshDish(reqData: HeavyDishFinishReqData?): HttpStatus<OrderModel> {
        return DataManager.getInstance().updateDishFinishState(reqData,null)!!;
    }

    override fun cancelFinshDish(reqData: HeavyDishFinishReqData?): HttpStatus<OrderModel> {
        return DataManager.getInstance().cancelDishFinishState(reqData,null)
    }

    /**
     * Runs two asynchronous steps: it fetches the order for actionId, skips it if it is cancelled
     * or flagged isErrorAmt, then applies dealType through DataManager.orderHandle. A failure at
     * either step ends silently, with no event and no return value.
     */
    override fun orderHandle(actionId: String, dealType: String) {
        DataManager.getInstance().getOrderInfo(actionId){st->
            if(st.success){
                val orderModel = st.obj;
                if(!orderModel.isCancelOrder && !orderModel.isErrorAmt){
                    DataManager.getInstance().orderHandle(orderModel,dealType){
                        if(it.success){
                            // Posts the order from the first lookup, cast to OrderModel, not
                            // anything delivered to the handle callback, and only when the handle
                            // call reports success.
                            EventBusHelp.post(OrderStatusMessage(st.obj as OrderModel))
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores any event with an empty kdsSn or a lastTm of zero or less, so a disconnect reported
     * with lastTm 0 leaves the old entry in place. A connect stores the time and overwrites any
     * earlier one; a disconnect removes the entry.
     */
    override fun kdsDeviceConnectStatus(syncStatus: Boolean, isConnect: Boolean, kdsSn: String?, lastTm: Long) {
        if(!TextUtils.isEmpty(kdsSn) && lastTm > 0L){
            if(isConnect){
                kdsDeviceConTmMap.put(kdsSn!!,lastTm);
            }else{
                kdsDeviceConTmMap.remove(kdsSn!!);
            }
        }
    }

    override fun changeOrderState(actionId: String, orderState: String, orderType: String): HttpStatus<OrderModel> {
        return DataManager.getInstance().changeOrderState(actionId,orderState,orderType);
    }

    /**
     * Prefers the full order model; the meal code is spoken only when the model is null, and
     * nothing plays when both are missing or empty.
     */
    override fun playVoice(mealCode: String?, orderModel: OrderModel?) {
        if(orderModel!=null)
            VoiceSpeaker.getInstance().orderDoneSpeaker(orderModel)
        else  if(!mealCode.isNullOrEmpty())
            VoiceSpeaker.getInstance().orderDoneSpeaker(mealCode)
    }

    /**
     * Returns whatever DeskStateManager exposes as deskStateMap, with no filtering.
     */
    override fun getReserveModelMap(): MutableMap<String, DeskStateModel> {
        val countMap = DeskStateManager.getInstance().deskStateMap;
        return countMap;
    }

    /**
     * With needSp true, the SP base params are returned unchanged. Otherwise the general params
     * are used, and when signHashMap has entries they are merged in and a MAC sign is computed
     * with LMAppConfig.signKey. The signing step runs after the merge, so it sees the merged
     * entries.
     */
    override fun getSpParams(needSp: Boolean): HttpParams {
        var params: HttpParams? = null;
        if(needSp){
            params = HttpUtils.getSPBaseParams();
        }else{
            params = HttpUtils.getHttpParams();
            if (params.signHashMap.isNotEmpty()) {
                params.putAll(params.signHashMap)
                //签名
                params.calcMacSign(LMAppConfig.signKey)
            }
        }
        return params!!;
    }

    override fun sendMessageToDCB(noticeParams: KDSNoticeParams) {
        DataManager.getInstance().sendKDSMessageToDCB(noticeParams)
    }

    override fun sendPrintInfo(list: List<KDSPrintModel>) {
        PrintManager.getInstance().printKDSDishTickets(list);
    }

    /**
     * Builds a single KdsMakedDishQueueTask from the whole list, then converts each model with
     * buildCloudJson and drops null results. One result is returned as the bare string. With two
     * or more, the result is an org.json array whose elements are those strings. For example,
     * three models with one null result give a two-element array; an empty list or all-null
     * results give an empty string.
     */
    override fun buildDishPrintJson(list: List<KDSPrintModel>): String {
        if(list.isEmpty())
            return "";
        val dishPrintTask = KdsMakedDishQueueTask( list);
        val jsonList = list.mapNotNull {
            dishPrintTask.buildCloudJson(it)
        }
        if(jsonList.isEmpty())
            return "";
        return if(jsonList.size==1) jsonList[0] else JSONArray(jsonList).toString()
    }

    /**
     * Changes the count of a weighed dish from the KDS side. The dish is identified by orderNo and
     * detailNo, or by thirdOrderNo and thirdDetailNo. The returned status reports either a
     * rejection or the result of DataManager.orderUpdateCountProduct.
     */
    override fun changeWeightDishCount(
        orderNo: Long,
        thirdOrderNo: String?,
        detailNo: Long,
        thirdDetailNo: String?,
        dishCount: Double,
        tableTalvatiaId: String?,
        tableTermName: String?
    ): HttpStatus<OrderModel> {
        // Rejects the request when no identifier is usable: both numeric ids below 100 and both
        // third-party ids empty. For example, orderNo 5, detailNo 0 and empty third ids return
        // code 000001 with success false.
        if(orderNo < 100 && TextUtils.isEmpty(thirdOrderNo) && detailNo < 100 && TextUtils.isEmpty(thirdDetailNo)){
            return HttpStatus<OrderModel>("000001", I18nUtils.getString(R.string.ding_dan_you_wu_ding_dan_shua_xin_hou_zai_shi_i)).apply { success = false }
        }
        var orderModel: OrderModel? = null;
        val orderDetailId =detailNo
        var orderProductModel: OrderProductModel? = null;
        // The local lookup runs only when orderNo is above 100 and detailNo above 0; the first
        // detail whose detailNo matches wins.
        if(orderNo > 100 && orderDetailId > 0){//查找到菜品
            orderModel= SqliteProductManager.getInstance().findOrder(orderNo.toString()+"")
            //找到订单才找商品
            if(orderModel!= null && orderModel!!.detailList!= null) {
                for (orderProductModel1 in orderModel!!.detailList) {
                    if (orderDetailId == orderProductModel1.detailNo) {
                        orderProductModel = orderProductModel1
                        break
                    }
                }
            }
        }

        //未找到订单时,需要在批次里找
        var mealOrderProductModel:MealOrderProductModel?=null
        // The server-side lookup is tried only when no local order was found. If the local order
        // exists but has no matching detail, this branch is skipped and the request ends at the
        // 000011 check below.
        if(orderModel == null && !TextUtils.isEmpty(thirdOrderNo)){
            val mealOrderInfoModel =
                    ServerDBManager.getInstance().findMealOrderInfo(thirdOrderNo)
            if(mealOrderInfoModel!= null && mealOrderInfoModel!!.detailList!= null) {
                for (mealOrderProductModel1 in mealOrderInfoModel!!.detailList) {
                    if (thirdDetailNo == mealOrderProductModel1.thirdDetailNo) {
                        mealOrderProductModel = mealOrderProductModel1
                        break
                    }
                }
            }
        }

        // A matched item that is not weighed returns early with success true and a message. The
        // caller therefore sees success although no count was changed; obj holds the local order
        // on the local path and null on the server path.
        val isWeighNoConfirm = if(orderProductModel!= null) {
            if (!orderProductModel.isWeighGoods) {
                return HttpStatus<OrderModel>().apply {
                    code = "000001"
                    success = true
                    obj = orderModel
                    msg = I18nUtils.getString(R.string.gai_shang_pin_shi_fei_cheng_zhong_shang_pin_i)
                }
            }
            orderProductModel.isWeighNoConfirm
        } else if (mealOrderProductModel != null) {
            // On the server path a weighed item is marked by the string "1", not a boolean.
            if ("1" != mealOrderProductModel.getIsWeighGoods()) {
                return HttpStatus<OrderModel>().apply {
                    code = "000001"
                    success = true
                    obj = null
                    msg = I18nUtils.getString(R.string.gai_shang_pin_shi_fei_cheng_zhong_shang_pin_i)
                }
            }
            mealOrderProductModel.isWeighNoConfirm
        }else{
            false;
        }
        // This is reached only through the false branch above, when neither lookup matched a dish.
        if(orderProductModel == null && mealOrderProductModel == null)
            return HttpStatus<OrderModel>("000011", I18nUtils.getString(R.string.ding_dan_you_wu_dshua_xin_hou_zai_shi_i)).apply { success = false }
        //组装修改商品的请求参数
        val params = ProductDiscountParams()
        params.orderNo = orderNo
        params.thirdOrderNo = thirdOrderNo
        params.setTableTalvatiaId(tableTalvatiaId)
        params.tableTermName = tableTermName
        // Only one product is sent, and notDiscountProductNum is set to zero.
        params.notDiscountProductNum = 0.0

        val orderProductParam = OrderParams.ProductParam()
        if(orderProductModel!= null){
            orderProductParam.goodsId = orderProductModel.getGoodsId()
            // The new count replaces goodsNumber; every other field is copied from the found dish,
            // so only the count changes.
            orderProductParam.goodsNumber = dishCount
            orderProductParam.dishCashierMemo = orderProductModel.getDishCashierMemo()
            orderProductParam.goodsPrice = orderProductModel.getGoodsPrice()
            orderProductParam.detailNo = orderProductModel.getDetailNo()
            orderProductParam.detailModel = orderProductModel.getDetailModel()

            orderProductParam.thirdDetailNo = orderProductModel.getThirdDetailNo()
            orderProductParam.stockZhUnit = orderProductModel.getStockZhUnit()
            orderProductParam.goodsUnit = orderProductModel.getGoodsUnit()
            if (orderProductModel.getSpecList() != null) {
                for (productSpecModel in orderProductModel.getSpecList()) {
                    // Local specs are converted by CartHelps, while server-side specs below are
                    // mapped field by field.
                    val productSpecParam = CartHelps.orderProductSpecToParam(null,productSpecModel)
                    orderProductParam.specList.add(productSpecParam)
                }
            }
            orderProductParam.cashierDisPrice = orderProductModel.getCashierDisPrice()
            orderProductParam.goodsExtraPrice = orderProductModel.getGoodsExtraPrice()
            orderProductParam.goodsExtraDisPrice = orderProductModel.getGoodsExtraDisPrice()
            orderProductParam.goodsCashierDiscount = orderProductModel.getCashierDiscount()
            // A promotion is kept only when the cashier discount is exactly 100.0 and the
            // promotion way is not "2". For example, a discount of 90.0 clears it to promotionId
            // "0" and an empty way.
            if (orderProductParam.goodsCashierDiscount == 100.0 && orderProductModel.getGoodsPromotionWay() != "2") {
                orderProductParam.promotionId = orderProductModel.getPromotionId().toString()
                orderProductParam.goodsPromotionWay = orderProductModel.getGoodsPromotionWay()
            } else {
                orderProductParam.promotionId = "0"
                orderProductParam.goodsPromotionWay =""
            }
        }else if(mealOrderProductModel!= null){
            orderProductParam.goodsId = mealOrderProductModel!!.getGoodsId()
            orderProductParam.goodsNumber = dishCount
            orderProductParam.dishCashierMemo = mealOrderProductModel!!.getDishCashierMemo()
            orderProductParam.goodsPrice = mealOrderProductModel!!.getGoodsPrice()
            orderProductParam.detailNo = mealOrderProductModel!!.getDetailNo()
            orderProductParam.detailModel = mealOrderProductModel!!.getDetailModel()

            orderProductParam.thirdDetailNo = mealOrderProductModel!!.getThirdDetailNo()
            orderProductParam.stockZhUnit = mealOrderProductModel!!.getStockZhUnit()
            orderProductParam.goodsUnit = mealOrderProductModel!!.getGoodsUnit()
            if (mealOrderProductModel!!.getSpecList() != null) {
                for (productSpecModel in mealOrderProductModel!!.getSpecList()) {
                    val productSpecParam = OrderParams.ProductSpecParam()
                    productSpecParam.specId = productSpecModel.getSpecId()
                    productSpecParam.specDetailId = productSpecModel.getSpecDetailId()
                    productSpecParam.detailExtraPrice = productSpecModel.getDetailExtraPrice()
                    productSpecParam.detailTempId = productSpecModel.getDetailTempId()
                    productSpecParam.isUpPackagePrice = productSpecModel.getIsUpPackagePrice()
                    productSpecParam.specName = productSpecModel.getSpecName()
                    productSpecParam.specDetailDesc = productSpecModel.getSpecDetailDesc()
                    productSpecParam.specType = productSpecModel.getSpecType()
                    productSpecParam.markupType = productSpecModel.getMarkupType()
                    //总金额怎么算，需要把规格的金额加上商品单价
                    productSpecParam.specAddPrice = if (productSpecModel.isOneSpecPrice()) productSpecModel.getDetailExtraPrice() else 0L
                    orderProductParam.specList.add(productSpecParam)
                }
            }
            orderProductParam.cashierDisPrice = mealOrderProductModel!!.getCashierDisPrice()
            orderProductParam.goodsExtraPrice = mealOrderProductModel!!.getGoodsExtraPrice()
            orderProductParam.goodsExtraDisPrice = mealOrderProductModel!!.getGoodsExtraDisPrice()
            // The server-side path always sends a cashier discount of 100.0, so whether the
            // promotion is kept depends only on the promotion way.
            orderProductParam.goodsCashierDiscount = 100.0
            if (mealOrderProductModel!!.getGoodsPromotionWay() == "2") {
                orderProductParam.promotionId = "0"
                orderProductParam.goodsPromotionWay =""
            } else {
                orderProductParam.promotionId = mealOrderProductModel!!.getPromotionId().toString()
                orderProductParam.goodsPromotionWay = mealOrderProductModel!!.getGoodsPromotionWay()
            }
        }
        // Every line sent from here carries the same localized reason string.
        orderProductParam.setDisDiscountReason(I18nUtils.getString(R.string.kdsxiu_gai_shu_liang))
        params.detailList.add(orderProductParam)
        // orderModel is null when the dish came from the server-side lookup. The isWeighNoConfirm
        // value from the matched dish is passed through, and the non-null assertion throws if
        // DataManager returns null.
        return DataManager.getInstance().orderUpdateCountProduct(null,orderModel,params,isWeighNoConfirm)!!
    }
}
