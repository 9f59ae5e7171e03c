/*
 * Plain enum of six constants with no fields or behaviour.
 */
package com.talvatia.pay.device.command;

/**
 * ESC 打印机实时状态
 */
public enum ESCPrintState {
    NORMAL, FEED_PRESSED, COVER_OPEN, NO_PRINTER, ERROR, UNKONW
}
