/*
 * Runs a one-off check on a new thread: it fetches server addresses, turns them into host-and-port
 * objects with getHostPort, and prints the list when debugging.
 */
package com.zendatro.API;

import com.zendatro.JsonObj.HostPorts;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

public class ServerHostTest {
    public static void main(String[] args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> addresses = null;
                try {
                    // If the lookup throws, the stack trace is printed and addresses stays null,
                    // and getHostPort is still called with it.
                    addresses = ServerHostHanlder.getIpAddressFromServer();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                try {
                    ArrayList<HostPorts> hosts = ServerHostHanlder.getHostPort(addresses);
                    if (CSSLog.DEBUG) {
                        System.out.print(hosts.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
