// Stand-in for Huawei's device-admin HwDevicePolicyManager (device SDK, not on Maven): keeps the net-filter rules in memory instead of in the kernel.
package com.huawei.android.app.admin;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the device's iptables access: run_NetFilter_Iptables understands
 * "-I|-D CHAIN -m owner --uid-owner UID --jump TARGET" and getNetFilter lists a chain's rules the
 * way iptables -L does ("REJECT ... owner UID match u0_aN ...").
 */
public class HwDevicePolicyManager {
    private final Map<String, List<String[]>> chains = new LinkedHashMap<>();

    public synchronized String getNetFilter(ComponentName admin, String chain) {
        StringBuilder sb = new StringBuilder("Chain ").append(chain).append(" (0 references)\n");
        sb.append("target     prot opt source               destination\n");
        List<String[]> rules = chains.get(chain);
        if (rules != null) {
            for (String[] rule : rules) {
                sb.append(rule[1]).append("     all  --  anywhere             anywhere             owner UID match ")
                        .append(userName(rule[0])).append(" reject-with icmp-port-unreachable\n");
            }
        }
        return sb.toString();
    }

    public synchronized boolean run_NetFilter_Iptables(ComponentName admin, String command) {
        String[] args = command.trim().split("\\s+");
        if (args.length < 2) {
            return false;
        }
        String uid = null;
        String target = null;
        for (int i = 2; i + 1 < args.length; i++) {
            if ("--uid-owner".equals(args[i])) {
                uid = args[i + 1];
            } else if ("--jump".equals(args[i]) || "-j".equals(args[i])) {
                target = args[i + 1];
            }
        }
        if (uid == null || target == null) {
            return false;
        }
        List<String[]> rules = chains.get(args[1]);
        if (rules == null) {
            rules = new ArrayList<>();
            chains.put(args[1], rules);
        }
        if ("-I".equals(args[0]) || "-A".equals(args[0])) {
            rules.add("-I".equals(args[0]) ? 0 : rules.size(), new String[]{uid, target});
            return true;
        }
        if ("-D".equals(args[0])) {
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i)[0].equals(uid) && rules.get(i)[1].equals(target)) {
                    rules.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /** The name iptables shows for an app uid of user 0: 10057 is u0_a57. */
    private static String userName(String uid) {
        try {
            int value = Integer.parseInt(uid);
            return value >= 10000 && value < 100000 ? "u0_a" + (value - 10000) : uid;
        } catch (NumberFormatException e) {
            return uid;
        }
    }
}
