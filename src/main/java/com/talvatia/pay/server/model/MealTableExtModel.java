package com.talvatia.pay.server.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MealTableExtModel extends SBaseModel {
    public String tableTalvatiaId;
    public long tableId;
}
