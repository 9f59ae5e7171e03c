// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.PropertyQueryCondition;
import io.objectbox.query.PropertyQueryCondition.Op;
import io.objectbox.query.QueryBuilder.StringOrder;
import io.objectbox.query.QueryCondition;

/**
 * One stored property of an entity: its ordinal in the X_ class, its schema id (the key its value
 * is kept under in a row), its type and the entity field it is read into. The condition methods
 * build query conditions on it.
 */
public class Property<ENTITY> {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;
    public final Class<? extends PropertyConverter> converterClass;
    public final Class<?> customType;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName, Class<? extends PropertyConverter> converterClass, Class<?> customType) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
        this.converterClass = converterClass;
        this.customType = customType;
    }

    /**
     * The ObjectBox library turns these conditions into native query conditions when the query is
     * built, while this stub keeps the property id, operator and value and tests them in Java
     * against the stored rows.
     */
    public QueryCondition<ENTITY> isNull() {
        return new PropertyQueryCondition<>(this, Op.IS_NULL, null, StringOrder.CASE_SENSITIVE);
    }

    public QueryCondition<ENTITY> equal(String value, StringOrder order) {
        return new PropertyQueryCondition<>(this, Op.EQUAL, value, order);
    }

    public QueryCondition<ENTITY> equal(long value) {
        return new PropertyQueryCondition<>(this, Op.EQUAL, value, StringOrder.CASE_SENSITIVE);
    }

    public QueryCondition<ENTITY> notEqual(String value, StringOrder order) {
        return new PropertyQueryCondition<>(this, Op.NOT_EQUAL, value, order);
    }

    public QueryCondition<ENTITY> greater(long value) {
        return new PropertyQueryCondition<>(this, Op.GREATER, value, StringOrder.CASE_SENSITIVE);
    }

    public QueryCondition<ENTITY> greater(String value, StringOrder order) {
        return new PropertyQueryCondition<>(this, Op.GREATER, value, order);
    }

    public QueryCondition<ENTITY> greaterOrEqual(String value, StringOrder order) {
        return new PropertyQueryCondition<>(this, Op.GREATER_OR_EQUAL, value, order);
    }

    public QueryCondition<ENTITY> less(long value) {
        return new PropertyQueryCondition<>(this, Op.LESS, value, StringOrder.CASE_SENSITIVE);
    }

    public QueryCondition<ENTITY> lessOrEqual(String value, StringOrder order) {
        return new PropertyQueryCondition<>(this, Op.LESS_OR_EQUAL, value, order);
    }

    public QueryCondition<ENTITY> oneOf(String[] values, StringOrder order) {
        return new PropertyQueryCondition<>(this, Op.ONE_OF, values, order);
    }

    public QueryCondition<ENTITY> oneOf(long[] values) {
        return new PropertyQueryCondition<>(this, Op.ONE_OF, values, StringOrder.CASE_SENSITIVE);
    }
}
