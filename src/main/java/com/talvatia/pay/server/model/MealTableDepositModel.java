/*
 * Stores a deposit amount for a table, found by tableTalvatiaId, together with its open time, as
 * an ObjectBox entity.
 */
package com.talvatia.pay.server.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealTableDepositModel extends SBaseModel {
    public String tableTalvatiaId;
    public long depositAmt;
    public String openTm;
    @Id public long tableId;
}
