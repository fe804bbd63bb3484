/*
 * Loads the texture atlas in the background through a libGDX AssetManager and, once it is ready,
 * builds the shared card catalogue and moves on to the menu. The constructor only queues the
 * atlas, and render, called every frame, advances loading until update reports completion.
 * Completion then runs in order: TextureManager is initialised from the manager, twenty-three
 * cards are appended to the static Towerna.cards list, each card's deck count is read from
 * Towerna.preferences by its list position, and the game switches to a MenuScreen.
 */
package com.quanetro.towerna.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.entities.ResourceTypes;

public class LoadingScreen implements Screen {

    /**
     * Kept so render can call setScreen once loading has finished.
     */
    private Towerna towerna;
    /**
     * Handed to TextureManager.init after every queued asset has loaded.
     */
    private AssetManager assetManager;

    public LoadingScreen(Towerna towerna) {
        this.towerna = towerna;

        assetManager = new AssetManager();

        // load only queues the atlas, and nothing is read until update is called from render.
        assetManager.load("towernaskin.atlas", TextureAtlas.class);
    }

    @Override
    public void render(float delta) {
        // update does a slice of loading per call and returns true only when the queue is done, so
        // this block waits across frames and runs on the first frame after loading ends.
        if(assetManager.update()){
            //initialise our TextureManager
            TextureManager.init(assetManager);

            // TextureManager.init has to run first because every card takes its texture from a
            // TextureManager field. The order of these adds fixes each card's index, which the
            // preference keys below use, so inserting or reordering cards changes which saved
            // count each card receives.
            Towerna.cards.add(new Card("Base", ResourceTypes.BRICKS, 1, ResourceTypes.HEALTH, 2, false, TextureManager.base));
            Towerna.cards.add(new Card("Tower", ResourceTypes.BRICKS, 5, ResourceTypes.HEALTH, 5, false, TextureManager.tower_card));
            Towerna.cards.add(new Card("School", ResourceTypes.BRICKS, 8, ResourceTypes.MINERS, 1, false, TextureManager.school));
            Towerna.cards.add(new Card("Wain", ResourceTypes.BRICKS, 10, ResourceTypes.HEALTH, -4, true, TextureManager.wain));
            Towerna.cards.add(new Card("Fort", ResourceTypes.BRICKS, 18, ResourceTypes.HEALTH, 20, false, TextureManager.fort));
            Towerna.cards.add(new Card("Babylon", ResourceTypes.BRICKS, 39, ResourceTypes.HEALTH, 32, false, TextureManager.babylon));

            // Across the whole list the boolean is true exactly when the amount is negative, as
            // with Archer at -2 or Crush Bricks at -8, and false for gains such as Recruit at 1.
            Towerna.cards.add(new Card("Archer", ResourceTypes.SWORDS, 1, ResourceTypes.HEALTH, -2, true, TextureManager.archer));
            Towerna.cards.add(new Card("Knight", ResourceTypes.SWORDS, 2, ResourceTypes.HEALTH, -3, true, TextureManager.knight));
            Towerna.cards.add(new Card("Rider", ResourceTypes.SWORDS, 2, ResourceTypes.HEALTH, -4, true, TextureManager.rider));
            Towerna.cards.add(new Card("Platoon", ResourceTypes.SWORDS, 4, ResourceTypes.HEALTH, -6, true, TextureManager.platoon));
            Towerna.cards.add(new Card("Recruit", ResourceTypes.SWORDS, 8, ResourceTypes.SOLDIERS, 1, false, TextureManager.recruit));
            Towerna.cards.add(new Card("Attack", ResourceTypes.SWORDS, 10, ResourceTypes.HEALTH, -12, true, TextureManager.attack));
            Towerna.cards.add(new Card("Swat", ResourceTypes.SWORDS, 18, ResourceTypes.HEALTH, -10, true, TextureManager.swat));
            Towerna.cards.add(new Card("Banshee", ResourceTypes.SWORDS, 28, ResourceTypes.HEALTH, -32, true, TextureManager.banshee));

            // Every card in this group costs CRYSTALS, and the Conjure and Crush pairs mirror each
            // other with +8 and -8 on the same resource.
            Towerna.cards.add(new Card("Conjure Bricks", ResourceTypes.CRYSTALS, 4, ResourceTypes.BRICKS, 8, false, TextureManager.conjure_bricks));
            Towerna.cards.add(new Card("Conjure Crystals", ResourceTypes.CRYSTALS, 4, ResourceTypes.CRYSTALS, 8, false, TextureManager.conjure_crystals));
            Towerna.cards.add(new Card("Conjure Swords", ResourceTypes.CRYSTALS, 4, ResourceTypes.SWORDS, 8, false, TextureManager.conjure_swords));
            Towerna.cards.add(new Card("Crush Bricks", ResourceTypes.CRYSTALS, 4, ResourceTypes.BRICKS, -8, true, TextureManager.crush_bricks));
            Towerna.cards.add(new Card("Crush Crystals", ResourceTypes.CRYSTALS, 4, ResourceTypes.CRYSTALS, -8, true, TextureManager.crush_crystals));
            Towerna.cards.add(new Card("Crush Swords", ResourceTypes.CRYSTALS, 4, ResourceTypes.SWORDS, -8, true, TextureManager.crush_swords));
            Towerna.cards.add(new Card("Sorcerer", ResourceTypes.CRYSTALS, 8, ResourceTypes.WIZARDS, 1, false, TextureManager.sorcerer));
            Towerna.cards.add(new Card("Dragon", ResourceTypes.CRYSTALS, 21, ResourceTypes.HEALTH, -25, true, TextureManager.dragon));
            Towerna.cards.add(new Card("Pixies", ResourceTypes.CRYSTALS, 22, ResourceTypes.HEALTH, 22, false, TextureManager.pixies));

            //load in the current card deck
            for(int i=0;i<Towerna.cards.size();i++){
                // Keys follow list position, so Base reads card-0 and Pixies reads card-22, and a
                // key that was never saved falls back to 5.
                Towerna.cards.get(i).amountInDeck = Towerna.preferences.getInteger("card-"+i, 5);
            }

            //go to menu
            towerna.setScreen(new MenuScreen(towerna));
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * show has no work because all loading is driven from render.
     */
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
