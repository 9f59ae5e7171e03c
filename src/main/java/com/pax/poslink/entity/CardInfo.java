package com.pax.poslink.entity;

/**
 * Card details of a payment response.
 */
public class CardInfo {
}
