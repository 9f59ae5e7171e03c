/*
 * Adds no fields, so only the inherited attach map, filled through put, carries values.
 */
package com.talvatia.pay.saas.params;

public class FyMessageParams extends BaseParams {
}
