/*
 * Stand-in for the Linktop/zendatro SDK's FileSocketReadyCallback (com.zendatro.LongConn.interfaces):
 * events of the command and file long connections.
 */
package com.zendatro.LongConn.interfaces;

import com.zendatro.moudles.ChatHisBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface FileSocketReadyCallback {
    void onInitializeLongConnFailed();

    void onMaximumFileLength(int maximumLength);

    void onInitFileSocketFailed();

    void onChatHistory(ArrayList<ChatHisBean> chatHisList);

    void onCmdHasPush(List<String> pid, String st, long timeStamp);

    void onCmdSocketReady();

    void onGetPidHeart(ArrayList<Integer> chestBands, String st, String authorizeKey, String pid);

    void onGetPidHeartHistory(String pid, HashMap<String, ArrayList<Integer>> pidheartHistoryMap);

    void onOAuthFailed();

    void onCmdSocketReconnect();

    void onGetOauthTokenFailed();
}
