package com.pax.poslink;

/**
 * Host credential details of a payment response.
 */
public class HostCredentialInfo {
}
