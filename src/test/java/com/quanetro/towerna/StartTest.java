/*
 * Launches the app with a bare TCP socket on the lobby port and checks start-up: the loading
 * screen comes first, the lobby client sends its websocket handshake, the menu is reached with its
 * clouds placed, and the cards load in a fixed order with deck counts taken from preferences.
 */
package com.quanetro.towerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quanetro.towerna.elements.CustomImage;
import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.screens.LoadingScreen;
import com.quanetro.towerna.screens.MenuScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsTheCardsAndReachesTheMenuConnectedToTheLobby() throws Exception {
        // Card 3 is stored as 2 and card 22 as 0; card 0 is left unset.
        Play.preferences().edit().putInt("card-3", 2).putInt("card-22", 0).commit();
        // A plain socket on the loopback address, used only to read the handshake's first line;
        // the 5 s timeout makes accept fail instead of hanging.
        try (ServerSocket lobby = new ServerSocket(Towerna.LOGIN_SERVER_PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            lobby.setSoTimeout(5000);
            Play play = Play.launch();

            // Before any frame the loading screen is shown and the lobby client already exists.
            assertTrue(play.towerna().getScreen() instanceof LoadingScreen);
            assertNotNull(Towerna.lobbyClient);
            try (Socket client = lobby.accept()) {
                String request = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                // A websocket handshake begins with an HTTP GET on the path /.
                assertEquals("GET / HTTP/1.1", request);
            }

            play.until(() -> play.towerna().getScreen() instanceof MenuScreen);
            play.app.frames(10);
            // After 10 frames each cloud's x must be finite, neither NaN nor infinite.
            for (CustomImage cloud : TextureManager.customImages_clouds)
                assertTrue("each cloud drifts on screen", Float.isFinite(cloud.getX()));
        }
        List<String> titles = new ArrayList<>();
        for (Card card : Towerna.cards) {
            titles.add(card.getTitle());
            // Each card's id equals its place in the list.
            assertEquals(Towerna.cards.indexOf(card), card.id);
        }
        assertEquals(Arrays.asList("Base", "Tower", "School", "Wain", "Fort", "Babylon", "Archer", "Knight", "Rider",
                "Platoon", "Recruit", "Attack", "Swat", "Banshee", "Conjure Bricks", "Conjure Crystals", "Conjure Swords",
                "Crush Bricks", "Crush Crystals", "Crush Swords", "Sorcerer", "Dragon", "Pixies"), titles);
        // A stored 0 stays 0, and the unset card 0 takes 5.
        assertEquals(2, Towerna.cards.get(3).amountInDeck);
        assertEquals(0, Towerna.cards.get(22).amountInDeck);
        assertEquals(5, Towerna.cards.get(0).amountInDeck);
    }
}
