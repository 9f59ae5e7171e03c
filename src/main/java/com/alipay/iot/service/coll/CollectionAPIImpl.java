/*
 * Empty implementation of the collection part; it adds no behaviour.
 */
package com.alipay.iot.service.coll;

public class CollectionAPIImpl implements CollectionAPI {
}
