package com.talvatia.pay.saas.params;

public class AddTypeParams extends BaseParams {
}
