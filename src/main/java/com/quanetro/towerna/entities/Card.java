/*
 * Holds the fixed data of one card type: its title, the resource and amount it costs, the resource
 * and amount it yields, whether it affects the enemy, and its icon.
 */
package com.quanetro.towerna.entities;

import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.elements.CustomImage;

public class Card {
    /**
     * This is not set here; it stays zero until other code assigns it.
     */
    public int amountInDeck;
    public int id;
    private String title;
    public ResourceTypes resourceNeeded;
    private int resourceNeededAmount;
    public ResourceTypes resourceGetting;
    private int resourceGettingAmount;
    private boolean enemy;

    private CustomImage icon;

    public Card(String title, ResourceTypes resourceNeeded, int resourceNeededAmount, ResourceTypes resourceGetting, int resourceGettingAmount, boolean enemy, CustomImage icon){
        // The id is the size of the shared card list at construction, so it equals the card's
        // index only if each card is appended right after it is created.
        id = Towerna.cards.size();
        this.title = title;
        this.resourceNeeded = resourceNeeded;
        this.resourceNeededAmount = resourceNeededAmount;
        this.resourceGetting = resourceGetting;
        this.resourceGettingAmount = resourceGettingAmount;
        this.enemy = enemy;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public ResourceTypes getResourceNeeded() {
        return resourceNeeded;
    }

    public int getResourceNeededAmount() {
        return resourceNeededAmount;
    }

    public ResourceTypes getResourceGetting() {
        return resourceGetting;
    }

    public int getResourceGettingAmount() {
        return resourceGettingAmount;
    }

    public boolean isEnemy() {
        return enemy;
    }

    public CustomImage getIcon() {
        return icon;
    }
}
