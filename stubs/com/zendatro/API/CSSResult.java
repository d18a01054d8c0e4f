/*
 * Stand-in for the Linktop/zendatro SDK's CSSResult (com.zendatro.API): the status of a cloud call
 * (an HTTP status) with its response.
 */
package com.zendatro.API;

public class CSSResult<S, R> {

    private S status;
    private R resp;

    public CSSResult() {
    }

    public void set(S status, R resp) {
        this.status = status;
        this.resp = resp;
    }

    public S getStatus() {
        return status;
    }

    public R getResp() {
        return resp;
    }

    @Override
    public String toString() {
        return "CSSResult{status=" + status + ", resp=" + resp + "}";
    }
}
