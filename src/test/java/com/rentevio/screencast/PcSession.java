/*
 * A JUnit rule that readies the app's screencast side for each test. before starts a PcStandIn
 * with a temporary folder, initializes AppContext, points its control and media ports at that PC,
 * and registers the created RemoteControlService's binder so that bindService hands it out. Tests
 * then call connect, which binds and waits for the connection. after disconnects, reports each
 * bound connection as lost, destroys the service, stops the PC and deletes the folder, in that
 * order.
 */
package com.rentevio.screencast;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


import pc.PcStandIn;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: the app's start of the screencast (AppContext.init2 as StudentApplication does, the
 * bound RemoteControlService) with the PC stand-in on free loopback ports.
 */
public class PcSession extends ExternalResource {
    public final TemporaryFolder folder = new TemporaryFolder();
    public PcStandIn pc;
    private ServiceController<RemoteControlService> service;

    @Override
    protected void before() throws Throwable {
        folder.create();
        pc = PcStandIn.start(0, 0, 0, 0, folder.newFolder("pc"));
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init2(app, "Student", false);
        // The ports are copied from the running PC after init2, so AppContext's later connection
        // and discovery calls reach this PC.
        AppContext.controlPort = pc.controlPort();
        AppContext.mediaPort = pc.mediaPort();
        service = Robolectric.buildService(RemoteControlService.class).create();
        IBinder binder = service.get().onBind(new Intent());
        // Robolectric returns this binder for any bind to the component, which is how
        // AppContext.bindRemoteService in connect obtains the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteControlService.class), binder);
    }

    /** Binds the service through AppContext and connects it to the PC, as the server search does. */
    public RemoteController connect() throws Exception {
        AppContext.bindRemoteService();
        // Runs the queued main-looper work so the binding callback has fired before
        // getRemoteService is read.
        idle();
        final RemoteController remote = AppContext.getRemoteService();
        remote.setHost("127.0.0.1");
        // Polls until the service reports a live connection to the PC at 127.0.0.1.
        waitFor(() -> remote.isConnected());
        return remote;
    }

    /**
     * Drains the main looper; callers run it after clicks and activity setup so that posted UI
     * work is done before they assert.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        // Disconnects first, while the service still exists.
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null) {
            remote.disconnect();
        }
        // Each bound connection is told that the service is gone, so code holding the service from
        // the binding sees the loss before the service is destroyed.
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            c.onServiceDisconnected(null);
        }
        service.destroy();
        pc.stop();
        folder.delete();
    }
}
