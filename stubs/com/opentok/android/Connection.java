/*
 * Stand-in for OpenTok's Connection (com.opentok.android): one client's connection to a session.
 * There is no video service here; the Session stand-in makes one for this client on connect.
 */
package com.opentok.android;

import java.util.UUID;

public class Connection {

    private final String connectionId = UUID.randomUUID().toString();

    Connection() {
    }

    public String getConnectionId() {
        return connectionId;
    }
}
