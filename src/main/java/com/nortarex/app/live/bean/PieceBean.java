/*
 * Pairs a piece object with an owned count; because it is Serializable, serializing it works only
 * if PieceItemBean is also Serializable whenever piece is non-null.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * Describe : 碎片及拥有的数量
 */
public class PieceBean implements Serializable {

    /**
     * @param 碎片对象
     */
    private PieceItemBean piece;
    /**
     * @param 拥有的数量
     */
    private int amount;

    /**
     * May return null, since no default is created.
     */
    public PieceItemBean getPiece() {
        return piece;
    }

    public void setPiece(PieceItemBean piece) {
        this.piece = piece;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
