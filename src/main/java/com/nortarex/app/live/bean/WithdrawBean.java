package com.nortarex.app.live.bean;

/**
 * A withdrawal option: diamonds for cash (yuan).
 */
public class WithdrawBean {
    private int point;
    private int cash;

    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
    public int getCash() { return cash; }
    public void setCash(int cash) { this.cash = cash; }
}
