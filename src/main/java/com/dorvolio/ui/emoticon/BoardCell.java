package com.dorvolio.ui.emoticon;

/**
 * One emotion record filled by onEmotionsReceived; ChatPopup uses col as the image cache key.
 */
public final class BoardCell {

    public byte kind;
    public int col;
    public int row;
    public int score;

    public BoardCell(byte kind, int col, int row, int score) {
        this.kind = kind;
        this.col = col;
        this.row = row;
        this.score = score;
    }

}
