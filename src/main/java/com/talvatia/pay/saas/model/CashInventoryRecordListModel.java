package com.talvatia.pay.saas.model;

public class CashInventoryRecordListModel extends BaseModel {
}
