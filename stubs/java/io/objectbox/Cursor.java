// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox;

import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the generated XCursor classes. Their put passes the entity's values through a chain of
 * collect calls: the first carries PUT_FLAG_FIRST, the last PUT_FLAG_COMPLETE with the entity's id
 * (0 for a new one). Each call adds its (property id, value) pairs to one row; a pair with
 * property id 0 is left out. The complete call stores the row and returns the id it got.
 */
public abstract class Cursor<T> {
    public static final int PUT_FLAG_FIRST = 1;
    public static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;

    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    private void begin(int flags) {
        if ((flags & PUT_FLAG_FIRST) != 0 || row == null) {
            row = new HashMap<>();
        }
    }

    private void add(int propertyId, Object value) {
        if (propertyId != 0) {
            row.put(propertyId, value);
        }
    }

    private long end(long key, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> complete = row;
        row = null;
        return boxStore.writeRow(entityInfo, key, complete);
    }

    protected long collect400000(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        begin(flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idStr4, valueStr4);
        return end(keyIfComplete, flags);
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat, float valueFloat, int idDouble, double valueDouble) {
        begin(flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idBytes, valueBytes == null ? null : valueBytes.clone());
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idInt1, (long) valueInt1);
        add(idInt2, (long) valueInt2);
        add(idInt3, (long) valueInt3);
        add(idFloat, (double) valueFloat);
        add(idDouble, valueDouble);
        return end(keyIfComplete, flags);
    }

    protected long collect004000(long cursor, long keyIfComplete, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idLong4, long valueLong4) {
        begin(flags);
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idLong4, valueLong4);
        return end(keyIfComplete, flags);
    }

    /** The id of a to-one relation's target; a target object that is new is put first. */
    protected <TARGET> long toOneTargetId(ToOne<TARGET> toOne) {
        if (toOne == null) {
            return 0;
        }
        TARGET target = toOne.getTarget();
        if (target != null && toOne.getTargetId() == 0) {
            boxStore.boxFor(toOne.relationInfo.targetInfo.getEntityClass()).put(target);
        }
        return toOne.getTargetId();
    }

    /** Puts a to-many relation's targets and links the source to them; null leaves the links. */
    protected <TARGET> void applyToMany(long sourceId, ToMany<TARGET> toMany) {
        if (toMany == null) {
            return;
        }
        Box<TARGET> targets = boxStore.boxFor(toMany.relationInfo.targetInfo.getEntityClass());
        long[] targetIds = new long[toMany.size()];
        for (int i = 0; i < targetIds.length; i++) {
            targetIds[i] = targets.put(toMany.get(i));
        }
        boxStore.writeLinks(toMany.relationInfo.relationId, entityInfo.getEntityClass(), sourceId, targetIds);
    }
}
