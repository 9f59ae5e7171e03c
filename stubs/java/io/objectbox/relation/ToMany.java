// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox.relation;

import java.util.ArrayList;

/**
 * The targets of a to-many relation. Putting the source puts the targets too and stores the links;
 * reading the source fills the list with the linked targets.
 */
public class ToMany<TARGET> extends ArrayList<TARGET> {
    public final transient RelationInfo<?, TARGET> relationInfo;

    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        this.relationInfo = relationInfo;
    }
}
