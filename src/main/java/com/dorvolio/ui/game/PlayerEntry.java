/*
 * Plain holder for one player row: the name, level and gold shown in the player list.
 */
package com.dorvolio.ui.game;

final class PlayerEntry {
    String name;
    byte level;
    long gold;
    final BoardState owner;

    PlayerEntry(BoardState owner) {
        this.owner = owner;
    }
}
