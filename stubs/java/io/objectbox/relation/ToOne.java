// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.relation;

import io.objectbox.BoxStore;

/**
 * The target of a to-one relation, held as an object or as its id. Read from the store, it knows
 * the store and loads the target on first use.
 */
public class ToOne<TARGET> {
    public final transient RelationInfo<?, TARGET> relationInfo;
    private transient BoxStore store;
    private TARGET target;
    private long targetId;

    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        this.relationInfo = relationInfo;
    }

    /** For the store: the relation was read from it. */
    public void internalAttach(BoxStore store, long targetId) {
        this.store = store;
        this.targetId = targetId;
    }

    public TARGET getTarget() {
        if (target == null && targetId != 0 && store != null) {
            target = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(targetId);
        }
        return target;
    }

    public void setTarget(TARGET target) {
        this.target = target;
        this.targetId = target == null ? 0 : relationInfo.targetInfo.getIdGetter().getId(target);
    }

    public long getTargetId() {
        return target != null ? relationInfo.targetInfo.getIdGetter().getId(target) : targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
        if (target != null && relationInfo.targetInfo.getIdGetter().getId(target) != targetId) {
            target = null;
        }
    }
}
