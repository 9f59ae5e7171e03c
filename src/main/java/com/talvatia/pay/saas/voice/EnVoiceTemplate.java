/*
 * Builds the ordered list of tokens spoken for an amount: an optional prefix, then the amount
 * split into English number and unit tokens, then an optional suffix. The three chained setters
 * store the parts, and gen reads them to build the list, skipping any that are null or empty.
 * Values up to nine, units digits after a tens word, and hundreds digits come out as digit strings
 * rather than words.
 */
package com.talvatia.pay.saas.voice;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EnVoiceTemplate {

    private String prefix;

    private String suffix;

    private String numString;

    public EnVoiceTemplate prefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public EnVoiceTemplate suffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public EnVoiceTemplate numString(String numString) {
        this.numString = numString;
        return this;
    }

    public List<String> gen() {
        return genVoiceList();
    }

    private List<String> genVoiceList() {
        List<String> speIds = new ArrayList<>();
        if (!TextUtils.isEmpty(prefix)) {
            speIds.add(prefix);
        }
        if (!TextUtils.isEmpty(numString)) {
            List<String> moneys = genReadableMoney(numString);
            speIds.addAll(moneys);
        }
        if (!TextUtils.isEmpty(suffix)) {
            speIds.add(suffix);
        }
        return speIds;
    }

    private List<String> genReadableMoney(String money) {
        List<String> mSpeIds = new ArrayList<>();
        if (TextUtils.isEmpty(money)) {
            return mSpeIds;
        }
        // Only the first two dot-separated parts are used. For example, "12.5" gives a dollar part
        // of "12" and a cent part of "5".
        String[] arr = money.split("\\.");
        String yuan = arr[0];
        String jiao = arr.length > 1 ? arr[1] : "0";
        long ly = 0;
        int lj = 0;
        // A dollar part that is not a valid long returns an empty list, so no cents are read
        // either. For example, ".5" splits into an empty first part.
        try {
            ly = Long.parseLong(yuan);
        } catch (Exception e) {
            return mSpeIds;
        }
        if (ly > 0) {
            readEnglishNumber(ly, mSpeIds);
            mSpeIds.add("Dollar");
        }
        // Padding makes "5" mean fifty cents rather than five.
        if (jiao.length() == 1) {
            jiao += "0";
        }
        // Extra digits are cut off, not rounded, so "1.999" reads as 99 cents.
        if (jiao.length() > 2) {
            jiao = jiao.substring(0, 2);
        }
        // This parse is outside the try, so a non-numeric cent part throws NumberFormatException
        // to the caller.
        lj = Integer.parseInt(jiao);
        if (lj > 0) {
            readEnglishNumber(lj, mSpeIds);
            mSpeIds.add("Cent");
        }
        // A zero amount still produces speech, as the tokens "0" and "Dollars".
        if (ly == 0 && lj == 0) {
            mSpeIds.add("0");
            mSpeIds.add("Dollars");
        }
        return mSpeIds;
    }

    /**
     * Appends the spoken English parts of n to mSpeIds.
     */
    private void readEnglishNumber(long n, List<String> mSpeIds) {
        // Each range emits its leading group, then recurses on the remainder unless it is zero.
        // For example, 1234 yields 1, Thousand, 2, Hundred, Thirty, 4.
        if (n < 20) {
            mSpeIds.add(lessThan20((int) n));
        } else if (n < 100) {
            mSpeIds.add(tens(n / 10));
            n = n % 10;
            if (n == 0) return;
            mSpeIds.add(String.valueOf(n));
        } else if (n < 1000) {
            mSpeIds.add(String.valueOf(n / 100));
            mSpeIds.add("Hundred");
            n = n % 100;
            if (n == 0) return;
            readEnglishNumber(n, mSpeIds);
        } else if (n < 1000000) {
            readEnglishNumber(n / 1000, mSpeIds);
            mSpeIds.add("Thousand");
            n = n % 1000;
            if (n == 0) return;
            try {
                readEnglishNumber(n, mSpeIds);
            } finally {
            }
        } else {
            // Amounts of a billion or more recurse through Thousand first, so 1000000000 reads as
            // 1, Thousand, Million.
            readEnglishNumber(n / 1000000, mSpeIds);
            mSpeIds.add("Million");
            n = n % 1000000;
            if (n == 0) return;
            readEnglishNumber(n, mSpeIds);
        }
    }

    /**
     * Gives words only for ten to nineteen; zero to nine return their digit string.
     */
    private String lessThan20(int n) {
        switch (n) {
            case 10:
                return "Ten";
            case 11:
                return "Eleven";
            case 12:
                return "Twelve";
            case 13:
                return "Thirteen";
            case 14:
                return "Fourteen";
            case 15:
                return "Fifteen";
            case 16:
                return "Sixteen";
            case 17:
                return "Seventeen";
            case 18:
                return "Eighteen";
            case 19:
                return "Nineteen";
            default:
                return String.valueOf(n);
        }
    }

    private String tens(long n) {
        switch ((int) n) {
            case 2:
                return "Twenty";
            case 3:
                return "Thirty";
            case 4:
                return "Forty";
            case 5:
                return "Fifty";
            case 6:
                return "Sixty";
            case 7:
                return "Seventy";
            case 8:
                return "Eighty";
            case 9:
                return "Ninety";
            default:
                return "";
        }
    }
}
