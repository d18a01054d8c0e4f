/*
 * Stand-in for the Linktop/zendatro SDK's SocketWrite (com.zendatro.LongConn): the writing side of
 * the command long connection to the push server. The real wire protocol is not known here; this
 * stand-in speaks a plain line protocol of its own (one command per line, fields separated by
 * spaces): "auth <token> <reqType>" first, then "hb <seqNo>" every 30 s, "pok <st> <key>" to
 * acknowledge a push, "st <st> <key>" to register a session tag. It runs until setExcute(false).
 */
package com.zendatro.LongConn;

import com.zendatro.LongConn.process.CommonParam;
import com.zendatro.LongConn.process.ReqType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SocketWrite implements Runnable {

    private static final long HEARTBEAT_MS = 30000L;

    private final OutputStream out;
    private final String token;
    private final ReqType reqType;
    private TransmitCmdService.SocketWriteCallback callback;
    private CommonParam locker = new CommonParam();
    private Object hbLocker = new Object();
    private volatile boolean execute = true;

    public SocketWrite(OutputStream out, String token, ReqType reqType) {
        this.out = out;
        this.token = token;
        this.reqType = reqType;
    }

    public void register(TransmitCmdService.SocketWriteCallback callback) {
        this.callback = callback;
    }

    public void setLocker(CommonParam locker) {
        this.locker = locker;
    }

    public void sethbLocker(Object hbLocker) {
        this.hbLocker = hbLocker;
    }

    public void setExcute(boolean execute) {
        this.execute = execute;
        synchronized (hbLocker) {
            hbLocker.notifyAll();
        }
    }

    public void sendPok(String st, String authorizeKey) throws IOException {
        write("pok " + st + " " + authorizeKey);
    }

    public void setST(String st, String authorizeKey) {
        try {
            write("st " + st + " " + authorizeKey);
        } catch (IOException e) {
            execute = false;
        }
    }

    @Override
    public void run() {
        try {
            write("auth " + token + " " + reqType.name());
            while (execute) {
                synchronized (hbLocker) {
                    hbLocker.wait(HEARTBEAT_MS);
                }
                if (!execute) break;
                int seq;
                synchronized (locker) {
                    seq = ++locker.seqNo;
                }
                write("hb " + seq);
            }
        } catch (IOException | InterruptedException e) {
            execute = false;
        }
    }

    private synchronized void write(String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
