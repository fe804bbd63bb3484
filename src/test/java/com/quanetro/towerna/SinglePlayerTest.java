/*
 * Plays single-player games against the built-in bot with a deck that holds only Archers, checking
 * turns and income, the bot's choice of card, card costs and effects, the end of a game, the pause
 * panel and layout after a resize. startAGameOfArchers writes the deck, opens the game and skips
 * the countdown, so each test begins on the player's first turn. Time is driven by setting
 * gameTimer and rendering a single frame instead of waiting in real time.
 */
package com.quanetro.towerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.entities.CardActor;
import com.quanetro.towerna.entities.ResourceTypes;
import com.quanetro.towerna.gameClient.Player;
import com.quanetro.towerna.screens.GameScreen;
import com.quanetro.towerna.screens.MenuScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
    /**
     * The Archer's index in Towerna.cards.
     */
    private static final int ARCHER = 6;
    private Play play;
    private GameScreen game;
    private Player me, bot;

    /** A deck of Archers only (1 sword: the enemy loses 2 health), then Single player, past the countdown. */
    @Before
    public void startAGameOfArchers() {
        SharedPreferences.Editor deck = Play.preferences().edit();
        // 23 counts: 5 Archers and 0 of every other card.
        for (int i = 0; i < 23; i++) deck.putInt("card-" + i, i == ARCHER ? 5 : 0);
        deck.commit();
        play = Play.start();
        play.touch(play.button(TextureManager.buttonStyle_sp));
        game = (GameScreen) play.towerna().getScreen();
        me = game.getPlayers().get(0);
        bot = game.getPlayers().get(1);
        // The first frame leaves the game unstarted; setting gameTimer to 5 s and rendering one
        // more frame starts it.
        play.app.frame();
        assertFalse(game.GAME_STARTED);
        game.gameTimer = 5f;
        play.app.frame();
        assertTrue(game.GAME_STARTED);
        assertTrue(game.isMy_turn());
    }

    private void playFirstCard() {
        play.touch(play.all(CardActor.class).get(0));
    }

    @Test
    public void playerAndBotTakeTurnsWithIncome() {
        assertEquals(5, play.all(CardActor.class).size());
        // The Archer costs 1 sword, 5 to 4, and takes 2 health, 100 to 98; the turn then passes
        // and the bot's income is added.
        playFirstCard();
        assertEquals(4, me.swords);
        assertEquals(98, bot.health);
        assertFalse(game.isMy_turn());
        assertEquals("bot's income", 12, bot.bricks);
        assertEquals(7, bot.crystals);
        assertEquals(7, bot.swords);

        // With gameTimer at 1.6 s, one frame is enough for the bot to play and hand the turn back.
        game.gameTimer = 1.6f;
        play.app.frame();
        assertNotNull("the bot played", game.blackcard_other_new);
        assertTrue(game.isMy_turn());

        // A skip gives the bot its income: bricks grow by its miners, crystals by its wizards and
        // swords by its soldiers.
        int bricks = bot.bricks, crystals = bot.crystals, swords = bot.swords;
        play.touch(play.button(TextureManager.buttonStyle_skip));
        assertFalse(game.isMy_turn());
        assertEquals(bricks + bot.miners, bot.bricks);
        assertEquals(crystals + bot.wizards, bot.crystals);
        assertEquals(swords + bot.soldiers, bot.swords);

        game.gameTimer = 1.6f;
        play.app.frame();
        assertTrue(game.isMy_turn());
        bricks = bot.bricks;
        // At 25 s the player's turn ends without a move, and the bot is given its income.
        game.gameTimer = 25f;
        play.app.frame();
        assertFalse("the turn changes at 25 s", game.isMy_turn());
        assertEquals(bricks + bot.miners, bot.bricks);
    }

    @Test
    public void botWithNothingAffordablePassesAndThePlayerGetsIncome() {
        play.touch(play.button(TextureManager.buttonStyle_skip));
        // With 0 bricks, 0 swords and 3 crystals the bot can afford no card, so
        // getCardFromBotsDeck returns null.
        bot.bricks = 0;
        bot.swords = 0;
        bot.crystals = 3;
        assertNull(game.getCardFromBotsDeck());
        int bricks = me.bricks, crystals = me.crystals, swords = me.swords;
        game.gameTimer = 1.6f;
        play.app.frame();
        // The bot passes without showing a card, and the player's income is added.
        assertNull(game.blackcard_other_new);
        assertTrue(game.isMy_turn());
        assertEquals(bricks + me.miners, me.bricks);
        assertEquals(crystals + me.wizards, me.crystals);
        assertEquals(swords + me.soldiers, me.swords);
    }

    @Test
    public void botOnlyPicksCardsItCanPay() {
        // With 1 brick, 0 swords and 4 crystals, every card picked must cost no more than the
        // resource it names.
        bot.bricks = 1;
        bot.swords = 0;
        bot.crystals = 4;
        for (int i = 0; i < 20; i++) {
            Card card = game.getCardFromBotsDeck();
            int have = card.getResourceNeeded() == ResourceTypes.BRICKS ? bot.bricks
                    : card.getResourceNeeded() == ResourceTypes.CRYSTALS ? bot.crystals : 0;
            assertTrue(card.getTitle(), card.getResourceNeededAmount() <= have);
        }
    }

    @Test
    public void unaffordableCardDoesNothing() {
        // With no swords the Archer cannot be afforded, so the touch changes nothing: 5 cards, 100
        // health, still the player's turn.
        me.swords = 0;
        assertFalse(game.enoughResourcesToPlaceCard(Towerna.cards.get(ARCHER)));
        playFirstCard();
        assertEquals(5, play.all(CardActor.class).size());
        assertEquals(100, bot.health);
        assertTrue(game.isMy_turn());
    }

    @Test
    public void placeCardPaysItsCostAppliesItsGainAndClampsEnemyDamageAtZero() {
        me.bricks = 8;
        assertTrue(game.enoughResourcesToPlaceCard(Towerna.cards.get(2)));
        // 8 − 8 leaves 0 bricks, and the miners become 3.
        game.placeCard(me, Towerna.cards.get(2)); // School: 8 bricks for a miner
        assertEquals(0, me.bricks);
        assertEquals(3, me.miners);

        // placeCard checks the cost itself, so the unaffordable Fort changes neither bricks nor
        // health.
        game.placeCard(me, Towerna.cards.get(4)); // Fort costs 18 bricks: nothing happens
        assertEquals(0, me.bricks);
        assertEquals(100, me.health);

        bot.bricks = 3;
        // 4 of the player's crystals leave 1, and the bot's 3 bricks minus 8 stop at 0.
        game.placeCard(me, Towerna.cards.get(17)); // Crush Bricks: 4 crystals, the enemy loses 8 bricks
        assertEquals(1, me.crystals);
        assertEquals(0, bot.bricks);

        // When the bot places it, the Archer hits the player, not the bot.
        game.placeCard(bot, Towerna.cards.get(ARCHER)); // the bot's enemy card hits the player
        assertEquals(98, me.health);
        assertEquals(100, bot.health);
    }

    @Test
    public void victoryShowsTheResultsAndAddsToTheStoredTotals() {
        Play.preferences().edit().putInt("games_won2", 1).putInt("cards_placed2", 10).putInt("seconds_played2", 100).commit();
        // At 2 health the Archer's 2 damage ends the game with a win.
        bot.health = 2;
        playFirstCard();
        assertTrue(GameScreen.GAME_ENDED);
        String texts = play.texts();
        assertTrue(texts, texts.contains("Time played\n0:0"));
        assertTrue(texts.contains("Cards placed\n1\n"));
        assertFalse(play.buttons(TextureManager.buttonStyle_confirm).isEmpty());
        assertEquals(2, Play.preferences().getInt("games_won2", 0));
        assertEquals(0, Play.preferences().getInt("games_lost2", 0));
        // The stored totals gain this game: won 1 to 2, cards placed 10 to 11, and the seconds do
        // not go down.
        assertEquals(11, Play.preferences().getInt("cards_placed2", 0));
        assertTrue(Play.preferences().getInt("seconds_played2", 0) >= 100);

        play.touch(play.button(TextureManager.buttonStyle_confirm));
        assertTrue(play.towerna().getScreen() instanceof MenuScreen);
        play.app.frame();
        // The menu shows 2 won, 0 lost, 2 in all, and the 11 cards.
        assertTrue(play.texts().contains("Statistics\n2\n0\n2\nCards placed: 11\n"));
    }

    @Test
    public void whenBothTowersFallThePlayerLoses() {
        // When the player's tower is already at 0 and the bot's falls too, a loss is stored and no
        // win.
        me.health = 0;
        bot.health = 2;
        playFirstCard();
        assertEquals(0, bot.health);
        assertEquals(1, Play.preferences().getInt("games_lost2", 0));
        assertEquals(0, Play.preferences().getInt("games_won2", 0));
        assertTrue(play.texts().contains("Time played"));
    }

    @Test
    public void pauseBlocksTheGameAndLeaveCountsALoss() {
        play.touch(play.button(TextureManager.pause));
        assertFalse(play.buttons(TextureManager.pauseresume).isEmpty());
        // While the panel is shown, a touch on a card does not play it.
        playFirstCard();
        assertEquals("the hand is blocked behind the panel", 100, bot.health);

        play.touch(play.button(TextureManager.pauseresume));
        assertTrue(play.buttons(TextureManager.pauseresume).isEmpty());

        // The escape key opens the same pause panel on the next frame.
        play.app.key(KeyEvent.KEYCODE_ESCAPE);
        play.app.frame();
        assertFalse(play.buttons(TextureManager.pauseresume).isEmpty());
        playFirstCard();
        assertEquals(100, bot.health);
        // Leave and confirm return to the menu and store a loss.
        play.touch(play.button(TextureManager.pauseleave));
        play.touch(play.button(TextureManager.pauseyes));
        assertTrue(play.towerna().getScreen() instanceof MenuScreen);
        assertEquals(1, Play.preferences().getInt("games_lost2", 0));
    }

    @Test
    public void gameIsLaidOutAgainOnResize() {
        play.app.resize(1280, 720);
        play.app.frame();
        assertEquals(1280, play.stage().getWidth(), 0);
        // At twice the starting 640×360 size a card is 156 wide.
        assertEquals(156, play.all(CardActor.class).get(0).getWidth(), 0.5);
        // Touches still reach the cards after the relayout.
        playFirstCard();
        assertEquals(98, bot.health);
    }
}
