/*
 * Finds an IPv4 address by interface name prefix; every lookup returns an empty string, never
 * null, when nothing matches or the interfaces cannot be read.
 */
package com.talvatia.pay.baselibrary;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机各网卡的 IPv4 地址：以太网 eth*，wifi wlan*，移动网络 rmnet*、ccmni*
 */
public class FUNetworkUtils {

    private static String getIp(String... prefixes) {
        try {
            // Interfaces are checked in the order the system lists them; the first one that is up,
            // has a matching name and has a non-loopback IPv4 address supplies the result.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) {
                    continue;
                }
                for (String prefix : prefixes) {
                    if (!ni.getName().startsWith(prefix)) {
                        continue;
                    }
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any error gives an empty string, including a null interface list, which
            // Collections.list cannot take.
            return "";
        }
        return "";
    }

    public static String getEthIP() {
        return getIp("eth");
    }

    public static String getWifiIP() {
        return getIp("wlan");
    }

    public static String getSimIP() {
        return getIp("rmnet", "ccmni");
    }

    /**
     * 以太网优先，其次wifi、移动网络
     */
    public static String getBestIp() {
        String ip = getEthIP();
        if (ip.isEmpty()) {
            ip = getWifiIP();
        }
        if (ip.isEmpty()) {
            ip = getSimIP();
        }
        return ip;
    }
}
