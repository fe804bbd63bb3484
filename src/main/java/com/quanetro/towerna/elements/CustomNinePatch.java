/*
 * Extends NinePatch with a snapshot of its initial slices, so it can be rescaled absolutely
 * instead of cumulatively. Each constructor delegates to the matching NinePatch constructor, then
 * setupBeginning records the total size and copies the patch. The inherited scale multiplies the
 * current sizes and remembers the last factors, while setScale rebuilds every slice and pad from
 * the snapshot.
 */
package com.quanetro.towerna.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class CustomNinePatch extends NinePatch {
    private Vector2 startingSize;
    private Vector2 startingPosition;
    /**
     * This copy is taken at construction and is the base that setScale reads, so it must stay
     * unmodified afterwards.
     */
    private NinePatch ninePatchBefore;
    private Vector2 prevScale;


    public CustomNinePatch(Texture tex, int l, int r, int b, int t){
        super(tex, l, r, b, t);
        setupBeginning();
    }
    public CustomNinePatch(TextureRegion reg, int l, int r, int b, int t){
        super(reg, l, r, b, t);
        setupBeginning();
    }
    public CustomNinePatch(Texture tex, Color color){
        super(tex, color);
        setupBeginning();
    }
    public CustomNinePatch(Texture tex){
        super(tex);
        setupBeginning();
    }
    public CustomNinePatch(TextureRegion region, Color color){
        super(region, color);
        setupBeginning();
    }
    public CustomNinePatch(TextureRegion region){
        super(region);
        setupBeginning();
    }
    public CustomNinePatch(TextureRegion... patches){
        super(patches);
        setupBeginning();
    }
    public CustomNinePatch(NinePatch pach){
        super(pach);
        setupBeginning();
    }
    public CustomNinePatch(NinePatch pach, Color color){
        super(pach, color);
        setupBeginning();
    }
    public void setupBeginning(){
        this.startingSize = new Vector2(getTotalWidth(), getTotalHeight());
        this.prevScale = new Vector2(1, 1);
        // Copies this patch as it stands before any scaling has been applied.
        this.ninePatchBefore =  new NinePatch(this);
    }
    public Vector2 getStartingSize(){
        return startingSize;
    }
    public Vector2 getStartingPosition() { return startingPosition; }
    public Vector2 getPrevScale() { return prevScale; }

    @Override
    public void scale(float x, float y) {
        // Keeps only the factors of the latest call, not their product, while the inherited scale
        // still compounds on the current sizes.
        this.prevScale.x = x;
        this.prevScale.y = y;
        super.scale(x, y);
    }

    /**
     * Scales absolutely from the snapshot: with an original left width of 4, setScale(2, 2) gives
     * 8, and calling it again still gives 8, whereas scale(2, 2) twice would give 16.
     */
    public void setScale(float scaleX, float scaleY){
        setLeftWidth(ninePatchBefore.getLeftWidth() * scaleX);
        setRightWidth(ninePatchBefore.getRightWidth() * scaleX);
        setTopHeight(ninePatchBefore.getTopHeight() * scaleY);
        setBottomHeight(ninePatchBefore.getBottomHeight() * scaleY);
        setMiddleWidth(ninePatchBefore.getMiddleWidth() * scaleX);
        setMiddleHeight(ninePatchBefore.getMiddleHeight() * scaleY);

        // Each pad is scaled only where the snapshot does not report -1 for it.
        if(ninePatchBefore.getPadLeft() != -1)
            setPadLeft(ninePatchBefore.getPadLeft() * scaleX);
        if(ninePatchBefore.getPadRight() != -1)
            setPadRight(ninePatchBefore.getPadRight() * scaleX);
        if(ninePatchBefore.getPadTop() != -1)
            setPadTop(ninePatchBefore.getPadTop() * scaleY);
        if(ninePatchBefore.getPadBottom() != -1)
            setPadBottom(ninePatchBefore.getPadBottom() * scaleY);
    }
}
