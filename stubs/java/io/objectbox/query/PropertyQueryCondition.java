// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.query;

import io.objectbox.Property;
import io.objectbox.query.QueryBuilder.StringOrder;

import java.util.Map;

/**
 * A condition on one property, tested on the value stored under the property's id. A row without
 * a value (a null string or object) matches only IS_NULL.
 */
public class PropertyQueryCondition<T> extends RowCondition<T> {
    public enum Op { IS_NULL, EQUAL, NOT_EQUAL, GREATER, GREATER_OR_EQUAL, LESS, LESS_OR_EQUAL, ONE_OF, NOT_ONE_OF }

    private final int propertyId;
    private final Op op;
    private final Object value;
    private final boolean ignoreCase;

    /** value is a String, a Long, a String[] or a long[] (for ONE_OF and NOT_ONE_OF). */
    public PropertyQueryCondition(Property<T> property, Op op, Object value, StringOrder order) {
        this.propertyId = property.id;
        this.op = op;
        this.value = value;
        this.ignoreCase = order == StringOrder.CASE_INSENSITIVE;
    }

    @Override
    boolean matches(Map<Integer, Object> row) {
        Object stored = row.get(propertyId);
        if (op == Op.IS_NULL || stored == null) {
            return op == Op.IS_NULL && stored == null;
        }
        switch (op) {
            case EQUAL:
                return compare(stored, value) == 0;
            case NOT_EQUAL:
                return compare(stored, value) != 0;
            case GREATER:
                return compare(stored, value) > 0;
            case GREATER_OR_EQUAL:
                return compare(stored, value) >= 0;
            case LESS:
                return compare(stored, value) < 0;
            case LESS_OR_EQUAL:
                return compare(stored, value) <= 0;
            default:
                return isOneOf(stored) == (op == Op.ONE_OF);
        }
    }

    private boolean isOneOf(Object stored) {
        if (value instanceof long[]) {
            for (long each : (long[]) value) {
                if (compare(stored, each) == 0) {
                    return true;
                }
            }
        } else {
            for (String each : (String[]) value) {
                if (compare(stored, each) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private int compare(Object stored, Object wanted) {
        return compareValues(stored, wanted, ignoreCase);
    }

    /** Strings by the string order; integers exactly; other numbers as doubles. */
    static int compareValues(Object a, Object b, boolean ignoreCase) {
        if (a instanceof String && b instanceof String) {
            return ignoreCase ? String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b)
                    : ((String) a).compareTo((String) b);
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        throw new IllegalArgumentException("Cannot compare a stored " + a.getClass().getSimpleName()
                + " with a " + b.getClass().getSimpleName());
    }
}
