/*
 * Builds the list of wipe-zero options offered for a ticket amount and gives each one its display
 * text. create always returns the two remainder options computed from the amount and ends with the
 * custom "09" entry. It puts the configured type first when that type is known. The configured
 * option's amount comes from a Calculator, which the public create binds to AppCalcManager. Option
 * only formats its label, through I18nUtils and StringHelp.
 */
package com.talvatia.pay.saas.utils;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public final class WipeZeroOptionHelper {

    public static final class Option {
        public final String type;
        public final long amount;
        private final int nameRes;
        private final boolean formattedName;

        private Option(String type, long amount, int nameRes, boolean formattedName) {
            this.type = type;
            this.amount = amount;
            this.nameRes = nameRes;
            this.formattedName = formattedName;
        }

        public boolean isCustom() {
            return "09".equals(type);
        }

        public boolean isEnabled() {
            // The custom option is always enabled; any other option is enabled only when it would
            // remove a nonzero amount. For example, "03" on 12300 gives 0, so it is disabled.
            return isCustom() || amount != 0;
        }

        /** Quick-action label; in English it is built from the rounding direction and unit. */
        public String getQuickText() {
            // Non-English locales reuse getText, and custom uses the define string. Otherwise the
            // label is a prefix resource filled with a unit string and the formatted amount.
            if (!I18nUtils.isEN()) return getText();
            if (isCustom()) return I18nUtils.getString(R.string.define);
            int prefixRes;
            // Types not listed as round or up, including "00", "03" and "06", take the down
            // prefix.
            switch (type) {
                case "01":
                case "05":
                case "11":
                case "14":
                    prefixRes = R.string.wipe_zero_quick_round;
                    break;
                case "02":
                case "04":
                case "12":
                case "15":
                    prefixRes = R.string.wipe_zero_quick_up;
                    break;
                default:
                    prefixRes = R.string.wipe_zero_quick_down;
                    break;
            }
            String unit;
            // Types with no unit here, such as "07" or unknown codes, fall back to getText.
            switch (type) {
                case "00":
                case "01":
                case "02":
                    unit = "1";
                    break;
                case "03":
                case "04":
                case "05":
                    unit = "0.1";
                    break;
                case "06":
                    unit = "10";
                    break;
                case "08":
                    unit = "0.5";
                    break;
                case "10":
                    unit = "0.05";
                    break;
                case "11":
                case "12":
                case "13":
                    unit = "100";
                    break;
                case "14":
                case "15":
                case "16":
                    unit = "1000";
                    break;
                default:
                    return getText();
            }
            return I18nUtils.getString(prefixRes, unit, StringHelp.formatInputAmt(amount));
        }

        public String getText() {
            // Custom shows only its resource name. Other options show the formatted amount, placed
            // inside the string when formattedName is set and after a space otherwise.
            if (isCustom()) return I18nUtils.getString(nameRes);
            String amountText = StringHelp.formatInputAmt(amount);
            return formattedName
                    ? I18nUtils.getString(nameRes, amountText)
                    : I18nUtils.getString(nameRes) + " " + amountText;
        }
    }

    public static List<Option> create(long currentTicketAmount, String configuredType) {
        // The public entry passes 0L as the third argument of calcWipeZeroDisAmt.
        return create(currentTicketAmount, configuredType,
                (amount, type) -> AppCalcManager.getInstance().calcWipeZeroDisAmt(amount, type, 0L));
    }

    static List<Option> create(long currentTicketAmount, String configuredType, Calculator calculator) {
        // A negative amount is treated as 0, which makes both remainder options 0 and therefore
        // disabled.
        long amount = Math.max(0, currentTicketAmount);
        List<Option> options = new ArrayList<>();
        // Option "03" removes amount % 10; for 12345 that is 5.
        options.add(new Option("03", amount % 10, R.string.mo_fen, true));
        // The "06" option replaces "00" only when the amount is a multiple of 100 but not of 1000.
        // So 12300 gives "06" removing 300, 12345 gives "00" removing 45, and 12000 gives "00"
        // removing 0.
        boolean tenYuanSupported = amount % 100 == 0 && amount % 1000 > 0;
        options.add(new Option(tenYuanSupported ? "06" : "00",
                amount % (tenYuanSupported ? 1000 : 100),
                tenYuanSupported ? R.string.mo_ling_dao_shi_yuan : R.string.mo_jiao,
                true));

        int configuredNameRes = getConfiguredNameRes(configuredType);
        Option configured = null;
        // If the configured type equals one of the built options, that option moves to the front.
        // Otherwise a known type adds a calculated option with an unformatted name, and an unknown
        // or empty type adds nothing.
        for (Option option : options) if (option.type.equals(configuredType)) configured = option;
        if (configured != null) {
            options.remove(configured);
            options.add(0, configured);
        } else if (configuredNameRes != 0) {
            options.add(0, new Option(configuredType,
                    calculator.calculate(amount, configuredType), configuredNameRes, false));
        }
        // The custom option is added last with amount 0; isEnabled still treats it as enabled.
        options.add(new Option("09", 0, R.string.ren_yi_jin_e, false));
        return options;
    }

    /**
     * Returns 0 for null, empty or unlisted types, which create reads as having no configured
     * option to add.
     */
    private static int getConfiguredNameRes(String type) {
        if (type == null || type.isEmpty()) return 0;
        switch (type) {
            case "00":
                return R.string.mo_ling_dao_yuan;
            case "01":
                return R.string.si_she_wu_ru_dao_yuan;
            case "02":
                return R.string.jin_wei_dao_yuan;
            case "03":
                return R.string.mo_ling_dao_jiao;
            case "04":
                return R.string.jin_wei_dao_jiao;
            case "05":
                return R.string.si_she_wu_ru_dao_jiao;
            case "06":
                return R.string.bao_liu_dao_shi_yuan;
            case "08":
                return R.string.mo_ling_dao_wu_jiao;
            case "10":
                return R.string.mo_ling_dao_wu_fen;
            case "11":
                return R.string.si_she_wu_ru_dao_bai;
            case "12":
                return R.string.xiang_shang_jin_wei_dao_bai;
            case "13":
                return R.string.xiang_xia_she_wei_dao_bai;
            case "14":
                return R.string.si_she_wu_ru_dao_qian;
            case "15":
                return R.string.jin_wei_dao_qian;
            case "16":
                return R.string.mo_ling_dao_qian;
            default:
                return 0;
        }
    }

    /**
     * Package-private hook through which the three-argument create gets the configured option's
     * amount.
     */
    interface Calculator {
        long calculate(long amount, String type);
    }

    private WipeZeroOptionHelper() {
    }
}
