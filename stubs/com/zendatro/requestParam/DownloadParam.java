/*
 * Stand-in for the Linktop/zendatro SDK's DownloadParam (com.zendatro.requestParam): what a file
 * download names.
 */
package com.zendatro.requestParam;

public class DownloadParam {

    public String devType;
    public String deviId;
    public String fn;
    public String r;
    public FileEnum share;
    public String src;
}
