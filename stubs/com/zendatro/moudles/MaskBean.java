/*
 * Stand-in for the Linktop/zendatro SDK's MaskBean (com.zendatro.moudles): the account mask the
 * social registration answers with (JSON key lt_acc_mask), and the access token kept with it.
 */
package com.zendatro.moudles;

public class MaskBean {

    private String lt_acc_mask;
    private String accToken;

    public String getLt_acc_mask() {
        return lt_acc_mask;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public String getAccToken() {
        return accToken;
    }
}
