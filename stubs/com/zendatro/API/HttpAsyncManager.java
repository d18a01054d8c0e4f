/*
 * Stand-in for the Linktop/zendatro SDK's HttpAsyncManager (com.zendatro.API): runs asynchronous
 * cloud calls one after another on a background thread.
 */
package com.zendatro.API;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpAsyncManager {

    private static HttpAsyncManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized HttpAsyncManager getInstance() {
        if (instance == null) instance = new HttpAsyncManager();
        return instance;
    }

    public void excuteAsyncAction(Runnable action) {
        executor.execute(action);
    }
}
