package com.talvatia.pay.device.plate;

// SKELETON
public class FyPlateInfoModel {
}
