/*
 * Builds a full-screen end-of-game table with a victory or defeat banner, two stat panels for time
 * played and cards placed, and a confirm button that returns to the menu. The constructor disables
 * touch on the actors already on the stage and stores the results. resize then clears the table
 * and rebuilds every row from the current window size and screen scale, so it can be called again
 * after the window changes.
 */
package com.quanetro.towerna.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.screens.MenuScreen;

import static com.quanetro.towerna.Towerna.screenScale;

public class WinLoseScreen extends Table {

    private Towerna towerna;
    boolean win;
    int seconds_played, cards_placed;

    public WinLoseScreen(boolean win, int seconds_played, int cards_placed, Stage stage, Towerna towerna){
        this.towerna = towerna;
        // This covers only the actors present at construction; anything added to the stage later,
        // including this table, keeps its touchability.
        for(int i = 0; i < stage.getActors().size; i++){
            stage.getActors().get(i).setTouchable(Touchable.disabled);
        }
        this.win = win;
        this.seconds_played = seconds_played;
        this.cards_placed = cards_placed;

        setBackground(TextureManager.pausepixel);
        resize();
    }
    public void resize(){
        // Clearing first stops repeated calls from appending a second copy of every row.
        clear();
        this.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // The banner spans both columns so the two stat panels below share its width, and both
        // axes use the vertical scale to keep the image's proportions.
        if(win)
            add(TextureManager.victory).size(204 * screenScale.y, 44 * screenScale.y).colspan(2).pad(5 * screenScale.y);
        else
            add(TextureManager.defeat).size(204 * screenScale.y, 44 * screenScale.y).colspan(2).pad(5 * screenScale.y);
        row();

        Table times = new Table();
        // The shared background patch is rescaled before each panel wraps it in a drawable.
        TextureManager.statbg.setScale(screenScale.y, screenScale.y);
        times.setBackground(new NinePatchDrawable(TextureManager.statbg));
        times.add(TextureManager.icon_clock).size(15 * screenScale.y);
        Table timesTable = new Table();
        Label label = new Label("Time played", TextureManager.label); label.setColor(Color.BLACK);
        // Minutes come from repeated subtraction: 125 seconds gives mins 2 and secs 5, shown as
        // 2:05 because single-digit seconds get a leading zero.
        int secs = seconds_played;
        int mins = 0;
        while(secs >= 60){
            mins++;
            secs-=60;
        }
        Label stats = new Label(mins+":"+(secs>9?secs:"0"+secs), TextureManager.label); stats.setColor(Color.BLACK);
        timesTable.add(label).left().padTop(13 * screenScale.y);
        timesTable.row();
        timesTable.add(stats).padTop(10 * screenScale.y).left();
        times.add(timesTable).padLeft(3 * screenScale.x);
        add(times).height(30 * screenScale.y).pad(5 * screenScale.y);

        Table cards = new Table();
        TextureManager.statbg.setScale(screenScale.y, screenScale.y);
        cards.setBackground(new NinePatchDrawable(TextureManager.statbg));
        cards.add(TextureManager.icon_cards).size(24 * screenScale.y, 15 * screenScale.y);
        Table cardsTable = new Table();
        Label label1 = new Label("Cards placed", TextureManager.label); label1.setColor(Color.BLACK);
        Label stats1 = new Label(""+ cards_placed, TextureManager.label); stats1.setColor(Color.BLACK);
        cardsTable.add(label1).left().padTop(13 * screenScale.y);
        cardsTable.row();
        cardsTable.add(stats1).padTop(10 * screenScale.y).left();
        cards.add(cardsTable).padLeft(3 * screenScale.x);
        add(cards).height(30 * screenScale.y).pad(5 * screenScale.y);


        row();
        // Clicking sets a new MenuScreen on the game, replacing the screen that holds this table.
        Button button = new Button(TextureManager.buttonStyle_confirm);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                towerna.setScreen(new MenuScreen(towerna));
                super.clicked(event, x, y);
            }
        });

        add(button).size(163 * screenScale.y, 36 * screenScale.y).colspan(2).pad(5 * screenScale.y);
    }
}
