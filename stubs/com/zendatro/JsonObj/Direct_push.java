/*
 * Stand-in for the Linktop/zendatro SDK's Direct_push (com.zendatro.JsonObj): host, ports and
 * time-to-live of the cloud's push (long connection) server, as the route table gives it.
 */
package com.zendatro.JsonObj;

import java.util.ArrayList;

public class Direct_push {

    private String host;
    private ArrayList<Integer> ports = new ArrayList<>();
    private int ttl;

    public Direct_push() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public ArrayList<Integer> getPorts() {
        return ports;
    }

    public void setPorts(ArrayList<Integer> ports) {
        this.ports = ports;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
