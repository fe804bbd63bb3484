/*
 * Maps each resource kind to a shared icon and display title, assigned in a static block when the
 * enum class first loads.
 */
package com.quanetro.towerna.entities;

import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.elements.CustomImage;

public enum ResourceTypes {
    BRICKS,
    CRYSTALS,
    HEALTH,
    MINERS,
    SOLDIERS,
    SWORDS,
    WIZARDS;
    public CustomImage image;
    public String title;

    static {
        // The icons are copied from TextureManager at class initialisation, so those fields must
        // already be loaded by then or the images stay null.
        BRICKS.image = TextureManager.bricks;
        BRICKS.title = "Bricks";

        CRYSTALS.image = TextureManager.crystal;
        CRYSTALS.title = "Crystals";

        HEALTH.image = TextureManager.health;
        HEALTH.title = "Health";

        MINERS.image = TextureManager.miners;
        MINERS.title = "Miners";

        SOLDIERS.image = TextureManager.soldiers;
        SOLDIERS.title = "Soldiers";

        SWORDS.image = TextureManager.swords;
        SWORDS.title = "Swords";

        WIZARDS.image = TextureManager.wizards;
        WIZARDS.title = "Wizards";
    }
}
