/*
 * Stand-in for the Linktop SDK's Member (lib.linktop.obj): the account member whose readings a
 * monitor uploads.
 */
package lib.linktop.obj;

public class Member {

    public String devId;
    public String account;
    public String memberId;

    public Member(String devId, String account, String memberId) {
        this.devId = devId;
        this.account = account;
        this.memberId = memberId;
    }
}
