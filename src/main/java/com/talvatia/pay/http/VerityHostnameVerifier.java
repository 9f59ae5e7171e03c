/*
 * Accepts a TLS hostname when it has been registered through addHost, and otherwise defers to the
 * platform's default HTTPS hostname check.
 */
package com.talvatia.pay.http;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验：默认校验之外，信任已登记的主机（局域网内的支付终端等）
 */
public class VerityHostnameVerifier implements HostnameVerifier {

    /**
     * Static and shared by every instance, so a host stays accepted for the life of the process.
     * The copy-on-write set lets addHost run while verify reads it.
     */
    private static final Set<String> HOSTS = new CopyOnWriteArraySet<>();

    public static void addHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            // Stored trimmed, so verify matches it only against a hostname without surrounding
            // spaces.
            HOSTS.add(host.trim());
        }
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // A registered host passes without the default check of the certificate's names. Any other
        // host gets the platform's answer.
        return HOSTS.contains(hostname)
                || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
