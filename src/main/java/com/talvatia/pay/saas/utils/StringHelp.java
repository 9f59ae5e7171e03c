/*
 * Static helpers for a point-of-sale app that turn amounts, dates, distances, card and phone
 * numbers, and scanned codes into display text, and build styled spans. Most amount formatters
 * delegate to AmtUtils, so updateData must run first to push the logged-in user's currency and
 * amount-format settings into CurrencyFormatUtils and AmtUtils. The receipt (print) formatters
 * then layer the ticket settings from SSAppConfig on top of those delegates, taking the absolute
 * value first and adding the minus sign themselves. The rest are independent validators, masks and
 * span builders that read the application context only for resources.
 */
package com.talvatia.pay.saas.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.baselibrary.util.CurrencyFormatUtils;
import com.talvatia.pay.saas.ConfigConst;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.views.IconTextSpan;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelp {

	/**
	 * Equatorial radius in metres; it scales the central angle in getDistance, so distances come
	 * out in metres.
	 */
	private static final double EARTH_RADIUS = 6378137;

	public static boolean isEmpty(String str) {
		return (str == null) || (str.length() < 1);
	}

	/**
	 * Rebuilds the amount-format state from the current user; any exception, including a missing
	 * user whose getCurrency call fails, resets AmtUtils with null params instead of propagating.
	 */
	public static void updateData() {
		// 获取用户货币
		try {
			UserModel userModel = LoginCtrl.getInstance().getUserModel();
			CurrencyModel currencyModel = userModel.getCurrency();
			if (currencyModel != null) {
				// The shop currency code and the sign setting are only written when the user has a
				// currency; otherwise the earlier values stay.
				CurrencyFormatUtils.setShopCurrencyCode(currencyModel.currencyCode);
				AppSettingManager.getInstance().putData(SettingKey.L3_HBFH, currencyModel.currencySign, false);
			}
			// 获取用户的金额格式设置
			String amtFormat = userModel != null ? userModel.getAmtFormat() : null;
			String currencyPosition = userModel != null ? userModel.getCurrencyPosition() : null;
			// 货币和货币符号
			String defaultCurrencyCode = SSAppConfig.getGeneralConfig().getMoneySymbol();
			// Falls back to the configured money symbol when the user has no currency or an empty
			// code, so init always gets a code.
			String currencyCode = currencyModel != null && !TextUtils.isEmpty(currencyModel.currencyCode) ? currencyModel.currencyCode : defaultCurrencyCode;

			// 格式化参数类初始化
			CurrencyFormatUtils.init(CustomApplicaiton.applicaiton, currencyCode,
					!SSAppConfig.getGeneralConfig().isMoneyShowPoint());

			AmtUtils.AmtFormatParams params = new AmtUtils.AmtFormatParams(amtFormat, currencyPosition, defaultCurrencyCode);
			// 日本版使用向下取整模式
			params.truncateDecimal = SettingConst.isJpApp;

			AmtUtils.updateData(params);
			// 折扣显示方式
			AmtUtils.setShowOffDiscount(SettingConst.showOffDiscount);

		} catch (Exception ex) {
			XLog.e("StringHelp.updateData error", ex);
			AmtUtils.updateData(null);
		}
	}

	/**
	 * Shared formatters: '#' digits drop trailing zeros, so threeFormatter prints 1.5 as "1.5" and
	 * 1.2345 as "1.234" or "1.235" depending on DecimalFormat's default rounding.
	 */
	static final NumberFormat oneFormatter = new DecimalFormat("#.#");
	static final NumberFormat threeFormatter = new DecimalFormat("#.###");
	static final NumberFormat fourFormatter = new DecimalFormat("#.####");

	/**
	 * Prefixes tested by hasLimitChar, matched case-sensitively.
	 */
	static String[] memberLimit = new String[] { "A", "B", "C", "D", "E" };

	/**
	 * 获取小数点符号
	 *
	 * @return
	 */
	public static String getDecimalPoint() {
		return AmtUtils.getDecimalPoint();
	}

	public static String formatInputAmt(long paramLong) {
		return AmtUtils.formatInputAmt(paramLong);
	}

	public static String formatMoneyFen(long fen) {
		return AmtUtils.formatMoneyFen(fen);
	}

	public static String formatSimpleFen(long fen) {
		return AmtUtils.formatSimpleFen(fen);
	}

	public static String formatSymbolMoneyFen(long fen) {
		return AmtUtils.formatSymbolMoneyFen(fen);
	}

	public static String formatSimpleSymbolFen(long fen) {
		return AmtUtils.formatSimpleSymbolFen(fen);
	}

	public static String formatMoneyFen(double fen) {
		return AmtUtils.formatMoneyFen(fen);
	}

	public static String formatSimpleFen(double fen) {
		return AmtUtils.formatSimpleFen(fen);
	}

	public static String formatSymbolMoneyFen(double fen) {
		return AmtUtils.formatSymbolMoneyFen(fen);
	}

	public static String formatSimpleSymbolFen(double fen) {
		return AmtUtils.formatSimpleSymbolFen(fen);
	}

	/**
	 * isShowTotal picks the simple formatter; otherwise the regular one, both for values in fen.
	 */
	public static String formatMoneyFen(long fen, boolean isShowTotal) {
		if (isShowTotal) {
			return StringHelp.formatSimpleFen(fen);
		} else {
			return StringHelp.formatMoneyFen(fen);
		}
	}

	public static String formatSymbolMoneyFen(long fen, boolean isShowTotal) {
		if (isShowTotal) {
			return StringHelp.formatSimpleSymbolFen(fen);
		} else {
			return StringHelp.formatSymbolMoneyFen(fen);
		}
	}

	public static String yuanString(String amt) {
		return AmtUtils.yuanString(amt);
	}

	public static String normalizeConfigNumber(String number){
		return AmtUtils.normalizeConfigNumber(number);
	}

	/**
	 * Strips every percent sign, so "85%" becomes "85"; null or empty input is returned as is.
	 */
	public static String discountString(String amt) {
		if (TextUtils.isEmpty(amt))
			return amt;
		else
			return amt.replace("%", "");
	}

	private static String applyAmtStr(String amtStr) {
		return AmtUtils.applyAmtStr(amtStr);

	}

	/**
	 * Right-pads with '*' to 16 characters, e.g. "1234" becomes "1234" followed by twelve stars;
	 * null, empty or 16+ character input is returned unchanged.
	 */
	public static String applyCardNo(String cardNo) {
		if (!TextUtils.isEmpty(cardNo) && cardNo.length() < 16) {
			StringBuilder stringBuilder = new StringBuilder(cardNo);
			int la = 16 - stringBuilder.length();
			for (;;la--) {
				if (la == 0)
					break;
				stringBuilder.append('*');
			}
			cardNo = stringBuilder.toString();
		}
		return cardNo;
	}

	public static long yuanFormatFen(String amt) {
		return AmtUtils.yuanFormatFen(amt);
	}

	public static double getMinDiscount(String amt) {
		return AmtUtils.getMinDiscount(amt);
	}

	/**
	 * 格式化数量
	 *
	 * @param
	 * @return
	 */
	public static String formatDoubleCount(Double d) {
		return AmtUtils.formatDoubleCount(d);
	}

	public static String formatDoubleCount(double d) {
		return AmtUtils.formatDoubleCount(d);
	}

	public static double formatDoubleCount(String count) {
		return AmtUtils.formatDoubleCount(count);
	}

	public static String formatStringCount(String count) {
		return AmtUtils.formatStringCount(count);
	}

	public static String formatDiscountStr(double val) {
		return AmtUtils.formatDiscountStr(val);
	}

	public static String formatOneCount(double d) {
		return AmtUtils.formatOneCount(d);
	}

	/**
	 * 格式化列表时间显示
	 *
	 * @param olderDate
	 *            需要转换的时间（为毫秒） 不能是秒
	 * @return 三天以内显示相对时间，否则显示日期
	 */
	public static String formatDate(long olderDate) {
		// Elapsed seconds, not calendar days, drive every branch below, so "yesterday" means 24 to
		// 48 hours ago regardless of midnight.
		long currDate = System.currentTimeMillis();
		long times = (currDate - olderDate) / 1000;

		// Anything under a minute, including a time in the future (negative difference), is shown
		// as one minute.
		if (times < 60) {
			return "1 " + I18nUtils.getString(R.string.fen_zhong_5);
		} else if (times >= 60 && times < 3600) {
			return times / 60 + " " + I18nUtils.getString(R.string.fen_zhong_5);
		} else if (times >= 3600 && times < (3600 * 24)) {
			// Hours and leftover minutes, e.g. 5400 s gives 1 and 30.
			return String.format(I18nUtils.getString(R.string.dxiao_shi_dfen), (times / 3600),
					(times % 3600) / 60);
		} else if (times >= (3600 * 24) && times < (3600 * 24 * 2)) {// 昨天
			return I18nUtils.getString(R.string.date_yesterday);
		} else if (times >= (3600 * 24 * 2) && times < (3600 * 24 * 3)) {// 前天
			return I18nUtils.getString(R.string.qian_tian);
		} else {// else 超过3天,显示真实日期
			return DateFormatCacher.getSDF10().format(new Date(olderDate));
		}
	}

	/**
	 * 格式化到期提示
	 *
	 * @param expireDate
	 *            为毫秒 不能是秒
	 * @return
	 */
	public static String formatExpire(long expireDate) {
		// Remaining seconds until expiry; zero or negative means already expired.
		long times = (expireDate - System.currentTimeMillis()) / 1000;
		if (times < 1)
			return I18nUtils.getString(R.string.wine_out_time);

		StringBuffer sb = new StringBuffer();
		if (times < 60) {
			sb.append(I18nUtils.getString(R.string.yifen_zhong_nei));
		} else if (times >= 60 && times < 3600) {
			sb.append(times / 60).append(I18nUtils.getString(R.string.minute));
			long second = times % 60;
			if (second > 0) {
				sb.append(second + I18nUtils.getString(R.string.second));
			}

		} else if (times >= 3600 && times < (3600 * 24)) {
			sb.append(times / 3600).append(I18nUtils.getString(R.string.time_hour));
			long minute = (times % 3600) / 60;
			if (minute > 0) {
				sb.append(minute + I18nUtils.getString(R.string.minute));
			}

		} else {
			// Whole days, then leftover hours if any; minutes are not shown here.
			sb.append(times / (3600 * 24)).append(I18nUtils.getString(R.string.tian));
			long hour = (times % (3600 * 24)) / 3600;
			if (hour > 0) {
				sb.append(hour + I18nUtils.getString(R.string.time_hour));
			}
		}

		return sb.toString();
	}

	/**
	 * 输出当前时间
	 *
	 * @return
	 */
	public static String formatDateSDF10() {
		return formatDateSDF10(System.currentTimeMillis());
	}

	/***
	 * 把时间毫秒转换成格式化yyyy-MM-dd HH:mm:ss的时间
	 *
	 * @param time
	 * @return
	 */
	public static String formatDateSDF10(long time) {
		return DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(time));
	}

	public static String formatDateYMD(long time) {
		return DateFormatCacher.getSDF10().format(new Date(time));
	}

	/**
	 * Parses with the same formatter as formatDateSDF10(long) and then reuses the relative
	 * formatter; empty or unparseable text yields "".
	 */
	public static String formatDate(String timeStr) {
		if (TextUtils.isEmpty(timeStr))
			return "";
		try {
			long time = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(timeStr).getTime();
			return formatDate(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Input is in metres: below 1000 the metre format is used, otherwise the value is divided by
	 * 1000 for kilometres; negatives show the unknown text.
	 */
	public static String formatDistance(double distance) {
		if (distance < 0) {
			return I18nUtils.getString(R.string.const_order_status_unknow);
		} else {
			if (distance < 1 * 1000)
				return String.format(I18nUtils.getString(R.string.lingfmi), distance);
			else
				return String.format(I18nUtils.getString(R.string.erfgong_li), distance / 1000);
		}
	}

	public static boolean isDoubleOrFloat(String str) {
		// Accepts an optional sign followed by any mix of dots and digits, so "", "+" and "1.2.3"
		// all match; null input throws.
		Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * 是否全部是数字
	 *
	 * @param str
	 * @return
	 */
	public static boolean isDigit(String str) {
		return str.matches("[0-9]{1,}");
	}

	/**
	 * 是否全部是字母
	 *
	 * @param str
	 * @return
	 */
	public static boolean isLetter(String str) {
		return str.matches("[a-zA-Z]{1,}");
	}

	/**
	 * 是否包含字母和数字
	 *
	 * @param str
	 * @return
	 */
	public static boolean isLetterDigit(String str) {
		// Both flags must end up true and the regex must pass, so "abc1" is true while "abc" and
		// "abc1!" are false; the regex also rejects non-ASCII letters and digits that Character
		// accepts.
		boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
		boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) { // 用char包装类中的判断数字的方法判断每一个字符
				isDigit = true;
			} else if (Character.isLetter(str.charAt(i))) { // 用char包装类中的判断字母的方法判断每一个字符
				isLetter = true;
			}
		}
		String regex = "^[a-zA-Z0-9]+$";
		return isDigit && isLetter && str.matches(regex);
	}

	/**
	 * True when the text starts with any of the memberLimit letters, e.g. "B123"; null throws.
	 */
	public static boolean hasLimitChar(String str) {
		for (String item : memberLimit) {
			if (str.startsWith(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否包含字母
	 *
	 * @param str
	 * @return
	 */
	public static boolean hasLetter(String str) {
		boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
		for (int i = 0; i < str.length(); i++) {
			if (Character.isLetter(str.charAt(i))) { // 用char包装类中的判断字母的方法判断每一个字符
				return true;
			}
		}
		return isLetter;
	}

	/**
	 * 验证是否是整数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isInt(String str) {
		// Integer.parseInt accepts a leading sign and rejects values outside int range, so
		// "2147483648" and "" return false.
		try {
			Integer.parseInt(str);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * 根据经纬度，计算两点间距离
	 *
	 * @param lon1
	 * @param lat1
	 * @param lon2
	 * @param lat2
	 * @return 单位是m
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lon1) - rad(lon2);
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// becomes the central angle between the two points.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds the metre result to four decimal places.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * The user's getGitu value is passed as the first longitude and getTitu as the first latitude;
	 * a missing user or any unparseable coordinate ends in the unknown text.
	 */
	public static String getDistanceShop(String longitude, String latitude) {
		try {
			UserModel userModelHelper = LoginCtrl.getInstance().getUserModel();
			double distance = getDistance(Double.parseDouble(userModelHelper.getGitu()),
					Double.parseDouble(userModelHelper.getTitu()), Double.parseDouble(longitude), Double.parseDouble(latitude));
			return StringHelp.formatDistance(distance);
		} catch (Exception e) {
			return I18nUtils.getString(R.string.const_order_status_unknow);
		}
	}

	/**
	 * 判断字符串是否包含中文
	 *
	 * @param str
	 * @return
	 */
	public static boolean isContainChinese(String str) {
		// Finds at least one character in the CJK Unified Ideographs range U+4E00 to U+9FA5; null
		// input throws.
		Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;

	}

	/**
	 * Accepts one uppercase ASCII letter followed by exactly 11 or 22 digits, so total length 12
	 * or 23; the length check rejects other inputs before the regexes run.
	 */
	public static boolean isVipCard(String cardNo) {
		if (TextUtils.isEmpty(cardNo))
			return false;
		if (cardNo.length() != 12 && cardNo.length() != 23)
			return false;
		Pattern pattern1 = Pattern.compile("^[A-Z]\\d{11}$");
		Pattern pattern2 = Pattern.compile("^[A-Z]\\d{22}$");
		return pattern1.matcher(cardNo).matches() || pattern2.matcher(cardNo).matches();
	}

	public static String formatDateAndTime(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		// The Date(String) constructor parses with Date.parse and throws IllegalArgumentException
		// on text it cannot read.
		Date date = new Date(str);
		return DateFormatCacher.getYYYY_MM_dd_HHmmss().format(date);
	}

	/**
	 * 返回当前“年月日时分秒”
	 *
	 * @return
	 */
	public static String currentDateAndTime() {
		return formatDateSDF10();
	}

	/**
	 * m-d H:m
	 *
	 * @return
	 */
	public static String currentShortDateAndTime() {
		// A new SimpleDateFormat is built on each call, and DateFormat.format accepts the long
		// millisecond value as a Number.
		return new SimpleDateFormat("MM-dd HH:mm").format(System.currentTimeMillis());
	}

	/**
	 * 返回当前日期
	 *
	 * @return
	 */
	public static String currentShortDate() {
		return new SimpleDateFormat("MM-dd").format(System.currentTimeMillis());
	}

	/***
	 * 当前年月日(yyyy-MM-dd)
	 *
	 * @return
	 */
	public static String currentShortDateYear() {
		return formatDateYMD(System.currentTimeMillis());
	}

	public static String getCurrentDate_yyyyMMddHHmmss() {
		return DateFormatCacher.getYYYYMMddHHmmss().format(new Date());
	}

	/**
	 * An invalid or null pattern is caught and yields "".
	 */
	public static String getCurrentDate(String pattern) {
		String result;
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			result = format.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	public static String getUnitName(String unitId) {
		return DataManager.getInstance().getUnitName(unitId);
	}

	private static final int SERAIL_NUMBER_MAX_COUNT = 20;

	/***
	 * 获取设备真实序列号
	 *
	 * @return
	 */
	public static String getPadRealSerialNo() {
		// Keeps at most the last 20 characters, e.g. a 25-character serial drops its first 5;
		// empty or null gives "".
		String serialNo = Build.SERIAL;
		if (TextUtils.isEmpty(serialNo))
			return "";
		if (serialNo.length() <= SERAIL_NUMBER_MAX_COUNT)
			return serialNo;
		else
			return serialNo.substring(serialNo.length() - SERAIL_NUMBER_MAX_COUNT, serialNo.length());
	}

	public static boolean validateMobilePhone(String mobPhone) {
		// 有些国家手机号不是11位默认通过
		boolean notRequiredStringLength = ConfigConst.OTHER_LANGUAGE_APP_LIST.contains(CustomApplicaiton.applicaiton.getPackageName());
		if (notRequiredStringLength) return !TextUtils.isEmpty(mobPhone);
		Pattern p = Pattern.compile("^[1]\\d{10}$");
		return p.matcher(mobPhone).matches();
	}

	public static String keepPhoneScreat(String phone, boolean sub) {
		return sub ? keepPhoneScreat(phone) : phone;
	}

	/**
	 * Only 11-character input is masked: first 3, four stars, last 4, e.g. "13812345678" becomes
	 * "138****5678"; other lengths return unchanged and empty returns "--".
	 */
	public static String keepPhoneScreat(String phone) {
		StringBuilder stringBuilder;
		String result = phone;
		if (TextUtils.isEmpty(phone))
			return "--";
		if (phone.length() != 11) {
			return result;
		}
		stringBuilder = new StringBuilder();
		stringBuilder.append(phone.substring(0, 3));

		for (int i = 0; i < phone.length() - 7; i++) {
			stringBuilder.append("*");
		}
		stringBuilder.append(phone.substring(phone.length() - 4));
		result = stringBuilder.toString();
		return result;
	}

	/**
	 * For 11-character input keeps the first 3 characters and adds eight stars, hiding the tail
	 * entirely.
	 */
	public static String keepPhonAllScreat(String phone) {
		String result = phone;
		if (TextUtils.isEmpty(phone))
			return "--";
		if (phone.length() != 11) {
			return result;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(phone.substring(0, 3));

		for (int i = 0; i < 7 + 1; i++) {
			stringBuilder.append("*");
		}
		result = stringBuilder.toString();
		return result;
	}

	/**
	 * Hides the first and last character: "ABC" becomes "*B*", two characters keep only the
	 * second, one character becomes "*".
	 */
	public static String keepCardScreat(String cardName) {
		if (TextUtils.isEmpty(cardName))
			return "--";
		if (cardName.length() == 1)
			return "*";
		else if (cardName.length() == 2) {
			return "*" + cardName.toCharArray()[1];
		}
		return "*" + cardName.substring(1, cardName.length() - 1) + "*";
	}

	/**
	 * Shows only the last four characters after trimming; four or fewer characters become "****"
	 * alone.
	 */
	public static String keepCardTailScreat(String card) {
		if (TextUtils.isEmpty(card) || TextUtils.isEmpty(card.trim()))
			return "--";
		card = card.trim();
		if (card.length() <= 4) {
			return "****";
		}
		return "****" + card.substring(card.length() - 4);
	}

	public static String formatCardNo(String cardNo) {
		if (TextUtils.isEmpty(cardNo))
			return "--";
		if (cardNo.length() <= 4)
			return cardNo;
		char[] charArray = cardNo.toCharArray();
		int index = 0;
		StringBuilder stringBuilder = new StringBuilder();
		// Inserts a space after every fourth character, e.g. "123456789" becomes "1234 5678 9"; a
		// length that is a multiple of four ends with a space.
		for (int i = 0; i <= charArray.length - 1; i++) {
			index++;
			stringBuilder.append(charArray[i]);
			if (index == 4) {
				stringBuilder.append(" ");
				index = 0;
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * 有的扫码枪会出现连打的现象（每个字符重复两次），故需要清洗数据
	 *
	 * @param keyError
	 * @return
	 */
	public static String handleScanResult(String keyError) {
		if (TextUtils.isEmpty(keyError))
			return keyError;
		// Spaces and line breaks are removed before length checks, so the pairing test sees only
		// the code characters.
		keyError = keyError.trim().replace(" ", "").replace("\n", "").replace("\r", "");
		int length = keyError.length();
		// 小于10或者不是偶数则不作为连打情况处理。
		if (length < 10 || length % 2 != 0)
			return keyError;
		String[] keys = new String[length];
		for (int i = 0; i < length; i++) {
			int index = i + 1;
			keys[i] = keyError.substring(i, index);
		}
		// 先初步认为是连打现象。
		if (keys[0].equals(keys[1]) && keys[2].equals(keys[3]) && keys[length - 2].equals(keys[length - 1])) {
			StringBuffer resultBuffer = new StringBuffer("");
			for (int i = 0; i < length; i += 2) {
				if (keys[i].equals(keys[i + 1]))
					resultBuffer.append(keys[i]);
				else {
					// A single unequal pair discards the collapsed result and keeps the cleaned
					// input.
					resultBuffer = null;
					break;
				}
			}
			if (resultBuffer != null)
				keyError = resultBuffer.toString();
		}
		return keyError;
	}

	public static String getPayCodeType(String payCode) {
		// Logs only the masked tail of the code.
		XLog.d(keepCardTailScreat(payCode) + " 扫的码 ");
		if (TextUtils.isEmpty(payCode))
			return null;
		int len = payCode.length();
		if (len < 10)
			return null;
		long prefix = -1;
		try {
			// Non-numeric leading characters leave prefix at -1, which skips every rule but the
			// final "8" check.
			prefix = Integer.parseInt(payCode.substring(0, 2));
		} catch (Exception ignore) {
		}
		String payType = null;
		// Rules are tried in order and the first match wins; they are keyed on the two-digit
		// prefix and the total length, e.g. prefix 28 with 18 characters is ALIPAY.
		if (prefix > 0) {
			// 银联
			if ((62 == prefix && len == 19) || (18 == prefix && len == 18)) {
				payType = "UNIONPAY";// 银联
			} // qq钱包
			else if (91 == prefix && len == 18) {
				payType = "QQ"; // QQ钱包
			} //支付宝
			else if (prefix >= 25 && prefix <= 30 && len >= 16 && len <= 24) {
				payType = "ALIPAY"; // 支付宝
			} // 微信
			else if (len == 18 && prefix >= 10 && prefix <= 15) {
				payType = "LETPAY"; // 微信
			} // 翼支付
			else if (len == 18 && prefix == 51) {
				payType = "BESTPAY";
			} // 数字货币
			else if (len == 19 && payCode.startsWith("01")) {
				payType = "DIGICCY";
			}
			// 银联
			else if (prefix == 35 && (len == 18 || len == 19)) {
				payType = "UNIONPAY";
			}
		}

		// Runs after the prefix rules and overrides them, so any 17-character code starting with
		// 00 to 05 is YFK.
		if (prefix >= 0 && prefix <= 5 && len == 17) {
			payType = "YFK";
		}

		// Only applies when nothing else matched, for 18-character codes starting with 8.
		if (payType == null && len == 18 && payCode.startsWith("8")) {
			payType = "NPPPAY";
		}
		XLog.d(keepCardTailScreat(payCode) + " code type is " + payType);
		return payType;
	}

	public static boolean isFyPayQrCode(String payCode) {
		return "YFK".equals(getPayCodeType(payCode));
	}

	/**
	 * 根据二维码识别支付方式（qq、支付宝、银联、微信等）
	 *
	 * @param payCode
	 * @return 非空 表示为支付二维码
	 */
	public static boolean isPayCode(String payCode) {
		// Any non-null type from getPayCodeType counts as a pay code.
		return !TextUtils.isEmpty(getPayCodeType(payCode));
	}

	/**
	 * 提供精确的加法运算。
	 *
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double getDoubleNum(double v1, double v2) {
		BigDecimal b1 = null;
		BigDecimal b2 = null;
		try {
			// Going through Double.toString makes BigDecimal use the shortest decimal form, so 0.1
			// + 0.2 returns 0.3 rather than 0.30000000000000004; NaN or infinity throws and the
			// method returns 0.
			b1 = new BigDecimal(Double.toString(v1));
			b2 = new BigDecimal(Double.toString(v2));
			return b1.add(b2).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getSimpleDate(String sDate) {
		try {
			String currentDay = DateFormatCacher.getYYYY_MM_dd().format(new Date());
			Date date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(sDate);
			String day = DateFormatCacher.getYYYY_MM_dd().format(date);
			String time = DateFormatCacher.getHHmm().format(date);
			// Same calendar day as now gives the localised today text followed directly by HH:mm;
			// other days give the date, a space and the time; parse failure returns the input
			// unchanged.
			if (currentDay.equals(day)) {
				return I18nUtils.getString(R.string.jin_tian_7) + time;
			} else {
				return day + " " + time;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sDate;
	}

	public static long stringToLong(String str) {
		long v = 0;
		try {
			// Null, blank or non-numeric input is caught and yields 0.
			v = Long.parseLong(str.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	public static void hignStr(SpannableStringBuilder sp, String str, int color) {
		if (str == null || str.length() == 0)
			return;
		// Spans cover only the text just appended; SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends
		// from inheriting the colour.
		int index2 = sp.length();
		sp.append(str);
		sp.setSpan(new ForegroundColorSpan(color), index2, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void hignStr(SpannableStringBuilder sp, String str, int color, int textSize) {
		hignStr(sp, str, color, textSize, false, false);
	}

	/**
	 *
	 * @param sp
	 * @param str
	 * @param color
	 * @param textSize
	 * @param isUnderlineStr
	 *            是否添加下划线
	 */
	public static void hignStr(SpannableStringBuilder sp, String str, int color, int textSize,
							   boolean isUnderlineStr) {
		hignStr(sp, str, color, textSize, isUnderlineStr, false);
	}

	/**
	 *
	 * @param sp
	 * @param str
	 * @param color
	 * @param textSize
	 * @param isUnderlineStr
	 *            是否添加下划线
	 * @param bold
	 *            是否加粗
	 */
	public static void hignStr(SpannableStringBuilder sp, String str, int color, int textSize,
							   boolean isUnderlineStr, boolean bold) {
		if (str == null || str.length() == 0)
			return;
		int index = sp.length();
		sp.append(str);
		// A color of 0 skips the colour span, unlike the three-argument overload; textSize is in
		// dp because AbsoluteSizeSpan is created with dip true.
		if (color != 0)
			sp.setSpan(new ForegroundColorSpan(color), index, sp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (textSize > 0)
			sp.setSpan(new AbsoluteSizeSpan(textSize, true), index, sp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (isUnderlineStr)
			sp.setSpan(new UnderlineSpan(), index, sp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (bold) {
			sp.setSpan(new StyleSpan(Typeface.BOLD), index, sp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 标签：文字颜色、字号(dp)与背景色，颜色为资源id
	 */
	public static void hignStr(SpannableStringBuilder sp, String str, int textColorRes, int textSize, int bgColorRes) {
		if (str == null || str.length() == 0)
			return;
		int index = sp.length();
		sp.append(str);
		// textColorRes and bgColorRes are resource ids resolved through the application resources,
		// not colour values.
		android.content.res.Resources res = CustomApplicaiton.applicaiton.getResources();
		sp.setSpan(new ForegroundColorSpan(res.getColor(textColorRes)), index, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new android.text.style.BackgroundColorSpan(res.getColor(bgColorRes)), index, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (textSize > 0)
			sp.setSpan(new AbsoluteSizeSpan(textSize, true), index, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void hignIconStr(SpannableStringBuilder sp, String str, int textSize,
							   int drabwleid) {
		if (str == null || str.length() == 0)
			return;
		int index = sp.length();
		sp.append(str);
		if (textSize > 0)
			sp.setSpan(new AbsoluteSizeSpan(textSize, true), index, sp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// IconTextSpan covers the appended text with 3 dp margins on both sides.
		IconTextSpan iconTextSpan = new IconTextSpan(CustomApplicaiton.applicaiton, drabwleid, str);
		iconTextSpan.setRightMarginDpValue(3);
		iconTextSpan.setLeftMarginDpValue(3);
		sp.setSpan(iconTextSpan, index, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 角标
	 * @param sp
	 * @param drableIdTop
	 */
	public static void hignIconStr(SpannableStringBuilder sp, int drableIdTop) {
		// The ImageSpan replaces the last existing character, so sp must already hold text; on an
		// empty builder the start index is -1 and setSpan throws.
		if (sp == null || drableIdTop == 0)
			return;
		Drawable topDrawable = CustomApplicaiton.applicaiton.getResources().getDrawable(drableIdTop);
		// Icon bounds are fixed at 14 dp square.
		topDrawable.setBounds(0, 0, AppInfoUtils.dipToPx(14), AppInfoUtils.dipToPx(14));
		ImageSpan textImageSpanTop = new ImageSpan(topDrawable);
		sp.setSpan(textImageSpanTop, sp.length() - 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	}

	public static void textSize(SpannableStringBuilder sp, String str, int textSize) {
		if (str == null || str.length() == 0)
			return;
		int index = sp.length();
		sp.append(str);
		sp.setSpan(new AbsoluteSizeSpan(textSize, true), index, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static CharSequence getDisAmtPre(long discountFen) {
		// A positive discount is shown as a deduction with "-", a negative one with "+", and zero
		// gets no sign.
		return discountFen == 0 ? "" : (discountFen >= 0 ? "-" : "+");
	}

	public static String showWeightUnit(String unit) {
		// Looks up the unit in the Chinese or English map by locale and falls back to the
		// configured default weight unit when there is no entry.
		String showCode = I18nUtils.isChineseLocale() ? ProductConst.StockUnit.weightShowUnitMap.get(unit) : ProductConst.StockUnit.weightShowEnUnitMap.get(unit);
		return TextUtils.isEmpty(showCode) ? SSAppConfig.getProductConfig().getIndexWeightUnit() : showCode;
	}

	//**********************************保留三位、四位小数的金额格式化****************************************

	/**
	 * 分转元 - 保留三位（向下取整）
	 *
	 * @param value
	 * @return
	 */
	public static String threeFormatMoneyFen(double value) {
		// Converts fen to yuan with three decimals rounded down, e.g. 12345.67 fen gives 123.456,
		// then applies the currency format via applyAmtStr.
		return applyAmtStr(threeFormatMoneyFen(BigDecimal.valueOf(value)));
	}

	/**
	 * @param bd
	 * @return
	 */
	public static String threeFormatMoneyFen(BigDecimal bd) {
		return threeFormatMoneyFen(bd, RoundingMode.FLOOR);
	}

	public static String threeFormatMoneyFen(BigDecimal bd, RoundingMode mode) {
		// FLOOR rounds toward negative infinity, so negative amounts move further from zero.
		BigDecimal big = bd.divide(BigDecimal.valueOf(100), 3, mode);
		return threeFormatMoney(big.doubleValue());
	}

	/**
	 * 最多显示三位小数
	 *
	 * @param value
	 * @return
	 */
	public static String threeFormatMoney(double value) {
		return threeFormatter.format(value);
	}

	/**
	 * 分转元 - 保留四位（向下取整）
	 *
	 * @param value
	 * @return
	 */
	public static String fourFormatMoneyFen(double value) {
		// Four-decimal conversion, e.g. 12345.678 fen gives 123.4567; unlike
		// threeFormatMoneyFen(double) the result is not passed through applyAmtStr.
		return fourFormatMoneyFen(BigDecimal.valueOf(value));
	}

	public static String fourFormatMoneyFen(BigDecimal bd) {
		return fourFormatMoneyFen(bd, RoundingMode.FLOOR);
	}

	/**
	 * 分转元 - 按指定舍入方式保留四位
	 *
	 * @param bd
	 * @return
	 */
	public static String fourFormatMoneyFen(BigDecimal bd, RoundingMode mode) {
		BigDecimal big = bd.divide(BigDecimal.valueOf(100), 4, mode);
		return fourFormatMoney(big.doubleValue());
	}

	/**
	 * 最多显示四位小数
	 *
	 * @param value
	 * @return
	 */
	public static String fourFormatMoney(double value) {
		return fourFormatter.format(value);
	}


	/**
	 * 纯字母、数字、后跟@的
	 *
	 * @param
	 * @return
	 */
	public static boolean isEmail(String str) {
		if (str == null) {
			return false;
		} else {
			// Requires one @ with letters, digits, '+', '_', '.' or '-' before it and letters,
			// digits, '.' or '-' after; a dot in the domain is not required.
			return str.matches("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$");
		}
	}

	/**
	 * 身份证隐藏部分数字
	 *
	 * @param str
	 * @return
	 */
	public static String keepIdcardScreat(String str) {
		if (!TextUtils.isEmpty(str)) {
			// Inputs of 15+ characters keep the first 6 and last 4 with eight stars between;
			// shorter or empty input is returned unchanged.
			if (str.length() >= 15) {
				String substring = str.substring(0, 6);
				substring += "********";
				substring += str.substring(str.length() - 4);
				str = substring;
			}
		}
		return str;
	}

	public static String formatPriceDiscount(double val) {
		return AmtUtils.formatPriceDiscount(val);
	}

	public static String formatPriceDiscount(double val, boolean multiType) {
		return AmtUtils.formatPriceDiscount(val, multiType);
	}

	/**
	 * 返回 带货币符号的分 格式化的金额字符串
	 *
	 * @param paramLong
	 * @return
	 */
	public static String formatPrintSymbolMoneyFen(double paramLong) {
		// The sign is stripped before formatting and re-added outside applyAmtStr, so "-" precedes
		// any currency symbol.
		String val = formatPrintMoneyFen(Math.abs(paramLong));
		val = SSAppConfig.getTicketConfig().isPrintShowMoneySymbol() ? applyAmtStr(val) : val;
		return (paramLong < 0 ? "-" : "") + val;
	}

	public static String formatPrintSymbolMoneyFen(long paramLong) {
		String val = formatPrintMoneyFen(Math.abs(paramLong));
		val = SSAppConfig.getTicketConfig().isPrintShowMoneySymbol() ? applyAmtStr(val) : val;
		return (paramLong < 0 ? "-" : "") + val;
	}

	public static String formatPrintSymbolMoneyFen(long paramLong, boolean isShowTotal) {
		String val = formatPrintMoneyFen(Math.abs(paramLong), isShowTotal);
		val = SSAppConfig.getTicketConfig().isPrintShowMoneySymbol() ? applyAmtStr(val) : val;
		return (paramLong < 0 ? "-" : "") + val;
	}

	/**
	 * 小票格式化金额（固定2位小数）
	 * 不同国家的符号位置不同
	 * @param paramLong
	 * @return
	 */
	public static String formatPrintSymbolMoneyFenFixed(long paramLong) {
		// Skips the no-round ticket setting and always formats the yuan value through
		// AmtUtils.formatPrintMoneyVal.
		String val = AmtUtils.formatPrintMoneyVal(Math.abs(paramLong) / 100.0);
		val = SSAppConfig.getTicketConfig().isPrintShowMoneySymbol() ? applyAmtStr(val) : val;
		return (paramLong < 0 ? "-" : "") + val;
	}

	/**
	 * 小票金额格式化（系统设置-小票设置-金额不取整开关）
	 *
	 * @param paramLong
	 * @return
	 */
	public static String formatPrintMoneyFen(double paramLong) {
		// With the no-round ticket setting off, the regular fen formatter is used; otherwise the
		// value is converted to yuan and printed without rounding.
		if (!SSAppConfig.getTicketConfig().isPrintMoneyNoRound()) return AmtUtils.formatMoneyFen(paramLong);
		return formatPrintMoneyVal(paramLong / 100.0);
	}

	public static String formatPrintMoneyFen(long paramLong) {
		// The long variant formats the absolute value and prepends the sign itself, e.g. -150 fen
		// gives "-" plus the formatted 150.
		if (!SSAppConfig.getTicketConfig().isPrintMoneyNoRound()) {
			return (paramLong < 0 ? "-" : "") + AmtUtils.formatMoneyFen(Math.abs(paramLong));
		}
		double val = Math.abs(paramLong) / 100.0;
		return (paramLong < 0 ? "-" : "") + formatPrintMoneyVal(val);
	}

	public static String formatPrintMoneyFen(long paramLong, boolean isShowTotal) {
		if (!SSAppConfig.getTicketConfig().isPrintMoneyNoRound()) {
			long absValue = Math.abs(paramLong);
			String absStr = isShowTotal ? AmtUtils.formatSimpleFen(absValue) : AmtUtils.formatMoneyFen(absValue);
			return (paramLong < 0 ? "-" : "") + absStr;
		}
		// With no-round on, isShowTotal is ignored and the plain print formatter is used.
		return formatPrintMoneyFen(paramLong);
	}

	/**
	 * 打印金额,不取整**/
	private static String formatPrintMoneyVal(double val) {
		return AmtUtils.formatPrintMoneyVal(val);
	}


	/**
	 * 验证手机号
	 *
	 * @param phoneStr
	 * @return
	 */
	public static boolean isVerityPhone(String phoneStr) {
		// Shows a toast as a side effect on failure; any non-empty string of 8 or more characters
		// passes, with no digit check.
		if (TextUtils.isEmpty(phoneStr)) {
			AppInfoUtils.toast(R.string.shou_ji_hao_bu_neng_wei_kong_i);
			return false;
		} else if (phoneStr.length() < 8) {
			AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma_i));
			return false;
		}
		return true;
	}


	// 这些取值统一视为会员不限期
	private static final String[] UNLIMITED_EXP_FLAGS = new String[]{"无限期", "无限制", "无限", "不限", "不限期", "永久有效", "长期有效", "3600"};

	/**
	 * 是否是不限期
	 *
	 * @param expTime
	 * @return
	 */
	public static boolean isUnlimitedExpTime(String expTime) {
		if (TextUtils.isEmpty(expTime)) return false;
		expTime = expTime.trim();
		for (String unlimitedFlag : UNLIMITED_EXP_FLAGS) {
			if (unlimitedFlag.equals(expTime)) return true;
		}
		return false;
	}

	/**
	 * 格式化到期时间显示（兼容不限期）
	 *
	 * @param expTime
	 * @return
	 */
	public static String formatExpTimeShow(String expTime) {
		if (TextUtils.isEmpty(expTime)) return "";
		// Unlimited values are replaced by the localised unlimited text; anything else is shown
		// unchanged.
		return isUnlimitedExpTime(expTime) ? I18nUtils.getString(R.string.wu_xian_qi) : expTime;
	}
}
