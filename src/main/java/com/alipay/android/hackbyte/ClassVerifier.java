package com.alipay.android.hackbyte;

/**
 * Marker class: the bundles' BuildConfig constructors name it so that the system does not
 * pre-verify their classes. It has no members.
 */
public class ClassVerifier {
}
