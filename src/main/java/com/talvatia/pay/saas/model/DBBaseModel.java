package com.talvatia.pay.saas.model;

/**
 * Base of the models kept in the local store: each has an id, and a model that keeps its raw JSON
 * rebuilds its derived fields from it in parseWithJSON().
 */
public class DBBaseModel extends BaseModel {

    public long getId() {
        return 0;
    }

    /**
     * Rebuilds the fields derived from the stored JSON. The base model has none.
     */
    public void parseWithJSON() {
    }
}
