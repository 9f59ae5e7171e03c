/*
 * Stores a table's deposit order number and amount, found by tableTalvatiaId, as an ObjectBox
 * entity.
 */
package com.talvatia.pay.server.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealTableExtModel extends SBaseModel {
    public String tableTalvatiaId;
    public long deposOrderNo;
    public long depositAmt;
    @Id public long tableId;
}
