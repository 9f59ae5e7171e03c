package com.talvatia.pay.saas.data;

import com.talvatia.pay.http.HttpStatus;

/**
 * Result callback of the DataManager requests: gets the finished HttpStatus, on failure as well
 * as on success; on success status.obj holds the parsed model of type T.
 */
public interface OnDataListener<T> {

    void callBack(HttpStatus<T> status);
}
