// Stand-in for the TQL smart-pen BLE SDK's scan error type (vendor jar, not public).
package com.midera.tqlpencomm;

/** Why a pen scan failed. */
public class PenScanException extends Exception {
    public PenScanException(String message) {
        super(message);
    }
}
