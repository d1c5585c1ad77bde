/*
 * Returns the shared AppConfig.domain, the same value Downloader uses as its base URL.
 */
package com.my.studenthdpad.content.host;

import com.my.studenthdpad.content.utils.AppConfig;

public class HostHelper {

    public static String getHost() {
        return AppConfig.domain;
    }
}
