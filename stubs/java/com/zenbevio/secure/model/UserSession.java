/*
 * Stand-in for the payment SDK's user session (com.zenbevio.secure.model.UserSession): the payment
 * user number and session token the verify tasks send.
 */
package com.zenbevio.secure.model;

public class UserSession {
    public String oidUserNo;
    public String token;

    public UserSession(String oidUserNo, String token) {
        this.oidUserNo = oidUserNo;
        this.token = token;
    }
}
