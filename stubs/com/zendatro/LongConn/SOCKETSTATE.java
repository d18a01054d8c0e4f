/*
 * Stand-in for the Linktop/zendatro SDK's SOCKETSTATE (com.zendatro.LongConn): state of the
 * command and file connections.
 */
package com.zendatro.LongConn;

public enum SOCKETSTATE { cmd_socket_closed, file_socket_closed, socket_alive, socket_closed, unknown }
