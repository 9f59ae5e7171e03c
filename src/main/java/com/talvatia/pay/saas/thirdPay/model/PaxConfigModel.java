/*
 * Parses PAX terminal settings and limits them to the CREDIT and DEBIT tender types. parseWithJSON
 * normalises the default and refund tender types. It keeps a payMethodGroups entry only when
 * resolveTenderType finds a supported type in its payType or, failing that, in its payMethodList.
 * isValid then requires a positive timeout, supported default and refund types, and at least one
 * kept group. The static helpers share normalizeTenderType, so every comparison is trimmed and
 * upper-cased.
 */
package com.talvatia.pay.saas.thirdPay.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PAX terminal payment configuration.
 */
public class PaxConfigModel extends BaseModel {
    public static final String DEFAULT_TENDER_TYPE = "CREDIT";

    public static final int DEFAULT_TIMEOUT = 120000;

    private static final Set<String> SUPPORTED_TENDER_TYPES =
            new HashSet<String>(Arrays.asList("CREDIT", "DEBIT"));

    public String payId = "";

    public int timeout = DEFAULT_TIMEOUT;
    
    public String defaultTenderType = DEFAULT_TENDER_TYPE;

    public String refundTenderType = DEFAULT_TENDER_TYPE;

    public String channelType = "";

    public String payChannel = "pax";

    public List<PayMethodGroup> payMethodGroups = new ArrayList<PayMethodGroup>(2);

    public void parseWithJSON(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        // A missing timeout falls back to DEFAULT_TIMEOUT; an explicit zero or negative value is
        // kept and makes isValid false.
        this.timeout = jObj.optInt("timeout", DEFAULT_TIMEOUT);
        this.defaultTenderType = normalizeTenderType(jObj.optString("defaultTenderType", DEFAULT_TENDER_TYPE));
        // When refundTenderType is absent it inherits the already normalised default, so a default
        // of " debit" gives a refund type of "DEBIT".
        this.refundTenderType = normalizeTenderType(jObj.optString("refundTenderType", defaultTenderType));
        this.channelType = jObj.optString("channelType", "");
        this.payChannel = jObj.optString("payChannel", "pax");

        this.payMethodGroups.clear();
        JSONArray groups = jObj.optJSONArray("payMethodGroups");
        if (groups != null) {
            for (int i = 0; i < groups.length(); i++) {
                PayMethodGroup group = PayMethodGroup.parseWithJSON(groups.optJSONObject(i));
                if (group == null) {
                    continue;
                }

                // A group with payType "WALLET" and payMethodList ["visa", "debit"] resolves to
                // "DEBIT" and is kept; a group with no supported value anywhere is dropped.
                String tenderType = resolveTenderType(group);
                if (isSupportedTenderType(tenderType)) {
                    this.payMethodGroups.add(group);
                }
            }
        }
    }

    public boolean isValid() {
        return timeout > 0
                && isSupportedTenderType(defaultTenderType)
                && isSupportedTenderType(getRefundTenderType())
                && !payMethodGroups.isEmpty();
    }

    public String getRefundTenderType() {
        // An unsupported refund type falls back to defaultTenderType, which may itself be
        // unsupported.
        return isSupportedTenderType(refundTenderType) ? refundTenderType : defaultTenderType;
    }

    public static String resolveTenderType(PayMethodGroup group) {
        if (group == null) {
            return "";
        }

        String normalizedPayType = normalizeTenderType(group.payType);
        if (isSupportedTenderType(normalizedPayType)) {
            return normalizedPayType;
        }

        if (group.payMethodList != null) {
            for (String method : group.payMethodList) {
                String normalizedMethod = normalizeTenderType(method);
                if (isSupportedTenderType(normalizedMethod)) {
                    return normalizedMethod;
                }
            }
        }
        return "";
    }

    public static String normalizeTenderType(String tenderType) {
        return TextUtils.isEmpty(tenderType) ? "" : tenderType.trim().toUpperCase(Locale.US);
    }

    public static boolean isSupportedTenderType(String tenderType) {
        return SUPPORTED_TENDER_TYPES.contains(normalizeTenderType(tenderType));
    }

    /**
     * Any value outside CREDIT and DEBIT, including null or empty, is turned into CREDIT.
     */
    public static String toEdcType(String tenderType) {
        String normalizeType = normalizeTenderType(tenderType);
        return isSupportedTenderType(normalizeType) ? normalizeType : DEFAULT_TENDER_TYPE;
    }
}
