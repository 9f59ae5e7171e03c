package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.model.refund.RefundBaseModel;

/**
 * Base of the priced lines of an order, which also show in the refund list.
 */
public abstract class PriceModel extends RefundBaseModel {
}
