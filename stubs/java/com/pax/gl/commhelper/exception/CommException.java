package com.pax.gl.commhelper.exception;

/**
 * Stand-in for PAX's GL comm helper library (not served): a failed operation on a link.
 */
public class CommException extends Exception {
    public CommException(String message) {
        super(message);
    }

    public CommException(String message, Throwable cause) {
        super(message, cause);
    }
}
