/*
 * Stand-in for the Linktop/zendatro SDK's ManageLongConnIp (com.zendatro.LongConn.process): the
 * push server's host and the port in use, taken from the route table's direct_push entry;
 * switchPort moves to the next port after a failed connect.
 */
package com.zendatro.LongConn.process;

import android.content.Context;

import com.zendatro.JsonObj.Direct_push;

import java.util.ArrayList;

public class ManageLongConnIp {

    private static ManageLongConnIp instance;

    public String ipHost;
    public int port;
    private ArrayList<Integer> ports = new ArrayList<>();
    private int portIndex;

    public static synchronized ManageLongConnIp getInstance() {
        if (instance == null) instance = new ManageLongConnIp();
        return instance;
    }

    public void initDirect_push(Context context, Direct_push push) {
        if (push == null) return;
        ipHost = push.getHost();
        ports = push.getPorts() == null ? new ArrayList<Integer>() : push.getPorts();
        portIndex = 0;
        if (!ports.isEmpty()) port = ports.get(0);
    }

    public void switchPort() {
        if (ports.isEmpty()) return;
        portIndex = (portIndex + 1) % ports.size();
        port = ports.get(portIndex);
    }
}
