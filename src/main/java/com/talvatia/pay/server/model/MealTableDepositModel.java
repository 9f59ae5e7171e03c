package com.talvatia.pay.server.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MealTableDepositModel extends SBaseModel {
    public String tableTalvatiaId;
    public long depositAmt;
    public long tableId;
}
