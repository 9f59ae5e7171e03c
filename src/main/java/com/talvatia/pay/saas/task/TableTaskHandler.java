/*
 * Runs and describes table tasks, each handler tied to one ticket type.
 */
package com.talvatia.pay.saas.task;

public interface TableTaskHandler {
    String ticketType();

    TableTaskResult execute(TableTask task);

    TableTaskDesc describe(TableTask task);
}
