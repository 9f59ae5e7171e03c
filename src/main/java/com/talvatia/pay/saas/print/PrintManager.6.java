package com.talvatia.pay.saas.print;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.TimesCardRechargeModel;
import com.talvatia.pay.saas.model.vipModels.BuyTimesCardModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.util.List;

public class PrintManager {
	
	public interface PrinterListener{
		void startPrint();
	}


	/**
	 * 购买次卡 / 次卡退款
	 * @param buyTimesCardModel
	 */
	public void printVipTimeCard(BuyTimesCardModel buyTimesCardModel){
		if(buyTimesCardModel == null) return;
		TicketPrintBean bean = new TicketPrintBean();
		bean.setPrintCount(1);
		//商户名
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()+""));
		// isPayRefund picks the title here and also picks the amount block below. The two must
		// stay in step.
		if (buyTimesCardModel.isPayRefund()) {
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.ci_ka_ftui_kuan_dan)));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.gou_mai_ci_ka_dan)));
		}
		bean.addLineStr();
		//收银员
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+LoginCtrl.getInstance().getUserModel().getCashierName()));
		//订单号
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zhi_fu_ding_dan_hao_b_1)+buyTimesCardModel.getSsn()));
		//会员名称
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_ming_cheng_b)+buyTimesCardModel.getRealName()));
		//手机号
		if(!TextUtils.isEmpty(buyTimesCardModel.getPhone())){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_3)+StringHelp.keepPhoneScreat(buyTimesCardModel.getPhone())));
		}
		//实体卡号
		if(!TextUtils.isEmpty(buyTimesCardModel.getOfflineCardNo())){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shi_ti_ka_hao_b)+buyTimesCardModel.getOfflineCardNo()));
		}
		bean.addLineStr();
		//次卡名称
		bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.ci_ka_ming_cheng_b)+buyTimesCardModel.getTimesCardName()));
		//购买门店
		bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_men_dian_b)+buyTimesCardModel.getShopName()));
		//购买时间
		bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_shi_jian_b_1)+buyTimesCardModel.getPayTimeStr()));

		bean.addLineStr();
		//金额
		if(buyTimesCardModel.isPayRefund()){
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_jin_e_b_2)+StringHelp.formatPrintSymbolMoneyFen(buyTimesCardModel.getPrice())));
			// The refund time is the device's time at printing, not a time taken from the model.
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_shi_jian_b)+ StringHelp.currentDateAndTime()));
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_fang_shi_b_1)+ConstHelps.getPayTypeStr(buyTimesCardModel.getPayType())));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.jin_e_b_1)+StringHelp.formatPrintSymbolMoneyFen(buyTimesCardModel.getPrice())));
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)+ConstHelps.getPayTypeStr(buyTimesCardModel.getPayType())));
		}
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}

	/**
	 * 购买次卡 / 储值卡，或其退款
	 * @param rechargeModel
	 */
	public void printTimesCardRechargeInfo(TimesCardRechargeModel rechargeModel,boolean isPrintOnceMore){
		if(rechargeModel == null) return;
		TicketPrintBean bean = new TicketPrintBean();
		bean.setPrintCount(1);
		// The reprint notice goes above the title, so it is the first line of the ticket.
		if (isPrintOnceMore){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT, I18nUtils.getString(R.string.vip_print_once_more)));
		}
		//标题
		if(rechargeModel.isSuccess()){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, rechargeModel.isTimesCard?I18nUtils.getString(R.string.gou_mai_ci_ka):I18nUtils.getString(R.string.gou_mai_you_ka)));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, rechargeModel.isTimesCard?I18nUtils.getString(R.string.ci_ka_tui_kuan):I18nUtils.getString(R.string.you_ka_tui_kuan)));
		}
		bean.addLineStr();
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.men_dian_b)+LoginCtrl.getInstance().getUserModel().getShopName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+LoginCtrl.getInstance().getUserModel().getCashierName()));
		if (!TextUtils.isEmpty(rechargeModel.promoterNo)){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.tui_guang_yuan_b)+rechargeModel.promoterNo));
		}
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_shi_jian_b_1)+rechargeModel.payTime));
		bean.addLineStr();
		if (!TextUtils.isEmpty(rechargeModel.vipName)){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_ming_cheng_b)+rechargeModel.vipName));
		}
		if (!TextUtils.isEmpty(rechargeModel.phone)){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_3)+StringHelp.keepPhoneScreat(rechargeModel.phone)));
		}
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.history_order_item_order_no)+rechargeModel.mchntOrderNo));
		if(rechargeModel.isSuccess()){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jin_e_b_1)+StringHelp.formatPrintSymbolMoneyFen(rechargeModel.orderAmt)));
			// Reprints leave out the bonus amount and the card name.
			if(!isPrintOnceMore){
				if(!TextUtils.isEmpty(rechargeModel.freeAmt)){
					// freeAmt is printed as stored. Unlike orderAmt, it is not run through the fen
					// formatter.
					bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zeng_song_jin_e_b_1)+rechargeModel.freeAmt));
				}
				bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ka_ming_b)+rechargeModel.cardName));
			}
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)+rechargeModel.getPayTypeTxt()));
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.qu_dao_b)+rechargeModel.getOrderSourceTxt()));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_jin_e_b_2)+StringHelp.formatPrintSymbolMoneyFen(rechargeModel.orderAmt)));
		}
		bean.addEmptyLine();
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}
	
	/**
	 * 打印所有商品
	 * @param allTypes
	 * @param allProduct
	 */
	public void printAllProducts(List<ProductTypeModel> allTypes,List<ProductModel> allProduct,boolean showZeroCount,final PrinterListener listener){
		// When this check returns true, the count column is printed empty for every product. It is
		// also empty for products where isNoMainSpcProduct is true.
		boolean noCountPermission = AppPermissionHelps.actionCheckPermission("501125");
		TicketPrintBean bean = new TicketPrintBean();
		// These are the name, unit and count column widths. The header row and every product row
		// reuse the same array, so the columns stay aligned.
		int[] spaces = new int[]{200,50,100};
		//商户名
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.print_check_ticket)));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
		bean.addLineStr();
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shi_jian_b_4)+ StringHelp.currentDateAndTime()));
		bean.addLineStr();
		bean.addLineBean(new ColumnLineBean(new String[]{I18nUtils.getString(R.string.ming_cheng),I18nUtils.getString(R.string.dan_wei),I18nUtils.getString(R.string.count)},
				new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
		bean.addLineStr();
		boolean hasNoGroupProduct = false;
		// allTypes and allProduct must be non-null. Each checked type prints its header and then
		// its products. A type with id 0 is never printed, and neither is any type whose check
		// flag is false.
		OUT:for(ProductTypeModel mxType : allTypes){
			if(mxType.getTypeId() == 0) continue OUT;
			if(!mxType.check){
				continue OUT;
			}
			// A type with both count -1 and id -1 marks the ungrouped entry. It gets no section
			// here; it only enables the ungrouped block after all groups.
			if(mxType.getProductCount() == -1 && mxType.getTypeId() == -1){
				hasNoGroupProduct = true;
				continue OUT;
			}
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, mxType.getTypeNameMainLanguage()));
			// Every product that is printed, or dropped for zero stock, is removed from the
			// caller's allProduct list. This changes the caller's list. A product that belongs to
			// several checked types prints only under the first of them in allTypes order.
			for(int j = 0;j<allProduct.size();j++){
				ProductModel mxProduct = allProduct.get(j);
				// The type ids are parsed from the product's JSON before getTypeIdArray is read.
				// Products with no type ids are skipped and stay in the list for the ungrouped
				// block.
				mxProduct.parseWithJSON();
				long[] idArray = mxProduct.getTypeIdArray();
				if (idArray == null||idArray.length == 0) continue;
				List<Long> idList = ArrayUtils.arrayToList(idArray);
				if(idList == null||!idList.contains(mxType.getTypeId())) continue;
				// When showZeroCount is false, products with zero or negative stock are removed so
				// they do not show up again under a later type or in the ungrouped block.
				if(mxProduct.getGoodsCount() <= 0&&!showZeroCount) {
					allProduct.remove(j);
					// Removing at j shifts the next product down into j. Stepping back keeps the
					// next loop pass from skipping it.
					j--;
					continue;
				}
				//商品名称
				bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
						new String[]{mxProduct.getGoodsNameMainLanguage(),mxProduct.getStockUnitMainLanguage(),noCountPermission||mxProduct.isNoMainSpcProduct()?"":StringHelp.formatDoubleCount(mxProduct.getGoodsCount())},
						new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
				// Once printed, the product is taken out of the list. This is why it cannot appear
				// under a second type.
				allProduct.remove(j);
				j--;
			}
			bean.addEmptyLine();
		}
		//未分组商品
		if(allProduct.size() > 0&&hasNoGroupProduct){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.print_no_group_product)));
			OUT:for(ProductModel mxProduct : allProduct){
				if(!showZeroCount&& mxProduct.getGoodsCount() <= 0) continue OUT;
				long[] idArray = mxProduct.getTypeIdArray();
				if (idArray != null&&idArray.length > 0) continue OUT;
				bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
						new String[]{mxProduct.getGoodsNameMainLanguage(),mxProduct.getStockUnitMainLanguage(),noCountPermission||mxProduct.isNoMainSpcProduct()?"":StringHelp.formatDoubleCount(mxProduct.getGoodsCount())},
						new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
			}
		}
		bean.addLineStr();
		// The listener is told before the ticket is queued, not after printing finishes.
		if (listener!=null) {
			listener.startPrint();
		}
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}


	/**
	 * 打印报损小票
	 * @param cardProducts
	 * @param demageReason
	 */
	public void printsStrapGoodsInfo(List<CartProductModel> cardProducts,String orderNo,String demageReason, boolean auditImg){
		// A null or empty list prints nothing.
		if (cardProducts==null||cardProducts.size()<1) {
			return;
		}
		TicketPrintBean bean = new TicketPrintBean();
		int[] spaces = new int[]{200,100,100};
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.print_strap_ticket)));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
		if(auditImg){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT, I18nUtils.getString(R.string.dai_shen_he)));
		}
		bean.addLineStr();
		// The order number is printed only when it is longer than two characters.
		if (!TextUtils.isEmpty(orderNo)&&orderNo.length()>2) {
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.dan_hao_b)+ orderNo));
		}
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shi_jian_b_4)+ StringHelp.currentDateAndTime()));
		bean.addLineStr();
		bean.addLineBean(new ColumnLineBean(new String[]{I18nUtils.getString(R.string.shang_pin_ming),I18nUtils.getString(R.string.yuan_ku_cun),I18nUtils.getString(R.string.function_scrap)},
				new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
		bean.addLineStr();
		//商品
		for (CartProductModel mxProduct : cardProducts) {
			double oldCount = mxProduct.getOldProductCount();
			double strapCount = mxProduct.getCount();
			XLog.w("报损小票 商品 :"+mxProduct.getProductModel().getGoodsName()+"  报损数量 : "+mxProduct.getCount());
			bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{mxProduct.getProductModel().getGoodsNameMainLanguage(),
							mxProduct.getProductModel().isNoMainSpcProduct()?"":StringHelp.formatDoubleCount(oldCount),StringHelp.formatDoubleCount(strapCount)},
					new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
		}
		bean.addLineStr();
		//汇总
		int rows = cardProducts.size();
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.bao_sun_b)+rows+I18nUtils.getString(R.string.kuan)));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.bao_sun_yuan_yin_b)+ demageReason));
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}


}
