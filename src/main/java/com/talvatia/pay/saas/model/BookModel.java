/*
 * Public mutable state: a Long-to-Double map, empty at creation, and a flag.
 */
package com.talvatia.pay.saas.model;

import java.util.HashMap;
import java.util.Map;

public class BookModel extends BaseModel {
    public Map<Long, Double> map = new HashMap<>();
    public boolean isOverOrdering;
}
