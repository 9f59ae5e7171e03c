// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.exception;

/** Told of each exception that a database operation of the store throws. */
public interface DbExceptionListener {
    void onDbException(Exception e);
}
