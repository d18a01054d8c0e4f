/*
 * Stand-in for the Linktop/zendatro health monitor SDK's OnBtResultListener (com.zendatro.infs):
 * body temperature results.
 */
package com.zendatro.infs;

public interface OnBtResultListener {
    void onBtResult(double temperature);
}
