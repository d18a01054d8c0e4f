/*
 * Stand-in for the Linktop/zendatro health monitor SDK's OnTestPaperResultListener
 * (com.zendatro.infs): test strip events (1 device ready, 3 strip inserted, 13 blood dropped,
 * 5 result with a Double value) and exceptions (0 strip removed).
 */
package com.zendatro.infs;

public interface OnTestPaperResultListener {
    void onTestPaperEvent(int eventId, Object obj);

    void onTestPaperException(int exception);
}
