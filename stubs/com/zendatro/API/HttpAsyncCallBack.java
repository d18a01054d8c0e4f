/*
 * Stand-in for the Linktop/zendatro SDK's HttpAsyncCallBack (com.zendatro.API): results of the
 * asynchronous cloud calls.
 */
package com.zendatro.API;

public interface HttpAsyncCallBack {
    void onGetResult(String op, CSSResult<Integer, String> result);

    void onGetSyncFromResult(String op, CSSResult result);

    void onGetSyncToResult(String op, CSSResult<Integer, Boolean> result);
}
