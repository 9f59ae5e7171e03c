/*
 * Empty model; it carries only what BaseModel gives.
 */
package com.talvatia.pay.saas.model.fmaModels;

import com.talvatia.pay.saas.model.BaseModel;

public class FMARechargeDetailModel extends BaseModel {
}
