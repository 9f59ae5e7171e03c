package com.talvatia.pay.saas.print;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CashierProxyReceiptModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.model.ShopQueuePrintModel;
import com.talvatia.pay.saas.print.task.TicketXReadingTask;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintManager {

	/**
	 * Prints a queue ticket with shop name, queue name and number, party size, tables ahead, print
	 * time and up to two QR codes. A null model prints nothing.
	 */
	public void printShopSortTicket(ShopQueuePrintModel queuePrintModel) {
		if(queuePrintModel == null){
			return;
		}
		try {

			TicketPrintBean ticketPrintBean = new TicketPrintBean();
			/** 1.商户名称 **/
			String shopName = LoginCtrl.getInstance().getUserModel().getShopName();
			SimpleLineBean tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
					TicketAlign.CENTER, shopName);
			ticketPrintBean.addLineBean(tempLineBean);
			/** 2.排队类别 + 排队号 **/
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
					queuePrintModel.getQueueSetName() + " " + queuePrintModel.getQueueCd());
			ticketPrintBean.addLineBean(tempLineBean);
			ticketPrintBean.addEmptyLine();
			/** 3.人数 + 前面有 + 桌 **/
			String desc = I18nUtils.getString(R.string.ren_shu_b_3)  + queuePrintModel.getGuestsNum() + I18nUtils.getString(R.string.dnin_qian_mian_hai_you)  + queuePrintModel.getQueueNum() + I18nUtils.getString(R.string.zhuo_zai_deng_hou);
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
			ticketPrintBean.addLineBean(tempLineBean);
			/** 4.打印时间 **/
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,StringHelp.currentDateAndTime());
			ticketPrintBean.addLineBean(tempLineBean);
			desc = I18nUtils.getString(R.string.ting_dao_jiao_hao_qing_dao_ying_bin_tai);
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
			ticketPrintBean.addLineBean(tempLineBean);
			ticketPrintBean.addEmptyLine();
			int width = 320;
			int height = 320;
			// Each QR block is added only when its text is non-empty; if bitmap creation returns
			// null the caption line is still printed without the image.
			if(!TextUtils.isEmpty(queuePrintModel.getQrCode())){
				Bitmap qrBitmap = FyQRCodeUtil.createQRCodeBitmap(queuePrintModel.getQrCode(),
						width, height,false);
				if (qrBitmap != null) {
					TicketImageBean imageBean = new TicketImageBean(TicketAlign.CENTER,qrBitmap);
					ticketPrintBean.addLineBean(imageBean);
				}
				desc = I18nUtils.getString(R.string.sao_ma_cha_kan_pai_dui_jin_du);
				tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
				ticketPrintBean.addLineBean(tempLineBean);
			}
			ticketPrintBean.addEmptyLine();
			if(!TextUtils.isEmpty(queuePrintModel.getYdCodeUrl())){
				Bitmap qrBitmap = FyQRCodeUtil.createQRCodeBitmap(queuePrintModel.getYdCodeUrl(),
						width, height,false);
				if (qrBitmap != null) {
					TicketImageBean imageBean = new TicketImageBean(TicketAlign.CENTER,qrBitmap);
					ticketPrintBean.addLineBean(imageBean);
				}
				desc = I18nUtils.getString(R.string.sao_ma_myu_dian_cai_ndzhu_nin_yong_can_yu_kuai);
				tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
				ticketPrintBean.addLineBean(tempLineBean);
			}
			//空行 
			ticketPrintBean.addEmptyLine();
			ticketPrintBean.addEmptyLine();
			// The queue device setting decides the route: USB goes through the local ticket task,
			// anything else is sent as a network job under the fixed "_sortTicket" key.
			if(SSAppConfig.getDeviceConfig().getTicketQueueDevice() == DeviceConnectType.USB.getValue()){
				SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
			}else{
				NetTicketBean netTicketBean = new NetTicketBean("_sortTicket", ticketPrintBean);
				SSDeviceManager.getInstance().printTicket(netTicketBean);
			}
		} catch (Exception ex) {
			// Any failure while building or sending the queue ticket is only printed to the stack
			// trace; the caller is not told.
			ex.printStackTrace();
		}
	}

	/**
	 * 根据订单中的餐标商品打印餐标小票
	 * @param deskModel
	 * @param orderModel
	 */
	public void printLevelProductTicket(DeskInfoModel deskModel,OrderModel orderModel){
		if(orderModel == null || deskModel == null){
			return;
		}
		if(orderModel.standardModel == null){
			return;
		}
		// An empty meal-standard name makes the overload return without printing anything.
		final String productLabel = orderModel.standardModel.getGoodsName();
		List<DetailStandardModel> detailStandardModels = new ArrayList<DetailStandardModel>();
		List<OrderProductModel> orderProductList = orderModel.getDetailList();
		// Only table-level lines that carry a standard model are listed on the ticket; other
		// products are skipped.
		for (OrderProductModel orderProductModel : orderProductList) {
			if(orderProductModel.isTableLevel() && orderProductModel.standardModel != null){
				DetailStandardModel detailModel = orderProductModel.standardModel;
				// This writes the count into the order line's own standard model, not a copy, and
				// the cast drops any fraction, so a goods number of 2.5 prints as x2.
				detailModel.setSelectCount((int)orderProductModel.getGoodsNumber());
				detailStandardModels.add(detailModel);
			}	
		}
		// The end time prefers the order's buffet limit; the desk's epoch-millis end time is used
		// only when that is empty and positive.
		String eatTimeDesc = orderModel.getBuffetEndTimeLimit();
		if(TextUtils.isEmpty(eatTimeDesc) && deskModel.getEatEndTime() > 0){
			eatTimeDesc = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(deskModel.getEatEndTime());
		}
		// The start time falls back from the buffet start, to table-open time, to order creation
		// time, each taken only when the one before is empty.
		String statDate = orderModel.getBuffetStartTimeLimit();
		if(TextUtils.isEmpty(statDate)){
			statDate = orderModel.getOpenTableTmStr();
		}
		if(TextUtils.isEmpty(statDate)){
			statDate = orderModel.getCrtTmStr();
		}
		String valideTimeDesc = "";
		// Rounds the duration up to whole minutes: 90500 ms gives 90 s, so 1 minute, and the 30500
		// ms remainder adds one more, printing 2. Zero, negative or unparsable spans leave the
		// duration empty and that line is not printed.
		long vaildMillis = DateUtil.getDistanceTime(statDate, eatTimeDesc);
		if(vaildMillis > 0){
			//按分钟向上取整
			long min = (vaildMillis / 1000)/ 60;
			if((vaildMillis % (60 * 1000 )) != 0){
				//不能整除
				min ++;
			}
			valideTimeDesc = min + I18nUtils.getString(R.string.fen_zhong_5);
		}
		
		// Passes the order's raw buffet end time, not eatTimeDesc; when that is empty the overload
		// falls back to the desk's eat end time by itself.
		printLevelProductTicket(deskModel, productLabel, valideTimeDesc, detailStandardModels, orderModel.getBuffetEndTimeLimit());
	}

	/**
	 * 打印分量制销售商品信息
	 */
	public void printLevelProductTicket(DeskInfoModel deskModel,String productLabel,String validTime,List<DetailStandardModel> detailStandardModels,String eatEndTime){
		if(TextUtils.isEmpty(productLabel)){
			return;
		}
		// The configured serial is both the lookup key for the printer and the key of the job sent
		// below.
		final String tmSerialNo = SSAppConfig.getProductConfig().getLevelProductPrinter();
		if(TextUtils.isEmpty(tmSerialNo)){
			//未设置餐标打印机
			XLog.w("PrintManager 未设置餐标打印机");
			return;
		}
		NetworkTicketPrint netTicket = SSDeviceManager.getInstance().getNetworkTicketById(tmSerialNo);
		if(netTicket == null || netTicket.getPrintDeviceModel() == null){
			XLog.w("PrintManager 餐标打印机未找到，tmSerialNo="+tmSerialNo);
			return;
		}
		PrintDeviceModel printDeviceModel = netTicket.getPrintDeviceModel();
		TicketPrintBean ticketPrintBean = new TicketPrintBean();
		ticketPrintBean.setPrintDevice(printDeviceModel);
		ticketPrintBean.setPrintCount(1);
		if(deskModel != null){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT, I18nUtils.getString(R.string.zhuo_tai_b) + deskModel.getTableNm()));
		}
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT, I18nUtils.getString(R.string.can_biao) + ": " + productLabel));
		ticketPrintBean.addLineStr();
		if(deskModel != null && !TextUtils.isEmpty(deskModel.getOpenTm())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.kai_shi_shi_jian_b_1) + deskModel.getOpenTm()));	
		}
		if(!TextUtils.isEmpty(eatEndTime)){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jie_shu_shi_jian_b_2) + eatEndTime));
		}else{
			// Desk end time is epoch milliseconds; zero or less means none is set and the line is
			// omitted.
			if(deskModel != null && deskModel.getEatEndTime() > 0){
				ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jie_shu_shi_jian_b_2) + DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(deskModel.getEatEndTime()))));
			}	
		}
		if(!TextUtils.isEmpty(validTime)){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.you_xiao_shi_zhang_b) + validTime));
		}	
		// Null or empty details skip the item block along with its separator.
		if(detailStandardModels != null && !detailStandardModels.isEmpty()){
			ticketPrintBean.addLineStr();
			for (DetailStandardModel detailStandardModel : detailStandardModels) {
				ticketPrintBean.addLineBean(PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL, detailStandardModel.getMealStdName(), "x" + detailStandardModel.getSelectCount()));	
			}
		}	
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.da_yin_shi_jian_b) + DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date())));
		NetTicketBean netTicketBean = new NetTicketBean(tmSerialNo, ticketPrintBean);
		SSDeviceManager.getInstance().printTicket(netTicketBean);
	}
	
	
	/**
	 * Prints a manual withdrawal slip on the local ticket task. isReprint adds a reprint line
	 * under the title. A null record prints nothing.
	 */
	public void printManualWithdraw(ShopCashRecordModel recordModel,boolean isReprint){
		if(recordModel == null){
			return;
		}
		LoginCtrl loginCtrl = LoginCtrl.getInstance();
		TicketPrintBean ticketPrintBean = new TicketPrintBean();
		ticketPrintBean.setPrintCount(1);
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.shou_dong_ti_xian)));
		if(isReprint){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER, I18nUtils.getString(R.string.bu_da)));
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.men_dian) + ": " + loginCtrl.getUserModel().getShopName()));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.qian_xiang) + ": " + loginCtrl.getUserModel().getTermId()));
		// When the record has no withdrawal time, the current time is printed in its place.
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.operation_time) + ": " + (TextUtils.isEmpty(recordModel.getWithdrawTime())? StringHelp.currentDateAndTime() : recordModel.getWithdrawTime())));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.cao_zuo_ren_yuan) + ": " + PrintUtils.getCurrentCashierName()));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.serial_number) + ": " + recordModel.getId()));
		if(!TextUtils.isEmpty(recordModel.getTransNo())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,"Trans No" + ": " + recordModel.getTransNo()));
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ti_xian_yuan_yin) + ": " + recordModel.getWithdrawReasonDesc()));
		if(!TextUtils.isEmpty(recordModel.getRemark())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.remake) + ": " + recordModel.getRemark()));
		}
		ticketPrintBean.addLineStr();
		// The amount is formatted by the fen-based money formatter, so the record amount is taken
		// to be in fen.
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.ti_xian_jin_e_2) + StringHelp.formatPrintSymbolMoneyFen(recordModel.getWithdrawAmt())));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jing_shou_ren_qian_ming)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zhu_guan_qian_ming)));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
				I18nUtils.getString(R.string.qing_bao_liu_ci_ping_zheng_bei_cha_dqian_xiang_nei_yi_bian_ri_zhong_he_dui)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addEmptyLine();
		// The success toast follows the call to the ticket task at once, so it reports that
		// printing was started, not that it finished.
		SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
		AppInfoUtils.toast(I18nUtils.getString(R.string.fa_qi_da_yin_cheng_gong));
	}
	
	/**
	 * 打印统计单（X Reading）
	 * @param businessStatModel
	 */
	public void printXReading(CashierShiftStatisticsModel businessStatModel){
		// X and Z readings use the same task class and differ only by the code passed to it.
		TicketXReadingTask ticketTask = new TicketXReadingTask(businessStatModel,"203");
		addTask(ticketTask);
	}
	
	/**
	 * 打印统计单（Z Reading）
	 * @param businessStatModel
	 */
	public void printZReading(CashierShiftStatisticsModel businessStatModel){
		TicketXReadingTask ticketTask = new TicketXReadingTask(businessStatModel,"204");
		addTask(ticketTask);
	}

	/**
	 * 打印代收凭证
	 * @param receiptModel
	 */
	public void printProxyReceipt(CashierProxyReceiptModel receiptModel){
		if(receiptModel == null){
			return;
		}
		LoginCtrl loginCtrl = LoginCtrl.getInstance();
		boolean isCancelled = receiptModel.isCancelled();
		TicketPrintBean ticketPrintBean = new TicketPrintBean();
		ticketPrintBean.setPrintCount(1);
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, loginCtrl.getUserModel().getShopName()));
		String  desc = I18nUtils.getString(isCancelled? R.string.dai_shou_ping_zheng_qyi_che_xiao_r : R.string.dai_shou_ping_zheng);
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, desc));
		// A small-font single space gives a short gap under the title before the separator.
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.lei_xing) + ": " + receiptModel.getReceiptTypeDesc()));
		// When the receipt has no creation time, the current time is printed instead.
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.operation_time) + ": " + (TextUtils.isEmpty(receiptModel.getCrtTime())? StringHelp.currentDateAndTime() : receiptModel.getCrtTime())));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.cao_zuo_ren_yuan) + ": " + PrintUtils.getCurrentCashierName()));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.serial_number) + ": " + receiptModel.getId()));
		// The artist ID is printed only for receipt type "01" with a non-empty ID; courier name
		// and tracking number only for type "02", each when non-empty.
		if("01".equals(receiptModel.getReceiptType()) && !TextUtils.isEmpty(receiptModel.getArtistId())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.yi_ren_id_1) + ": " + receiptModel.getArtistId()));
		}
		if("02".equals(receiptModel.getReceiptType())){
			if(!TextUtils.isEmpty(receiptModel.getCourierName())){
				ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.kuai_di_yuan_1) + ": " + receiptModel.getCourierName()));	
			}
			if(!TextUtils.isEmpty(receiptModel.getTrackingNo())){
				ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.kuai_di_dan_hao_1) + ": " + receiptModel.getTrackingNo()));	
			}	
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(receiptModel.getAmt())));
		if(!TextUtils.isEmpty(receiptModel.getRemark())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.remake) + ": " + receiptModel.getRemark()));
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jing_shou_ren_qian_ming)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ling_kuan_ren_qian_ming)));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
				I18nUtils.getString(R.string.qing_bao_liu_ci_ping_zheng_bei_cha_dqian_xiang_nei_yi_bian_ri_zhong_he_dui)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addEmptyLine();
		SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
		AppInfoUtils.toast(I18nUtils.getString(R.string.fa_qi_da_yin_cheng_gong));
	}


	/**
	 * Callback that is told when printing starts.
	 */
	public interface PrinterListener {

		/**
		 * 开始打印时回调
		 */
		public void startPrint();

	}
}
