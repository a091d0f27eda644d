package com.nortarex.app.live.bean;

/**
 * A recharge option: coins for cash (yuan).
 */
public class PayGoldMoneyItemBean {
    private int credit;
    private int cash;

    public int getCredit() { return credit; }
    public void setCredit(int credit) { this.credit = credit; }
    public int getCash() { return cash; }
    public void setCash(int cash) { this.cash = cash; }
}
