/*
 * Fills the option maps of select-type setting items, where each SelectItem's dataArray receives
 * keys paired with label strings chosen by the item's settingKey. onSettingInitSelectList is the
 * listener entry point: it walks the setting items and hands the select ones to initSelectData.
 * Most option sets use fixed keys and localized labels, some depend on flags in SettingConst or
 * ConfigConst, and a few are built from data returned by DataManager or SqliteProductManager.
 * updatePayList and shopSyncInit rebuild those data-driven lists on demand without touching the
 * rest. The class keeps no state of its own; all option data lives on the items it is given.
 */
package com.talvatia.pay.saas.setting;

import android.text.TextUtils;

import com.talvatia.pay.saas.ConfigConst;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.LanguageInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.item.SelectItem;
import com.talvatia.pay.saas.setting.item.TextItem;
import com.talvatia.pay.saas.setting.listener.SettingListener;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields, and its only instance method forwards to static code, so the static methods work
 * without a listener instance.
 */
public final class SettingInterfaceImpl implements SettingListener {

    @Override
    public void onSettingInitSelectList(List<TextItem> list) {
        for (TextItem item : list) {
            // data types 10..12 are select items
            if (item.settingKey.dataType >= 10 && item.settingKey.dataType <= 12) {
                // The cast assumes every item with dataType 10 to 12 is a SelectItem; an item of
                // another class in that range would throw ClassCastException here.
                initSelectData((SelectItem) item);
            }
        }
    }

    /**
     * Dispatches on settingKey and puts (key, label) pairs into item.dataArray. Most branches put
     * fixed keys without clearing, so a second call puts the same keys again. The branches built
     * from pay, device or area data clear the map first, so entries that no longer exist
     * disappear. A key with no matching case leaves the map unchanged because the switch has no
     * default.
     */
    public static void initSelectData(SelectItem item) {
        switch (item.settingKey) {
            case L3_ZYTPXSFS://app首页是否显示图片
                // Keys come from ProductPicType.getKey() rather than literals, so the stored
                // values follow that enum.
                item.dataArray.put(ProductConst.ProductPicType.NONE.getKey(), I18nUtils.getString(R.string.wu_tu));//无图
                item.dataArray.put(ProductConst.ProductPicType.SMALL.getKey(), I18nUtils.getString(R.string.xiao_tu));//小图
                item.dataArray.put(ProductConst.ProductPicType.BIG.getKey(), I18nUtils.getString(R.string.da_tu));//大图
                break;
            case L3_SPMYXSHS:
                item.dataArray.put("0",I18nUtils.getString(R.string.zi_dong));
                // Adds "2" through "10" inclusive, with each number as both key and label;
                // together with the "0" entry above that makes ten options and no "1".
                for (int i = 2; i <= 10; i++) {
                    item.dataArray.put(String.valueOf(i), String.valueOf(i));
                }
                break;
            case L3_SPFZPLFS://商品分组排列方式
                item.dataArray.put("1", I18nUtils.getString(R.string.heng_xiang_pai_lie));//横向排列
                item.dataArray.put("2", I18nUtils.getString(R.string.shu_xiang_pai_lie));//竖向排列
                break;
            case L3_DJSPMS://点餐商品模式
                item.dataArray.put("0", I18nUtils.getString(R.string.zheng_chang_mo_shi));//正常模式
                item.dataArray.put("1", I18nUtils.getString(R.string.kuai_su_mo_shi));//快速模式
                break;
            case L3_POINT_PRINTER_SCALE:
                // Keys are two-digit strings, while the labels are the ratio text itself and are
                // not run through I18nUtils.
                item.dataArray.put("01", "1:1");
                item.dataArray.put("02", "1:2");
                break;
            case L3_JJBKQXJPD://交接班现金清点方式
                item.dataArray.put("0", I18nUtils.getString(R.string.cash_inventory_mode_disabled));//禁用
                item.dataArray.put("1", I18nUtils.getString(R.string.cash_inventory_mode_denomination));//按面额清点现金
                item.dataArray.put("2", I18nUtils.getString(R.string.cash_inventory_mode_total_only));//仅清点现金总数
                break;
            case L3_QCMS:
                item.dataArray.put("0", I18nUtils.getString(R.string.zi_dong_sheng_cheng_pai_hao));//自动生成排号
                item.dataArray.put("1", I18nUtils.getString(R.string.shou_dong_shu_ru_pai_hao));//手动输入排号
                // Without braces this condition guards only the next put, so retail builds get
                // keys "0" and "1" and other builds also get "3"; no key "2" is offered.
                if (!SettingConst.isRetailApp)
                    item.dataArray.put("3", I18nUtils.getString(R.string.zhuo_tai_hao_qu_can));//桌台号取餐
                break;
            case L3_JZMRZFFS:
                item.dataArray.put("scte", I18nUtils.getString(R.string.sao_ma_zhi_fu));//扫码支付
                item.dataArray.put("CASH", I18nUtils.getString(R.string.xian_jin_zhi_fu));//现金支付
                item.dataArray.put("YFK", I18nUtils.getString(R.string.vip_member_pay));//会员支付
                break;
            case L3_HJYYQCSZ:
                // Five options keyed "0" to "4", put in the order 3, 0, 1, 2, 4.
                item.dataArray.put("3", I18nUtils.getString(R.string.qing_xxhao_dao_qian_tai_qu_can));//请xx号到前台取餐
                item.dataArray.put("0", I18nUtils.getString(R.string.qing_xxhao_dao_shou_yin_tai_qu_can));//请xx号到收银台取餐
                item.dataArray.put("1", I18nUtils.getString(R.string.qing_xxhao_dao_qu_can_kou_qu_can));//请xx号到取餐口取餐
                item.dataArray.put("2", I18nUtils.getString(R.string.qing_xxhao_qu_can));//请xx号取餐
                item.dataArray.put("4", I18nUtils.getString(R.string.xxhao_dqing_qu_can));//xx号请取餐
                break;
            //回叫出餐次数
            case L3_HJYYQCCS:
            // Both keys fall through to the same four options, keyed "3" down to "0".
            case L3_GKHJFWBBCS:
                item.dataArray.put("3", I18nUtils.getString(R.string.sanci));//三次
                item.dataArray.put("2", I18nUtils.getString(R.string.erci));//二次
                item.dataArray.put("1", I18nUtils.getString(R.string.yici));//一次
                item.dataArray.put("0", I18nUtils.getString(R.string.bu_hu_jiao));//不呼叫
                break;
            case L3_JZDHYDYSZ:
                // The empty-string key is an option in its own right, next to "1" and "2".
                item.dataArray.put("", I18nUtils.getString(R.string.hui_yuan_he_fei_hui_yuan_jun_da_yin));//会员和非会员均打印
                item.dataArray.put("1", I18nUtils.getString(R.string.jin_hui_yuan_da_yin));//仅会员打印
                item.dataArray.put("2", I18nUtils.getString(R.string.jin_fei_hui_yuan_da_yin));//仅非会员打印
                break;
            case L3_YGTCSZ://员工提成设置
                item.dataArray.put("", I18nUtils.getString(R.string.wei_she_zhi));//未设置
                // Keys here are "", "01" and "02", kept as string codes rather than numbers.
                item.dataArray.put("01", I18nUtils.getString(R.string.shou_yin_yuan_mo_shi));//收银员模式
                item.dataArray.put("02", I18nUtils.getString(R.string.dao_gou_mo_shi));//导购模式
                break;
            //语音包选择
            case L3_YYBXZ:
                // The "" entry is always present, and the two blocks below add to it
                // independently; with neither condition true the list holds just this one option.
                item.dataArray.put("", I18nUtils.getString(R.string.pu_tong_hua));
                //dialects are only offered outside the other-language app list
                if (!ConfigConst.OTHER_LANGUAGE_APP_LIST.contains("com.mxai.pay.saas")) {
                    item.dataArray.put("yueyu_sound", I18nUtils.getString(R.string.yue_yu));//粤语
                    item.dataArray.put("shanxi_sound", I18nUtils.getString(R.string.shan_xi_hua));//陕西
                    item.dataArray.put("shanghai_sound", I18nUtils.getString(R.string.shang_hai_hua));//上海
                    item.dataArray.put("chengdou_sound", I18nUtils.getString(R.string.cheng_dou_hua));//成都
                    item.dataArray.put("dongbei_sound", I18nUtils.getString(R.string.dong_bei_hua));//东北
                    item.dataArray.put("sup_sound", I18nUtils.getString(R.string.pu_tong_hua_1));//普通话
                }
                // When this flag and the block above both apply, "yueyu_sound" is put twice and
                // the second put only replaces its label. Example: both true gives "", the six
                // keys above, then "en_sound" and "jp_sound", nine entries in all.
                if (SettingConst.isChangeLanguage) {
                    item.dataArray.put("yueyu_sound", I18nUtils.getString(R.string.yue_yu));//粤语
                    item.dataArray.put("en_sound", I18nUtils.getString(R.string.ying_yu));//英语
                    item.dataArray.put("jp_sound", I18nUtils.getString(R.string.ri_ben_hua));//日文
                }
                break;
            case L3_XPDYJLX://小票打印机类型
                item.dataArray.put("0", I18nUtils.getString(R.string.printer_type_dot_matrix));// 针式打印机
                item.dataArray.put("1", I18nUtils.getString(R.string.printer_type_thermal));//热敏打印机
                break;
            case L3_MLSZ://抹零设置
                // Ten base entries keyed by two-digit codes; the codes are not put in numeric
                // order, starting with "07".
                item.dataArray.put("07", I18nUtils.getString(R.string.bu_mo_ling));//不抹零
                item.dataArray.put("01", I18nUtils.getString(R.string.si_she_wu_ru_dao_yuan));//四舍五入到元
                item.dataArray.put("05", I18nUtils.getString(R.string.si_she_wu_ru_dao_jiao));//四舍五入到角
                item.dataArray.put("10", I18nUtils.getString(R.string.mo_ling_dao_wu_fen));//抹零到五分
                item.dataArray.put("03", I18nUtils.getString(R.string.mo_ling_dao_jiao));//抹零到角
                item.dataArray.put("08", I18nUtils.getString(R.string.mo_ling_dao_wu_jiao));//抹零到五角
                item.dataArray.put("00", I18nUtils.getString(R.string.mo_ling_dao_yuan));//抹零到元
                item.dataArray.put("02", I18nUtils.getString(R.string.jin_wei_dao_yuan));//进位到元
                item.dataArray.put("04", I18nUtils.getString(R.string.jin_wei_dao_jiao));//进位到角
                item.dataArray.put("06", I18nUtils.getString(R.string.bao_liu_dao_shi_yuan));//保留到十元
                //ID and VN also get rounding to hundreds and thousands
                if (SettingConst.isCountryID || SettingConst.isCountryVN) {
                    // These six keys, "11" to "16", are added on top of the ten base entries,
                    // giving sixteen options when either country flag is set.
                    item.dataArray.put("11", I18nUtils.getString(R.string.si_she_wu_ru_dao_bai));
                    item.dataArray.put("12", I18nUtils.getString(R.string.xiang_shang_jin_wei_dao_bai));
                    item.dataArray.put("13", I18nUtils.getString(R.string.xiang_xia_she_wei_dao_bai));
                    item.dataArray.put("14", I18nUtils.getString(R.string.si_she_wu_ru_dao_qian));
                    item.dataArray.put("15", I18nUtils.getString(R.string.jin_wei_dao_qian));
                    item.dataArray.put("16", I18nUtils.getString(R.string.mo_ling_dao_qian));
                }
                break;
            case L3_ZFCGTKTSSJ://支付成功提醒时间
            case L3_XJZFCGXSZLSJ://现金支付成功显示找零时间
                // Both keys share these seven entries.
                item.dataArray.put("0", I18nUtils.getString(R.string.bu_dan_kuang));// 0 不弹框
                item.dataArray.put("1", I18nUtils.getString(R.string.yimiao));// 1 1秒
                item.dataArray.put("2", I18nUtils.getString(R.string.ermiao));// 2 2秒
                item.dataArray.put("3", I18nUtils.getString(R.string.sanmiao));// 3 3秒
                item.dataArray.put("5", I18nUtils.getString(R.string.wumiao));// 5 5秒
                item.dataArray.put("10", I18nUtils.getString(R.string.yilingmiao));// 10 10秒
                item.dataArray.put("9999", I18nUtils.getString(R.string.bu_zi_dong_guan_bi_dan_kuang));// 不自动关闭弹窗
                break;
            case L3_DKQSQ:
                // Builds 64 entries keyed "0" to "63". Each index splits into quan = i / 4 and
                // kuai = i % 4, so kuai cycles 0 to 3 within each quan. Example: i = 13 gives quan
                // 3 and kuai 1, so the label is 3, the shan_qu string, 1, the kuai string, then "
                // [13]".
                for (int i = 0; i < 64; i++) {
                    final int quan = i / 4;
                    final int kuai = i % 4;
                    item.dataArray.put(i + "", quan + I18nUtils.getString(R.string.shan_qu) + kuai + I18nUtils.getString(R.string.kuai) + " [" + i + "]");
                }
                break;
            case L3_DLHYMRYHLX:
                // The "" entry is put before the types in SHOW_DISCOUNT_TYPES, and each of those
                // is labelled by ConstHelps.getMemberDiscountTypeStr.
                item.dataArray.put("", I18nUtils.getString(R.string.wu_9));//无
                for (String type : DataConstants.DiscountType.SHOW_DISCOUNT_TYPES) {
                    item.dataArray.put(type, ConstHelps.getMemberDiscountTypeStr(type));
                }
                break;
            case L3_ZZJDDDYZS:
                // Key and label are the same digit, "0" through "3" inclusive, giving four
                // entries.
                for (int i = 0; i <= 3; i++) {
                    item.dataArray.put(i + "", i + "");
                }
                break;
            case L3_TGECQRZFFS://团购二次确认支付list
                // Cleared first because the options come from current pay data; without the clear,
                // pay types gone since the last call would stay listed.
                item.dataArray.clear();
                PayTypeModel vipPayModel = DataManager.getInstance().getMemberPayModel();
                // The member pay type goes in before the filtered list; a later pay type with the
                // same pay id would replace its label instead of adding a second option.
                item.dataArray.put(vipPayModel.getPayId(), vipPayModel.getPayName());
                List<PayTypeModel> typeModels = DataManager.getInstance().getPayTypeList();
                for (PayTypeModel model : typeModels) {
                    // A pay type is offered only when isScanListPay, isFreePayType,
                    // isMealAssistPay and hasDiscount are all false and its name does not equal
                    // TW_PAY_TYPE_NAME.
                    if (!model.isScanListPay() && !model.isFreePayType() && !model.isMealAssistPay() && !model.hasDiscount()
                            && !DataConstants.DevicePayType.TW_PAY_TYPE_NAME.equals(model.getPayName()))
                        item.dataArray.put(model.getPayId(), model.getPayName());
                }

                break;
            case L3_HCYYSZ://划餐语音设置
            case L3_SPFYYSZ:
            case L3_KDFYYSZ:
            case L3_KDYYSZ:
            case L3_XPYYSZ:
            case L3_XPFYYSZ:
            case L3_HCFYYSZ:
                // Every LanguageType constant becomes an option keyed by its language field and
                // labelled by languageName, so a new enum constant appears for all seven keys
                // above.
                for (LanguageInfoModel.LanguageType type : LanguageInfoModel.LanguageType.values()) {
                    item.dataArray.put(type.language, type.languageName);
                }
                break;
            case L3_ZFFSXSJL://支付方式显示几列
                // Key and label are "1" through "5" inclusive.
                for (int i = 1; i <= 5; i++) {
                    item.dataArray.put(i + "", i + "");
                }
                break;
            case L3_PHSCFS:
                item.dataArray.put("0", I18nUtils.getString(R.string.shun_xu_sheng_cheng_pai_hao));
                item.dataArray.put("1", I18nUtils.getString(R.string.luan_xu_sheng_cheng_pai_hao));
                break;
            case L3_PHSCGZ:
                item.dataArray.put("0", I18nUtils.getString(R.string.gu_ding_jian_ge_shu));
                item.dataArray.put("1", I18nUtils.getString(R.string.sui_ji_jian_ge_shu));
                break;
            case L3_DYJZSFSSZ:
                item.dataArray.put("1", I18nUtils.getString(R.string.he_bing_zhan_shi));
                item.dataArray.put("0", I18nUtils.getString(R.string.ping_pu_zhan_shi));
                break;
            case L3_SZYJXX://设置押金选项
                item.dataArray.put("0", I18nUtils.getString(R.string.gu_ding_ya_jin));
                item.dataArray.put("1", I18nUtils.getString(R.string.zi_ding_yi_ya_jin));
                break;
            case L3_ZTYDGLSJH:
            case L3_ZTYDGLSJQ:
                // Both keys share these seven options; keys count minutes as strings, so "300"
                // pairs with the five-hour label.
                item.dataArray.put("30", I18nUtils.getString(R.string.lingwuxiao_shi));//半小时
                item.dataArray.put("60", I18nUtils.getString(R.string.yixiao_shi));//一小时
                item.dataArray.put("120", I18nUtils.getString(R.string.erxiao_shi));//两小时
                item.dataArray.put("180", I18nUtils.getString(R.string.sanxiao_shi));//三小时
                item.dataArray.put("300", I18nUtils.getString(R.string.wuxiao_shi));//五小时
                item.dataArray.put("360", I18nUtils.getString(R.string.liuxiao_shi));//六小时
                item.dataArray.put("720", I18nUtils.getString(R.string.yierxiao_shi));//十二小时
                break;
            case L3_WMDDDYZS:
            case L3_XCXDDDYZS:
            case L3_BQDYZS:
            case L3_QTQDCZDYZS:
            case L3_SYJDDDYZS:
            case L3_TKZFDYZS:
            case L3_KSSYDYZS:
            case L3_SYJCZDYZS:
                // All eight keys fall through to the same four options, "0" to "3".
                for (int i = 0; i <= 3; i++) {
                    item.dataArray.put(i + "", i + "");
                }
                break;
            case L3_BQDYFX:
                item.dataArray.put("0", I18nUtils.getString(R.string.zheng_xiang_da_yin));
                item.dataArray.put("1", I18nUtils.getString(R.string.fan_xiang_da_yin));
                item.dataArray.put("2", I18nUtils.getString(R.string.heng_xiang_da_yin_zuo));
                item.dataArray.put("3", I18nUtils.getString(R.string.heng_xiang_da_yin_you));
                break;
            case L3_BQADDLXDY:
                item.dataArray.put("3", I18nUtils.getString(R.string.tang_shi));
                item.dataArray.put("4", I18nUtils.getString(R.string.base_to_go));
                item.dataArray.put("5", I18nUtils.getString(R.string.base_take_out));
                break;
            case L3_KDSDYBQ:
                item.dataArray.put("01", I18nUtils.getString(R.string.pei_cai));
                item.dataArray.put("02", I18nUtils.getString(R.string.zhi_zuo));
                item.dataArray.put("03", I18nUtils.getString(R.string.chuan_cai));
                break;
            case L3_DYZZKD:
            case L3_WDDYZZKD:
            case L3_WMDYZZKD://外卖单打印纸宽度
                // All three keys share these four width options, each keyed by its number as a
                // string.
                item.dataArray.put("58", I18nUtils.getString(R.string.kuan_du_fwuba));
                item.dataArray.put("76", I18nUtils.getString(R.string.kuan_du_fqiliu));
                item.dataArray.put("72", I18nUtils.getString(R.string.kuan_du_fqier));
                item.dataArray.put("80", I18nUtils.getString(R.string.kuan_du_fbaling));
                break;
            case L3_QYYC://区域预约
                // Cleared and rebuilt from findDeskAreas() on every call so removed areas drop
                // out; the fixed "-1" entry goes first, then each area keyed by its id turned into
                // a string.
                item.dataArray.clear();
                item.dataArray.put("-1", I18nUtils.getString(R.string.reserve_desk_total));
                for (DeskAreaModel model : SqliteProductManager.getInstance().findDeskAreas()) {
                    item.dataArray.put(model.getAreaId() + "", model.getAreaName());
                }
                break;
            case L3_ZYCZDW:
                // Copies every entry from weightUnitMap under a Chinese locale, otherwise from
                // weightEnUnitMap.
                item.dataArray.putAll(I18nUtils.isChineseLocale() ? ProductConst.StockUnit.weightUnitMap
                        : ProductConst.StockUnit.weightEnUnitMap);
                break;
            case L3_ZYQTZF:
                // selectMax is set to 2 before the list is built; updatePayList then clears the
                // options and refills them from the home pay types.
                item.selectMax = 2;
                updatePayList(item);
                break;
            case L3_ZZCBXPDYJ://称重菜单小票打印机
                item.dataArray.clear();
                // The "" entry is put after the clear so that it survives it.
                item.dataArray.put("", I18nUtils.getString(R.string.wei_she_zhi));
                // The back-device map is copied into a new HashMap so that adding the cell devices
                // does not change DataManager's own map; when both maps hold the same key, the
                // cell device replaces the back device.
                HashMap<String, PrintDeviceModel> devModelMap = new HashMap<>(DataManager.getInstance().getPrintBackDeviceHash());
                devModelMap.putAll(DataManager.getInstance().getPrintCellDeviceHash());
                for (PrintDeviceModel model : devModelMap.values()) {
                    String deviceName = model.getTmNameCn();
                    final String typeNameZn = DBConstHelps.getTicketPrintTypeStr(model);
                    if (!TextUtils.isEmpty(typeNameZn)) {
                        deviceName = deviceName + " (" + typeNameZn + ")";
                    }
                    // Options are keyed by serial number, so devices sharing a serial leave a
                    // single entry. The type name is appended in parentheses only when non-empty;
                    // for example, name "K1" with type "T" becomes "K1 (T)".
                    item.dataArray.put(model.getTmSerialNo(), deviceName);
                }
                break;
            case L3_HCDYSXSZ:
                item.dataArray.put("0", I18nUtils.getString(R.string.xia_dan_shun_xu));
                item.dataArray.put("1", I18nUtils.getString(R.string.shang_pin_shun_xu));
                break;
            case L3_TGQZFFSXSGZ:
                item.dataArray.put("0", I18nUtils.getString(R.string.jin_xian_shi_tuan_gou_quan));
                item.dataArray.put("1", I18nUtils.getString(R.string.jin_xian_shi_zhi_fu_fang_shi));
                item.dataArray.put("2", I18nUtils.getString(R.string.xian_shi_tuan_gou_quan_he_zhi_fu_fang_shi));
                break;
            case L3_JZDYJDSPFZXJ:
                item.dataArray.put("0", I18nUtils.getString(R.string.yi_ji_shang_pin_fen_zu));
                item.dataArray.put("1", I18nUtils.getString(R.string.er_ji_shang_pin_fen_zu));
                break;
            case L3_SSSPJPLX:
                item.dataArray.put("0", I18nUtils.getString(R.string.zi_ding_yi_kuai_jie_jian_pan));
                item.dataArray.put("1", I18nUtils.getString(R.string.xi_tong_jian_pan));
                item.dataArray.put("2", I18nUtils.getString(R.string.shu_zi_jian_pan));
                break;
            case L3_DYWZBM://打印字符编码（系统支持编码）
                // Key and label are the same charset name for each of the four entries.
                item.dataArray.put("GBK", "GBK");
                item.dataArray.put("UTF-8", "UTF-8");
                item.dataArray.put("Shift_JIS", "Shift_JIS");
                item.dataArray.put("Big5", "Big5");
                break;
        }
    }

    /**
     * Clears the item's options and refills them from getHomePayTypeList(), keyed by pay id and
     * labelled by pay name, so duplicate ids collapse into one entry. The list is first copied
     * into a new ArrayList, and the loop walks that copy. initSelectData uses it for L3_ZYQTZF,
     * and it can also be called on its own to refresh that list.
     */
    public static void updatePayList(SelectItem item) {
        item.dataArray.clear();
        List<PayTypeModel> typeModels = new ArrayList<>(DataManager.getInstance().getHomePayTypeList());
        for (PayTypeModel model : typeModels) {
            item.dataArray.put(model.getPayId(), model.getPayName());
        }
    }

    /**
     * Re-runs initSelectData for the three keys whose options come from desk areas and pay types.
     * Each of those branches clears the map first, so this replaces the old options rather than
     * adding to them.
     */
    public static void shopSyncInit() {
        List<SettingKey> list = Arrays.asList(
                SettingKey.L3_QYYC,
                SettingKey.L3_ZYQTZF,
                SettingKey.L3_TGECQRZFFS);
        for (SettingKey key : list) {
            // Items are looked up by key through AppSettingConfig; the instanceof test also skips
            // a null result, since instanceof is false for null.
            final TextItem item = AppSettingConfig.getItemByUuid(key);
            if (item instanceof SelectItem) {
                initSelectData((SelectItem) item);
            }
        }
    }
}
