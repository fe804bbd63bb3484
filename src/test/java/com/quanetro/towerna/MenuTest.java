/*
 * Drives the menu through Play on a Robolectric-run app and checks what it shows and stores:
 * statistics read from preferences, the update log and link buttons, the deck editor's counts and
 * how they are saved, the nickname field's filtering, and layout after a resize. Each test begins
 * with Play.start(), which clears the static state and renders up to the menu's first frame, so
 * preferences committed before that call are the ones the menu reads. The checks go by the shown
 * labels' texts joined one per line and by button styles.
 */
package com.quanetro.towerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.quanetro.towerna.entities.Card;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void statisticsShowTheStoredTotals() {
        // These keys are the ones the menu reads: 3725 seconds is 1 h 2 min 5 s, which is shown as
        // 01:02:05, and the third figure, 5, is won plus lost, 3 + 2.
        Play.preferences().edit().putInt("games_won2", 3).putInt("games_lost2", 2).putInt("cards_placed2", 40)
                .putInt("seconds_played2", 3725).commit();
        String texts = Play.start().texts();

        // The whole text is the failure message, so a failing run shows what the menu did render.
        assertTrue(texts, texts.contains("Statistics\n3\n2\n5\nCards placed: 40\nTime played: 01:02:05\n"));
    }

    @Test
    public void timePlayedPadsEachFieldAndKeepsHoursPastNinetyNine() {
        // 360009 seconds is 100 h 0 min 9 s, so the hours widen to three digits and do not wrap,
        // while minutes and seconds keep two.
        Play.preferences().edit().putInt("seconds_played2", 100 * 3600 + 9).commit();

        assertTrue(Play.start().texts().contains("Time played: 100:00:09"));
    }

    @Test
    public void updateLogIsShownAndSocialButtonsOpenTheirLinks() {
        Play play = Play.start();
        String texts = play.texts();
        assertTrue(texts.contains("Bug fixed\n- Enemy resources\nnot showing"));
        assertTrue(texts.contains("Release\nGame released!"));
        // buttons() gives an empty list where button() would fail, so this checks that the store
        // button is not added on Android.
        assertTrue("no store button on Android", play.buttons(TextureManager.buttonStyle_googleplay).isEmpty());

        // Each touch and its check must alternate, because assertLink takes the next started
        // activity in order.
        play.touch(play.button(TextureManager.buttonStyle_discord));
        assertLink("https://discord.gg/EXAMPLE", play);
        play.touch(play.button(TextureManager.buttonStyle_twitter));
        assertLink("https://twitter.com/example_dev", play);
        play.touch(play.button(TextureManager.buttonStyle_youtube));
        assertLink("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", play);
    }

    private static void assertLink(String url, Play play) {
        // Robolectric records the started activities without launching them, and
        // getNextStartedActivity hands them out one at a time.
        Intent intent = shadowOf(play.app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void deckEditorKeepsCountsWithinZeroToFiveAndSavesThemOnPause() throws InterruptedException {
        Play play = Play.start();
        // Opens the deck editor, whose rows hold a title, the gain, the cost and the count in
        // deck.
        play.touch(play.button(TextureManager.buttonStyle_mydeck));

        String texts = play.texts();
        for (Card card : Towerna.cards) assertTrue(card.getTitle(), texts.contains(card.getTitle() + "\n"));
        assertTrue("Base: +2 health for 1 brick, 5 in deck", texts.contains("Base\n+2\n-1\n5\n"));
        assertTrue("Wain: enemy -4 health for 10 bricks", texts.contains("Wain\n-4\n-10\n5\n"));
        // One plus button for each of the 23 cards.
        assertEquals(23, play.buttons(TextureManager.buttonStyle_plus).size());

        Button minus = play.buttons(TextureManager.buttonStyle_minus).get(0);
        Button plus = play.buttons(TextureManager.buttonStyle_plus).get(0);
        // A plus at 5 leaves 5, and six minuses from 5 stop at 0, which bounds the count to 0 to
        // 5.
        play.touch(plus);
        assertEquals(5, Towerna.cards.get(0).amountInDeck);
        for (int i = 0; i < 6; i++) play.touch(minus);
        assertEquals(0, Towerna.cards.get(0).amountInDeck);
        play.touch(plus);
        play.touch(plus);
        assertEquals(2, Towerna.cards.get(0).amountInDeck);
        assertTrue(play.texts().contains("Base\n+2\n-1\n2\n"));

        play.touch(play.button(TextureManager.buttonStyle_deckback));
        assertTrue(play.buttons(TextureManager.buttonStyle_plus).isEmpty());
        assertFalse(play.buttons(TextureManager.buttonStyle_mydeck).isEmpty());

        // Polls for up to 1000 × 10 ms, about 10 s, because the save happens on the GL thread
        // after pause() has returned.
        play.app.controller.pause();
        // The GL thread lets pause() return before it calls Towerna.pause().
        for (int i = 0; i < 1000 && !Play.preferences().contains("card-0"); i++) Thread.sleep(10);
        assertEquals(2, Play.preferences().getInt("card-0", -1));
        // Card 1 was never touched, so it is saved with its default of 5.
        assertEquals(5, Play.preferences().getInt("card-1", -1));
        // A fresh start reads the saved count back, so card 0 comes back as 2.
        Play.start();
        assertEquals(2, Towerna.cards.get(0).amountInDeck);
    }

    @Test
    public void nameFieldRefusesColonsALeadingSpaceAndMoreThanTwentyFourCharacters() {
        Play play = Play.start();
        TextField name = play.all(TextField.class).get(0);
        // The touch gives the field the keyboard focus, so the typed keys reach it on the next
        // frame.
        play.touch(name);

        // A leading space is dropped, so the text stays empty.
        play.app.type(" ");
        play.app.frame();
        assertEquals("", name.getText());
        // The space inside the name is kept and the colon is dropped; the messages built from the
        // nickname, such as 4:Ann:..., are colon-separated.
        play.app.type("Bo b:");
        play.app.frame();
        assertEquals("Bo b", name.getText());
        // 30 more characters after "Bo b" stop at a length of 24.
        play.app.type("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
        play.app.frame();
        assertEquals(24, name.getText().length());
    }

    @Test
    public void menuAndDeckEditorAreLaidOutAgainOnResize() {
        Play play = Play.start();
        // Twice the starting 640×360 size, so the multiplayer button is 163 × 2 = 326 wide.
        play.app.resize(1280, 720);
        play.app.frame();
        assertEquals(1280, play.stage().getWidth(), 0);
        assertEquals(163 * 2, play.button(TextureManager.buttonStyle_mp).getWidth(), 0.01);

        // The editor is opened before the second resize, so that the editor's relayout is what
        // gets checked.
        play.touch(play.button(TextureManager.buttonStyle_mydeck));
        play.app.resize(960, 540);
        play.app.frame();
        assertEquals(960, play.stage().getWidth(), 0);
        // At 960×540 the scale is 1.5, so a plus button is 21 × 1.5 = 31.5 wide.
        assertEquals(21 * 1.5f, play.buttons(TextureManager.buttonStyle_plus).get(0).getWidth(), 0.5);
        List<Label> labels = play.all(Label.class);
        assertFalse(labels.isEmpty());
    }
}
