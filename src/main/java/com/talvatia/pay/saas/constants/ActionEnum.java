/*
 * Three edit kinds for list items: add, edit and delete.
 */
package com.talvatia.pay.saas.constants;

/**
 * 列表项的增、改、删操作
 */
public enum ActionEnum {
    ADD,
    EDIT,
    DELETE
}
