/*
 * Mutable record for one owned item, shared by the grid adapter, its details popup and the sell
 * and use buttons.
 */
package com.dorvolio.ui.game;

/**
 * Plain holder. New records start enabled and unselected.
 */
final class OwnedItem {
    boolean enabled;
    String extra;
    int imageId;
    String label;
    boolean selected;
    String text;
    int imageStamp;
    int cost;
    int daysLeft;

    OwnedItem() {
        enabled = true;
        selected = false;
    }
}
