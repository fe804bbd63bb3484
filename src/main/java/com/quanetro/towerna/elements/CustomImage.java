/*
 * Wraps a scene2d Image so it remembers its size right after construction, plus an optional
 * starting position. Each constructor hands its argument to the matching Image constructor, then
 * setupBeginning records that size.
 */
package com.quanetro.towerna.elements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class CustomImage extends Image {
    private Vector2 startingSize;
    private Vector2 startingPosition;

    public CustomImage(NinePatch pach){
        super(pach);
        setupBeginning();
    }
    public CustomImage(TextureRegion reg){
        super(reg);
        setupBeginning();
    }
    public CustomImage(Texture tex){
        super(tex);
        setupBeginning();
    }
    public CustomImage(Skin skin, String text){
        super(skin, text);
        setupBeginning();
    }
    public CustomImage(Drawable draw){
        super(draw);
        setupBeginning();
    }
    public CustomImage(Drawable draw, float x, float y){
        super(draw);
        // The position is only recorded, not applied to the actor, and every other constructor
        // leaves it null.
        this.startingPosition = new Vector2(x, y);
        setupBeginning();
    }
    public CustomImage(Drawable draw, Scaling scl){
        super(draw, scl);
        setupBeginning();
    }
    public CustomImage(Drawable draw, Scaling scl, int align){
        super(draw, scl, align);
        setupBeginning();
    }
    public void setupBeginning(){
        // This is read after super() has sized the actor, so it is the drawable's initial size;
        // multiplying it by a scale each frame never compounds.
        this.startingSize = new Vector2(getWidth(), getHeight());
    }
    public Vector2 getStartingSize(){
        return startingSize;
    }
    public Vector2 getStartingPosition() { return startingPosition; }
}
