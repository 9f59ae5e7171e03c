package com.talvatia.pay.saas.params;

public class ShiftOutParams extends BaseParams {
}
