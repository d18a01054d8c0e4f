/*
 * Stand-in for the Linktop SDK's Device (lib.linktop.obj): a monitor bound to the account, and
 * whether it is the primary binding.
 */
package lib.linktop.obj;

public class Device {

    private final String devId;
    private final boolean primaryBind;

    public Device(String devId, boolean primaryBind) {
        this.devId = devId;
        this.primaryBind = primaryBind;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isPrimaryBind() {
        return primaryBind;
    }
}
