/*
 * A member-facing dialog for buying gift packs: the cashier picks packs, sets how many of each,
 * may override a unit price or the whole total, chooses a pay type and pays. Each time the dialog
 * is shown, loadGiftPack refills the list and clears every selection. Quantity changes go through
 * setGiftQuantity, which clamps them with maxGiftQuantity and then calls updateGiftTotal to
 * refresh the total and the confirm button. confirmAction validates the selection, builds the
 * request and the print model, then routes to QR scan or to rechargeOrBuyAction. The
 * selectedQuantities, editedTotal, purchaseInProgress and quantityKeyboardShowing fields are
 * shared state, and every editing path checks them first.
 */
package com.talvatia.pay.saas.dialog.vipDialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.amount.AmtHelps
import com.talvatia.pay.saas.controlview.AppViewManager
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.dialog.BaseDialog
import com.talvatia.pay.saas.dialog.DialogUtils
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel
import com.talvatia.pay.saas.keyboard.KeyboardConfig
import com.talvatia.pay.saas.keyboard.OnKeyboardListener
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.adapter.CouponAdapter
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel
import com.talvatia.pay.saas.model.vipModels.VipOrderProductModel.VipCouponPkgModel
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams.VipBuyCouponPkgParams
import com.talvatia.pay.saas.params.vip.CreateUrlForMainScanRechargeParams
import com.talvatia.pay.saas.print.PrintManager
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.saas.utils.StringHelp
import com.talvatia.pay.saas.views.NoDataView
import com.talvatia.pay.translate.I18nUtils

import java.util.Locale

/**
 * Gift-pack purchase dialog whose order and print model are both BuyGiftPckModel; pack selection,
 * pricing and payment routing are layered on top of the base recharge dialog.
 */
class VipBuyGiftPackDialog(
	context: Context,
	customerModel: MemberInfoModel?,
	listener: BaseVipRechargeDialog.VipRechargeOrPayListener?
) :
	BaseVipRechargeDialog<BuyGiftPckModel>(context, R.style.Dialog, customerModel, listener) {

	private var giftPackRw: RecyclerView? = null
	private var giftPriceTv: TextView? = null
	private var printReceiptCb: CheckBox? = null
	private var noDataIv: NoDataView? = null
	/**
	 * True while any of the three number keyboards (unit price, total or quantity) is open, so
	 * dismissQuantityKeyboard only calls dismissNumKeyboard when something is actually showing.
	 */
	private var quantityKeyboardShowing = false
	/**
	 * Set when the buy request starts and cleared in its callback; while true, every quantity,
	 * price and total edit is ignored and confirm stays disabled.
	 */
	private var purchaseInProgress = false
	/**
	 * Read from the checkbox at confirm time, so toggling it while payment runs has no effect; a
	 * missing checkbox counts as checked.
	 */
	private var printReceiptForOrder = true
	/**
	 * Pack id to chosen quantity, holding only positive counts because a quantity of zero removes
	 * the entry; a non-empty map is what enables confirm.
	 */
	private val selectedQuantities = linkedMapOf<Long, Int>()
	/**
	 * Manual override of the whole total; it is cleared by any quantity change or reload and only
	 * applies while canEditGiftTotal holds.
	 */
	private var editedTotal: Long? = null
	var quickAdapter: QuickAdapter<VipCouponPkgModel>? = null
	/**
	 * The list the adapter displays, refilled from originList on every load; both lists share the
	 * same model objects, so price edits show up in both.
	 */
	var adapterList: MutableList<VipCouponPkgModel> = mutableListOf()
	var originList: MutableList<VipCouponPkgModel> = mutableListOf()

	override fun rechargeOrBuyAction() {
		// Stops a double tap from sending a second buy request while the first is still pending.
		if (purchaseInProgress) {
			return
		}
		purchaseInProgress = true
		super.rechargeOrBuyAction()
		confirmBtn.isEnabled = false
		ActivityManager.getInstance().showDialog()
		DataManager.getInstance().buyVipGiftPack(params as VipBuyCouponPkgParams) { status ->
			purchaseInProgress = false
			if (status.success) {
				val result = status.obj as BuyGiftPckModel?
				if (result != null) {
					// The amount the server reports replaces the locally computed one before
					// paySuccess runs.
					rechargeAmt = result.payPrice
				}
				paySuccess(status.obj)
			} else {
				scanQrcodeDialog?.dismiss()
				// Re-enables confirm only if packs are still selected, which matches the rule in
				// updateGiftTotal.
				confirmBtn.isEnabled = selectedQuantities.isNotEmpty()
				AppInfoUtils.toast(status.msg)
			}
		}
	}

	override fun getOrderFlag(): String {
		return "bcwa"
	}

	override fun confirmAction(): Boolean {
		dismissQuantityKeyboard()
		// Kept in adapterList order rather than map insertion order, so pack names and the
		// packList follow the on-screen order.
		val selectedGifts = adapterList.filter { (selectedQuantities[it.id] ?: 0) > 0 }
		if (selectedGifts.isEmpty()) {
			AppInfoUtils.toast(I18nUtils.getString(R.string.wei_xuan_ze_gou_mai_de_li_bao_i))
			return false
		}
		val invalidGift =
			selectedGifts.firstOrNull { (selectedQuantities[it.id] ?: 0) > maxGiftQuantity(it) }
		if (invalidGift != null) {
			AppInfoUtils.toast(I18nUtils.getString(R.string.inventory_shortage))
			return false
		}
		if (!super.confirmAction()) {
			return false
		}
		// A fresh params object is built on every confirm, so nothing from an earlier failed
		// attempt carries over.
		params = VipBuyCouponPkgParams(memberInfoModel)
		val buyParams = params as VipBuyCouponPkgParams
		buyParams.packList = selectedGifts.map {
			VipBuyCouponPkgParams.PackItem(it.id, selectedQuantities.getValue(it.id))
		}
		buyParams.mchntOrderNo = generateOrderNo()
		// Uses the manual total when it is set and still allowed; otherwise the sum of price times
		// quantity. Example: pack A at 1000 with quantity 2 and pack B at 500 with quantity 1 give
		// 2500, buyNum 3 and packagesName "A,B".
		val payAmt = getGiftTotal()
		buyParams.payAmt = payAmt

		val giftPck = BuyGiftPckModel()
		giftPck.packagesName = selectedGifts.joinToString(",") { it.packagesName }
		giftPck.buyNum = buyParams.packList.sumOf { it.num.toLong() }
		giftPck.payPrice = payAmt
		// Pre-filled as paid because this model is only printed after a successful payment.
		giftPck.payState = BuyGiftPckModel.PayState.SUCCESS.value

		giftPck.shopName = LoginCtrl.getInstance().userModel.shopName
		giftPck.buyShopName = giftPck.shopName
		giftPck.offlineCardNo = memberInfoModel.offlineCardNo
		giftPck.phone = memberInfoModel.phone
		giftPck.userName = memberInfoModel.showName
		giftPck.payName = currentPayTypeModel.payName
		printModel = giftPck
		// Null-safe check: when the checkbox view is missing, the comparison with false still
		// yields true, so a receipt is printed.
		printReceiptForOrder = printReceiptCb?.isChecked != false
		rechargeAmt = payAmt

		// Scan pay sends payType empty and hands off to the QR flow. Cash and every other pay type
		// clear the bar code and submit at once. The method returns true once the order has been
		// dispatched, before any result comes back.
		if (currentPayTypeModel.isScanPay) {
			buyParams.payType = ""
			val qrcodeParams = CreateUrlForMainScanRechargeParams(memberInfoModel)
			qrcodeParams.type = "13" //固定
			qrcodeParams.shopName = LoginCtrl.getInstance().userModel.shopName
			qrcodeParams.orderAmt = payAmt
			qrcodeParams.balance = "" + memberInfoModel.balance
			qrcodeParams.orderNo = buyParams.mchntOrderNo
			toScanCode(qrcodeParams, payAmt)
		} else if (currentPayTypeModel.isCashPay) {
			buyParams.payType = "CASH"
			buyParams.barCode = ""
			rechargeOrBuyAction()
		} else {
			buyParams.barCode = ""
			buyParams.payType = currentPayTypeModel.payId
			rechargeOrBuyAction()
		}
		return true
	}

	override fun createPrintModel() {
		printModel = BuyGiftPckModel()
	}

	override fun printTicket(t: Any?) {
		if (!printReceiptForOrder) {
			return
		}
		// Prefers the server result passed in, then falls back to the model built in
		// confirmAction; with neither, nothing is printed.
		val giftPackModel = t as? BuyGiftPckModel ?: printModel ?: return
		if (giftPackModel.payTimeStr.isNullOrEmpty()) {
			giftPackModel.payTimeStr = StringHelp.currentDateAndTime()
		}
		// Fills in the local order number when the server result does not carry one.
		if (giftPackModel.sendOrderNo.isNullOrEmpty()) {
			giftPackModel.sendOrderNo = params.mchntOrderNo
		}
		PrintManager.getInstance().printGiftPck(giftPackModel)
	}

	override fun query() {
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_buy_gift_pack)
		initView()
		giftPackRw?.let { recyclerView ->
			val adapter = object : QuickAdapter<VipCouponPkgModel>(adapterList) {
				override fun convert(holder: VH, data: VipCouponPkgModel, position: Int) {
					holder.setText(R.id.titleTv, data.packagesName)
					// An exTotalNum of 0 means unlimited stock, so no remaining count is shown.
					// The parentheses that the translated strings may carry, in either half-width
					// or full-width form, are stripped so the two parts can be joined with " | ".
					val totalStoreCount = if (data.exTotalNum == 0) {
						I18nUtils.getString(R.string.zong_ku_cun_bwu_xian)
					} else {
						I18nUtils.getString(R.string.zong_ku_cun_byis, data.exTotalNum)
					}.removeSurrounding("(", ")").removeSurrounding("（", "）") + if (data.exTotalNum == 0) {
						""
					} else {
						" | " + I18nUtils.getString(R.string.sheng_yu_ku_cun_yis, data.exLeftNum)
					}
					holder.setText(R.id.pkgTotalCountTv, totalStoreCount)
					val relatedShops = data.shopRelateStr?.trim().orEmpty()
					val allShops = I18nUtils.getString(R.string.quan_bu_men_dian)
					val defaultAllShops = I18nUtils.getString(
						R.string.quan_bu_men_dian,
						Locale.SIMPLIFIED_CHINESE
					)
					holder.setText(
						R.id.shopRelateTv,
						I18nUtils.getString(
							R.string.shi_yong_men_dian_byis,
							if (relatedShops.isEmpty() || relatedShops == defaultAllShops) {
								allShops
							} else {
								relatedShops
							}
						)
					)
					holder.getView(R.id.giftDetailsTv).setOnClickListener {
						if (ClickUtils.isFastDoubleClick()) {
							return@setOnClickListener
						}
						showGiftDetails(data)
					}
					if (data.limitNum > 0) {
						holder.setText(
							R.id.prePersonLimitTv,
							I18nUtils.getString(R.string.gift_pack_limited_purchase, data.limitNum)
						)
					} else {
						holder.setText(
							R.id.prePersonLimitTv,
							I18nUtils.getString(R.string.gift_pack_unlimited_purchase)
						)
					}
					holder.setText(R.id.priceTv, StringHelp.formatSymbolMoneyFen(data.payPrice))
					val editGiftPriceTv = holder.getView(R.id.editGiftPriceTv) as TextView
					val canEditPrice = data.editPriceFlag == "1"
					editGiftPriceTv.visibility =
						if (canEditPrice) View.VISIBLE else View.GONE
					// The listener is cleared when the price cannot be edited, so a recycled row
					// does not keep the previous pack's handler.
					editGiftPriceTv.setOnClickListener(
						if (canEditPrice) {
							View.OnClickListener {
								val priceTv = holder.getView(R.id.priceTv) as TextView
								showPriceKeyboard(priceTv, data)
							}
						} else {
							null
						}
					)
					val buyCount = selectedQuantities[data.id] ?: 0
					// A row counts as selected once its quantity is above zero; it then swaps the
					// select button for the stepper and marks the card as selected.
					val selected = buyCount > 0
					holder.getView(R.id.selectGiftBtn).visibility =
						if (selected) View.GONE else View.VISIBLE
					holder.getView(R.id.countLayout).visibility =
						if (selected) View.VISIBLE else View.GONE
					holder.setText(R.id.buyCountTv, buyCount.toString())
					val buyCountTv = holder.getView(R.id.buyCountTv) as TextView
					buyCountTv.setOnClickListener { countView ->
						showQuantityKeyboard(countView as TextView, data)
					}
					holder.getView(R.id.giftCardLayout).isSelected = selected
					holder.getView(R.id.selectGiftBtn).setOnClickListener {
						changeGiftQuantity(data, 1)
					}
					val removeView = holder.getView(R.id.removeView)
					removeView.setOnClickListener {
						changeGiftQuantity(data, -1)
					}
					val addView = holder.getView(R.id.addView)
					// Plus is dimmed and disabled at the cap, and changeGiftQuantity checks the
					// same cap again.
					addView.isEnabled = buyCount < maxGiftQuantity(data)
					addView.alpha = if (addView.isEnabled) 1f else 0.35f
					addView.setOnClickListener {
						changeGiftQuantity(data, 1)
					}
				}

				override fun getLayoutId(viewType: Int): Int {
					return R.layout.item_buy_gift_pack
				}
			}
			this.quickAdapter = adapter
			recyclerView.adapter = adapter
		}

		// Loading is tied to show rather than create, so each time the dialog appears it fetches
		// fresh packs and drops earlier selections.
		setOnShowListener {
			loadGiftPack()
		}
	}

	override fun initView() {
		super.initView()
		giftPackRw = findViewById(R.id.giftPackRw)
		// Setting a click listener makes the view clickable, so the updateGiftTotal call at the
		// end of this method resets clickability to match the real edit rule.
		giftPriceTv = findViewById<TextView?>(R.id.giftPriceTv)?.apply {
			setOnClickListener {
				showTotalPriceKeyboard()
			}
		}
		printReceiptCb = findViewById(R.id.printReceiptCb)
		payTypeAdapter.setButtonHeight(AppInfoUtils.dipToPx(46f))

		noDataIv = findViewById(R.id.noDataIv)
		noDataIv?.setNoDataTv(I18nUtils.getString(R.string.vip_no_gift))

		RecyclerViewUitl.setGrid(giftPackRw, 4)
		(giftPackRw?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
		updateGiftTotal()
	}

	private fun loadGiftPack() {
		DataManager.getInstance().getVipCouponPkgList(memberInfoModel, "03") {
			// A response that arrives after the dialog has closed is dropped.
			if (!isShowing) {
				return@getVipCouponPkgList
			}
			if (it.success) {
				// Only packs marked as buyable are kept, and each one's index is set to its
				// position in that filtered list; a failed request just leaves the list empty.
				val list = (it.obj as List<VipCouponPkgModel>?)?.filter { item ->
					item.isCanBuy
				} ?: listOf()
				originList.clear()
				originList.addAll(list)
				originList.forEachIndexed { index, vipCouponPkgModel ->
					vipCouponPkgModel.index = index
				}
			} else {
				originList.clear()
			}
			// A reload invalidates old selections and any manual total, because the packs, prices
			// and stock may all have changed.
			selectedQuantities.clear()
			editedTotal = null
			adapterList.clear()
			adapterList.addAll(originList)
			updateGiftTotal()
			quickAdapter?.notifyDataSetChanged()
			noDataIv?.visibility = if (originList.isEmpty()) View.VISIBLE else View.GONE
			ActivityManager.getInstance().dismissDialog()
		}
	}

	// Capped by the per-person limit, the buy limit and the remaining stock
	private fun maxGiftQuantity(data: VipCouponPkgModel): Int {
		// Starts from a hard cap of 9999. Example: limitNum 5, buyNum 0, exTotalNum 100 and
		// exLeftNum 3 give 3. A negative exLeftNum gives 0, and when exTotalNum is 0, exLeftNum is
		// ignored.
		var limitCount = 9999
		if (data.limitNum > 0) {
			limitCount = minOf(limitCount, data.limitNum)
		}
		if (data.buyNum > 0) {
			limitCount = minOf(limitCount, data.buyNum)
		}
		if (data.exTotalNum > 0) {
			limitCount = minOf(limitCount, data.exLeftNum.coerceAtLeast(0))
		}
		return limitCount
	}

	private fun changeGiftQuantity(data: VipCouponPkgModel, step: Int) {
		dismissQuantityKeyboard()
		if (purchaseInProgress) {
			return
		}
		val current = selectedQuantities[data.id] ?: 0
		// Only increases are blocked here; a decrease from 1 reaches setGiftQuantity as 0 and
		// removes the pack.
		if (step > 0 && current >= maxGiftQuantity(data)) {
			return
		}
		setGiftQuantity(data, current + step)
	}

	internal fun setGiftQuantity(data: VipCouponPkgModel, quantity: Int) {
		if (purchaseInProgress) {
			return
		}
		// Ignores packs that are no longer listed, for example a callback from a row that was
		// bound before a reload.
		if (adapterList.none { it.id == data.id }) {
			return
		}
		val nextQuantity = quantity.coerceIn(0, maxGiftQuantity(data))
		// Any quantity change discards a manual total, so an override never silently applies to a
		// different selection.
		editedTotal = null
		if (nextQuantity == 0) {
			selectedQuantities.remove(data.id)
		} else {
			selectedQuantities[data.id] = nextQuantity
		}
		updateGiftTotal()
		quickAdapter?.notifyItemChanged(adapterList.indexOfFirst { it.id == data.id })
	}

	private fun canEditGiftTotal(): Boolean {
		val selectedGifts = adapterList.filter { (selectedQuantities[it.id] ?: 0) > 0 }
		// The total can only be overridden when every selected pack allows price edits; a single
		// non-editable pack turns the feature off.
		return selectedGifts.isNotEmpty() && selectedGifts.all { it.editPriceFlag == "1" }
	}

	private fun getGiftTotal(): Long {
		editedTotal?.takeIf { canEditGiftTotal() }?.let { return it }
		var total = 0L
		for (item in adapterList) {
			total += item.payPrice * (selectedQuantities[item.id] ?: 0)
		}
		return total
	}

	private fun updateGiftTotal() {
		giftPriceTv?.text = StringHelp.formatSymbolMoneyFen(getGiftTotal())
		val editable = canEditGiftTotal()
		giftPriceTv?.isClickable = editable
		val editDrawable = if (editable) {
			// The drawable is mutated before tinting so the shared resource keeps its color, and
			// its bounds are set because setCompoundDrawablesRelative draws with existing bounds.
			ContextCompat.getDrawable(mContext, R.mipmap.icon_edit_price)?.mutate()?.apply {
				val size = AppInfoUtils.dipToPx(20f)
				setBounds(0, 0, size, size)
				setTint(ContextCompat.getColor(mContext, R.color.text_selected_color))
			}
		} else {
			null
		}
		giftPriceTv?.setCompoundDrawablesRelative(null, null, editDrawable, null)
		confirmBtn.isEnabled = !purchaseInProgress && selectedQuantities.isNotEmpty()
	}

	private fun showTotalPriceKeyboard() {
		if (purchaseInProgress) {
			return
		}
		dismissQuantityKeyboard()
		if (!canEditGiftTotal()) {
			return
		}
		val totalTv = giftPriceTv ?: return
		val keyboard = AppViewManager.getInstance()
		keyboard.numKeyConfig.reset()
			.setInputType(KeyboardConfig.TextInputType.AMT)
			.setMinValue("0.01")
			.setMaxValue("99999")
		// Shows the plain amount without the symbol while editing; updateGiftTotal puts the
		// formatted text back afterwards.
		totalTv.text = StringHelp.formatMoneyFen(getGiftTotal())
		quantityKeyboardShowing = true
		try {
			keyboard.showNumKeyBoard(totalTv, totalTv, object : OnKeyboardListener() {
				override fun onKeyboardConfirm(price: String?) {
					quantityKeyboardShowing = false
					// The selection may have changed while the keyboard was open, so the edit rule
					// is checked again before the value is accepted.
					if (!isShowing || purchaseInProgress || !canEditGiftTotal()) {
						updateGiftTotal()
						return
					}
					val newTotal = if (price.isNullOrEmpty()) {
						null
					} else {
						AmtHelps.strToAmt(price).toLong()
					}
					// Assuming amounts are counted in hundredths, the range 1 to 9999900 matches
					// the keyboard's 0.01 to 99999 limits. Empty or out-of-range input keeps the
					// previous total.
					if (newTotal == null || newTotal < 1L || newTotal >= 9999901L) {
						updateGiftTotal()
						return
					}
					editedTotal = newTotal
					updateGiftTotal()
				}

				override fun onKeyboardCancel() {
					quantityKeyboardShowing = false
					updateGiftTotal()
				}
			}, false)
		} catch (exception: RuntimeException) {
			// Resets the open flag and restores the total text if the keyboard fails to open, then
			// rethrows.
			quantityKeyboardShowing = false
			updateGiftTotal()
			throw exception
		}
	}

	private fun showPriceKeyboard(priceTv: TextView, data: VipCouponPkgModel) {
		if (purchaseInProgress) {
			return
		}
		if (data.editPriceFlag != "1") {
			return
		}
		dismissQuantityKeyboard()
		val keyboard = AppViewManager.getInstance()
		keyboard.numKeyConfig.reset()
			.setInputType(KeyboardConfig.TextInputType.AMT)
			.setMinValue("0.01")
			.setMaxValue("99999")
		// Saved so the row text can be restored if showing the keyboard throws.
		val originalPrice = data.payPrice
		priceTv.text = StringHelp.formatMoneyFen(originalPrice)
		quantityKeyboardShowing = true
		try {
			keyboard.showNumKeyBoard(priceTv, priceTv, object : OnKeyboardListener() {
				override fun onKeyboardConfirm(price: String?) {
					quantityKeyboardShowing = false
					// If the dialog closed or payment started while the keyboard was open, the row
					// is only redrawn with the unchanged price.
					if (!isShowing || purchaseInProgress) {
						priceTv.text = StringHelp.formatSymbolMoneyFen(data.payPrice)
						val index = adapterList.indexOfFirst { it.id == data.id }
						if (isShowing && index >= 0) {
							quickAdapter?.notifyItemChanged(index)
						}
						return
					}
					// Empty input keeps the old price, but a price that passes the range check
					// still resets the quantity below to 1.
					val newPrice = if (price.isNullOrEmpty()) {
						originalPrice
					} else {
						AmtHelps.strToAmt(price).toLong()
					}
					if (newPrice >= 1L && newPrice < 9999901L) {
						// Changes the shared model object, so the new price holds until the next
						// reload. Setting quantity to 1 selects the pack. Example: a pack at
						// quantity 3 given a new price ends at quantity 1.
						data.payPrice = newPrice
						setGiftQuantity(data, 1)
					}
					priceTv.text = StringHelp.formatSymbolMoneyFen(data.payPrice)
					val index = adapterList.indexOfFirst { it.id == data.id }
					if (isShowing && index >= 0) {
						quickAdapter?.notifyItemChanged(index)
					}
				}

				override fun onKeyboardCancel() {
					quantityKeyboardShowing = false
					priceTv.text = StringHelp.formatSymbolMoneyFen(data.payPrice)
				}
			}, false)
		} catch (exception: RuntimeException) {
			quantityKeyboardShowing = false
			priceTv.text = StringHelp.formatSymbolMoneyFen(originalPrice)
			throw exception
		}
	}


	private fun showQuantityKeyboard(countTv: TextView, data: VipCouponPkgModel) {
		if (purchaseInProgress) {
			return
		}
		val currentQuantity = selectedQuantities[data.id] ?: 0
		// Only selected packs can open the quantity keyboard, matching the stepper that is visible
		// only for them.
		if (currentQuantity <= 0) {
			return
		}
		dismissQuantityKeyboard()
		val keyboard = AppViewManager.getInstance()
		keyboard.numKeyConfig.reset()
			.setInputType(KeyboardConfig.TextInputType.INT)
			.setMinValue("0")
			.setMaxValue(maxGiftQuantity(data).toString())
		quantityKeyboardShowing = true
		try {
			keyboard.showNumKeyBoard(countTv, countTv, object : OnKeyboardListener() {
				override fun onKeyboardConfirm(quantity: String?) {
					quantityKeyboardShowing = false
					if (!isShowing || purchaseInProgress) {
						return
					}
					val newQuantity =
						quantity?.toIntOrNull() ?: selectedQuantities[data.id] ?: 0
					setGiftQuantity(data, newQuantity)
				}
			})
		} catch (exception: RuntimeException) {
			quantityKeyboardShowing = false
			throw exception
		}
	}

	private fun dismissQuantityKeyboard() {
		if (!quantityKeyboardShowing) {
			return
		}
		try {
			AppViewManager.getInstance().dismissNumKeyboard()
		} finally {
			// The flag is cleared even if dismissing throws, so later calls do not keep retrying a
			// keyboard that is gone.
			quantityKeyboardShowing = false
		}
	}

	override fun hideKeyboard() {
		// Closes the number keyboard opened here before the base class hides its own.
		dismissQuantityKeyboard()
		super.hideKeyboard()
	}

	/**
	 * At most one details popup at a time; showGiftDetails replaces it and dismiss closes it.
	 */
	private var detailsDialog: BaseDialog? = null

	private fun showGiftDetails(data: VipCouponPkgModel) {
		dismissQuantityKeyboard()
		detailsDialog?.dismiss()
		detailsDialog = object : BaseDialog(mContext) {
			override fun onCreate(savedInstanceState: Bundle?) {
				super.onCreate(savedInstanceState)
				setContentView(R.layout.dialog_gift_pack_details)
				findViewById<TextView>(R.id.giftNameTv).text = data.packagesName
				val coupons = data.couponRelates ?: emptyList()
				val couponRw = findViewById<RecyclerView>(R.id.couponRw)
				RecyclerViewUitl.setGrid(couponRw, 4)
				val couponAdapter = CouponAdapter(
					this@VipBuyGiftPackDialog.mContext,
					false,
					2,
					R.layout.item_gift_pack_detail_coupon
				)
				couponAdapter.setList(coupons)
				couponRw.adapter = couponAdapter
				val noCouponView = findViewById<NoDataView>(R.id.noCouponView)
				noCouponView.setNoDataTv(I18nUtils.getString(R.string.vip_no_coupon))
				noCouponView.visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
				val giftDescriptionTv = findViewById<View>(R.id.giftDescriptionTv)
				// The description button only appears when the pack has description text.
				giftDescriptionTv.visibility =
					if (TextUtils.isEmpty(data.exDesc)) View.GONE else View.VISIBLE
				giftDescriptionTv.setOnClickListener {
					if (ClickUtils.isFastDoubleClick()) {
						return@setOnClickListener
					}
					DialogUtils.showBuyIllIstrateDialog(
						AppInfoUtils.unwrap(this@VipBuyGiftPackDialog.mContext),
						data.exDesc
					)
				}
			}
		}
		detailsDialog?.show()
	}

	override fun dismiss() {
		// Closes the keyboard and the details popup so neither outlives this dialog.
		dismissQuantityKeyboard()
		detailsDialog?.dismiss()
		detailsDialog = null
		super.dismiss()
	}
}
