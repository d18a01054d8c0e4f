package com.privonex.health.hppatient.managers.socket;

/**
 * The app's entry to a socket: opens and closes it, sends messages and registers listeners per
 * message type. Built with {@link Builder} around a {@link Socket}.
 */
public class SocketManager {
    private final Socket socket;

    private SocketManager(Socket socket) {
        this.socket = socket;
    }

    /**
     * Opens the socket; without a token there is nothing to open.
     */
    public void open(Credentials credentials) {
        if (credentials != null && credentials.getToken() != null && !credentials.getToken().trim().isEmpty()) {
            socket.open(credentials);
        }
    }

    public void close() {
        socket.close();
    }

    public void sendMessage(Message message) {
        socket.send(message);
    }

    public void onReceivingMessage(String type, Socket.Listener listener) {
        socket.on(type, listener);
    }

    public static class Builder {
        private Socket socket;

        public Builder setSocket(Socket socket) {
            this.socket = socket;
            return this;
        }

        public SocketManager build() {
            if (socket == null) {
                socket = new SocketImpl();
            }
            return new SocketManager(socket);
        }
    }
}
