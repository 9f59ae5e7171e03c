/*
 * ObjectBox entity that records a thirdOrderNo with lockSystemTime; tableId is its id, and Lombok
 * generates the getters and setters.
 */
package com.talvatia.pay.server.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealLockOrderModel extends SBaseModel {
    public long lockSystemTime;
    public String thirdOrderNo;
    @Id public long tableId;

    public MealLockOrderModel() {
    }

    public MealLockOrderModel(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }
}
