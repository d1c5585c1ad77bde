// Stand-in for the TQL smart-pen BLE SDK's scan error type (vendor jar, not public; name as the code writes it).
package com.midera.tqlpencomm;

/** Why a pen scan failed. */
public class c extends Exception {
    public c(String message) {
        super(message);
    }
}
