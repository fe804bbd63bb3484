package com.quanetro.towerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quanetro.towerna.screens.LoadingScreen;
import com.quanetro.towerna.stubs.GLThreadStandIn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCreatesTheGameAndConnectsToTheLobby() throws Exception {
        try (ServerSocket lobby = new ServerSocket(Towerna.LOGIN_SERVER_PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            lobby.setSoTimeout(5000);
            GLThreadStandIn app = GLThreadStandIn.start(640, 360);
            Towerna towerna = (Towerna) app.activity.getApplicationListener();

            assertTrue(towerna.getScreen() instanceof LoadingScreen);
            assertNotNull(Towerna.lobbyClient);
            try (Socket client = lobby.accept()) {
                String request = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                assertEquals("GET / HTTP/1.1", request);
            }
        }
    }
}
