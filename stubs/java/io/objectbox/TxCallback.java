// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox;

/** Told the outcome of a transaction: its result, or the error that ended it. */
public interface TxCallback<T> {
    void txFinished(T result, Throwable error);
}
