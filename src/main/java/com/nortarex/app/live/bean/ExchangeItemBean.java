/*
 * A single exchange record: the amount, the creation time, an invoice string and the remaining
 * balance. It is Serializable, so it can travel in an Intent or Bundle extra.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * A diamonds-to-coins exchange log row.
 */
public class ExchangeItemBean implements Serializable {
    /**
     * A whole number, while the remaining balance below is a double.
     */
    private int amount;
    private String created_at;
    private String invoice;
    /**
     * Stored as a double, so fractional balances are kept.
     */
    private double residual_point;

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public String getInvoice() { return invoice; }
    public void setInvoice(String invoice) { this.invoice = invoice; }
    public double getResidual_point() { return residual_point; }
    public void setResidual_point(double residual_point) { this.residual_point = residual_point; }
}
