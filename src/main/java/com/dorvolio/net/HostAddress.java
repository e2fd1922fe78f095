/*
 * Server endpoint parsed from a "host:port" line, or built from a bare host with fixed port 6677.
 * toString gives the same form.
 */
package com.dorvolio.net;

final class HostAddress {
    String host;
    int port;

    public HostAddress(String hostport) {
        String[] temps = hostport.split(":");
        this.host = temps[0];
        // A line without a colon throws here; fetchHosts catches that and stops parsing.
        this.port = Integer.parseInt(temps[1]);
    }

    public HostAddress(String host,byte b) {
        
        this.host = host;
        this.port = 6677;
    }


    public final String toString() {



        return this.host + ":" + this.port;
    }
}
