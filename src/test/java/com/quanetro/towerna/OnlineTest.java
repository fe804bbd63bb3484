package com.quanetro.towerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.entities.CardActor;
import com.quanetro.towerna.gameClient.Player;
import com.quanetro.towerna.screens.GameScreen;
import com.quanetro.towerna.stubs.LobbyStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * The 23 deck counts, each after a colon, with 5 at index 6 (Archer) and 0 at every other
     * index; it is appended to a name to make a join message.
     */
    private static final String ARCHERS = ":0:0:0:0:0:0:5:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0";
    private LobbyStandIn lobby;

    private Play startWithLobby() throws Exception {
        lobby = new LobbyStandIn(Towerna.LOGIN_SERVER_PORT);
        lobby.startAndWait();
        Play play = Play.start();
        play.until(() -> Towerna.lobbyClient.isConnected());
        return play;
    }

    @After
    public void stopServers() throws Exception {
        // Stays null in a test that never started the lobby.
        if (lobby != null) lobby.stopAll();
    }

    /** Waits for the lobby stand-in, without rendering meanwhile. */
    private void awaitLobby(int messages) throws InterruptedException {
        // Waits up to 500 × 10 ms, then asserts the exact count, so extra messages also fail.
        for (int i = 0; i < 500 && lobby.received.size() < messages; i++) Thread.sleep(10);
        assertEquals(messages, lobby.received.size());
    }

    /**
     * The app and a rival with a deck of Archers both ask the lobby for a game; the rival joins
     * the game server first, before the app's next frame opens its GameScreen.
     */
    private static Peer pairWithRival(Play play) throws Exception {
        // A second lobby client that registers as Rival, so the lobby has two players to pair.
        Peer rivalInLobby = new Peer(Towerna.LOGIN_SERVER_PORT);
        rivalInLobby.send("0:Rival");
        play.touch(play.button(TextureManager.buttonStyle_mp));
        // The lobby answers with 1:port, and split(":")[1] takes the game server's port, which the
        // rival connects to.
        Peer rival = new Peer(Integer.parseInt(rivalInLobby.next("1").split(":")[1]));
        rival.send("4:Rival" + ARCHERS);
        // Gives the rival's join time to reach the game server before the app renders its next
        // frame, so the rival is the first to join.
        Thread.sleep(300);
        play.until(() -> play.towerna().getScreen() instanceof GameScreen);
        return rival;
    }

    @Test
    public void menuShowsTheLobbyStatusAndPlayersOnline() throws Exception {
        assertTrue(Play.start().texts().contains("Connection failed!"));

        Play play = startWithLobby();
        play.app.frame();
        assertTrue(play.texts().contains("Connected to european server"));
        // A second connection to the lobby raises the count to 2; the peer stays open until
        // stopServers.
        new Peer(Towerna.LOGIN_SERVER_PORT);
        play.until(() -> play.texts().contains("* 2 Players online *"));
    }

    @Test
    public void multiplayerSearchesAsAGuestAndCancelSwapsBack() throws Exception {
        Play play = startWithLobby();
        play.touch(play.button(TextureManager.buttonStyle_mp));

        awaitLobby(1);
        // With no stored nickname, a Guest_ name with digits is made, stored under "nickname" and
        // sent as 0:name.
        String name = Play.preferences().getString("nickname", "");
        assertTrue(name, name.matches("Guest_\\d+"));
        assertEquals(name, Towerna.nickname);
        assertEquals("0:" + name, lobby.received.get(0));
        assertTrue(play.buttons(TextureManager.buttonStyle_sp).isEmpty());
        assertTrue(play.buttons(TextureManager.buttonStyle_mp).isEmpty());

        play.touch(play.button(TextureManager.buttonStyle_cancel));
        awaitLobby(2);
        // Cancel sends 3 and brings back the single-player button.
        assertEquals("3", lobby.received.get(1));
        assertFalse(play.buttons(TextureManager.buttonStyle_sp).isEmpty());
        assertTrue(play.buttons(TextureManager.buttonStyle_cancel).isEmpty());
    }

    /** The rival joins the game first, so he opens; the app plays its turn, skips, and loses. */
    @Test
    public void onlineGameAgainstASecondPlayer() throws Exception {
        SharedPreferences.Editor deck = Play.preferences().edit().putString("nickname", "Ann");
        // Ann, with a deck that holds only Archers.
        for (int i = 0; i < 23; i++) deck.putInt("card-" + i, i == 6 ? 5 : 0);
        deck.commit();
        Play play = startWithLobby();
        Peer rival = pairWithRival(play);
        GameScreen game = (GameScreen) play.towerna().getScreen();
        assertEquals(rival.getURI().getPort(), game.SERVER_PORT);
        // next("4") returns the first message equal to 4 or starting with 4:, and the rival is
        // sent the app's name without the deck.
        assertEquals("4:Ann", rival.next("4"));
        play.until(() -> game.GAME_STARTED);
        // Index 1, because the rival's join was received first, at index 0.
        assertEquals("4:Ann" + ARCHERS, lobby.games.get(0).received.get(1));
        // nickname_other is read by reflection, since it is not accessible from the test.
        java.lang.reflect.Field shown = GameScreen.class.getDeclaredField("nickname_other");
        shown.setAccessible(true);
        assertEquals("Rival", shown.get(game));
        for (Card card : game.getCurrent_deck()) assertEquals("Archer", card.getTitle());
        assertFalse(game.isMy_turn());

        // The rival waits for its turn, then plays card 6, the Archer, which takes 2 from the
        // app's 100 health.
        rival.next("8:1");
        rival.send("5:6:2");
        play.until(game::isMy_turn);
        Player me = game.getPlayers().get(0), other = game.getPlayers().get(1);
        assertEquals(98, me.health);
        // The app's 5 swords plus 2 of income make 7, and the rival's 5 minus the Archer's 1 leave
        // 4.
        assertEquals("income on my turn", 7, me.swords);
        assertEquals(4, other.swords);
        assertTrue(game.blackcard_other_new != null);
        // The label changes only on a rendered frame, so the test waits for the text.
        play.until(() -> play.texts().contains("Swords\n7\n"));

        play.touch(play.all(CardActor.class).get(0));
        assertEquals("5:6", rival.next("5"));
        play.until(() -> !game.isMy_turn() && other.health == 98);
        // The server recorded the app's card as 5:6:0, at index 3 of its messages, and the
        // Archer's cost leaves 7 − 1 = 6 swords.
        assertEquals("5:6:0", lobby.games.get(0).received.get(3));
        assertEquals(6, me.swords);

        rival.next("8:1");
        rival.send("13");
        play.until(game::isMy_turn);
        // After the rival's skip, its last shown card is cleared.
        assertTrue(game.blackcard_other_new == null);
        play.touch(play.button(TextureManager.buttonStyle_skip));
        assertEquals("13", rival.next("13"));

        // Each round the rival plays an Archer for 2 damage and the app skips; 98 health takes 49
        // hits, within the 60 rounds allowed.
        for (int turn = 0; turn < 60; turn++) {
            play.until(() -> !game.isMy_turn());
            rival.next("8:1");
            rival.send("5:6:0");
            play.until(() -> game.isMy_turn() || GameScreen.GAME_ENDED);
            if (GameScreen.GAME_ENDED) break;
            play.touch(play.button(TextureManager.buttonStyle_skip));
        }
        assertEquals(0, me.health);
        play.app.frame();
        // The results count only the one card the app placed.
        assertTrue(play.texts().contains("Cards placed\n1\n"));
        assertFalse(play.buttons(TextureManager.buttonStyle_confirm).isEmpty());
        assertEquals(1, Play.preferences().getInt("games_lost2", 0));
        // The rival is told with 6 that it won.
        assertEquals("6", rival.next("6"));
    }

    @Test
    public void leavingAnOnlineGameClosesTheSocketAndCountsALoss() throws Exception {
        Play play = startWithLobby();
        Peer rival = pairWithRival(play);
        GameScreen game = (GameScreen) play.towerna().getScreen();
        play.until(() -> game.GAME_STARTED);
        // One more frame, so the pause button is laid out before it is touched.
        play.app.frame();

        // Pause, leave and confirm; the rival is then sent 6 and a loss is stored.
        play.touch(play.button(TextureManager.pause));
        play.touch(play.button(TextureManager.pauseleave));
        play.touch(play.button(TextureManager.pauseyes));
        assertEquals("the rival wins when the app leaves", "6", rival.next("6"));
        assertEquals(1, Play.preferences().getInt("games_lost2", 0));
    }
}
