/*
 * Finds the device's first IPv6 address of public scope by walking every interface's addresses in
 * enumeration order.
 */
package com.qb.report.base;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IpUtils {

    /** The first global IPv6 address of the device's interfaces (no scope suffix), or "" when there is none. */
    public static String getIpv6Address() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback, link-local and site-local addresses are skipped; the first
                    // remaining IPv6 address ends the search.
                    if (address instanceof Inet6Address && !address.isLoopbackAddress()
                            && !address.isLinkLocalAddress() && !address.isSiteLocalAddress()) {
                        String host = address.getHostAddress();
                        // Text from '%' onward is the scope, so an address ending in %wlan0, for
                        // example, loses that suffix.
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces is logged, and the method falls back to "".
            HybridLogger.error(e, "IpUtils#getIpv6Address");
        }
        return "";
    }
}
