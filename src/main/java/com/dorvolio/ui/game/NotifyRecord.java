package com.dorvolio.ui.game;

/**
 * Plain holder. New records start enabled and unselected.
 */
final class NotifyRecord {
    boolean enabled;
    String extra;
    int height;
    String label;
    boolean selected;
    String text;
    int width;
    int x;
    int y;

    NotifyRecord() {
        enabled = true;
        selected = false;
    }
}
