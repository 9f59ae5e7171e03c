/*
 * Adds no fields, so the query carries only what it inherits from BaseParams.
 */
package com.talvatia.pay.saas.params;

public class QueryShopProductParams extends BaseParams {
}
