package com.talvatia.pay.saas.model;
public final class ZZUnknown {}
