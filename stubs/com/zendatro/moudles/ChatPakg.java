/*
 * Stand-in for the Linktop/zendatro SDK's ChatPakg (com.zendatro.moudles): one chat message to
 * send over the long connection.
 */
package com.zendatro.moudles;

public class ChatPakg {

    public String pid;
    public String content;
}
