// Stand-in for objectbox-java (its native library is not served for Arm): see README.
package io.objectbox;

/**
 * A transaction on the in-memory store. Box operations run under the store's lock, and
 * BoxStore.runInTx undoes all writes of its block when the block throws.
 */
public class Transaction {
    private final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    public BoxStore getStore() {
        return store;
    }
}
