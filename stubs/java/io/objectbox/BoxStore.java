// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox;

import io.objectbox.exception.DbExceptionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The store, kept in memory. Each entity class has a table of rows: a row maps each stored
 * property's id to the value its cursor collected, so an object changed after put changes the store
 * only when it is put again. Ids come from a sequence per entity: a put with id 0 gets the next one,
 * and ids are not given out again after removal.
 */
public class BoxStore {
    final Object lock = new Object();
    private final Map<Class<?>, EntityInfo<?>> entityInfos;
    /** Entity tables by entity class; link tables of to-many relations by relation id. */
    private final Map<Object, Table> tables = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private int txDepth;
    private long lastCursorHandle;
    private volatile DbExceptionListener dbExceptionListener;

    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;
        /** For a link table: the source entity, whose ids key the rows. */
        Class<?> linkSource;

        Table copy() {
            Table copy = new Table();
            copy.linkSource = linkSource;
            copy.rows.putAll(rows);
            copy.lastId = lastId;
            return copy;
        }
    }

    BoxStore(Map<Class<?>, EntityInfo<?>> entityInfos) {
        this.entityInfos = entityInfos;
        for (Class<?> entityClass : entityInfos.keySet()) {
            tables.put(entityClass, new Table());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        synchronized (lock) {
            Box<T> box = (Box<T>) boxes.get(entityClass);
            if (box == null) {
                EntityInfo<T> info = (EntityInfo<T>) entityInfos.get(entityClass);
                if (info == null) {
                    throw dbException(new IllegalArgumentException(entityClass + " is not a known entity"));
                }
                box = new Box<>(this, info);
                boxes.put(entityClass, box);
            }
            return box;
        }
    }

    /**
     * Runs the block as one transaction: other threads wait until it ends, and if it throws, every
     * write it made is undone before the exception goes on. A block inside another joins it.
     */
    public void runInTx(Runnable runnable) {
        synchronized (lock) {
            if (txDepth > 0) {
                runnable.run();
                return;
            }
            Map<Object, Table> before = new HashMap<>();
            for (Map.Entry<Object, Table> entry : tables.entrySet()) {
                before.put(entry.getKey(), entry.getValue().copy());
            }
            txDepth++;
            try {
                runnable.run();
            } catch (RuntimeException | Error e) {
                tables.clear();
                tables.putAll(before);
                throw e;
            } finally {
                txDepth--;
            }
        }
    }

    public void setDbExceptionListener(DbExceptionListener dbExceptionListener) {
        this.dbExceptionListener = dbExceptionListener;
    }

    /** Tells the listener of an exception that a database operation throws, and returns it. */
    RuntimeException dbException(RuntimeException e) {
        DbExceptionListener listener = dbExceptionListener;
        if (listener != null) {
            listener.onDbException(e);
        }
        return e;
    }

    Table table(Class<?> entityClass) {
        return tables.get(entityClass);
    }

    /** Links a to-many relation's source to exactly these targets. */
    void writeLinks(int relationId, Class<?> sourceClass, long sourceId, long[] targetIds) {
        synchronized (lock) {
            Table links = tables.get(relationId);
            if (links == null) {
                links = new Table();
                links.linkSource = sourceClass;
                tables.put(relationId, links);
            }
            links.rows.put(sourceId, Collections.singletonMap(0, targetIds.clone()));
        }
    }

    long[] readLinks(int relationId, long sourceId) {
        synchronized (lock) {
            Table links = tables.get(relationId);
            Map<Integer, Object> row = links == null ? null : links.rows.get(sourceId);
            return row == null ? new long[0] : (long[]) row.get(0);
        }
    }

    /** Drops the links of removed sources; all of them when ids is null. */
    void removeLinks(Class<?> sourceClass, Long id) {
        for (Table links : tables.values()) {
            if (links.linkSource == sourceClass) {
                if (id == null) {
                    links.rows.clear();
                } else {
                    links.rows.remove(id);
                }
            }
        }
    }

    Transaction beginTx() {
        return new Transaction(this);
    }

    long nextCursorHandle() {
        return ++lastCursorHandle;
    }

    /** Stores a collected row under key, or under the next id when key is 0; returns the id. */
    long writeRow(EntityInfo<?> info, long key, Map<Integer, Object> row) {
        synchronized (lock) {
            Table table = tables.get(info.getEntityClass());
            long id = key != 0 ? key : table.lastId + 1;
            table.lastId = Math.max(table.lastId, id);
            row.put(info.getIdProperty().id, id);
            table.rows.put(id, Collections.unmodifiableMap(row));
            return id;
        }
    }
}
