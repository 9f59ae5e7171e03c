package com.talvatia.pay.saas.params;

public class AlipayDeviceModel extends BaseParams {
}
