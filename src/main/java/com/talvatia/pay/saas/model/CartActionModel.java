/*
 * Describes the actions offered in the cart, each with an icon resource, a label, an action id and
 * selected/enabled flags, and keeps one shared registry of them keyed by action id. The registry
 * is built on the first call to getAllCartActions or getCartActionModel. Each later lookup returns
 * the same instances, so changes to a flag or label stay visible to every caller. Labels come from
 * I18nUtils when the registry is built. Which entries exist depends on LMAppConfig.isUsaTest() and
 * SettingConst.isJpApp at that moment.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashMap;

/**
 * 购物车里面的操作项
 */

public class CartActionModel extends BaseModel {
	/**
	 * Entries start unselected and enabled. Registry entries are shared, so setting these on one
	 * looked-up instance changes it for all later lookups of the same id.
	 */
	public boolean selected = false;
	public boolean enable = true;
	/**
	 * An R.mipmap resource id, as passed by the registry entries.
	 */
	public int icon;
	public String text;
	public String actionId;

	/**
	 * Stores the arguments as given. actionId becomes the registry key in add.
	 */
	public CartActionModel(int icon, String text,String actionId) {
		this.icon = icon;
		this.text = text;
		this.actionId = actionId;
	}

	/**
	 * Does nothing unless actionId is "ca_3". For that entry it picks the yu_da_ke_dan string when
	 * isPreOrder is true and action_print_customer_order otherwise, which is the label the entry
	 * starts with.
	 */
	public void changeCustomerPrintText(boolean isPreOrder){
		if (!"ca_3".equals(this.actionId)){
			return;
		}
		this.text = I18nUtils.getString(isPreOrder?R.string.yu_da_ke_dan:R.string.action_print_customer_order);
	}

	/**
	 * Calling equals on the literal means a null actionId returns false rather than throwing.
	 */
	public boolean isCustomerPrint(){
		return "ca_3".equals(this.actionId);
	}

	/**
	 * Stays null until the first build and is never cleared, so the flags read during that build
	 * fix the contents for the rest of the process.
	 */
	private static HashMap<String, CartActionModel> allCartActions;

	/**
	 * Example of the resulting contents: with isUsaTest() true the map holds three entries (ca_31,
	 * 501116, ca_30). Otherwise it holds the 44 entries added below, or 43 when isJpApp drops
	 * ca_31.
	 */
	public static HashMap<String, CartActionModel> getAllCartActions() {
		if (allCartActions == null) {
			allCartActions = new HashMap<>(30);

			// The early return skips every entry below, so ca_0 and the others are absent in this
			// mode.
			if (LMAppConfig.isUsaTest()){
				add(new CartActionModel(R.mipmap.action_lock_on, I18nUtils.getString(R.string.tuan_gou_quan_he_xiao), "ca_31"));
				add(new CartActionModel(R.mipmap.order_action_print, I18nUtils.getString(R.string.da_yin_yu_jie_dan), "501116"));
				add(new CartActionModel(R.mipmap.order_action_product_add_print, I18nUtils.getString(R.string.hou_chu_tong_zhi), "ca_30"));
				return allCartActions;
			}
			add(new CartActionModel(R.mipmap.action_lock_on, I18nUtils.getString(R.string.lu_ru_hui_yuan), "ca_0"));
			// The ca_31 entry is added only when isJpApp is false.
			if (!SettingConst.isJpApp) {
				add(new CartActionModel(R.mipmap.action_lock_on, I18nUtils.getString(R.string.tuan_gou_quan_he_xiao), "ca_31"));
			}
			add(new CartActionModel(R.mipmap.action_lock_on, I18nUtils.getString(R.string.action_lock_desk), "501112"));
			add(new CartActionModel(R.mipmap.order_action_more, I18nUtils.getString(R.string.pi_liang_cao_zuo), "ca_33"));
			add(new CartActionModel(R.mipmap.order_action_dish_change_table, I18nUtils.getString(R.string.cai_pin_fen_pei), "ca_38"));
			add(new CartActionModel(R.mipmap.order_action_dish_change_table, I18nUtils.getString(R.string.zhuan_ttcai), "501143"));
			add(new CartActionModel(R.mipmap.order_action_product_notify, I18nUtils.getString(R.string.cui_ttcai), "ca_1"));
			add(new CartActionModel(R.mipmap.order_action_product_add_print, I18nUtils.getString(R.string.bu_da_hou_chu), "ca_24"));
			add(new CartActionModel(R.mipmap.order_action_product_add_print, I18nUtils.getString(R.string.biao_qian_bu_da), "ca_49"));
			add(new CartActionModel(R.mipmap.order_action_product_add_print, I18nUtils.getString(R.string.hou_chu_tong_zhi), "ca_30"));
			add(new CartActionModel(R.mipmap.icon_action_wait_call, I18nUtils.getString(R.string.deng_ttjiao), "ca_18"));
			add(new CartActionModel(R.mipmap.order_action_cancel_discont, I18nUtils.getString(R.string.da_bao), "ca_44"));
			add(new CartActionModel(R.mipmap.icon_action_wait_call, I18nUtils.getString(R.string.qi_ttcai), "ca_23"));
			add(new CartActionModel(R.mipmap.order_action_product_cancel, I18nUtils.getString(R.string.tui_ttcai), "501113"));
			add(new CartActionModel(R.mipmap.order_action_discount, I18nUtils.getString(R.string.action_disc_or_free), "501114"));
			add(new CartActionModel(R.mipmap.order_action_split_dish, I18nUtils.getString(R.string.chai_ttcai), "ca_12"));
			add(new CartActionModel(R.mipmap.order_action_change, I18nUtils.getString(R.string.hua_ttcai), "ca_13"));
			add(new CartActionModel(R.mipmap.order_action_cancel_discont, I18nUtils.getString(R.string.action_cancel_offer), "501115"));
			add(new CartActionModel(R.mipmap.order_action_print, I18nUtils.getString(R.string.da_yin_yu_jie_dan), "501116"));
			add(new CartActionModel(R.mipmap.order_action_more, I18nUtils.getString(R.string.geng_duo), "ca_15"));
			// ca_3 is the entry whose label changeCustomerPrintText can swap. It starts with the
			// non-pre-order text.
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.action_print_customer_order), "ca_3"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.yu_da_ke_dan), "ca_29"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.da_yin_xia_dan_er_wei_ma), "ca_47"));
			add(new CartActionModel(R.mipmap.order_action_change, I18nUtils.getString(R.string.huan_ttzhuo), "501149"));
			add(new CartActionModel(R.mipmap.order_action_merge, I18nUtils.getString(R.string.zheng_dan_bei_zhu), "ca_11"));
			add(new CartActionModel(R.mipmap.order_action_merge, I18nUtils.getString(R.string.bing_tttai), "ca_7"));
			add(new CartActionModel(R.mipmap.order_action_cancel, I18nUtils.getString(R.string.che_ttdan), "501111"));
			add(new CartActionModel(R.mipmap.order_action_cancel, I18nUtils.getString(R.string.che_tttai), "501148"));
			add(new CartActionModel(R.mipmap.order_action_product_add_noprint, I18nUtils.getString(R.string.action_select_operator), "ca_19"));
			add(new CartActionModel(R.mipmap.order_action_product_add_noprint, I18nUtils.getString(R.string.xiu_gai_ti_cheng_ren), "ca_34"));
			add(new CartActionModel(R.mipmap.order_action_product_add_print, I18nUtils.getString(R.string.xian_chi_hou_fu), "501145"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.fu_zhi_zhuo_tai), "ca_20"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.pi_liang_kai_tai_1), "ca_35"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.zhuo_tai_chai_fen), "ca_36"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.lian_tttai), "ca_37"));
			add(new CartActionModel(R.mipmap.order_action_change, I18nUtils.getString(R.string.pin_ttzhuo), "ca_21"));
			add(new CartActionModel(R.mipmap.order_action_change, I18nUtils.getString(R.string.jia_tttai), "ca_40"));
			add(new CartActionModel(R.mipmap.order_action_change, I18nUtils.getString(R.string.jian_tttai), "ca_41"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.bu_shou_ya_jin), "ca_26"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.ya_jin_ji_lu_1), "ca_22"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.lin_shi_tao_can), "ca_32"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.product_back), "ca_42"));
			add(new CartActionModel(R.mipmap.order_action_print_customer, I18nUtils.getString(R.string.huan_huo), "ca_43"));
			add(new CartActionModel(R.mipmap.order_action_more, I18nUtils.getString(R.string.zi_ding_yi_zhuo_tai_bu_ju), "ca_48"));

		}

		return allCartActions;
	}

	/**
	 * Keys by actionId through HashMap.put, so a second entry with the same id would replace the
	 * first. It depends on allCartActions already being created, which only happens inside
	 * getAllCartActions.
	 */
	private static void add(CartActionModel model) {
		allCartActions.put(model.actionId, model);
	}

	/**
	 * Triggers the build if needed. It returns null for an unknown id, or for an id left out under
	 * the current configuration, such as ca_0 when isUsaTest() is true.
	 */
	public static CartActionModel getCartActionModel(String action) {
		return getAllCartActions().get(action);
	}

}
