package com.talvatia.pay.saas.params;

public class QuickModifyStockParams extends BaseParams {
}
