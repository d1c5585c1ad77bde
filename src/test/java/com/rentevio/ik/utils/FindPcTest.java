package com.rentevio.ik.utils;

import com.rentevio.ik.msg.MsgClientInfo;
import com.rentevio.screencast.AppContext;
import com.rentevio.screencast.PcSession;
import com.rentevio.screencast.RemoteController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pc.PcStandIn;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindPcTest {
    @Rule
    public PcSession session = new PcSession();

    @Test
    public void helloFindsThePcAndTheLastHostConnects() throws Exception {
        // The list is written from the finder's run and read by the polling waitFor on the test
        // thread, so a copy-on-write list keeps those reads consistent.
        final List<ServerFinder.ServerInfo> found = new CopyOnWriteArrayList<>();
        // The search's own UDP "hello", sent to this machine only.
        BroadcastServerFinder finder = new BroadcastServerFinder(AppContext.mediaPort) {
            @Override
            public void run() {
                scanHosts(Collections.singletonList("127.0.0.1"), "127.0.0.1", AppContext.mediaPort, new OnServerFoundListener() {
                    @Override
                    public void onServerFound(ServerInfo info) {
                        found.add(info);
                    }
                });
            }
        };
        finder.start();
        waitFor(() -> !found.isEmpty());
        // The finder is stopped before the first entry is read; only that first entry is checked.
        finder.stopAndWait(true);
        assertEquals(PcStandIn.NAME, found.get(0).getName());
        assertEquals("127.0.0.1", found.get(0).host);

        // The last host is probed, then the session starts: server info in, client info out.
        assertNotNull(ServerFinder.probeServer("127.0.0.1", AppContext.mediaPort));
        // connect binds the service and returns only once it reports connected, so the name and
        // state below come from the live session.
        RemoteController remote = session.connect();
        assertEquals(PcStandIn.NAME, remote.getServerName());
        assertEquals(1920, remote.getState());
        // Blocks up to 5000 ms for the MsgClientInfo the app sends once connected.
        assertEquals("android", session.pc.await(MsgClientInfo.class, 5000).platform);
    }
}
