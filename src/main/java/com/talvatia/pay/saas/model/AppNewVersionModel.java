/*
 * Holds one app package version entry read from a JSON object, with version, package naming,
 * device and version types, download mode and links, and update notes. parseWithJSON fills the
 * fields, and getVersionDownloadUrl picks which link to use.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppNewVersionModel {

    public long rowId;
    public int sortNo;
    public long relateFyId;
    public String fileName = ""; //下载的文件
    public String versionNo = ""; //版本号
    public String reserve1 = "";
    public String reserve2 = "";
    public String pckName = ""; //软件包名称
    public String pckNameEn = ""; //软件包名称(英文)
    public String logo = ""; //包图标或者logo
    public String pckDesc = ""; //安装包简介
    public String deviceType = ""; //设备类型,(1-PC, 2-android, 3-IOS)
    public String versionType = "";   //0-收银客户端，1-飞屏设备客户端,2-应用更新
    public String downloadMode = ""; //应用下载方式 S-商铺 U-系统
    public String qrcode = ""; //二维码
    public String downloadUrl = ""; //应用下载路径
    public String updContent = ""; //更新内容
    public String fixedDownloadUrl = ""; //备用的下载地址
    public String lang = ""; //语言
    public String isGw = "";
    public int gwSort;
    public String gwGroups = "";

    /**
     * A null object returns early and leaves every field as it was, including the "" defaults.
     * Otherwise each field is overwritten through the opt methods, so a missing key gives an empty
     * string or 0 instead of throwing.
     */
    public void parseWithJSON(JSONObject data) {
     if(data == null){
         return;
     }

        rowId = data.optLong("rowId");
        fileName = data.optString("fileName");
        versionNo = data.optString("versionNo");
        reserve1 = data.optString("reserve1");
        reserve2 = data.optString("reserve2");
        sortNo = data.optInt("sortNo");
        pckName = data.optString("pckName");
        pckNameEn = data.optString("pckNameEn");
        logo = data.optString("logo");
        pckDesc = data.optString("pckDesc");
        deviceType = data.optString("deviceType");
        versionType = data.optString("versionType");
        downloadMode = data.optString("downloadMode");
        qrcode = data.optString("qrcode");
        downloadUrl = data.optString("downloadUrl");
        updContent = data.optString("updContent");
        fixedDownloadUrl = data.optString("fixedDownloadUrl");
        relateFyId = data.optLong("relateFyId");
        lang = data.optString("lang");
        isGw = data.optString("isGw");
        gwSort = data.optInt("gwSort");
        gwGroups = data.optString("gwGroups");
    }


    /**
     * Prefers downloadUrl; when it is null or empty, fixedDownloadUrl is returned as is, even when
     * that is empty too.
     */
    public String getVersionDownloadUrl()
    {
        if(!TextUtils.isEmpty(downloadUrl))
        {
            return downloadUrl;
        }
        return fixedDownloadUrl;
    }
}
