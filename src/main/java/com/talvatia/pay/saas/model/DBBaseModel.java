package com.talvatia.pay.saas.model;

/**
 * Base of the models kept in the local store: each has an id, and a model that keeps its raw JSON
 * rebuilds its derived fields from it in parseWithJSON().
 */
public abstract class DBBaseModel extends BaseModel {

    public abstract long getId();

    /**
     * Rebuilds the fields derived from the stored JSON. A model without such fields has nothing
     * to rebuild; the others override this and call it first.
     */
    public void parseWithJSON() {
    }
}
