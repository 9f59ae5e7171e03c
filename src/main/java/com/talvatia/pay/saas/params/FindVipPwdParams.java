package com.talvatia.pay.saas.params;

public class FindVipPwdParams extends BaseParams {
}
