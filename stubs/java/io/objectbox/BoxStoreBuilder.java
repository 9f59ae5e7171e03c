// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a store for the entities that MyObjectBox registers. The store is kept in memory, so the
 * context, name and read-retry settings change nothing: memory needs no file, and a read of it
 * cannot fail, so it has nothing to retry.
 */
public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new LinkedHashMap<>();

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entityInfos.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStoreBuilder name(String name) {
        return this;
    }

    public BoxStoreBuilder queryAttempts(int queryAttempts) {
        return this;
    }

    public BoxStoreBuilder maxReaders(int maxReaders) {
        return this;
    }

    public BoxStoreBuilder failedReadTxAttemptCallback(TxCallback<?> callback) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(new LinkedHashMap<>(entityInfos));
    }
}
