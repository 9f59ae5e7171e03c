// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.internal;

/** Reads the id of an entity object; 0 means the object was never put. */
public interface IdGetter<T> {
    long getId(T object);
}
