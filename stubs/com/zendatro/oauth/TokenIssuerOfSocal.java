/*
 * Stand-in for the Linktop/zendatro SDK's TokenIssuerOfSocal (com.zendatro.oauth): the same token
 * exchange as TokenIssuer for a social account (app id, token, account mask, social user id).
 */
package com.zendatro.oauth;

import android.content.SharedPreferences;

public class TokenIssuerOfSocal extends TokenIssuer {

    public TokenIssuerOfSocal(String appId, String appToken, String accountMask, String socialUid,
                              SharedPreferences preferences) {
        super(preferences);
        putForm("app_id", appId);
        putForm("app_token", appToken);
        putForm("lt_acc_mask", accountMask);
        putForm("soc_uid", socialUid);
    }
}
