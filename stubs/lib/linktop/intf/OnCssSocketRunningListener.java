/*
 * Stand-in for the Linktop SDK's OnCssSocketRunningListener (lib.linktop.intf): events of the
 * monitor's cloud module (activation, initialisation, data upload, disconnection).
 */
package lib.linktop.intf;

import lib.linktop.obj.LoadBean;

public interface OnCssSocketRunningListener {
    void onActivating();

    void onActiveSuccess();

    void onActiveFail(String msg);

    void onInitializeSuccess();

    void onInitializeFail(String msg);

    void onDataUploadSuccess(LoadBean loadBean);

    void onDataUploadFail();

    void onSocketDisconnect();

    void onFreeze();
}
