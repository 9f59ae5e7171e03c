/*
 * Declares an empty final class with no members, fields or behavior.
 */
package com.talvatia.pay.saas.dialog;

public final class JpCashInventoryDialog$$ExternalSyntheticBackportWithForwarding1 {
}
