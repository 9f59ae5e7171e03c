package com.pax.poslink;

/**
 * VAS (value added services) details of a payment response.
 */
public class VASResponseInfo {
}
