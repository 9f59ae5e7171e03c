package com.talvatia.pay.offline.exception;

/**
 * A failed offline-server operation, with the result code the response carries.
 */
public class FyException extends Exception {
    private final String code;

    public FyException(String message) {
        this("-100000", message);
    }

    public FyException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
