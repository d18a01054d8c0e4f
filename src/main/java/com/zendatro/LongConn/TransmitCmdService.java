/*
 * Keeps one command TCP connection to a server whose host and port come from ManageLongConnIp, and
 * runs a writer task and a reader task for it on a four-thread pool. Callbacks passed to
 * SocketRead drive the rest: server-sent host:port entries open a second connection through
 * TransmitFileService, and push, heart and chat events go on to FileSocketReadyCallback. One
 * shared instance lives in a static field created by newInstance. initializeCmdLongConn must run
 * before the upload, heart and chat methods, because it creates transmitFileService. The writer
 * and reader share cmdSocketLocker and hbLocker, and every close path resets the sequence number
 * and wakes threads waiting on the locker.
 */
package com.zendatro.LongConn;

import com.zendatro.API.CSSLog;
import com.zendatro.LongConn.interfaces.FileSocketReadyCallback;
import com.zendatro.LongConn.process.CmdsConstant;
import com.zendatro.LongConn.process.CommonParam;
import com.zendatro.LongConn.process.ManageLongConnIp;
import com.zendatro.LongConn.process.ReqType;
import com.zendatro.infs.OnChatListener;
import com.zendatro.infs.OnTcpInitListener;
import com.zendatro.moudles.ChatHisBean;
import com.zendatro.moudles.ChatPakg;
import com.zendatro.requestParam.UploadParam;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransmitCmdService {

	private final static boolean DEBUG = true;

	/**
	 * The one shared instance that newInstance hands out; nullCmdTransmitService and
	 * closeSocket4Out clear it so the next newInstance builds a fresh one.
	 */
	private static TransmitCmdService cmdService;

	/**
	 * Lock shared by the command writer and reader; its seqNo is reset to 0 each time the command
	 * connection is closed.
	 */
	private CommonParam cmdSocketLocker = new CommonParam();

	private OutputStream cmdOutputStream;

	private Socket cmdSocket;

	private String ip;
	private int port;

	private TransmitFileService transmitFileService;

	private InetAddress serverAddress;

	private SocketWrite cmdsWrite;

	//onSt
	private String fd;
	/**
	 * fd and fdtoken hold the latest st and key received through hasSt; closeSocket4Out empties
	 * them.
	 */
	private String fdtoken;

	private SocketRead cmdRead;

	/**
	 * Recreated on every startCmdWriteRead; it runs the writer and reader and is also handed to
	 * TransmitFileService.
	 */
	private ExecutorService pool;

	private FileSocketReadyCallback fileSocketReadyCallback;

	/**
	 * Second lock shared by the writer and reader, next to cmdSocketLocker.
	 */
	private Object hbLocker = new Object();

	private String authorizeToken;

	private OnTcpInitListener tcpInitListener;

	/**
	 * Leaves tcpInitListener null, so every listener notification below is skipped for instances
	 * built this way.
	 */
	private TransmitCmdService(String authorizeToken, FileSocketReadyCallback fileSocketReadyCallback){
		this.authorizeToken = authorizeToken;
		this.fileSocketReadyCallback = fileSocketReadyCallback;
	}
	public TransmitCmdService(String authorizeToken, FileSocketReadyCallback fileSocketReadyCallback, OnTcpInitListener listener) {
		this.authorizeToken = authorizeToken;
		this.fileSocketReadyCallback = fileSocketReadyCallback;
		this.tcpInitListener = listener;
	}

	/**
	 * Arguments count only on the first call; once an instance exists, a call with a different
	 * token still returns the instance holding the old token.
	 */
	public static TransmitCmdService newInstance(String authorizeToken, FileSocketReadyCallback fileSocketReadyCallback){
		if (cmdService==null) {
			cmdService = new TransmitCmdService(authorizeToken, fileSocketReadyCallback);
		}
		return cmdService;
	}

	public static TransmitCmdService newInstance(String authorizeToken, FileSocketReadyCallback callback, OnTcpInitListener listener){
		if (cmdService==null) {
			cmdService = new TransmitCmdService(authorizeToken, callback, listener);
		}
		return cmdService;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Drops the shared instance without closing any socket or stopping the pool.
	 */
	public static void nullCmdTransmitService()
	{
		cmdService = null;
	}

	private void newPool() {
		pool = Executors.newFixedThreadPool(4);
	}

	/**
	 * Returns true only when connecting and starting the tasks both finish without IOException; on
	 * failure it switches the port in ManageLongConnIp first, then reports through the callback
	 * and OnError(-2).
	 */
	public boolean initializeCmdLongConn() {
		boolean result = false;
		try {

			initCmdTransmitSocket();
			startCmdWriteRead(cmdSocket, cmdOutputStream, cmdSocketLocker);
			result = true;
		} catch (IOException e) {
			ManageLongConnIp.getInstance().switchPort();
			this.fileSocketReadyCallback.onInitializeLongConnFailed();
			e.printStackTrace();
			if (tcpInitListener != null) {
				tcpInitListener.OnError(-2);
			}
		}
		return result;
	}


	/**
	 * Name resolution and the blocking connect can each throw IOException, which reaches
	 * initializeCmdLongConn.
	 */
	private void initCmdTransmitSocket() throws IOException {
		String ipHost = ManageLongConnIp.getInstance().ipHost;
		int port = ManageLongConnIp.getInstance().port;

		CSSLog.e("ipHost = "+ipHost, "port = "+port);

		serverAddress = InetAddress.getByName(ipHost);
		cmdSocket = new Socket(serverAddress, port);
		CSSLog.e("serverAddress:"+serverAddress, "cmdSocket:"+cmdSocket);
		cmdOutputStream = cmdSocket.getOutputStream();
	}

	/**
	 * The pool is created first because TransmitFileService receives it and both tasks are
	 * executed on it; the writer forwards the server's maximum file length to the app callback.
	 */
	private void startCmdWriteRead(final Socket socket, OutputStream outputStream, CommonParam socketLocker) {

		newPool();

		transmitFileService = new TransmitFileService(authorizeToken, pool, fileSocketReadyCallback, tcpInitListener);
		cmdsWrite = new SocketWrite(outputStream, authorizeToken, ReqType.cmd);
		cmdsWrite.setLocker(socketLocker);
		cmdsWrite.sethbLocker(hbLocker);
		cmdsWrite.register(new SocketWriteCallback() {

			@Override
			public void onMaximumFileLen(int maximumLength) {
				fileSocketReadyCallback.onMaximumFileLength(maximumLength);
			}});

		cmdRead = newSocketRead(socket);
		cmdRead.setLocker(socketLocker);
		cmdRead.sethbLocker(hbLocker);

		pool.execute(cmdsWrite);
		pool.execute(cmdRead);
	}

	private SocketRead newSocketRead(final Socket socket) {

		return new SocketRead(socket, new SocketReadCallback() {

			@Override
			public void onIPHostReceived(String[] hosttmArr) {

				// Entries are tried in order, each split on ':' into host and port, stopping at
				// the first one that connects; e.g. ["a:1","b:2"] where a fails and b connects
				// ends with the flag false. An entry without ':' throws
				// ArrayIndexOutOfBoundsException and a non-numeric port throws
				// NumberFormatException. If transmitFileService is null, or every entry fails,
				// onInitFileSocketFailed fires.
				boolean connFileSocketFailed = true;

				for (int i = 0; i <= hosttmArr.length - 1; i++) {
					String[] hostAndPort = hosttmArr[i].split(":");
					String host = hostAndPort[0];
					String port = hostAndPort[1];
					if (transmitFileService != null) {
						if (transmitFileService.initializeFileLongConn(
								host, Integer.parseInt(port))) {
							connFileSocketFailed = false;
							break;
						}
					}

				}
				if (connFileSocketFailed)// all connection attempts failed
				{
					if (fileSocketReadyCallback != null) {
						fileSocketReadyCallback.onInitFileSocketFailed();
					}
				}
			}



			@Override
			public void onChatHistory(ArrayList<ChatHisBean> chatHisList) {
				fileSocketReadyCallback.onChatHistory(chatHisList);
			}

			@Override
			public void getChat_Back(int chat_id,int status_code,boolean is_tips) {
			}

			// The push is acknowledged through sendPok before the app is told; an exception from
			// sendPok propagates and onCmdHasPush is not called.
			@Override
			public void hasPush(List<String> pid, String st, String authorizeKey,
					long TimeStamp) throws IOException, InterruptedException{
				cmdsWrite.sendPok(st, authorizeKey);
				fileSocketReadyCallback.onCmdHasPush(pid, st, TimeStamp);
			}

			@Override
			public void hasSt(String st, String authorizeKey) {
				// Stored here and passed to the writer, so later writes carry the newest st and
				// key.
				fd = st;
				fdtoken = authorizeKey;

				cmdsWrite.setST(st, authorizeKey);
			}

			@Override
			public void onReady() {

				// App callback first, then OnNext on the init listener if one is set.
				fileSocketReadyCallback.onCmdSocketReady();

				if (tcpInitListener != null) {
					tcpInitListener.OnNext();
				}

			}


			@Override
			public void hasHeartRr(ArrayList<Integer> chestBands, String st,
					String authorizeKey, String pid) {

				fileSocketReadyCallback.onGetPidHeart(chestBands, st, authorizeKey, pid);

			}

			@Override
			public void getHeartHistory(String pid,
					HashMap<String, ArrayList<Integer>> pidheartHistoryMap) {
				fileSocketReadyCallback.onGetPidHeartHistory(pid, pidheartHistoryMap);
			}


			@Override
			public void onReconnect(String errStr) {
				// A "kick" with a listener set is final: it reports OnError(0) and onOAuthFailed,
				// closes both connections and returns without reconnecting. If the listener is
				// null, "kick" falls through to the normal path below.
				if (tcpInitListener != null && "kick".equals(errStr)) {
					tcpInitListener.OnError(0);
					fileSocketReadyCallback.onOAuthFailed();
					if (transmitFileService!=null && transmitFileService.isFileSocketAvailable()) {
						pool.shutdown();
						transmitFileService.closeFileSocketConnection();

						if (tcpInitListener != null) {
							tcpInitListener = null;
						}
					}
					closeSocket();

					return;
				}

				System.out.println("reconnect");

				// The command connection is always closed here, but a new one is opened only when
				// the file socket is still available.
				closeCmdWriteSocket();
				try {
					// valueOf throws for names not in CMDSTR, so an unknown string also reports
					// onOAuthFailed, just as auth does.
					CmdsConstant.CMDSTR cmdstr = CmdsConstant.CMDSTR.valueOf(errStr);
					if (cmdstr==CmdsConstant.CMDSTR.auth) {
						fileSocketReadyCallback.onOAuthFailed();
					}
				} catch (Exception e) {
					fileSocketReadyCallback.onOAuthFailed();
				}

				fileSocketReadyCallback.onCmdSocketReconnect();

				if (transmitFileService!=null && transmitFileService.isFileSocketAvailable()) {
					pool.shutdown();
					transmitFileService.closeFileSocketConnection();
					if (tcpInitListener != null) {
						tcpInitListener = null;
					}
					initializeCmdLongConn();
				}

			}
		});
	}

	/**
	 * Stops the writer loop, resets seqNo and closes the stream and socket. notifyAll wakes any
	 * thread blocked on cmdSocketLocker. shutdown only refuses new tasks and does not interrupt
	 * running ones.
	 */
	private void closeCmdWriteSocket() {

		if (this.cmdsWrite!=null) {
			this.cmdsWrite.setExcute(false);
		}

		cmdSocketLocker.seqNo=0;
		try {
			cmdOutputStream.close();
			cmdSocket.close();

		} catch (IOException e) {
			e.printStackTrace();
			if (CSSLog.DEBUG) {
				System.err.print("closeCmdWriteSocket fail");
			}
		}finally{
			if (cmdSocket!=null) {
				try {
					cmdOutputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		synchronized (cmdSocketLocker) {
			cmdSocketLocker.notifyAll();
		}

		pool.shutdown();
	}

	/**
	 * 主要是让两个socket同时关闭
	 * @throws IOException
	 */
	public void closeSocket4Out() throws IOException {
		// Empties the stored st, key and token, then closes the file connection, reader, writer,
		// socket and pool. A close that throws IOException skips every later step, including
		// clearing the shared instance.
		fd = "";
		fdtoken = "";
		authorizeToken = "";
		if (transmitFileService!=null) {
			transmitFileService.closeFileSocketConnection4Out();
		}

		if (cmdRead!=null) {
			cmdRead.endReadThread(false);
		}

		if (cmdsWrite!=null) {
			cmdsWrite.setExcute(false);
			cmdSocketLocker.seqNo=0;

			if (cmdOutputStream!=null) {
				cmdOutputStream.close();
				cmdOutputStream.flush();
			}
		}

		if (cmdSocketLocker!=null) {
			synchronized (cmdSocketLocker) {
				cmdSocketLocker.notifyAll();
			}
		}

		if (cmdSocket!=null) {
			cmdSocket.close();
		}
		if (pool!=null && !pool.isShutdown()) {
			pool.shutdown();
		}

		if (tcpInitListener!=null) {
			tcpInitListener = null;
		}

		cmdService = null;
	}
	/**
	 * Closes the file connection, then the reader, then the command connection; the shared
	 * instance and listener stay set.
	 */
	public void closeSocket() {

		if (transmitFileService!=null) {
			transmitFileService.closeFileSocketConnection();
		}
		if (cmdRead!=null) {
			cmdRead.endReadThread(false);
		}

		closeCmdWriteSocket();
	}

	public void closeFileSocket() {
		transmitFileService.closeFileSocketConnection();
	}

	/**
	 * Closes only the command side; the file connection stays open.
	 */
	public void closeCommandSocket() {
		cmdRead.endReadThread(false);
		closeCmdWriteSocket();
	}

	/**
	 * A null socket or file service counts as cmd_socket_closed. Otherwise the states map as
	 * follows: command closed and file open gives cmd_socket_closed, both open gives socket_alive,
	 * both closed gives socket_closed, and command open with file closed gives file_socket_closed.
	 */
	public SOCKETSTATE isCmdSocketClosed(){
		if (cmdSocket==null ||transmitFileService==null) {
			return SOCKETSTATE.cmd_socket_closed;
		}

		if (cmdSocket.isClosed()&&!transmitFileService.isfileSocketClose()) {
			return SOCKETSTATE.cmd_socket_closed;
		}
		else if(!cmdSocket.isClosed()&&!transmitFileService.isfileSocketClose()){
			return SOCKETSTATE.socket_alive;
		}
		else if(cmdSocket.isClosed()&&transmitFileService.isfileSocketClose()){
			return SOCKETSTATE.socket_closed;
		}
		else if(!cmdSocket.isClosed()&&transmitFileService.isfileSocketClose()){
			return SOCKETSTATE.file_socket_closed;
		}else{
			return SOCKETSTATE.unknown;
		}
	}
	public interface SocketWriteCallback {
		public void onMaximumFileLen(int maxSize);
	}

	/**
	 * Events raised by SocketRead; newSocketRead supplies the implementation.
	 */
	public interface SocketReadCallback {

		public void onIPHostReceived(String[] hostArray);

		public void hasSt(String st,String authorizeKey);

		public void hasPush(List<String> pid, String st,String authorizeKey, long TimeStamp) throws IOException, InterruptedException;

		public void onReconnect(String authOrSt);

		public void onReady();

		public void hasHeartRr(ArrayList<Integer> chestBands, String st, String authorizeKey, String pid);

		void getChat_Back(int chat_id,int status_code,boolean is_tips);

		public void getHeartHistory(String pid,
				HashMap<String, ArrayList<Integer>> pidheartHistoryMap);

		void onChatHistory(ArrayList<ChatHisBean> chatHisList);

	}

	/**
	 * Delegates with no null check, so this method and the two after it need initializeCmdLongConn
	 * to have run first.
	 */
	public void beginFileUpload(UploadParam uploadParam){
		transmitFileService.beginFileUpload(uploadParam);
	}


	public void fileUpload(byte[] fileArray){
		transmitFileService.fileUpload(fileArray);
	}

	public void endFileUpload(){
		transmitFileService.endFileUpload();
	}

	public void getHeartRealResult(String st,String authorizeKey,int nLocation,int nTotal)
			throws IOException{
		// Before initialization this returns silently, as do the heart history and chat methods
		// below.
		if (transmitFileService==null) {
			return;
		}
		transmitFileService.getPidHeartRr(st, authorizeKey, nLocation, nTotal);
	}

	public void getHeartHistory(String pid,int startTime,int endTime,boolean isSeconds) throws IOException{
		if (transmitFileService==null) {
			return;
		}
		transmitFileService.getPidHearHistory(pid,startTime,endTime,isSeconds);
	}

	public void writeChatPakg(ChatPakg cp, OnChatListener cb) {
		if (transmitFileService==null) {
			return;
		}
		transmitFileService.writeChatPak(cp, cb);
	}

	public void writeChatHisPakg(String hisType,String pid,int s_id) throws IOException {

		if (transmitFileService==null) {
			return;
		}

		transmitFileService.writeChatHisPakg(hisType, pid, s_id);
	}


}
