/*
 * Feeds messages straight into GameClient to check how each code changes a GameScreen, and checks
 * what it sends through a socket that records. Messages are colon-separated with a numeric code
 * first; the first test starts a single-player game only so that there is a GameScreen to change.
 */
package com.quanetro.towerna.gameClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanetro.towerna.Play;
import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.entities.CardActor;
import com.quanetro.towerna.network.WSClientInterface;
import com.quanetro.towerna.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameClientTest {

    /** A socket that records what is sent. */
    static class Recorder implements WSClientInterface {
        final List<String> sent = new ArrayList<>();
        boolean connected = true;
        public void connect() { }
        public boolean isConnected() { return connected; }
        public void setUrl(String url) { }
        public void send(String message) { sent.add(message); }
        public void send(byte[] message) { }
        public void close() { }
    }

    @Test
    public void eachGameMessageUpdatesTheScreen() {
        Play play = Play.start();
        play.touch(play.button(TextureManager.buttonStyle_sp));
        GameScreen game = (GameScreen) play.towerna().getScreen();
        GameClient client = new GameClient();
        client.setGameScreen(game);

        // 4 names the opponent, the last player in the list.
        client.onMessage("4:Bob");
        assertEquals("Bob", game.getPlayers().get(game.getPlayers().size() - 1).username);
        // 9 sets the current deck and 10 the deck underneath, by card id: 9:1:2:3:4:5 puts card 3
        // at index 2, and 10:5:4:3:2:1 puts card 4 at index 1.
        client.onMessage("9:1:2:3:4:5");
        client.onMessage("10:5:4:3:2:1");
        assertEquals(Towerna.getCardByID(3), game.getCurrent_deck().get(2));
        assertEquals(Towerna.getCardByID(4), game.getUnderneath_deck().get(1));
        assertEquals(5, play.all(CardActor.class).size());
        // 11 sets the player and 12 the opponent, in the order bricks, crystals, health, miners,
        // soldiers, swords, wizards.
        client.onMessage("11:1:2:3:4:5:6:7");
        client.onMessage("12:7:6:5:4:3:2:1");
        Player me = game.getPlayers().get(0), other = game.getPlayers().get(1);
        assertEquals("1 2 3 4 5 6 7", me.bricks + " " + me.crystals + " " + me.health + " " + me.miners + " " + me.soldiers + " " + me.swords + " " + me.wizards);
        assertEquals("7 6 5 4 3 2 1", other.bricks + " " + other.crystals + " " + other.health + " " + other.miners + " " + other.soldiers + " " + other.swords + " " + other.wizards);

        game.gameTimer = 3f;
        // 8:0 starts the game on the opponent's turn and resets the timer to 0; 8:1 gives the
        // player the turn.
        client.onMessage("8:0");
        assertTrue(game.GAME_STARTED);
        assertFalse(game.isMy_turn());
        assertEquals(0f, game.gameTimer, 0);
        client.onMessage("8:1");
        assertTrue(game.isMy_turn());

        // 5 shows the opponent's card, not locked, and 13 clears it.
        client.onMessage("5:3");
        assertNotNull(game.blackcard_other_new);
        assertFalse(game.blackcard_other_new_locked);
        client.onMessage("13");
        assertNull(game.blackcard_other_new);

        // An unknown code such as 99 is ignored, too few fields throw
        // ArrayIndexOutOfBoundsException, and a code that is not a number throws
        // NumberFormatException.
        client.onMessage("99");
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> client.onMessage("9:1:2"));
        assertThrows(NumberFormatException.class, () -> client.onMessage("x"));

        // 6 ends the game as a win; the 7 that follows stores no loss, since the game has already
        // ended.
        client.onMessage("6");
        assertTrue(GameScreen.GAME_ENDED);
        assertEquals(1, Towerna.preferences.getInteger("games_won2", 0));
        client.onMessage("7");
        assertEquals("a game ends once", 0, Towerna.preferences.getInteger("games_lost2", 0));
    }

    @Test
    public void openingJoinsWithNameAndDeckAndSendsOnlyWhileConnected() {
        Play.start();
        Towerna.nickname = "Ann";
        Towerna.cards.get(0).amountInDeck = 2;
        GameClient client = new GameClient();
        Recorder socket = new Recorder();
        client.setWebsocketClient(socket);

        client.onOpen();
        // The nickname, then the 23 counts: 2 for card 0 and the default 5 for the rest.
        assertEquals("4:Ann:2:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5:5", socket.sent.get(0));
        // A byte is sent as its decimal text.
        client.send((byte) 13);
        assertEquals("13", socket.sent.get(1));
        // While the socket reports it is disconnected, neither form of send records anything.
        socket.connected = false;
        client.send("5:1:0");
        client.send((byte) 13);
        assertEquals(2, socket.sent.size());

        // With no socket set, connect, send and close return without throwing.
        GameClient unset = new GameClient();
        unset.connect();
        unset.send("13");
        unset.send((byte) 13);
        unset.close();
    }
}
