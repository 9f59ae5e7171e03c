// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.query;

import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The values of one property over the results of a query. Rows without a value are skipped. */
public class PropertyQuery {
    private final Query<?> query;
    private final int propertyId;
    private boolean distinct;

    PropertyQuery(Query<?> query, Property<?> property) {
        this.query = query;
        this.propertyId = property.id;
    }

    /** Keeps each value once; strings that differ only in case count as one. */
    public PropertyQuery distinct() {
        distinct = true;
        return this;
    }

    public String[] findStrings() {
        List<String> values = new ArrayList<>();
        TreeSet<String> seen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<Integer, Object> row : query.matchingRows()) {
            String value = (String) row.get(propertyId);
            if (value != null && (!distinct || seen.add(value))) {
                values.add(value);
            }
        }
        return values.toArray(new String[0]);
    }
}
