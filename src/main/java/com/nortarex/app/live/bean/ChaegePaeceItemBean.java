/*
 * Describes one change record for a piece: the PieceItemBean it concerns, a change type and
 * description, an increase, an amount and a creation time. String getters return "" for null.
 * getPiece builds and stores an empty PieceItemBean on first read when none was set.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

public class ChaegePaeceItemBean implements Serializable {
    private int id;
    private PieceItemBean piece;
    private String change_type;
    private int increase;
    private int amount;
    private String change_desc;
    private String created_at;

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PieceItemBean getPiece() {
        // Storing the new object means repeated calls share one instance. After setPiece(null),
        // the next read creates a fresh one.
        if(piece == null) piece = new PieceItemBean();
        return piece;
    }

    public void setPiece(PieceItemBean piece) {
        this.piece = piece;
    }

    public String getChange_type() {
        return change_type == null ? "" : change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getChange_desc() {
        return change_desc == null ? "" : change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }
}
