/*
 * Adds nothing to BaseSalesCheckModel; it exists as a separate type for spec checks.
 */
package com.talvatia.pay.saas.model;

public class SpecCheckModel extends BaseSalesCheckModel {
}
