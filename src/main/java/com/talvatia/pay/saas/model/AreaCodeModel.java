/*
 * Area code entry with country code, area code and name; fromCloud is transient, so it is not
 * serialized.
 */
package com.talvatia.pay.saas.model;

/**
 * 区号参数
 */
public class AreaCodeModel extends BaseModel {

    public String countryCode;
    public String areaCode;

    public transient boolean fromCloud;//是否来自云端

    public String areaName;

}
