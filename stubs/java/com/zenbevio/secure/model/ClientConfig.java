/*
 * Stand-in for the payment SDK's client configuration (com.zenbevio.secure.model.ClientConfig):
 * the merchant number, platform and protocol version every request carries.
 */
package com.zenbevio.secure.model;

public class ClientConfig {
    public String oidPartner;
    public String platform;
    public String version;

    public ClientConfig(String oidPartner, String platform, String version) {
        this.oidPartner = oidPartner;
        this.platform = platform;
        this.version = version;
    }
}
