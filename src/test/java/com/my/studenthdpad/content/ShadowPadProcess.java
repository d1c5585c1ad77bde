package com.my.studenthdpad.content;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Host part (Robolectric stands in for Android here): Android runs an app in a process named after
 * its package, and the app's Application classes check /proc/&lt;pid&gt;/cmdline for that name. The
 * JVM is not named so, and Robolectric's pid is 0; this shadow gives Process.myPid() the id of a
 * small idle process whose command line is the process name, as Android's would be.
 */
@Implements(android.os.Process.class)
public class ShadowPadProcess extends ShadowProcess {
    private static Process named;
    private static int pid;

    @Implementation
    protected static synchronized int myPid() {
        String name = android.app.Application.getProcessName();
        if (pid == 0 && name != null && !name.isEmpty()) {
            try {
                named = new ProcessBuilder("bash", "-c", "exec -a " + name + " cat").start();
                pid = (int) named.pid();
                Runtime.getRuntime().addShutdownHook(new Thread(named::destroy));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return pid;
    }
}
