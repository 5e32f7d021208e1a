// Stand-in for the licence library (not served by any registry; its licence server cannot be had). It always
// refuses: every licence text is invalid, activation and the trial never complete, and it makes no key.
package com.licensing;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;
import java.util.UUID;

/** The id a licence is bound to: made from the operating system and the network cards of this machine. */
public final class HardwareId {
    private HardwareId() {
    }

    public static String getId() {
        TreeSet<String> parts = new TreeSet<>();
        try {
            for (NetworkInterface card : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = card.getHardwareAddress();
                if (mac != null && !card.isLoopback()) {
                    parts.add(Arrays.toString(mac));
                }
            }
        } catch (SocketException e) {
            // no network cards readable: the id rests on the operating system alone
        }
        String machine = System.getProperty("os.name") + System.getProperty("os.arch") + parts;
        return UUID.nameUUIDFromBytes(machine.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
    }
}
