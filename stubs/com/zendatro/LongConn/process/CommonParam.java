/*
 * Stand-in for the Linktop/zendatro SDK's CommonParam (com.zendatro.LongConn.process): the
 * sequence number shared by a connection's reader and writer, also used as their lock.
 */
package com.zendatro.LongConn.process;

public class CommonParam {

    public int seqNo;

    public CommonParam() {
    }
}
