/*
 * Stand-in for the Linktop/zendatro SDK's ReqType (com.zendatro.LongConn.process): which long
 * connection a writer serves.
 */
package com.zendatro.LongConn.process;

public enum ReqType { cmd, file }
