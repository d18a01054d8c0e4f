/*
 * Stand-in for the Linktop/zendatro SDK's UploadParam (com.zendatro.requestParam): what a file
 * upload names.
 */
package com.zendatro.requestParam;

public class UploadParam {

    public String devType;
    public String deviId;
    public String fn;
    public FileEnum share;
    public String src;
    public String usage;
}
