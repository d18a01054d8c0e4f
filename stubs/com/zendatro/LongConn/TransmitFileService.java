/*
 * Stand-in for the Linktop/zendatro SDK's TransmitFileService (com.zendatro.LongConn): the file
 * long connection, in the line protocol of SocketWrite: "auth <token> file" on connect, then
 * "up_begin <devType> <devId> <fn> <usage>", "up_data <base64>", "up_end", "hr <st> <key> <loc>
 * <total>", "hr_his <pid> <start> <end> <isSeconds>", "chat <pid> <base64 content>",
 * "chat_his <type> <pid> <sid>".
 */
package com.zendatro.LongConn;

import android.util.Base64;

import com.zendatro.LongConn.interfaces.FileSocketReadyCallback;
import com.zendatro.infs.OnChatListener;
import com.zendatro.infs.OnTcpInitListener;
import com.zendatro.moudles.ChatPakg;
import com.zendatro.requestParam.UploadParam;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

public class TransmitFileService {

    private final String token;
    private final FileSocketReadyCallback callback;
    private Socket socket;
    private OutputStream out;

    public TransmitFileService(String token, ExecutorService pool, FileSocketReadyCallback callback,
                               OnTcpInitListener listener) {
        this.token = token;
        this.callback = callback;
    }

    public boolean initializeFileLongConn(String host, int port) {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            out = socket.getOutputStream();
            write("auth " + token + " file");
            return true;
        } catch (IOException e) {
            closeFileSocketConnection();
            return false;
        }
    }

    public boolean isFileSocketAvailable() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public boolean isfileSocketClose() {
        return socket == null || socket.isClosed();
    }

    public void closeFileSocketConnection() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void closeFileSocketConnection4Out() {
        closeFileSocketConnection();
        socket = null;
        out = null;
    }

    public void beginFileUpload(UploadParam param) {
        send("up_begin " + param.devType + " " + param.deviId + " " + param.fn + " " + param.usage);
    }

    public void fileUpload(byte[] data) {
        send("up_data " + Base64.encodeToString(data, Base64.NO_WRAP));
    }

    public void endFileUpload() {
        send("up_end");
    }

    public void getPidHeartRr(String st, String authorizeKey, int location, int total) throws IOException {
        write("hr " + st + " " + authorizeKey + " " + location + " " + total);
    }

    public void getPidHearHistory(String pid, int startTime, int endTime, boolean isSeconds) throws IOException {
        write("hr_his " + pid + " " + startTime + " " + endTime + " " + isSeconds);
    }

    public void writeChatPak(ChatPakg pakg, OnChatListener listener) {
        try {
            String content = pakg.content == null ? "" : pakg.content;
            write("chat " + pakg.pid + " " + Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (IOException e) {
            if (listener != null) listener.OnError();
        }
    }

    public void writeChatHisPakg(String hisType, String pid, int sid) throws IOException {
        write("chat_his " + hisType + " " + pid + " " + sid);
    }

    private void send(String line) {
        try {
            write(line);
        } catch (IOException e) {
            callback.onInitFileSocketFailed();
        }
    }

    private synchronized void write(String line) throws IOException {
        if (out == null) throw new IOException("file socket is not open");
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
