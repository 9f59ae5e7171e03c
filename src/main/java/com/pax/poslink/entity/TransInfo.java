package com.pax.poslink.entity;

/**
 * Transaction details of a payment response.
 */
public class TransInfo {
}
