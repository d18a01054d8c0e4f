/*
 * Stand-in for the Linktop/zendatro SDK's HttpResponse (com.zendatro.API): status code, text
 * content and file bytes of one HTTP response.
 */
package com.zendatro.API;

public class HttpResponse {

    private int code;
    private String content;
    private byte[] file;

    public HttpResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }
}
