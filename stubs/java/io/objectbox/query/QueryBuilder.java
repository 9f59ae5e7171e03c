// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.PropertyQueryCondition.Op;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Collects the conditions of a query. Conditions added one after another must all hold; or()
 * joins the last condition and the next one into one alternative, and() joins them as both.
 */
public class QueryBuilder<T> {

    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    private enum Combine { NONE, AND, OR }

    private final Box<T> box;
    /**
     * Unlike the ObjectBox library, whose builder hands each condition to native code, this stub
     * keeps the conditions as Java objects, and Query tests each stored row against them in
     * memory.
     */
    private final List<RowCondition<T>> conditions = new ArrayList<>();
    private Combine combineNext = Combine.NONE;
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Starts the query with a condition built from properties, as Box.query(condition) does. */
    public QueryBuilder<T> apply(QueryCondition<T> condition) {
        return add((RowCondition<T>) condition);
    }

    private QueryBuilder<T> add(RowCondition<T> condition) {
        if (combineNext == Combine.NONE) {
            conditions.add(condition);
        } else {
            RowCondition<T> last = conditions.remove(conditions.size() - 1);
            conditions.add((RowCondition<T>) (combineNext == Combine.OR ? last.or(condition) : last.and(condition)));
            combineNext = Combine.NONE;
        }
        return this;
    }

    private QueryBuilder<T> combine(Combine combine) {
        if (conditions.isEmpty() || combineNext != Combine.NONE) {
            throw new IllegalStateException("and()/or() must follow a condition and precede another");
        }
        combineNext = combine;
        return this;
    }

    private QueryBuilder<T> add(Property<T> property, Op op, Object value, StringOrder order) {
        return add(new PropertyQueryCondition<>(property, op, value, order));
    }

    public QueryBuilder<T> and() {
        return combine(Combine.AND);
    }

    public QueryBuilder<T> or() {
        return combine(Combine.OR);
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return add(property, Op.EQUAL, value, order);
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(property, Op.EQUAL, value, StringOrder.CASE_SENSITIVE);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return add(property, Op.EQUAL, value ? 1L : 0L, StringOrder.CASE_SENSITIVE);
    }

    public QueryBuilder<T> notEqual(Property<T> property, String value, StringOrder order) {
        return add(property, Op.NOT_EQUAL, value, order);
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        return add(property, Op.GREATER, value, StringOrder.CASE_SENSITIVE);
    }

    public QueryBuilder<T> greater(Property<T> property, String value, StringOrder order) {
        return add(property, Op.GREATER, value, order);
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        return add(property, Op.LESS, value, StringOrder.CASE_SENSITIVE);
    }

    public QueryBuilder<T> in(Property<T> property, String[] values, StringOrder order) {
        return add(property, Op.ONE_OF, values, order);
    }

    public QueryBuilder<T> notIn(Property<T> property, long[] values) {
        return add(property, Op.NOT_ONE_OF, values, StringOrder.CASE_SENSITIVE);
    }

    /** Sorts by the property, largest first; rows without a value come last. Strings ignore case. */
    public QueryBuilder<T> orderDesc(Property<T> property) {
        int id = property.id;
        Comparator<Map<Integer, Object>> byProperty = (a, b) -> {
            Object x = a.get(id);
            Object y = b.get(id);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : 1) : -1;
            }
            return PropertyQueryCondition.compareValues(y, x, true);
        };
        order = order == null ? byProperty : order.thenComparing(byProperty);
        return this;
    }

    public Query<T> build() {
        if (combineNext != Combine.NONE) {
            throw new IllegalStateException("The query ends with and()/or()");
        }
        return new Query<>(box, new ArrayList<>(conditions), order);
    }
}
