package com.talvatia.pay.saas.params;

public class SfOrderGoodsPracticeParams extends BaseParams {
}
