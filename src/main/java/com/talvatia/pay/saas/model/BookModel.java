package com.talvatia.pay.saas.model;

public class BookModel extends BaseModel {
    public String map;
    public boolean isOverOrdering;
}
