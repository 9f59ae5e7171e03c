// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.query;

/** A condition on an entity's stored values, combinable with and/or. */
public interface QueryCondition<T> {
    QueryCondition<T> and(QueryCondition<T> other);

    QueryCondition<T> or(QueryCondition<T> other);
}
