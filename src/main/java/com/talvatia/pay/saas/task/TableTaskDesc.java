/*
 * Holds a text description of a task that moves between two tables.
 */
package com.talvatia.pay.saas.task;

import android.text.TextUtils;

public class TableTaskDesc {
    public String fromTable = "";
    public String dishes = "";
    public String targetTable = "";

    public boolean isEmpty() {
        // Ignores dishes when deciding whether the description is empty.
        return TextUtils.isEmpty(fromTable) && TextUtils.isEmpty(targetTable);
    }
}
