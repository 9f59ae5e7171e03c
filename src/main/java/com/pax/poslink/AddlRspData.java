package com.pax.poslink;

/**
 * Additional response data of a payment.
 */
public class AddlRspData {
}
