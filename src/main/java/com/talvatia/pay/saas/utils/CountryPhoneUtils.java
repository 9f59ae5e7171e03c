/*
 * Looks up a country's phone area code in a JSON asset whose list entries carry enName and
 * country_code. getPhoneAreaByCountry normalizes the country with getCountryIsoKey and reads the
 * whole asset through loadAsset on each call. It returns the country_code of the first entry whose
 * trimmed, upper-cased enName equals that key. An empty string covers empty input, no match, and
 * any read or parse error.
 */
package com.talvatia.pay.saas.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.talvatia.pay.saas.CustomApplicaiton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryPhoneUtils {

    private static final String PHONE_JSON_PATH = "countryPhone/phone.json";

    private CountryPhoneUtils() {
    }

    public static String getPhoneAreaByCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            return "";
        }
        String countryIso = getCountryIsoKey(country);
        try {
            String json = loadAsset(PHONE_JSON_PATH);
            if (TextUtils.isEmpty(json)) {
                return "";
            }
            JSONObject object = new JSONObject(json);
            JSONArray list = object.optJSONArray("list");
            if (list == null) {
                return "";
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // Upper-casing both sides with Locale.ROOT makes the match case-insensitive
                // regardless of device locale, so us matches US.
                String enCountryKey = item.optString("enName", "").trim().toUpperCase(Locale.ROOT);
                if (countryIso.equals(enCountryKey)) {
                    return item.optString("country_code", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCountryIsoKey(String country) {
        // A null country throws here; getPhoneAreaByCountry checks for empty input before calling.
        String key = country.trim().toUpperCase(Locale.ROOT);
        if ("USA".equals(key)) {
            return "US";
        }
        return key;
    }

    private static String loadAsset(String path) throws Exception {
        AssetManager assetManager = CustomApplicaiton.applicaiton.getAssets();
        InputStream inputStream = assetManager.open(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine strips line breaks and they are not added back, so the JSON is joined into one
        // line; the parser still accepts it because breaks between JSON tokens are only
        // whitespace.
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }
}
