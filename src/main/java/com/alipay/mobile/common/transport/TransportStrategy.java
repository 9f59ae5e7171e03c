package com.alipay.mobile.common.transport;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Which operations may go over a short-lived connection instead of the long link.
 */
public class TransportStrategy {
    private static final Set<String> SHORT_LINK_OPERATIONS = new CopyOnWriteArraySet<>();

    public static void addShortLinkOperation(String operationType) {
        SHORT_LINK_OPERATIONS.add(operationType);
    }

    public static boolean isSupportShortLink(String operationType) {
        return operationType != null && SHORT_LINK_OPERATIONS.contains(operationType);
    }
}
