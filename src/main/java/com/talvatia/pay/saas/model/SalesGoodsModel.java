/*
 * Has no members of its own and adds nothing to BaseModel.
 */
package com.talvatia.pay.saas.model;

public class SalesGoodsModel extends BaseModel {
}
