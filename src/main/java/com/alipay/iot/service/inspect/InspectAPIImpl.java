/*
 * Empty implementation of the inspection part; it adds no behaviour.
 */
package com.alipay.iot.service.inspect;

public class InspectAPIImpl implements InspectAPI {
}
