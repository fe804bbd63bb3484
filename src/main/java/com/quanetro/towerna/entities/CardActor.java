/*
 * Draws one card as a button: the card background, a tag strip, the card's icon centred, the cost
 * icon and amount at the top left, the title, and a wrapped, centred effect line. The effect text
 * and its measured layout are rebuilt whenever the actor's size changes. The first position set is
 * kept as the card's starting position.
 */
package com.quanetro.towerna.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.quanetro.towerna.TextureManager;

import static com.quanetro.towerna.Towerna.screenScale;

public class CardActor extends Button {
    private Vector2 startingPosition;
    private String desc;
    private Card card;
    private GlyphLayout glyphLayout;

    public CardActor(Card card){
        super();
        this.setStyle(new ButtonStyle(TextureManager.card, TextureManager.card, TextureManager.card));
        // A negative amount gets only a space because the number carries its own minus sign: 3
        // gives "Bricks +3" and -2 gives "Bricks -2".
        desc = (card.isEnemy()?"Enemy\n":"")+card.getResourceGetting().title + (card.getResourceGettingAmount()<0?" ":" +") + card.getResourceGettingAmount();
        glyphLayout = new GlyphLayout(TextureManager.bitmapFont, desc, Color.BLACK, 78*screenScale.y, 1, true);
        this.card = card;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(desc == null || desc.isEmpty()) {
            desc = (card.isEnemy() ? "Enemy\n" : "") + card.getResourceGetting().title + (card.getResourceGettingAmount() < 0 ? " " : " +") + card.getResourceGettingAmount();
            sizeChanged();
        }

        int offset = 11;
        TextureManager.cardtag.draw(batch, getX(), getY()+offset*screenScale.y, 78*screenScale.y, 18*screenScale.y);

        card.getIcon().setPosition(getX()+getWidth()/2 - card.getIcon().getWidth()/2, getY()+getHeight()/2 - card.getIcon().getHeight()/2+offset*screenScale.y);
        card.getIcon().draw(batch, parentAlpha);

        // Resource images are shared per type, so each card resizes and places the image just
        // before drawing it; deriving the size from the starting size keeps the scale from
        // compounding each frame.
        card.getResourceNeeded().image.setSize(card.getResourceNeeded().image.getStartingSize().x*screenScale.y, card.getResourceNeeded().image.getStartingSize().y*screenScale.y);
        card.getResourceNeeded().image.setPosition(getX()+5*screenScale.y, getY()+getHeight() - card.getResourceNeeded().image.getHeight()*1.5f);
        card.getResourceNeeded().image.draw(batch, parentAlpha);

        TextureManager.bitmapFont_t.draw(batch, card.getTitle(), getX(), getY()+18*screenScale.y, 78*screenScale.y, 1, false);
        TextureManager.bitmapFont_t.draw(batch, "" + card.getResourceNeededAmount(), card.getResourceNeeded().image.getX()+19*screenScale.y, card.getResourceNeeded().image.getY()+5*screenScale.y);

        TextureManager.bitmapFont.setColor(0, 0, 0, 0.5F);
        // Adding the layout height keeps the text's bottom near 28 scaled units above the card's
        // base however many lines it wraps to. Afterwards the shared font's colour is reset to
        // white.
        TextureManager.bitmapFont.draw(batch, desc, getX(), getY()+28*screenScale.y+glyphLayout.height, 78*screenScale.y, 1, true);
        TextureManager.bitmapFont.setColor(1, 1, 1, 1);
    }

    @Override
    protected void sizeChanged() {
        // Unlike the constructor's text, this version embeds colour markup tags: red for the enemy
        // line, black for the rest.
        desc = (card.isEnemy()?"[#ff0000]Enemy[#000000]\n":"[#000000]")+card.getResourceGetting().title + (card.getResourceGettingAmount()<0?" ":" +") + card.getResourceGettingAmount();
        glyphLayout.setText(TextureManager.bitmapFont, desc, Color.BLACK, 78*screenScale.y, 1, true);
        super.sizeChanged();
    }

    @Override
    public void setPosition(float x, float y) {
        // Only the first position is kept; later calls move the card without changing it unless
        // setStartingPosition replaces it.
        if(startingPosition == null)
            startingPosition = new Vector2(x, y);
        super.setPosition(x, y);
    }

    public Vector2 getStartingPosition() {
        return startingPosition;
    }
    public void setStartingPosition(Vector2 vector2){
        this.startingPosition = vector2;
    }
}
