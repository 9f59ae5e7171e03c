package com.pax.poslink.entity;

/**
 * EMV tags of a payment response.
 */
public class EmvTag {
}
