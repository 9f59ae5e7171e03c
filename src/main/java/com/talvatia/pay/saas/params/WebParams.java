package com.talvatia.pay.saas.params;

public class WebParams extends BaseParams {
}
