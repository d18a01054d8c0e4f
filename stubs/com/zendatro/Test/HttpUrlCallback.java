/*
 * Stand-in for the Linktop/zendatro SDK's HttpUrlCallback (com.zendatro.Test): told the URL of
 * each GET and POST the HTTP helper makes.
 */
package com.zendatro.Test;

public interface HttpUrlCallback {
    void mothGetCall(String url);

    void mothPostCall(String url);
}
