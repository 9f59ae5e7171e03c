package com.pax.poslink.entity;

/**
 * The merchant a payment response belongs to on a multi-merchant terminal.
 */
public class MultiMerchant {
}
