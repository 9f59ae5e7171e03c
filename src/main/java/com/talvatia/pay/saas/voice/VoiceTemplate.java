/*
 * Builds a list of speech clip ids: an optional prefix, the spoken form of numString, and an
 * optional suffix. genReadableMoney splits the amount at the dot and reads the integer part
 * through readInteger. readInteger cuts that part into hundred-million, ten-thousand and unit
 * groups of up to four digits and reads each with readSection. The decimal digits then follow dot
 * one by one.
 */
package com.talvatia.pay.saas.voice;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中文金额播报：前缀 + 金额读法 + 后缀，每项是一个语音片段名。
 * 例如 "1205.5" 读作 1 thousand 2 hundred 0 5 dot 5（一千二百零五点五）。
 */
public class VoiceTemplate {

    private static final String[] UNITS = {"", "ten", "hundred", "thousand"};

    private String prefix;
    private String suffix;
    private String numString;

    public VoiceTemplate prefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public VoiceTemplate suffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public VoiceTemplate numString(String numString) {
        this.numString = numString;
        return this;
    }

    public List<String> gen() {
        List<String> speIds = new ArrayList<>();
        if (!TextUtils.isEmpty(prefix)) {
            speIds.add(prefix);
        }
        if (!TextUtils.isEmpty(numString)) {
            speIds.addAll(genReadableMoney(numString));
        }
        if (!TextUtils.isEmpty(suffix)) {
            speIds.add(suffix);
        }
        return speIds;
    }

    /**
     * 数字的中文读法，小数部分逐位读，末尾的 0 不读；无法解析的整数部分返回空列表
     */
    public List<String> genReadableMoney(String money) {
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(money)) {
            return ids;
        }
        // "5." splits into one part, and ".5" gives an empty integer part that fails to parse, so
        // its result is empty.
        String[] arr = money.trim().split("\\.");
        long integer;
        try {
            integer = Long.parseLong(arr[0]);
        } catch (NumberFormatException e) {
            return ids;
        }
        readInteger(integer, ids);
        if (arr.length > 1) {
            // "3.50" reads as 3 dot 5, and "3.00" reads as just 3.
            String decimal = arr[1].replaceAll("0+$", "");
            if (!decimal.isEmpty()) {
                ids.add("dot");
                for (char c : decimal.toCharArray()) {
                    ids.add(String.valueOf(c));
                }
            }
        }
        return ids;
    }

    private void readInteger(long n, List<String> ids) {
        if (n == 0) {
            ids.add("0");
            return;
        }
        long yi = n / 100000000;
        long wan = (n % 100000000) / 10000;
        long rest = n % 10000;
        boolean started = false;
        if (yi > 0) {
            readSection((int) yi, ids, false);
            ids.add("hundred_million");
            started = true;
        }
        if (wan > 0) {
            // Puts a zero between groups when a higher group was read and this one has fewer than
            // four digits: 100010000 reads 1 hundred_million 0 1 ten_thousand.
            readSection((int) wan, ids, started && wan < 1000);
            ids.add("ten_thousand");
        }
        if (rest > 0) {
            // Also puts in a zero when the ten-thousand group is empty: 10005 reads 1 ten_thousand
            // 0 5, and 100001000 reads 1 hundred_million 0 1 thousand.
            readSection((int) rest, ids, (started || wan > 0) && (rest < 1000 || wan == 0));
        }
        // 十几开头时读"十"而不读"一十"
        if (ids.size() >= 2 && "1".equals(ids.get(0)) && "ten".equals(ids.get(1))) {
            // For example, 15 first gives 1 ten 5 and becomes ten 5.
            ids.remove(0);
        }
    }

    /**
     * 读 1-9999，zeroFirst 表示前面需要补读一个零
     */
    private void readSection(int n, List<String> ids, boolean zeroFirst) {
        if (zeroFirst) {
            ids.add("0");
        }
        boolean pendingZero = false;
        for (int pos = 3; pos >= 0; pos--) {
            int digit = (int) (n / Math.pow(10, pos)) % 10;
            if (digit == 0) {
                // True only when a non-zero digit lies above this position, so leading zeros are
                // skipped and inner zeros are remembered.
                if (n % (int) Math.pow(10, pos + 1) != n) {
                    pendingZero = true;
                }
                continue;
            }
            // One zero stands for a run of inner zeros, and only before a later non-zero digit:
            // 1005 reads 1 thousand 0 5, and 1200 ends without a zero.
            if (pendingZero && ids.size() > 0 && !"0".equals(ids.get(ids.size() - 1))) {
                ids.add("0");
            }
            pendingZero = false;
            ids.add(String.valueOf(digit));
            if (!UNITS[pos].isEmpty()) {
                ids.add(UNITS[pos]);
            }
        }
    }
}
