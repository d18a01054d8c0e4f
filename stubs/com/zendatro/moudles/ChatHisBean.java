/*
 * Stand-in for the Linktop/zendatro SDK's ChatHisBean (com.zendatro.moudles): one message of a
 * chat history, as the push server sends it.
 */
package com.zendatro.moudles;

public class ChatHisBean {

    public String pid;
    public String content;
    public long ts;
}
