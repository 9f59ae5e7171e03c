package com.talvatia.pay.saas.model;

public class NetPrintSatusModel extends BaseModel {
}
