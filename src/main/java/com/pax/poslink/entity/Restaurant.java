package com.pax.poslink.entity;

/**
 * Restaurant (hospitality) details of a payment response.
 */
public class Restaurant {
}
