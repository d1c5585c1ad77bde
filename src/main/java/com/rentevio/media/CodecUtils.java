/*
 * Looks up a platform codec in the regular codec list that encodes or decodes a given mime type,
 * and logs a codec's profile and level pairs.
 */
package com.rentevio.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

/**
 * Finds the platform codecs for a mime type.
 */
public final class CodecUtils {
    private CodecUtils() {
    }

    public static MediaCodecInfo findEncoder(String mime) {
        return find(mime, true);
    }

    public static MediaCodecInfo findDecoder(String mime) {
        return find(mime, false);
    }

    private static MediaCodecInfo find(String mime, boolean encoder) {
        // Returns the first match in list order, comparing types case-insensitively; returns null
        // when nothing matches.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info;
                }
            }
        }
        return null;
    }

    public static void logProfileLevels(MediaCodecInfo info, String mime) {
        // getCapabilitiesForType throws for a type the codec does not support, which is logged
        // here as a warning.
        try {
            for (MediaCodecInfo.CodecProfileLevel pl : info.getCapabilitiesForType(mime).profileLevels) {
                Log.d("CodecUtils", info.getName() + " profile " + pl.profile + " level " + pl.level);
            }
        } catch (Exception e) {
            Log.w("CodecUtils", "no capabilities for " + mime);
        }
    }
}
