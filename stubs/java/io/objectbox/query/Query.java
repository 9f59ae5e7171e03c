// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A built query. Each call runs it on the box's current rows: the rows that meet every condition,
 * in id order unless an order was given, read into new entity objects.
 */
public class Query<T> {
    private final Box<T> box;
    private final List<RowCondition<T>> conditions;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, List<RowCondition<T>> conditions, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    List<Map<Integer, Object>> matchingRows() {
        List<Map<Integer, Object>> rows = new ArrayList<>();
        for (Map<Integer, Object> row : box.internalRows()) {
            boolean matches = true;
            for (RowCondition<T> condition : conditions) {
                matches = matches && condition.matches(row);
            }
            if (matches) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private List<T> read(List<Map<Integer, Object>> rows) {
        List<T> entities = new ArrayList<>(rows.size());
        for (Map<Integer, Object> row : rows) {
            entities.add(box.internalRead(row));
        }
        return entities;
    }

    public List<T> find() {
        return read(matchingRows());
    }

    /** Skips offset results and returns at most limit of the rest; a limit of 0 returns all. */
    public List<T> find(long offset, long limit) {
        List<Map<Integer, Object>> rows = matchingRows();
        int from = (int) Math.min(offset, rows.size());
        int to = limit == 0 ? rows.size() : (int) Math.min(rows.size(), from + limit);
        return read(rows.subList(from, to));
    }

    public T findFirst() {
        List<Map<Integer, Object>> rows = matchingRows();
        return rows.isEmpty() ? null : box.internalRead(rows.get(0));
    }

    public long[] findIds() {
        List<Map<Integer, Object>> rows = matchingRows();
        long[] ids = new long[rows.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = box.internalId(rows.get(i));
        }
        return ids;
    }

    public long count() {
        return matchingRows().size();
    }

    /** Removes the matching objects in one transaction and returns how many. */
    public long remove() {
        long[] ids = findIds();
        box.getStore().runInTx(() -> {
            for (long id : ids) {
                box.remove(id);
            }
        });
        return ids.length;
    }

    public PropertyQuery property(Property<T> property) {
        return new PropertyQuery(this, property);
    }

    /** Nothing native to free in memory. */
    public void close() {
    }
}
