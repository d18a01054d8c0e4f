/*
 * Stand-in for the Linktop device SDK's DevCssHealthyCB (com.zendatro_dev.API.Interface): events
 * of the monitor's cloud module. Every method does nothing unless overridden.
 */
package com.zendatro_dev.API.Interface;

public abstract class DevCssHealthyCB {
    public void onDev_Healthy_UploadSuccess() {
    }

    public void onDev_Healthy_UploadFail() {
    }

    public void onDev_Active_Doing() {
    }

    public void onDev_Active_Success() {
    }

    public void onDev_Active_Fail(String reason, String errorCode) {
    }

    public void onDev_Active_Cancel() {
    }

    public void onDev_Initialize_Success() {
    }

    public void onDev_Initialize_Fail(String reason, String errorCode) {
    }

    public void onDev_Socket_Disconnect() {
    }
}
