package com.quanetro.towerna;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanetro.towerna.screens.MenuScreen;
import com.quanetro.towerna.stubs.GLThreadStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the app as a person does: starts it as a fresh process would, reads the current stage and
 * touches its actors through the GL thread stand-in.
 */
public class Play {
    public final GLThreadStandIn app;

    private Play(GLThreadStandIn app) {
        this.app = app;
    }

    /** A fresh start, as a new process would make it: the statics it would not have are cleared. */
    public static Play launch() {
        Towerna.cards.clear();
        TextureManager.customImages_clouds.clear();
        Towerna.people_online = 0;
        return new Play(GLThreadStandIn.start(640, 360));
    }

    /** A fresh start up to the menu's first frame. */
    public static Play start() {
        Play play = launch();
        play.until(() -> play.towerna().getScreen() instanceof MenuScreen);
        play.app.frame();
        return play;
    }

    /** The app's preferences, as Android keeps them. */
    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.quanetro.towerna", Context.MODE_PRIVATE);
    }

    public Towerna towerna() {
        return (Towerna) app.activity.getApplicationListener();
    }

    public Stage stage() {
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
    }

    /** Renders frames until the condition holds, for at most about ten seconds. */
    public void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            app.frame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    public <T extends Actor> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (!actor.isVisible()) return;
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
    }

    public List<Button> buttons(Button.ButtonStyle style) {
        List<Button> found = new ArrayList<>();
        for (Button button : all(Button.class)) if (button.getStyle() == style) found.add(button);
        return found;
    }

    public Button button(Button.ButtonStyle style) {
        List<Button> found = buttons(style);
        assertTrue("no button of that style shown", !found.isEmpty());
        return found.get(0);
    }

    /** All the shown labels' texts, one a line. */
    public String texts() {
        StringBuilder text = new StringBuilder();
        for (Label label : all(Label.class)) text.append(label.getText()).append('\n');
        return text.toString();
    }

    /** A tap on the actor's centre once laid out, read by the app on the next frame. */
    public void touch(Actor actor) {
        app.frame();
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        app.touch(centre.x, centre.y);
        app.frame();
    }
}
