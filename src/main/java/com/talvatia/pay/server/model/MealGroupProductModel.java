/*
 * Pair of meal order product lists, one for additions and one for deletions, both starting empty
 * with the given capacity.
 */
package com.talvatia.pay.server.model;

import java.util.ArrayList;
import java.util.List;

public class MealGroupProductModel {
    public List<MealOrderProductModel> addProductList;
    public List<MealOrderProductModel> deleteProductList;

    public MealGroupProductModel(int capacity) {
        addProductList = new ArrayList<>(capacity);
        deleteProductList = new ArrayList<>(capacity);
    }
}
