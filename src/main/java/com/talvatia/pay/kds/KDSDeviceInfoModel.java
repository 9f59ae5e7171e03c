package com.talvatia.pay.kds;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import org.json.JSONException;
import org.json.JSONObject;

@Getter
@Setter
public class KDSDeviceInfoModel {
    /** The bound printer IP that marks a USB printer on the KDS device. */
    private static final String USB_PRINTER = "kds_usb";

    public boolean isCheck;
    public String kdsSn;
    public String name;
    public String ip;
    public String version;
    public String bindDishs;
    public List<KDSGoodModel> relateGoods = new ArrayList<>();
    public String bindPrinterIp;
    public String tmModel;
    public String json;

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /** Reads the server's names of the fields (as updateKDSInfo sends them) from the raw json. */
    public void parseWithJSON() throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject object = new JSONObject(json);
        kdsSn = object.optString("kdsAppSn", kdsSn);
        name = object.optString("kdsName", name);
        ip = object.optString("ipAddrees", ip);
        bindPrinterIp = object.optString("bindPrinterIp", bindPrinterIp);
    }

    public boolean isUsbPrinter() {
        return USB_PRINTER.equals(bindPrinterIp);
    }

    /** The bound network printer's IP; empty for a USB printer. */
    public String getPrintIp() {
        return isUsbPrinter() ? "" : bindPrinterIp;
    }

    /** The device's id as a printer: its serial, which keeps the "KDS" prefix of print ids. */
    public String getUUID() {
        return kdsSn;
    }

    public String getShowKDSSn() {
        return kdsSn;
    }
}
