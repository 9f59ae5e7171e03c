package com.pax.poslink.entity;

/**
 * Fleet card details of a payment response.
 */
public class FleetCardResponse {
}
