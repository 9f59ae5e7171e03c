package com.talvatia.pay.device.product.match;

// SKELETON
public class BaseMatchService {
}
