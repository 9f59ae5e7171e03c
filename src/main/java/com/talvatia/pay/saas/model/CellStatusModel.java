/*
 * Declares no members of its own; any state comes from BaseModel.
 */
package com.talvatia.pay.saas.model;

public class CellStatusModel extends BaseModel {
}
