package com.pax.poslink;

/**
 * TOR response details of a payment.
 */
public class TORResponseInfo {
}
