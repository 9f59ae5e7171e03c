/*
 * Collects hardware identifiers of the Android device it runs on, turns them into a hashed device
 * id, and stores a token encrypted with a key tied to that hardware. getIotHardwareData fills the
 * shared DeviceDataModel from cached values or fresh reads: system properties, shell reads of
 * sysfs and procfs files, Wi-Fi, Bluetooth and telephony. It joins the usable values with "&" and
 * hashes them with SHA-1 behind a five-character flag prefix. Which cpu and flash readers run
 * depends on platformIdAdapter matching build properties against DeviceType. saveIotDeviceToken
 * and getIotDeviceToken use AES with a key cut from a separate hash of serial, cpu id and flash
 * id, so both calls must see the same hardware values.
 */
package com.alipay.iotsdk.main.device.api;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.elf.StringUtils;
import com.alipay.iotsdk.common.app.AppInfo;
import com.alipay.iotsdk.common.util.AlipayIoTLogger;
import com.alipay.iotsdk.common.util.SystemTools;
import com.alipay.iotsdk.main.device.api.model.DeviceDataModel;
import com.alipay.iotsdk.main.device.api.profile.IoTProfile;
import com.ut.device.UTDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Callers reach one shared instance through getInstance. Its mDeviceData acts as a per-process
 * cache that getIotHardwareData fills on the first call and returns on later calls.
 */
public class DeviceManager {

    public static final String TAG = "DeviceManger";

    /**
     * Holds the cached result of UTDevice.getUtdid. It is static, so all instances share it, and
     * getUTDid refills it whenever it is null or empty.
     */
    public static String mDeviceUtdid = "";

    /**
     * Cache of collected values. getIotHardwareData reads a source only for fields that are still
     * null here, so a field once set, even to an empty string, is not read again.
     * updateIotProfileData writes the profile fields into the same object.
     */
    public DeviceDataModel mDeviceData = new DeviceDataModel();
    public static DeviceManager mInstance;
    public static final String KEY_IOTHWID = "iothwid";
    public static final String KEY_SUPPLIERID = "supplier_id";
    public static final String KEY_ITEM_ID = "item_id";
    /**
     * Names the SharedPreferences file and key under which saveIotDeviceToken stores the Base64
     * ciphertext and getIotDeviceToken reads it back.
     */
    public static final String DEVICE_SAVE_SHARED_PREF_NAME = "alipay_iot_device_token";
    public static final String KEY_SAVE_DEVICE_TOKEN = "device_token";
    /**
     * JSON_VERSION and the KEY_ names that follow are the field names of the JSON that
     * addDeviceHardwareDataDetails writes into the model's data details.
     */
    public static final String JSON_VERSION = "1.0";
    public static final String KEY_JSON_VERSION = "version";
    public static final String KEY_CPUID = "cpu_id";
    public static final String KEY_FLASHID = "flash_id";
    public static final String KEY_SN = "sn";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_BTMAC = "bt_mac";
    public static final String KEY_WIFIMAC = "wifi_mac";
    public static final String KEY_PRODUCT = "product_mode";
    public static final String KEY_OS = "os_version";
    public static final String KEY_CAMERAID = "camera_id";
    public static final String KEY_RESERVE = "reserve";

    /**
     * Creates the instance on the first call and returns the same one afterward, so every caller
     * shares one mDeviceData cache.
     */
    public static DeviceManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceManager();
        }
        return mInstance;
    }

    /**
     * device data
     */
    public DeviceDataModel getDeviceData() {
        // Returns the live model object held in mDeviceData. Its fields stay null until
        // getIotHardwareData or updateIotProfileData fill them.
        return mDeviceData;
    }

    /**
     * iot hardware data include cpuid\flashid\sn\camera_id\bt_mac\wifi_mac\imei
     * and useless data
     */
    public DeviceDataModel getIotHardwareData(Context ctx) {
        // Each ternary keeps an existing value and calls the reader only when the field is null.
        // Property- and shell-based values come first, then the readers that need ctx.
        String osVersion = (mDeviceData.getOsVersion() == null) ? getBuildVersionRelease() : mDeviceData.getOsVersion();
        String productMode = (mDeviceData.getProductMode() == null) ? getProductModel() : mDeviceData.getProductMode();
        String cpuId = (mDeviceData.getCpuId() == null) ? getCpuIdProfile() : mDeviceData.getCpuId();
        String flashId = (mDeviceData.getFlashId() == null) ? getFlashIdProfile() : mDeviceData.getFlashId();
        String sn = (mDeviceData.getSn() == null) ? getSerialNumber() : mDeviceData.getSn();

        mDeviceData.setOsVersion(osVersion);
        mDeviceData.setProductMode(productMode);
        mDeviceData.setCpuId(cpuId);
        mDeviceData.setFlashId(flashId);
        mDeviceData.setSn(sn);

        // Each of these four readers returns "" rather than null when nothing usable is found.
        // That stores a non-null value, so these fields are read only on the first call.
        String btMac = (mDeviceData.getBtMac() == null) ? getBluMac(ctx) : mDeviceData.getBtMac();
        String wifiMac = (mDeviceData.getWifiMac() == null) ? getMacFromWifi(ctx) : mDeviceData.getWifiMac();
        String imei = (mDeviceData.getImei() == null) ? getIMEI(ctx) : mDeviceData.getImei();
        String cameraId = (mDeviceData.getCameraId() == null) ? getCameraId() : mDeviceData.getCameraId();
        // Builds the hash input as sn&cpu&flash&camera&bt&wifi&imei and skips each part that fails
        // its check. If sn is skipped, the string begins with "&". Example: sn "ABC", cpu id
        // "0000" (rejected as one repeated char), flash "F1" and all others empty gives "ABC&F1".
        StringBuffer deviceHash = new StringBuffer();

        // These setters must run before calculateDeviceHashId, because buildDeviceHashIdVersion
        // reads imei, both macs, camera id and reserve back from mDeviceData to choose its flags.
        mDeviceData.setBtMac(btMac);
        mDeviceData.setWifiMac(wifiMac);
        mDeviceData.setImei(imei);
        mDeviceData.setCameraId(cameraId);
        // Reserve is blank from here on, so the version flags computed below never take a reserve
        // branch on this path.
        mDeviceData.setReserve("");

        if (isValidValue(sn)) {
            deviceHash.append(sn);
        }

        // The cpu id gets a stricter test than the others: a value made of one repeated character,
        // such as "0000", is left out of the hash.
        if (isValidCPUValue(cpuId)) {
            deviceHash.append("&" + cpuId);
        }
        if (isValidValue(flashId)) {
            deviceHash.append("&" + flashId);
        }
        if (isValidValue(cameraId)) {
            deviceHash.append("&" + cameraId);
        }
        if (isValidValue(btMac)) {
            deviceHash.append("&" + btMac);
        }
        if (isValidValue(wifiMac)) {
            deviceHash.append("&" + wifiMac);
        }
        if (isValidValue(imei)) {
            deviceHash.append("&" + imei);
        }

        // The id is computed only once. If the joined input is blank, calculateDeviceHashId
        // returns null, and the next call tries again.
        if (mDeviceData.getIotHwId() == null) {
            mDeviceData.setIotHwId(calculateDeviceHashId(deviceHash.toString()));
        }
        // Rebuilt on every call from the current model, so the JSON tracks the cached fields.
        addDeviceHardwareDataDetails(mDeviceData);

        return mDeviceData;
    }

    /**
     * save iot profile data
     */
    public void updateIotProfileData(String iotProfile) {
        // Pulls each of the four keys from the profile text with IoTProfile.getKeyValue and stores
        // the result on the model as returned, overwriting earlier values.
        String supplierId = IoTProfile.getKeyValue(iotProfile, "SUPPLIERID");
        String itemId = IoTProfile.getKeyValue(iotProfile, "ITEMID");
        String dcValue = IoTProfile.getKeyValue(iotProfile, "DC");
        String dtString = IoTProfile.getKeyValue(iotProfile, "DT");
        Log.i(TAG, "supplierId: " + supplierId);
        Log.i(TAG, "itemId: " + itemId);
        Log.i(TAG, "dcValue: " + dcValue);
        mDeviceData.setSupplierId(supplierId);
        mDeviceData.setItemId(itemId);
        mDeviceData.setDc(dcValue);
        mDeviceData.setDt(dtString);
    }

    /**
     * save iot encrypt deviceHash
     */
    public void saveIotDeviceToken(Context ctx, String deviceHash) {
        // The seed comes from a fresh serial, cpu id and flash id, not from the cached model. A
        // stored token can therefore be read back only while those reads give the same values.
        String seed = buildSeed(currentStaticDeviceHash());
        String encryptString = encrypt(deviceHash, seed);
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(DEVICE_SAVE_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes asynchronously. If encrypt returned null, putString with null removes the
        // key, and getIotDeviceToken then returns null.
        editor.putString(KEY_SAVE_DEVICE_TOKEN, encryptString);
        editor.apply();
    }

    /**
     * get iot decrypt deviceHash
     */
    public String getIotDeviceToken(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(DEVICE_SAVE_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String savedDeviceToken = sharedPreferences.getString(KEY_SAVE_DEVICE_TOKEN, "");
        // A missing entry reads as "" and yields null without any decryption attempt.
        if (isBlank(savedDeviceToken)) {
            return null;
        }
        String seed = buildSeed(currentStaticDeviceHash());
        // Returns null when the seed is unusable or decryption throws. A seed built from different
        // hardware values makes decryption fail or yield other text.
        return decrypt(savedDeviceToken, seed);
    }

    /**
     * 获取用户输入参数AES加密key
     */
    public static String buildSeed(String s) {
        // 使用sn&cpuid&flashid计算得到的hash中间部分作为seed计算。
        StringBuilder sb = new StringBuilder();
        // Takes up to 16 characters starting at index 12 and never includes the last character. A
        // 42-character core hash ("10" plus 40 hex digits) yields indexes 12 to 27: a 16-character
        // key, which is 16 bytes for AES. A shorter s gives a shorter key, which Cipher.init
        // rejects, so encrypt and decrypt return null. s must be non-null.
        for (int i = 12; i < s.length() - 1 && sb.length() < 16; i++) {
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    private String encrypt(String cleartext, String keyStr) {
        try {
            // Key bytes are the seed's default-charset bytes; for a 16-character hex seed that is
            // 16 bytes.
            byte[] rawKey = keyStr.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // decrypt builds the IV in the same way from the block size. The round trip depends on
            // both methods agreeing on IV, mode and key, so change them together.
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(cleartext.getBytes("utf-8"));
            // NO_WRAP keeps the Base64 text on one line; decrypt decodes with the same flag.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, " progress error: ");
            e.printStackTrace();
        }
        // Any failure, including a key of the wrong length, ends here with null.
        return null;
    }

    private String decrypt(String encryptString, String keyStr) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyStr.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(encryptString, Base64.NO_WRAP);
            byte[] original = cipher.doFinal(encrypted1);
            // Decodes with the platform default charset, which is UTF-8 on Android, matching the
            // UTF-8 bytes that encrypt used.
            return new String(original);
        } catch (Exception ex) {
            Log.e(TAG, " progress error: ");
        }
        return null;
    }

    /**
     * Hashes src with SHA-1 and puts the flag string from buildDeviceHashIdVersion in front: five
     * characters plus 40 lowercase hex digits, 45 in all. Blank input or any exception yields
     * null.
     */
    private String calculateDeviceHashId(String src) {

        try {
            if (isBlank(src)) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(src.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();
            StringBuilder deviceHashid = new StringBuilder();
            deviceHashid.append(buildDeviceHashIdVersion());
            for (int i = 0; i < messageDigest.length; i++) {
                // %02x pads each byte to two lowercase hex digits and formats a negative byte as
                // its unsigned value, so -1 gives "ff".
                deviceHashid.append(String.format("%02x", messageDigest[i]));
            }
            return deviceHashid.toString();
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Produces the same SHA-1 hex as calculateDeviceHashId but behind a fixed "10" prefix, giving
     * 42 characters. buildSeed relies on that length.
     */
    private String calculateCoreHashId(String src) {
        try {
            if (isBlank(src)) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(src.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();
            StringBuilder deviceHashid = new StringBuilder();
            deviceHashid.append("10");
            for (int i = 0; i < messageDigest.length; i++) {
                deviceHashid.append(String.format("%02x", messageDigest[i]));
            }
            return deviceHashid.toString();
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Flag digits come from at most the first two present identifiers, checked in the fixed order
     * imei, wifi mac, bt mac, camera id, reserve; later ones are ignored. The result is always
     * five characters. Example: blank imei with wifi mac and bt mac present gives "10230"; only a
     * camera id gives "10400".
     */
    private String buildDeviceHashIdVersion() {
        // "10", then digits marking which identifiers are present:
        // 1 IMEI, 2 wifi mac, 3 bt mac, 4 camera id, 5 reserve, 0 none; then a trailing "0"
        StringBuilder version = new StringBuilder();
        version.append("10");
        if (isValidValue(mDeviceData.getImei())) {
            version.append("1");
            if (isValidValue(mDeviceData.getWifiMac())) {
                version.append("2");
            } else if (isValidValue(mDeviceData.getBtMac())) {
                version.append("3");
            } else if (isValidValue(mDeviceData.getCameraId())) {
                version.append("4");
            } else if (isValidValue(mDeviceData.getReserve())) {
                version.append("5");
            } else {
                version.append("0");
            }
        } else if (isValidValue(mDeviceData.getWifiMac())) {
            version.append("2");
            if (isValidValue(mDeviceData.getBtMac())) {
                version.append("3");
            } else if (isValidValue(mDeviceData.getCameraId())) {
                version.append("4");
            } else if (isValidValue(mDeviceData.getReserve())) {
                version.append("5");
            } else {
                version.append("0");
            }
        } else if (isValidValue(mDeviceData.getBtMac())) {
            version.append("3");
            if (isValidValue(mDeviceData.getCameraId())) {
                version.append("4");
            } else if (isValidValue(mDeviceData.getReserve())) {
                version.append("5");
            } else {
                version.append("0");
            }
        } else if (isValidValue(mDeviceData.getCameraId())) {
            version.append("4");
            if (isValidValue(mDeviceData.getReserve())) {
                version.append("5");
            } else {
                version.append("0");
            }
        } else if (isValidValue(mDeviceData.getReserve())) {
            // With only reserve present, its digit is written twice to keep two flag characters.
            version.append("55");
        } else {
            // No identifier present still fills both flag positions, keeping the prefix at five
            // characters.
            version.append("00");
        }
        version.append("0");
        Log.d(TAG, "iothwid version type: " + version.toString());
        return version.toString();
    }

    private boolean isValidValue(String s) {
        return !isBlank(s);
    }

    /**
     * Treats null, empty and whitespace-only strings as blank, testing each char with
     * Character.isWhitespace.
     */
    private boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects blank values and values made of one repeated character. "0000" and "5" are rejected;
     * "0001" passes.
     */
    private boolean isValidCPUValue(String value) {
        if (isBlank(value)) {
            return false;
        }
        char c = value.charAt(0);
        for (int i = 1; i < value.length(); i++) {
            if (value.charAt(i) != c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a JSON string with the version and eight hardware fields into the model. org.json
     * drops a key whose value is null, so a null field is absent rather than written as null.
     */
    private void addDeviceHardwareDataDetails(DeviceDataModel deviceDataModel) {

        if (deviceDataModel == null) {
            return ;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_JSON_VERSION, JSON_VERSION);
            jsonObject.put(KEY_CPUID, deviceDataModel.getCpuId());
            jsonObject.put(KEY_FLASHID, deviceDataModel.getFlashId());
            jsonObject.put(KEY_SN, deviceDataModel.getSn());
            jsonObject.put(KEY_PRODUCT, deviceDataModel.getProductMode());
            jsonObject.put(KEY_IMEI, deviceDataModel.getImei());
            jsonObject.put(KEY_BTMAC, deviceDataModel.getBtMac());
            jsonObject.put(KEY_WIFIMAC, deviceDataModel.getWifiMac());
            jsonObject.put(KEY_CAMERAID, deviceDataModel.getCameraId());
            deviceDataModel.setDataDetails(jsonObject.toString());

        } catch (Exception ex) {
            Log.e(TAG, "Exception e: " + ex);
        }

    }

    /**
     * Recomputes the core hash on every call from fresh serial, cpu id and flash id readings,
     * without touching mDeviceData. The two profile reads each run platform detection again.
     * Returns null when all three parts are rejected.
     */
    public String currentStaticDeviceHash() {
        String sn = getSerialNumber();
        String cpuId = getCpuIdProfile();
        String flashId = getFlashIdProfile();

        StringBuffer deviceHash = new StringBuffer();

        if (isValidValue(sn)) {
            deviceHash.append(sn);
        }
        if (isValidCPUValue(cpuId)) {
            deviceHash.append("&" + cpuId);
        }
        if (isValidValue(flashId)) {
            deviceHash.append("&" + flashId);
        }
        return calculateCoreHashId(deviceHash.toString());
    }

    /**
     * Runs cat on a fixed sysfs path and keeps only the first line of output. A failure or no
     * output leaves "".
     */
    private String getFlashIdFromQcom() {
        String flashIdStr = "";
        final String cmd = "cat /sys/bus/mmc/devices/mmc0:0001/cid";
        Process process = null;
        InputStreamReader inputStreamReader = null;
        LineNumberReader lineNumberReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                inputStreamReader = new InputStreamReader(process.getInputStream());
                lineNumberReader = new LineNumberReader(inputStreamReader);
                String line = lineNumberReader.readLine();
                if (line != null) {
                    flashIdStr = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromQcom Exception: " + e.getMessage());
        } finally {
            // Both readers are closed and the child process destroyed in finally, whatever
            // happened during the read.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getFlashIdFromQcom Exception: ")));
                }
            }
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getFlashIdFromQcom Exception: ")));
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        AlipayIoTLogger.i(TAG, StringUtils.concat("getFlashIdFromQcom flashIdStr: ", flashIdStr));
        isValidValue(flashIdStr);
        return flashIdStr;
    }

    /**
     * Same read as getFlashIdFromQcom but from the mmcblk1 device path, and the value is not
     * logged.
     */
    private String getFlashIdFromRK() {
        String flashIdStr = "";
        final String cmd = "cat /sys/block/mmcblk1/device/cid";
        Process process = null;
        InputStreamReader inputStreamReader = null;
        LineNumberReader lineNumberReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                inputStreamReader = new InputStreamReader(process.getInputStream());
                lineNumberReader = new LineNumberReader(inputStreamReader);
                String line = lineNumberReader.readLine();
                if (line != null) {
                    flashIdStr = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromRK Exception: " + e.getMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getFlashIdFromRK Exception: ")));
                }
            }
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getFlashIdFromRK Exception: ")));
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        isValidValue(flashIdStr);

        return flashIdStr;
    }

    /**
     * Same first-line read from the mmcblk0 path. getFlashId also uses it for the MARIO, MTK, A20,
     * AWINNER and MSTAR ids.
     */
    private String getFlashIdFromMtk() {
        String flashIdStr = "";
        final String cmd = "cat /sys/block/mmcblk0/device/cid";
        Process process = null;
        InputStreamReader inputStreamReader = null;
        LineNumberReader lineNumberReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                inputStreamReader = new InputStreamReader(process.getInputStream());
                lineNumberReader = new LineNumberReader(inputStreamReader);
                String line = lineNumberReader.readLine();
                if (line != null) {
                    flashIdStr = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromMtk Exception: " + e.getMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getFlashIdFromMtk Exception: ")));
                }
            }
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getFlashIdFromMtk Exception: ")));
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        AlipayIoTLogger.i(TAG, StringUtils.concat("getFlashIdFromMtk flashIdStr: ", flashIdStr));
        isValidValue(flashIdStr);
        return flashIdStr;
    }

    /**
     * Reads the first line of a fixed soc serial file and returns it without checks, or "" on
     * failure.
     */
    private String getCpuIdFromQcom() {
        String cpuAddress = "";
        final String cmd = "cat /sys/devices/soc0/serial_number";
        Process process = null;
        InputStreamReader inputStreamReader = null;
        LineNumberReader lineNumberReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                inputStreamReader = new InputStreamReader(process.getInputStream());
                lineNumberReader = new LineNumberReader(inputStreamReader);
                String line = lineNumberReader.readLine();
                if (line != null) {
                    cpuAddress = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromQcom Exception: " + e.getMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getCpuIdFromQcom Exception: ")));
                }
            }
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getCpuIdFromQcom Exception: ")));
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        AlipayIoTLogger.i(TAG, StringUtils.concat("getCpuIdFromQcom cpuAddress: ", cpuAddress));
        isValidCPUValue(cpuAddress);
        return cpuAddress;
    }

    /**
     * Scans /proc/cpuinfo for the first line containing "Serial" and keeps the text after its
     * first colon, trimmed.
     */
    private String getCpuIdFromRK() {
        String cpuAddress = "";
        final String cmd = "cat /proc/cpuinfo";
        Process process = null;
        InputStreamReader inputStreamReader = null;
        LineNumberReader lineNumberReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                inputStreamReader = new InputStreamReader(process.getInputStream());
                lineNumberReader = new LineNumberReader(inputStreamReader);
                // Reads at most 99 lines and stops early at the end of output. Example:
                // "Serial\t\t: 00ab12cd" gives "00ab12cd". A line without a colon gives the whole
                // line trimmed, because indexOf returns -1 and substring starts at 0.
                for (int i = 1; i < 100; i++) {
                    String line = lineNumberReader.readLine();
                    if (line != null) {
                        if (line.contains("Serial")) {
                            cpuAddress = line.substring(line.indexOf(":") + 1, line.length()).trim();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromRK Exception: " + e.getMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getCpuIdFromRK Exception: ")));
                }
            }
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getCpuIdFromRK Exception: ")));
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        AlipayIoTLogger.i(TAG, StringUtils.concat("getCpuIdFromRK cpuAddress: ", cpuAddress));
        // Unlike the other readers, this one returns "" unless the value passes isValidCPUValue,
        // so a serial of all zeros becomes empty.
        if (isValidCPUValue(cpuAddress)) {
            return cpuAddress;
        }
        return "";
    }

    /**
     * Reads one chunk of up to 64 bytes from a device-tree file and hex-encodes bytes 52 to 59.
     */
    private String getCpuIdFromMtk() {
        String cpuAddress = "";
        final String cmd = "cat /proc/device-tree/chosen/atag,devinfo";
        Process process = null;
        InputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                byte[] tmp = new byte[64];
                inputStream = process.getInputStream();
                // A single read may return fewer than 64 bytes. Positions it does not fill stay
                // zero and each encodes as "0".
                inputStream.read(tmp, 0, 64);
                StringBuilder summary = new StringBuilder();
                for (int i = 52; i < 60; i++) {
                    // The & 255 maps each byte to 0..255. toHexString does not pad, so each byte
                    // gives one or two digits: 0x0a gives "a" and 0xab gives "ab". The result is 8
                    // to 16 characters.
                    summary.append(Integer.toHexString(tmp[i] & 255));
                }
                // The loop always appends, so this holds and the hex string is kept even when
                // every byte was zero. getIotHardwareData and currentStaticDeviceHash then drop
                // such a value through isValidCPUValue.
                if (summary.length() > 0) {
                    cpuAddress = summary.toString();
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromMtk Exception: " + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    AlipayIoTLogger.e(TAG, StringUtils.appendMessage(ex, StringUtils.newBuilder("getCpuIdFromMtk Exception: ")));
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        AlipayIoTLogger.i(TAG, StringUtils.concat("getCpuIdFromMtk cpuAddress: ", cpuAddress));
        isValidCPUValue(cpuAddress);
        return cpuAddress;
    }

    /**
     * Returns an empty string, so a camera id taken from here is left out of the hash input and
     * the version flags.
     */
    public String getCameraId() {
        return "";
    }


    /**
     * Formats bytes as upper-case hex pairs joined by colons, e.g. {0x00, 0x1a, 0xff} gives
     * "00:1A:FF". null or empty input gives "".
     */
    private String byteToMac(byte[] macByte) {
        if (macByte == null) {
            return "";
        }
        StringBuilder mstrMacStr = new StringBuilder();
        for (byte byteChar : macByte) {
            mstrMacStr.append(String.format("%02X:", byteChar & 0xFF));
        }
        if (mstrMacStr.length() > 0) {
            mstrMacStr.deleteCharAt(mstrMacStr.length() - 1);
        }
        return mstrMacStr.toString();
    }


    /**
     * Tries three sources in turn: WifiInfo, the wlan0 network interface, then the wlan0 sysfs
     * address file. It moves on while the result is blank or equal to the fixed placeholder
     * Android reports when it withholds the real address.
     */
    public String getMacFromWifi(Context ctx) {
        String wifiMac = "";
        try {
            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            wifiMac = info.getMacAddress();
            if (isBlank(wifiMac)) {
                wifiMac = getLocalMacByName("wlan0");
            } else {
                if ("02:00:00:00:00:00".equals(wifiMac)) {
                    wifiMac = getLocalMacByName("wlan0");
                }
            }
            if (isBlank(wifiMac)) {
                wifiMac = getStoreMacByName("wlan0");
            } else {
                if ("02:00:00:00:00:00".equals(wifiMac)) {
                    wifiMac = getStoreMacByName("wlan0");
                }
            }
        } catch (Exception ex) {
            // An exception keeps whatever value had been reached, possibly the initial "".
            Log.e(TAG, ex.toString());
        }
        // This final check ignores case because earlier sources may give lower-case text. A
        // placeholder that survives all three sources becomes "".
        if ("02:00:00:00:00:00".equalsIgnoreCase(wifiMac)) {
            wifiMac = "";
        }
        return wifiMac;
    }

    /**
     * Returns the MAC of the interface whose name matches case-insensitively, formatted by
     * byteToMac. No match, a null hardware address or any exception gives "".
     */
    private String getLocalMacByName(String name) {
        String macStr = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif == null) {
                    continue;
                }
                if (nif.getName() == null) {
                    continue;
                }
                if (name.equalsIgnoreCase(nif.getName())) {
                    macStr = byteToMac(nif.getHardwareAddress());
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return macStr;
    }

    /**
     * Reads the whole address file into one buffer sized by available(). It keeps the first 17
     * characters, upper-cased, if they form six hex pairs separated by colons or dashes:
     * "aa:bb:cc:dd:ee:ff\n" gives "AA:BB:CC:DD:EE:FF". Otherwise the result is "".
     */
    private String getStoreMacByName(String name) {
        String macSerial = "";
        try {
            String filePath = "/sys/class/net/" + name;
            File f = new File(filePath, "address");
            // A missing, non-regular or unreadable file returns "" before any open.
            if (!(f.exists() && f.isFile() && f.canRead())) {
                return "";
            }
            FileInputStream fis = new FileInputStream(f);
            try {
                int size = fis.available();
                byte[] buffer = new byte[size];
                fis.read(buffer, 0, size);
                macSerial = new String(buffer);
            } finally {
                fis.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            return "";
        }
        // if the content is too short to cut, it is returned as read
        try {
            macSerial = macSerial.substring(0, 17).toUpperCase();
            String pattern = "[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}";
            if (!(Pattern.matches(pattern, macSerial) || Pattern.matches("[0-9a-fA-F]{2}(-[0-9a-fA-F]{2}){5}", macSerial))) {
                macSerial = "";
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return macSerial;
    }

    /**
     * Calls the hidden static SystemProperties.get(key, default) through reflection; invoke
     * ignores the receiver for a static method. Any reflection failure returns defaultValue, which
     * callers may pass as null.
     */
    private String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            Log.d(TAG, StringUtils.newBuilder("get system property failed: ").append(e.getMessage()).toString(), e);
        }
        return value;
    }

    /**
     * Maps the running build to a DeviceType id. The first type in declaration order wins, either
     * when the model equals its device() exactly or when any of six property strings contains its
     * platform(). Returns -1 when no type matches.
     */
    private int platformIdAdapter() {
        String modelDevice = getProductModel();
        String productDevice = getSystemProperty("ro.build.product", "");
        String boardDevice = getSystemProperty("ro.board.platform", "");
        String roHardwareDeviceName = getSystemProperty("ro.product.device", "");
        String roHardwareProductName = getSystemProperty("ro.product.name", "");
        String roHardwareBrandName = getSystemProperty("ro.product.brand", "");
        String roHardware = getSystemProperty("ro.hardware", "");
        DeviceType[] deviceTypes = DeviceType.values();
        // Only model, product, device and product name count toward this early exit. Board, brand
        // and hardware values alone cannot prevent it.
        if (modelDevice.isEmpty() && productDevice.isEmpty() && roHardwareDeviceName.isEmpty() && roHardwareProductName.isEmpty()) {
            return -1;
        }

        for (DeviceType deviceType : deviceTypes) {
            if (modelDevice.equals(deviceType.device())) {
                return deviceType.id();
            }

            if (productDevice.contains(deviceType.platform()) || boardDevice.contains(deviceType.platform())
                    || roHardwareDeviceName.contains(deviceType.platform()) || roHardwareProductName.contains(deviceType.platform())
                    || roHardwareBrandName.contains(deviceType.platform()) || roHardware.contains(deviceType.platform())) {
                return deviceType.id();
            }
        }
        return -1;
    }

    /**
     * On API 26 and later, tries getImei() and then slots 0 and 1, calling each twice; older
     * versions use getDeviceId. Any exception, such as a denied permission, yields "", and a null
     * result also becomes "".
     */
    public String getIMEI(Context ctx) {
        String imei = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager == null) {
                return "";
            }
            if (Build.VERSION.SDK_INT >= 26) {
                if (mTelephonyManager.getImei() != null) {
                    imei = mTelephonyManager.getImei();
                } else if (mTelephonyManager.getImei(0) != null) {
                    imei = mTelephonyManager.getImei(0);
                } else if (mTelephonyManager.getImei(1) != null) {
                    imei = mTelephonyManager.getImei(1);
                }
            } else {
                imei = mTelephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * Starts from the adapter address and falls back to the bluetooth_address secure setting when
     * that is empty or the placeholder. getBluMac() never returns null, and a null setting becomes
     * "", so this method never returns null.
     */
    public String getBluMac(Context ctx) {
        String bluMac = getBluMac();
        try {
            if (bluMac == null || bluMac.length() == 0 || "02:00:00:00:00:00".equals(bluMac)) {
                bluMac = Settings.Secure.getString(ctx.getContentResolver(), "bluetooth_address");
            }
            if (bluMac == null) {
                bluMac = "";
            }
        } catch (Exception e) {

        }

        return bluMac;
    }

    /**
     * A disabled adapter returns "" at once, and a missing adapter ends with "". Only an enabled
     * adapter's address goes on to the checks below.
     */
    private String getBluMac() {
        String bluMac = "";
        BluetoothAdapter btAdapter = null;
        try {
            btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                if (!btAdapter.isEnabled()) {
                    return "";
                }
                bluMac = btAdapter.getAddress();
            }
        } catch (Exception e) {

        }
        // A null address, or one ending in five zero pairs such as the placeholder, triggers the
        // reflection read; a null from that read becomes "" below.
        if (bluMac == null || bluMac.endsWith("00:00:00:00:00")) {
            try {
                bluMac = getBtAddressViaReflection(btAdapter);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (bluMac == null) {
            bluMac = "";
        }

        return bluMac;
    }

    /**
     * Reads the adapter's private mService field and invokes that object's declared getAddress
     * method. Returns null for a null adapter, a null service, a non-String result or any
     * reflection failure.
     */
    private String getBtAddressViaReflection(BluetoothAdapter bluetoothAdapter) {
        if (bluetoothAdapter == null) {
            return null;
        }
        try {
            Field field = BluetoothAdapter.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object clazzBluetoothManager = field.get(bluetoothAdapter);
            if (clazzBluetoothManager == null) {
                return null;
            }
            Method getAddressMethod = clazzBluetoothManager.getClass()
                    .getDeclaredMethod("getAddress");
            getAddressMethod.setAccessible(true);
            Object addressObj = getAddressMethod.invoke(clazzBluetoothManager);
            if (addressObj != null && addressObj instanceof String) {
                return (String) addressObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks sources in a fixed order and moves on while the value is blank or "unknown":
     * Build.SERIAL, Build.getSerial on API 26+, ro.serialno, two vendor-specific properties read
     * through SystemTools, then getUTDid.
     */
    public String getSerialNumber() {
        String serial = "";
        try {
            serial = Build.SERIAL;
            if (Build.VERSION.SDK_INT >= 26) {
                boolean blank = (isBlank(serial) || "unknown".equalsIgnoreCase(serial));
                if (blank) {
                    serial = Build.getSerial();
                }
            }
            AlipayIoTLogger.i(TAG, "getSerialNumber from Build: " + serial);
        } catch (Error | Exception e) {
        }
        if (TextUtils.isEmpty(serial) || "unknown".equalsIgnoreCase(serial))  {
            serial = getSystemProperty("ro.serialno", null);
            // An empty property result becomes "unknown", so the checks below still treat it as
            // missing.
            if (TextUtils.isEmpty(serial)) {
                serial = "unknown";
            }
            AlipayIoTLogger.i(TAG, StringUtils.concat("getSerialNumber from prop: ", serial));
        }
        boolean serialIsBlank = getInstance().isBlank(serial) || "unknown".equalsIgnoreCase(serial);
        if (serialIsBlank) {
            serial = SystemTools.getSystemProperty("ro.sunmi.serial", null);
            AlipayIoTLogger.i(TAG, StringUtils.concat("getSerialNumber for sunmi: ", serial));
        }
        serialIsBlank = getInstance().isBlank(serial) || "unknown".equalsIgnoreCase(serial);
        if (serialIsBlank) {
            serial = SystemTools.getSystemProperty("persist.sys.imin.sn", null);
            AlipayIoTLogger.i(TAG, StringUtils.concat("getSerialNumber for imin: ", serial));
        }
        serialIsBlank = getInstance().isBlank(serial) || "unknown".equalsIgnoreCase(serial);
        if (serialIsBlank) {
            serial = getUTDid();
            AlipayIoTLogger.i(TAG, StringUtils.concat("getSerialNumber for utdid: ", serial));
        }

        // This last check tests for "Default0string" instead of "unknown". That literal from any
        // earlier source is replaced by the getUTDid value, which is cached after its first fetch.
        serialIsBlank = getInstance().isBlank(serial) || "Default0string".equalsIgnoreCase(serial);
        if (serialIsBlank) {
            serial = getUTDid();
            AlipayIoTLogger.i(TAG, StringUtils.concat("getSerialNumber for sprcial SN  -> utdid: ", serial));
        }
        return serial;
    }

    /**
     * Fetches the value through UTDevice with the context held by AppInfo and keeps it in the
     * static field. A null or empty result is fetched again on the next call. On any Throwable the
     * current value, possibly "", is returned.
     */
    public String getUTDid() {
        try {
            if (TextUtils.isEmpty(mDeviceUtdid)) {
                Context ctx = AppInfo.getInstance().getContext();
                mDeviceUtdid = UTDevice.getUtdid(ctx);
            }
            AlipayIoTLogger.i(TAG, "getUTDid: " + mDeviceUtdid);
        } catch (Throwable exc) {
            AlipayIoTLogger.i(TAG, StringUtils.newBuilder("getUTDid exception: ").append(mDeviceUtdid).toString());
        }
        return mDeviceUtdid;
    }

    public String getProductModel() {
        return Build.MODEL;
    }

    public String getProductManufacture() {
        return Build.MANUFACTURER;
    }

    /**
     * Prefers a product-specific build version property and falls back to Build.VERSION.RELEASE
     * when that property is blank or cannot be read.
     */
    public String getBuildVersionRelease() {
        String version = this.getSystemProperty("ro.alipayiot.build.version", "");
        if (this.isBlank(version)) {
            version = Build.VERSION.RELEASE;
        }
        return version;
    }

    /**
     * Each call runs platform detection again and then the matching shell reader; nothing is
     * cached here.
     */
    public String getCpuIdProfile() {
        int platformId = this.platformIdAdapter();
        return this.getCpuId(platformId);
    }

    public String getFlashIdProfile() {
        int platformId = this.platformIdAdapter();
        return this.getFlashId(platformId);
    }

    /**
     * Unknown ids, including -1, read nothing and return "". F1, RK, A20, AWINNER and MSTAR all
     * use the /proc/cpuinfo reader.
     */
    private String getCpuId(int platformId) {
        String cpuAddress = "";
        AlipayIoTLogger.i(TAG, "getCpu based platformId: " + platformId);
        if (platformId == DeviceType.F1.id() || platformId == DeviceType.RK.id()) {
            cpuAddress = getCpuIdFromRK();
        } else if (platformId == DeviceType.F4.id() || platformId == DeviceType.F6M.id() || platformId == DeviceType.QCOM.id()
                || platformId == DeviceType.QCOM_H.id() || platformId == DeviceType.SUNMI.id()) {
            cpuAddress = getCpuIdFromQcom();
        } else if (platformId == DeviceType.MARIO.id() || platformId == DeviceType.MTK.id()) {
            cpuAddress = getCpuIdFromMtk();
        } else if (platformId == DeviceType.A20.id() || platformId == DeviceType.AWINNER.id() || platformId == DeviceType.MSTAR.id()) {
            cpuAddress = getCpuIdFromRK();
        }
        AlipayIoTLogger.i(TAG, StringUtils.concat("getCpu cpuId: ", cpuAddress));
        return cpuAddress;
    }

    /**
     * F6M has a cpu reader in getCpuId but no branch here, so its flash id is "". Unknown ids,
     * including -1, also give "".
     */
    private String getFlashId(int platformId) {
        String flashIdStr = "";
        AlipayIoTLogger.i(TAG, "getFlashId based platformId: " + platformId);
        if (platformId == DeviceType.F1.id() || platformId == DeviceType.RK.id()) {
            flashIdStr = getFlashIdFromRK();
        } else if (platformId == DeviceType.F4.id() || platformId == DeviceType.QCOM.id()
                || platformId == DeviceType.QCOM_H.id() || platformId == DeviceType.SUNMI.id()) {
            flashIdStr = getFlashIdFromQcom();
        } else if (platformId == DeviceType.MARIO.id() || platformId == DeviceType.MTK.id() || platformId == DeviceType.A20.id() ||
                platformId == DeviceType.AWINNER.id() || platformId == DeviceType.MSTAR.id()) {
            flashIdStr = getFlashIdFromMtk();
        }

        AlipayIoTLogger.i(TAG, StringUtils.concat("getFlashId flashId: ", flashIdStr));
        return flashIdStr;
    }

    /**
     * Reads the persistent property formed by a fixed prefix plus saveKey, giving "0" when it is
     * unset or unreadable.
     */
    public String getPSaveKey(String saveKey) {
        return getSystemProperty(StringUtils.concat("persist.sys.alipay.psave.", saveKey), "0");
    }
}
