/*
 * Stand-in for the Linktop/zendatro SDK's SocketRead (com.zendatro.LongConn): the reading side of
 * the command long connection, in the line protocol of SocketWrite. Lines it understands:
 * "ready", "st <st> <key>", "push <st> <key> <timestamp> <pid,pid,...>",
 * "hosts <host:port,host:port,...>", "kick", "reauth <reason>". The end of the stream, while
 * reading, is reported as a reconnect.
 */
package com.zendatro.LongConn;

import com.zendatro.LongConn.process.CommonParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SocketRead implements Runnable {

    private final Socket socket;
    private final TransmitCmdService.SocketReadCallback callback;
    private CommonParam locker = new CommonParam();
    private Object hbLocker = new Object();
    private volatile boolean reading = true;

    public SocketRead(Socket socket, TransmitCmdService.SocketReadCallback callback) {
        this.socket = socket;
        this.callback = callback;
    }

    public void setLocker(CommonParam locker) {
        this.locker = locker;
    }

    public void sethbLocker(Object hbLocker) {
        this.hbLocker = hbLocker;
    }

    public void endReadThread(boolean keepReading) {
        reading = keepReading;
    }

    @Override
    public void run() {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while (reading && (line = in.readLine()) != null) {
                handle(line.trim().split(" "));
            }
            if (reading) callback.onReconnect("eof");
        } catch (IOException | InterruptedException e) {
            if (reading) callback.onReconnect("eof");
        }
    }

    private void handle(String[] f) throws IOException, InterruptedException {
        switch (f[0]) {
            case "ready":
                callback.onReady();
                break;
            case "st":
                if (f.length >= 3) callback.hasSt(f[1], f[2]);
                break;
            case "push":
                if (f.length >= 5) {
                    callback.hasPush(Arrays.asList(f[4].split(",")), f[1], f[2], Long.parseLong(f[3]));
                }
                break;
            case "hosts":
                callback.onIPHostReceived(f.length >= 2 ? f[1].split(",") : new String[0]);
                break;
            case "kick":
                callback.onReconnect("kick");
                break;
            case "reauth":
                callback.onReconnect(f.length >= 2 ? f[1] : "auth");
                break;
            default:
                break;
        }
    }
}
