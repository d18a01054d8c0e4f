/*
 * Stand-in for the Linktop/zendatro SDK's OnTcpInitListener (com.zendatro.infs): result of
 * opening the long connection.
 */
package com.zendatro.infs;

public interface OnTcpInitListener {
    void OnNext();

    void OnError(int code);
}
