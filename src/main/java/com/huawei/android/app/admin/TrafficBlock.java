/*
 * Blocks or unblocks an app uid's traffic over mobile data or Wi-Fi by adding or removing iptables
 * REJECT rules in a per-network chain through the device policy manager. getBlockList reads a
 * chain's rule dump back into decimal uids. setBlockList checks the uid's range, looks up that
 * list, and only then issues an insert or delete command, so each change depends on a fresh read
 * of the chain.
 */
package com.huawei.android.app.admin;

import android.content.ComponentName;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class TrafficBlock {
    /**
     * Chain names are used both to read the rule dump and inside the iptables commands, so both
     * must name the same chain.
     */
    private static final String CHAIN_MOBILE_REJECT_LIST = "mobile_reject_list";
    private static final String CHAIN_WIFI_REJECT_LIST = "wifi_reject_list";
    private static final String TAG = "TrafficBlock";

    public static void setAppBlockByMobile(HwDevicePolicyManager devicePolicyManager, ComponentName admin, String uid, boolean block) {
        setBlockList(devicePolicyManager, admin, uid, block, CHAIN_MOBILE_REJECT_LIST);
    }

    public static List<String> getMobileBlockList(HwDevicePolicyManager devicePolicyManager, ComponentName admin) {
        return getBlockList(devicePolicyManager, admin, CHAIN_MOBILE_REJECT_LIST);
    }

    public static void setAppBlockByWifi(HwDevicePolicyManager devicePolicyManager, ComponentName admin, String uid, boolean block) {
        setBlockList(devicePolicyManager, admin, uid, block, CHAIN_WIFI_REJECT_LIST);
    }

    public static List<String> getWifiBlockList(HwDevicePolicyManager devicePolicyManager, ComponentName admin) {
        return getBlockList(devicePolicyManager, admin, CHAIN_WIFI_REJECT_LIST);
    }

    /**
     * Returns uids as decimal strings; an empty rule dump gives an empty list.
     */
    private static List<String> getBlockList(HwDevicePolicyManager devicePolicyManager, ComponentName admin, String chain) {
        List<String> blockList = new ArrayList();
        String rules = devicePolicyManager.getNetFilter(admin, chain);
        Scanner sc = new Scanner(rules);
        // The loop ends only when nextLine throws NoSuchElementException at the end of the text.
        while (true) {
            try {
                String line = sc.nextLine();
                if (line.startsWith("REJECT")) {
                    int index = line.indexOf("UID match ");
                    if (index > 0) {
                        // Skips the 10 characters of "UID match ", leaving for example "u0_a57
                        // ..."; the text up to the first space gives 57, added as "10057".
                        String mRule = line.substring(index + 10);
                        if (mRule.startsWith("u0_a")) {
                            // "u0_aN" names app N of user 0, whose uid is N + 10000
                            blockList.add(Integer.toString(Integer.valueOf(mRule.substring(4, mRule.indexOf(32))).intValue() + 10000));
                        } else {
                            Log.i(TAG, "Unsupported uid:" + mRule);
                        }
                    }
                }
            } catch (NoSuchElementException e) {
                return blockList;
            }
        }
    }

    private static void setBlockList(HwDevicePolicyManager devicePolicyManager, ComponentName admin, String uid, boolean block, String chain) {
        int uidInt = Integer.valueOf(uid).intValue();
        // A uid outside 10000 to 99999 is logged and nothing is changed.
        if (uidInt < 10000 || uidInt > 99999) {
            Log.e(TAG, "invalid uid:" + uid);
            return;
        }
        boolean contained = false;
        // Membership is a string match against the parsed list, so it decides whether an insert or
        // delete is issued.
        for (String bl : getBlockList(devicePolicyManager, admin, chain)) {
            if (uid.equals(bl)) {
                contained = true;
                break;
            }
        }
        if (block) {
            if (contained) {
                Log.i(TAG, uid + " is already in " + chain + " blocklist");
            } else {
                // Inserting only when absent keeps a repeated block call from adding a second
                // identical rule.
                devicePolicyManager.run_NetFilter_Iptables(admin, "-I " + chain + " -m owner --uid-owner " + uid + " --jump REJECT");
            }
        } else if (contained) {
            devicePolicyManager.run_NetFilter_Iptables(admin, "-D " + chain + " -m owner --uid-owner " + uid + " --jump REJECT");
        } else {
            Log.i(TAG, uid + " is not in " + chain + " blocklist");
        }
    }
}
