/*
 * One page of products in two lists, with page number, page size and totals.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class PageObjectModel<T> extends BaseModel {
    public List<ProductModel> list;
    public List<ProductModel> list2;
    public int totalPages;
    public int totalCount;
    public int pageNum;
    public int pageSize;
}
