/*
 * Stand-in for the Linktop/zendatro SDK's OnChatListener (com.zendatro.infs): told when a chat
 * packet could not be sent.
 */
package com.zendatro.infs;

public interface OnChatListener {
    void OnError();
}
