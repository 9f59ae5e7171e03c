package com.talvatia.pay.server.model;

public abstract class SBaseModel {

    /**
     * Fields that have no column of their own travel in an entity's extJson text. packageExtJson
     * writes them into it before a put; parseExtJson reads them back after a query. Entities
     * without such fields keep these empty defaults.
     */
    public void parseExtJson() {
    }

    public void packageExtJson() {
    }
}
