/*
 * Stand-in for the payment SDK's pay request (com.zenbevio.secure.model.PayRequest): the client
 * configuration and the user session a verify task reads.
 */
package com.zenbevio.secure.model;

public class PayRequest {
    private final ClientConfig clientConfig;
    private UserSession userSession;

    public PayRequest(ClientConfig clientConfig, UserSession userSession) {
        this.clientConfig = clientConfig;
        this.userSession = userSession;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }
}
