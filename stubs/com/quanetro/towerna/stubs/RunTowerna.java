package com.quanetro.towerna.stubs;

import com.quanetro.towerna.Towerna;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test (surefire runs it only when named): the stand-in lobby,
 * then AndroidLauncher under Robolectric, its frames driven by the GL thread stand-in at about 60 a
 * second, until it is stopped or -Dseconds=N have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTowerna {
    @Test
    public void run() throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("seconds", 365L * 24 * 3600) * 1000;
        new LobbyStandIn(Towerna.LOGIN_SERVER_PORT).startAndWait();
        GLThreadStandIn app = GLThreadStandIn.start(1280, 720);
        while (System.currentTimeMillis() < end) {
            app.frame();
            Thread.sleep(16);
        }
    }
}
