/*
 * Stand-in for the Linktop/zendatro SDK's FileEnum (com.zendatro.requestParam): whether a cloud
 * file is shared or private.
 */
package com.zendatro.requestParam;

public enum FileEnum { SHAREDFILE, PRIVATEFILE }
