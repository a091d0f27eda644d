/*
 * Holds one error's numeric code, a reason and a message as plain fields with getters and setters.
 */
package com.nortarex.app.live.bean;

/**
 * The "error" object of an error body.
 */
public class ErrorBean {
    /**
     * It is 0 when the value is absent.
     */
    private int code;
    private String reason;
    private String message;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
