/*
 * A single withdrawal record: the amount, a cash string, the time, an invoice and a status. It is
 * Serializable, so it can be passed in a Bundle.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * A withdrawal log row; status is display text.
 */
public class WithdrawItemBean implements Serializable {
    /**
     * An int, while cash below is a String, so the two need different handling for arithmetic.
     */
    private int amount;
    private String cash;
    private String created_at;
    private String invoice;
    private String status;

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getCash() { return cash; }
    public void setCash(String cash) { this.cash = cash; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public String getInvoice() { return invoice; }
    public void setInvoice(String invoice) { this.invoice = invoice; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
