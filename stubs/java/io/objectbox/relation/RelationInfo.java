// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.relation;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * A relation of a source entity, declared in its X_ class under the name of the source's field.
 * A to-one relation keeps the target's id in a property of the source; a to-many relation keeps
 * its links in the store under its relation id.
 */
public class RelationInfo<SOURCE, TARGET> {
    public final EntityInfo<SOURCE> sourceInfo;
    public final EntityInfo<TARGET> targetInfo;
    public final String name;
    public final Property<SOURCE> targetIdProperty;
    public final int relationId;

    /** A to-one relation whose target id is stored in targetIdProperty. */
    public RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo, String name,
                        Property<SOURCE> targetIdProperty) {
        this(sourceInfo, targetInfo, name, targetIdProperty, 0);
    }

    /** A to-many relation stored under relationId. */
    public RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo, String name, int relationId) {
        this(sourceInfo, targetInfo, name, null, relationId);
    }

    private RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo, String name,
                         Property<SOURCE> targetIdProperty, int relationId) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.name = name;
        this.targetIdProperty = targetIdProperty;
        this.relationId = relationId;
    }
}
