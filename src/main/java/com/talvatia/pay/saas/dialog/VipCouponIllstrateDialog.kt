/*
 * Shows a coupon's details: its name, validity, usable hours, usable days and, depending on
 * favbType, a spend threshold or a discount count. All views are filled in a show listener, and
 * the extension functions below turn the raw coupon fields into localized text through I18nUtils.
 */
package com.talvatia.pay.saas.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.databinding.DialogVipCouponIllstrateBinding
import com.talvatia.pay.saas.model.CouponModel
import com.talvatia.pay.saas.utils.StringHelp
import com.talvatia.pay.translate.I18nUtils
import java.text.DateFormatSymbols
import java.util.Locale

class VipCouponIllstrateDialog(context: Context, var couponModel: CouponModel) :
    BaseDialog(context) {

    private lateinit var mBinding: DialogVipCouponIllstrateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DialogVipCouponIllstrateBinding.inflate(LayoutInflater.from(context))
        setContentView(mBinding.root)
        mBinding.tvIKonw.setOnClickListener { dismiss() }

        // Filling happens on every show, not in onCreate, so each show reads whatever couponModel
        // holds at that moment; the property is a var and can be replaced between shows.
        setOnShowListener { dialog ->
            mBinding.couponNameTv.setText(couponModel.couponName)
            mBinding.endDateTv.setText(couponModel.showValidity())

            mBinding.useTimeTv.setText(couponModel.showUseTime())

            mBinding.useWeekTv.setText(couponModel.showLimitWeekTxt())
            // The discount-count rows start hidden and only the "02" branch shows them again.
            mBinding.disNumTv.visibility = View.GONE
            mBinding.disNumTvStr.visibility = View.GONE
            // For "03", each stair adds the man string, its formatted stairCreatePer, the jian
            // string and its formatted stairCouponFee. A comma goes between entries but not after
            // the last, so two stairs give "A,B".
            if ( "03" == couponModel.favbType){
                mBinding.feeRuler.visibility = View.VISIBLE
                mBinding.feeRulerStr.visibility = View.VISIBLE
                val stairInfoList = couponModel.stairInfoList
                 var str = ""
                if (stairInfoList.isNotEmpty()){
                    val buffer = StringBuffer()
                    for (i in stairInfoList.indices){
                        var string = I18nUtils.getString( R.string.man) + StringHelp.formatSymbolMoneyFen(stairInfoList.get(i).stairCreatePer,false) + I18nUtils.getString( R.string.jian )+ StringHelp.formatSymbolMoneyFen(stairInfoList.get(i).stairCouponFee,false)
                        if (i !=stairInfoList.size -1){
                            string += ","
                        }
                        buffer.append(string)
                    }
                    str = buffer.toString()
                }else{
                    // With no stairs, the threshold row shows the ren_yi_xiao_fei_ke_yong text
                    // instead of an empty string.
                    str = I18nUtils.getString( R.string.ren_yi_xiao_fei_ke_yong)
                }
                mBinding.feeRulerStr.setText(str)
            }else if ("02" == couponModel.favbType){
                // 折扣券
                if (couponModel.createPer > 0){
                    mBinding.feeRuler.visibility = View.VISIBLE
                    mBinding.feeRulerStr.visibility = View.VISIBLE
                    mBinding.feeRulerStr.setText(I18nUtils.getString( R.string.man) + StringHelp.formatSymbolMoneyFen(couponModel.createPer, false) +
                            I18nUtils.getString( R.string.ke_yong))
                }else{
                    // A createPer of zero or less means there is no threshold to show, so the
                    // whole rule row is hidden.
                    mBinding.feeRuler.visibility = View.GONE
                    mBinding.feeRulerStr.visibility = View.GONE
                }
                mBinding.disNumTv.visibility = View.VISIBLE
                mBinding.disNumTvStr.visibility = View.VISIBLE
                mBinding.disNumTvStr.setText(I18nUtils.getString( R.string.yisjian,couponModel.disNum.toInt()))
            }else{
                mBinding.feeRuler.visibility = View.GONE
                mBinding.feeRulerStr.visibility = View.GONE
            }
        }

    }

    /**
     * A set timeLimitStr is used as given. Otherwise, when hasUseTime holds, the text is built
     * from useBeginTime and useEndTime. If only hasUseDays holds, the result is bu_xian, and if
     * neither holds it is an empty string.
     */
    fun CouponModel.showUseTime(): String {
        val stringBuilder = StringBuilder()
        if (this.hasUseTime()) {
            if (!TextUtils.isEmpty(this.timeLimitStr)) {
                stringBuilder.append(this.timeLimitStr)
            } else {
                stringBuilder.append(" ")
                stringBuilder.append(I18nUtils.getString( R.string.jin_xian))
                stringBuilder.append(this.useBeginTime)
                stringBuilder.append(" - ")
                stringBuilder.append(this.useEndTime)
                stringBuilder.append(")")
            }
        } else if (this.hasUseDays()) {
            stringBuilder.append(I18nUtils.getString( R.string.bu_xian))
        }
        return stringBuilder.toString()
    }

    fun CouponModel.showValidity(): String {
        // The templates apply only to a positive expDay. Any other validType, or a "03" offset
        // that fails its check, falls through to the text fallback below.
        if (this.expDay > 0) {
            when (this.validType) {
                "00" -> {
                    return I18nUtils.getString(
                        R.string.coupon_valid_from_receipt,
                        this.expDay
                    )
                }

                "02" -> {
                    return I18nUtils.getString(
                        R.string.coupon_valid_from_next_day,
                        this.expDay
                    )
                }

                "03" -> {
                    val offset = this.receiveExpDay
                        ?.trim()
                        ?.toLongOrNull()
                    // The offset must parse and lie in [0, expDay). For example, expDay 30 and
                    // receiveExpDay "5" give offset 5 and validToDays 25; "30" or "-1" fall
                    // through.
                    if (offset != null && offset >= 0 && offset < this.expDay) {
                        val validToDays = this.expDay - offset
                        return I18nUtils.getString(
                            R.string.coupon_valid_after_days,
                            offset,
                            validToDays
                        )
                    }
                }
            }
        }

        // A blank expStr is skipped in favour of expTimeStr, and a null expTimeStr yields "".
        return this.expStr?.takeIf { it.isNotBlank() }
            ?: this.expTimeStr
            ?: ""
    }

    fun CouponModel.showLimitWeekTxt(): String {
        // "01" means no limit. "03" reads usableDate as days of the month, and any other value
        // reads weekLimit as weekdays.
        if (this.usableCycle == "01") {
            return I18nUtils.getString( R.string.bu_xian)
        }

        if (this.usableCycle == "03") {
            // Separators are an ASCII comma, a full-width comma or a period. For example,
            // "15,3，3,40" becomes [3, 15] after the out-of-range 40 and the duplicate 3 are
            // dropped.
            val days = (this.usableDate ?: "")
                .split(Regex("[,，.]"))
                .mapNotNull { value -> value.trim().toIntOrNull() }
                .filter { day -> day in 1..31 }
                .distinct()
                .sorted()

            return if (days.isEmpty()) {
                I18nUtils.getString( R.string.bu_xian)
            } else {
                I18nUtils.getString(
                    R.string.coupon_monthly_days,
                    days.joinToString(", ")
                )
            }
        }

        val weekDays = (this.weekLimit ?: "")
            .split(Regex("[,，.]"))
            .mapNotNull { value -> value.trim().toIntOrNull() }
            .filter { day -> day in 0..6 }
            .distinct()
            .sorted()

        if (weekDays.isEmpty()) {
            return I18nUtils.getString( R.string.bu_xian)
        }

        // If no app locale is set, the device default decides the language of the weekday names.
        val locale = I18nUtils.getSettingLocale(context) ?: Locale.getDefault()
        val weekdays = DateFormatSymbols(locale).weekdays
        // DateFormatSymbols.weekdays is indexed by Calendar constants (SUNDAY = 1, index 0 empty),
        // so day 0 maps to index 1 (Sunday) and day 6 to Saturday.
        return weekDays.joinToString(", ") { day -> weekdays[day + 1] }
    }
}
