/*
 * Tests LobbyClient without a server by passing raw "code:field" strings to its onMessage and
 * checking the shared game state and screens after a frame. The second test calls the socket
 * methods on a client that never connected.
 */
package com.quanetro.towerna.lobbyClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanetro.towerna.Play;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.screens.GameScreen;
import com.quanetro.towerna.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyClientTest {

    @Test
    public void lobbyMessagesUpdateTheCountAndOpenTheGame() {
        Play play = Play.start();
        LobbyClient client = new LobbyClient();
        client.setTowerna(play.towerna());

        // The count reaches the static Towerna.people_online at once, but the menu label is
        // checked only after a frame.
        client.onMessage("2:7");
        assertEquals(7, Towerna.people_online);
        play.app.frame();
        assertEquals("* 7 Players online *", MenuScreen.label_online.getText().toString());

        client.onMessage("99");
        // An unknown code such as 99 is ignored, while code 1 with no field throws; neither leaves
        // the menu.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> client.onMessage("1"));
        assertTrue(play.towerna().getScreen() instanceof MenuScreen);

        client.onMessage("1:4242");
        assertTrue("the screen changes on the render thread", play.towerna().getScreen() instanceof MenuScreen);
        play.app.frame();
        assertEquals(4242, ((GameScreen) play.towerna().getScreen()).SERVER_PORT);
    }

    @Test
    public void withNoSocketSetConnectSendAndCloseDoNotThrow() {
        LobbyClient client = new LobbyClient();
        client.connect();
        client.send("0:Ann");
        client.send((byte) 3);
        client.close();
    }
}
