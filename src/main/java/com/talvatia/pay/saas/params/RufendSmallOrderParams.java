/*
 * Adds no fields, so the request carries only what it inherits from BaseParams.
 */
package com.talvatia.pay.saas.params;

public class RufendSmallOrderParams extends BaseParams {
}
