/*
 * Lists the ticket alignments, each with the parameter sent after the ESC a command.
 */
package com.talvatia.pay.device.constants;

/**
 * 小票对齐方式，val 为 ESC a 的参数
 */
public enum TicketAlign {
    LEFT(0), CENTER(1), RIGHT(2);

    private final int val;

    TicketAlign(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
