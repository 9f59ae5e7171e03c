// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.query;

import java.util.Map;

/** The conditions of this stand-in: each tests one stored row (property id to value). */
abstract class RowCondition<T> implements QueryCondition<T> {

    abstract boolean matches(Map<Integer, Object> row);

    @Override
    public QueryCondition<T> and(QueryCondition<T> other) {
        RowCondition<T> left = this;
        RowCondition<T> right = (RowCondition<T>) other;
        return new RowCondition<T>() {
            @Override
            boolean matches(Map<Integer, Object> row) {
                return left.matches(row) && right.matches(row);
            }
        };
    }

    @Override
    public QueryCondition<T> or(QueryCondition<T> other) {
        RowCondition<T> left = this;
        RowCondition<T> right = (RowCondition<T>) other;
        return new RowCondition<T>() {
            @Override
            boolean matches(Map<Integer, Object> row) {
                return left.matches(row) || right.matches(row);
            }
        };
    }
}
