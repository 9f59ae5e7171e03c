package com.talvatia.pay.offline.andserver.plugin.generator;

/**
 * APT plugin marker.
 */
public final class GeneratorPluginMarker {
}
