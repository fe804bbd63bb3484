/*
 * Animates one background cloud that drifts right, bobs vertically and respawns to the left with a
 * new image, height and speed once it passes the right edge. render must run each frame: it
 * advances the image's actions, moves and draws the cloud, then calls checkIfAtTheEnd, which sets
 * the height multiplier and alpha that render uses.
 */
package com.quanetro.towerna.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.elements.CustomImage;

import java.util.Random;

import static com.quanetro.towerna.Towerna.screenScale;
import static com.quanetro.towerna.Towerna.screenSize;

public class Cloud {
    private CustomImage image;
    private float cloudAlpha;
    private Vector2 position;
    private boolean hoveringDown, hoveringUp;
    private float yReletiveToGameMultiplier;
    private Random random = new Random();

    public Cloud(){
        image = TextureManager.customImages_clouds.get(random.nextInt(TextureManager.customImages_clouds.size()));
        position = new Vector2(random.nextInt((int) Towerna.screenSize.x), 0);
        // Forcing this sets the height and alpha before the first render; the image is picked
        // again, but x keeps its random on-screen start.
        checkIfAtTheEnd(true);

        RunnableAction sequence = Actions.run(new Runnable() {
            @Override
            public void run() {
                image.addAction(Actions.moveBy(0, 25*screenScale.y, 0.5F));
                image.addAction(Actions.delay(0.5F, Actions.moveBy(0, -25*screenScale.y, 0.5F)));
            }
        });

        image.clearActions();
        image.addAction(Actions.forever(Actions.delay(3, sequence)));
        hoveringUp = true;
    }
    public void render(float delta, Batch batch){
        image.act(delta);

        // Speed scales with alpha, so the first image moves 35 units per second and the fourth
        // 8.75.
        position.x += 35 * delta * cloudAlpha;

        image.setPosition(position.x * screenScale.y, screenSize.y*yReletiveToGameMultiplier + position.y);

        if(hoveringUp){
            if(position.y >= 20 * screenScale.y) {
                hoveringUp = false;
                hoveringDown = true;
            }
            // linear.apply(a, b, t) moves a by fraction t toward b. The target lies past the
            // 20-unit turning point, so the cloud eases up and flips before reaching it, and after
            // a flip the downward branch runs in the same frame.
            position.y = Interpolation.linear.apply(position.y, 25 * screenScale.y, delta/5);
        }
        if(hoveringDown){
            if(position.y <= 0 * screenScale.y) {
                hoveringUp = true;
                hoveringDown = false;
            }
            position.y = Interpolation.linear.apply(position.y, -5 * screenScale.y, delta/5);
        }

        image.draw(batch, cloudAlpha);
        checkIfAtTheEnd(false);
    }
    public void checkIfAtTheEnd(boolean force){
        boolean atTheEnd = image.getX() > screenSize.x;
        if(atTheEnd || force){
            // nextInt(20) gives 0 to 19, so the multiplier ranges from 0.70 to 0.89 of the screen
            // height.
            yReletiveToGameMultiplier = ((float) random.nextInt(20) / 100) + 0.7F;
            image = TextureManager.customImages_clouds.get(random.nextInt(TextureManager.customImages_clouds.size()));
            // The cloud is placed one width plus a random gap of up to three widths left of the
            // screen, so respawned clouds enter at staggered times.
            if(atTheEnd)position.x = -image.getWidth()-random.nextInt((int) image.getWidth() * 3);
            // Later images in the list are fainter and slower: the first (index 0) is full, the
            // fourth (index 3) is a quarter.
            cloudAlpha = 1f/(TextureManager.customImages_clouds.indexOf(image) + 1);
        }
    }

    public void resize(int width, int height){
        checkIfAtTheEnd(false);
    }
}
