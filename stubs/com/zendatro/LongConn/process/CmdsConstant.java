/*
 * Stand-in for the Linktop/zendatro SDK's CmdsConstant (com.zendatro.LongConn.process): the
 * command names of the long-connection protocol (see SocketWrite).
 */
package com.zendatro.LongConn.process;

public class CmdsConstant {

    public enum CMDSTR { auth, st, push, pok, hb, hosts, ready, kick }
}
