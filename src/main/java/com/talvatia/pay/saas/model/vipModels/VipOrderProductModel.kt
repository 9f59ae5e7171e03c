/*
 * Holds one product line of a member order and fills itself from a JSON object through
 * parseWithJSON. Parsing runs in two separate try blocks, so a failure while reading the plain
 * fields and specs still lets the package entries be read. Package entries are parsed recursively
 * into child models of this same type, kept in pkgList, and isPackage records whether any were
 * found. The nested VipCouponPkgModel is a plain holder with no parsing of its own.
 */
package com.talvatia.pay.saas.model.vipModels

import android.text.TextUtils
import com.talvatia.pay.saas.model.BaseModel
import com.talvatia.pay.saas.model.CouponModel
import org.json.JSONObject

class VipOrderProductModel : BaseModel() {

    var goodsId: Long? = null
    // 商品名称
    var goodsName: String? = null
    /**
     * Filled with optLong, so a missing or non-numeric goodsPrice becomes 0.
     */
    var goodsPrice: Long = 0
    // 商品计量
    var goodsUnit: String? = null
    // 商品数量
    var goodsNumber: Double? = null
    var addDishChannel //商品添加模式
            : String? = null
    /**
     * Reads back as "--" whenever the stored value is null or empty, and only parseWithJSON can
     * set it.
     */
    var crtTm //商品结算时间
            : String? = null
        get() {
            return if (TextUtils.isEmpty(field)) {
                "--"
            } else field
        }
        private set

    var specDesc //规格
            : String? = null
        get() {
            return if (TextUtils.isEmpty(field)) {
                "--"
            } else field
        }
        private set

    var dishCashierMemo //菜品备注
            : String? = null

    var isPackage: Boolean = false
    var isRefund = false
    /**
     * Child lines of a package. The same list is cleared and refilled on a later parse, and it is
     * left unchanged when the new JSON has no package entries.
     */
    var pkgList: MutableList<VipOrderProductModel>? = null


    fun parseWithJSON(jsonObject: JSONObject) {
        try {
            goodsId = jsonObject.optLong("goodsId")
            goodsName = jsonObject.optString("goodsName")
            addDishChannel = jsonObject.optString("addDishChannel")
            crtTm = jsonObject.optString("crtTm")
            goodsPrice = jsonObject.optLong("goodsPrice")
            goodsUnit = jsonObject.optString("goodsUnit")
            // optDouble gives NaN, not null, when goodsNumber is missing.
            goodsNumber = jsonObject.optDouble("goodsNumber")
            // A missing memo becomes "--" here, and a memo that is present but empty is turned
            // into "--" just below.
            dishCashierMemo = jsonObject.optString("dishCashierMemo", "--")
            // Only the exact string "9" in detailPayState marks the line as refunded.
            isRefund = "9" == jsonObject.optString("detailPayState")
            // Stays "-" if an exception stops parsing before the joined specs are written back.
            specDesc = "-"
            if (TextUtils.isEmpty(dishCashierMemo)) {
                dishCashierMemo = "--"
            }

            val specsArr = jsonObject.optJSONArray("orderGoodsSpecs")
            val specSize = specsArr?.length() ?: 0
            val specBuff = StringBuilder()
            // Joins each spec's specDetailDesc with single spaces. A space is added only once the
            // buffer already holds text, so ["", "Large", "Hot"] gives "Large Hot". With no specs
            // the result is empty, which the getter shows as "--".
            for (k in 0 until specSize) {
                val tspec = specsArr!!.optJSONObject(k)
                val specDesc = tspec.optString("specDetailDesc")
                if (!TextUtils.isEmpty(specBuff.toString())) {
                    specBuff.append(" ")
                }
                specBuff.append(specDesc)
            }
            specDesc = specBuff.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val pkgArr = jsonObject.optJSONArray("packageGoodsSpecs")
            val arrSize = pkgArr?.length() ?: 0
            // isPackage is recomputed on every parse, so a line that is parsed again without
            // packageGoodsSpecs stops being a package.
            if (arrSize > 0) {
                isPackage = true
                if (pkgList == null) {
                    pkgList = ArrayList()
                } else {
                    pkgList?.clear()
                }
                for (i in 0 until arrSize) {
                    val model = VipOrderProductModel()
                    val temp = pkgArr!!.optJSONObject(i)
                    // Each child goes through this same method, so nested packages and their specs
                    // are read the same way.
                    model.parseWithJSON(temp)
                    pkgList?.add(model)
                }
            } else {
                isPackage = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Plain data holder. isCanBuy is true only when buyNumFlag is exactly "1", so with the default
     * "0" it starts false.
     */
    class VipCouponPkgModel : BaseModel() {
        var index: Int = 0
        var id: Long = 0
        // 限购购买数
        var limitNum: Int = 0
        var buyNumFlag //购买数量限制标识
                : String = "0"
        var editPriceFlag //金额更改标识
                : String = "0"
        var buyNum: Int = 0
        // 包名称
        var packagesName: String = ""
        var exDesc: String = ""
        var timeLimitFlag: String = "00"
        // 开始使用时间
        var startTm: String = ""
        // 结束使用时间
        var endTm: String = ""
        // 开始使用时间时分
        var startHours: String = ""
        // 结束使用时间时分
        var endHours: String = ""
        var weekLimit: String = ""
        var exCount: Int = 0
        //app展示图
        var packagePicUrl: String = ""
        var exLeftNum: Int = 0
        var exTotalNum: Int = 0
        var showPrice: Long = 0
        var payPrice: Long = 0
        //包可用店铺
        var shopRelateStr: String = ""
        var exPoint: Int = 0

        // 抵用券关联
        var couponRelates: List<CouponModel> = ArrayList()
        //是否可以购买
        val isCanBuy: Boolean
            get() = "1" == buyNumFlag


        /**
         * 会员交易详情
         */
        //支付时间\支行名称 \手机号码\卡号\会员名
        var paytime: String? = ""
        var shopName: String? = ""
        var phone: String? = ""
        var vipNo: String? = ""
        var vipName: String? = ""
        var orderNo: String? = ""
    }


}
