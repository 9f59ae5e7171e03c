// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The objects of one entity class. put writes an object through its generated cursor; reads build
 * a new object with the no-argument constructor and set each stored property into the field of the
 * property's name (or its setter), converting it back where the property has a converter, and
 * sets each relation that the X_ class declares into the field of the relation's name.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public BoxStore getStore() {
        return store;
    }

    /** Stores the object and returns its id; an id of 0 makes it new and gets it the next id. */
    public long put(T entity) {
        synchronized (store.lock) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(store.beginTx(), store.nextCursorHandle(), store);
            try {
                return cursor.put(entity);
            } catch (RuntimeException e) {
                throw store.dbException(e);
            }
        }
    }

    /** Puts all objects in one transaction. */
    public void put(Collection<T> entities) {
        store.runInTx(() -> {
            for (T entity : entities) {
                put(entity);
            }
        });
    }

    public T get(long id) {
        Map<Integer, Object> row;
        synchronized (store.lock) {
            row = store.table(info.getEntityClass()).rows.get(id);
        }
        return row == null ? null : internalRead(row);
    }

    public List<T> getAll() {
        List<T> entities = new ArrayList<>();
        for (Map<Integer, Object> row : internalRows()) {
            entities.add(internalRead(row));
        }
        return entities;
    }

    public long count() {
        synchronized (store.lock) {
            return store.table(info.getEntityClass()).rows.size();
        }
    }

    /** Returns whether an object with this id was there. */
    public boolean remove(long id) {
        synchronized (store.lock) {
            store.removeLinks(info.getEntityClass(), id);
            return store.table(info.getEntityClass()).rows.remove(id) != null;
        }
    }

    public void remove(Collection<T> entities) {
        store.runInTx(() -> {
            for (T entity : entities) {
                remove(info.getIdGetter().getId(entity));
            }
        });
    }

    public void removeAll() {
        synchronized (store.lock) {
            store.removeLinks(info.getEntityClass(), null);
            store.table(info.getEntityClass()).rows.clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public QueryBuilder<T> query(QueryCondition<T> condition) {
        return query().apply(condition);
    }

    /** For the query package: the stored rows, in id order. */
    public List<Map<Integer, Object>> internalRows() {
        synchronized (store.lock) {
            return new ArrayList<>(store.table(info.getEntityClass()).rows.values());
        }
    }

    /** For the query package: the id a row is stored under. */
    public long internalId(Map<Integer, Object> row) {
        return (Long) row.get(info.getIdProperty().id);
    }

    /** For the query package: a new object holding a stored row's values. */
    public T internalRead(Map<Integer, Object> row) {
        try {
            // A no-argument constructor is required, and its absence ends as the
            // IllegalStateException below, while ObjectBox itself can also build an entity through
            // a constructor that takes all its properties.
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            List<RelationInfo<?, ?>> relations = relations();
            Set<Integer> relationIdProperties = new HashSet<>();
            for (RelationInfo<?, ?> relation : relations) {
                if (relation.targetIdProperty != null) {
                    relationIdProperties.add(relation.targetIdProperty.id);
                }
            }
            for (Property<T> property : info.getAllProperties()) {
                Object value = row.get(property.id);
                if (value != null && !relationIdProperties.contains(property.id)) {
                    if (property.converterClass != null) {
                        @SuppressWarnings("unchecked")
                        PropertyConverter<Object, Object> converter =
                                property.converterClass.getDeclaredConstructor().newInstance();
                        value = converter.convertToEntityProperty(value);
                    }
                    setValue(entity, property.name, value);
                }
            }
            for (RelationInfo<?, ?> relation : relations) {
                setValue(entity, relation.name, readRelation(entity, relation, row));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw store.dbException(new IllegalStateException("Cannot read a " + info.getEntityName() + " object", e));
        }
    }

    /** The relations that the entity's X_ class declares. */
    private List<RelationInfo<?, ?>> relations() throws IllegalAccessException {
        List<RelationInfo<?, ?>> relations = new ArrayList<>();
        for (Field field : info.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == RelationInfo.class) {
                field.setAccessible(true);
                relations.add((RelationInfo<?, ?>) field.get(null));
            }
        }
        return relations;
    }

    private <S, TARGET> Object readRelation(S entity, RelationInfo<?, TARGET> relation, Map<Integer, Object> row) {
        if (relation.targetIdProperty != null) {
            ToOne<TARGET> toOne = new ToOne<>(entity, relation);
            Object targetId = row.get(relation.targetIdProperty.id);
            toOne.internalAttach(store, targetId == null ? 0 : (Long) targetId);
            return toOne;
        }
        // The targets are looked up now, while the object is read, and copied into the list, so
        // links written later don't show in an object already read, unlike ObjectBox's ToMany,
        // which loads its targets lazily on first access.
        ToMany<TARGET> toMany = new ToMany<>(entity, relation);
        Box<TARGET> targets = store.boxFor(relation.targetInfo.getEntityClass());
        for (long targetId : store.readLinks(relation.relationId, internalId(row))) {
            TARGET target = targets.get(targetId);
            if (target != null) {
                toMany.add(target);
            }
        }
        return toMany;
    }

    private static void setValue(Object entity, String name, Object value) throws ReflectiveOperationException {
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(entity, toType(value, field.getType()));
                    return;
                }
            }
        }
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : entity.getClass().getMethods()) {
            if (method.getName().equals(setterName) && method.getParameterCount() == 1) {
                method.invoke(entity, toType(value, method.getParameterTypes()[0]));
                return;
            }
        }
        throw new NoSuchFieldException(entity.getClass().getName() + " has no field or setter for " + name);
    }

    /** The stored value (a String, Long, Double or byte[]) as the field's type. */
    private static Object toType(Object value, Class<?> type) {
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        } else if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == char.class || type == Character.class) {
            return (char) number.longValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == Date.class) {
            return new Date(number.longValue());
        }
        return value;
    }
}
