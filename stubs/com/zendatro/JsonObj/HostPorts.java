/*
 * Stand-in for the Linktop/zendatro SDK's HostPorts (com.zendatro.JsonObj): one route of the
 * cloud, the host and ports of its api, file, sso, pay and push servers (JSON keys api, file,
 * sso, pay, direct_push; each {"host": ..., "ports": [...], "ttl": ...}).
 */
package com.zendatro.JsonObj;

import java.util.ArrayList;

public class HostPorts {

    /** Host, ports and time-to-live of one server. */
    public static class Server {
        private String host;
        private ArrayList<Integer> ports = new ArrayList<>();
        private int ttl;

        public String getHost() {
            return host;
        }

        public ArrayList<Integer> getPorts() {
            return ports;
        }

        public int getTtl() {
            return ttl;
        }
    }

    private Server api;
    private Server file;
    private Server sso;
    private Server pay;
    private Direct_push direct_push;

    public Server getApi() {
        return api;
    }

    public Server getFile() {
        return file;
    }

    public Server getSso() {
        return sso;
    }

    public Server getPay() {
        return pay;
    }

    public Direct_push getDirect_push() {
        return direct_push;
    }

    @Override
    public String toString() {
        return "HostPorts{api=" + (api == null ? null : api.host) + "}";
    }
}
