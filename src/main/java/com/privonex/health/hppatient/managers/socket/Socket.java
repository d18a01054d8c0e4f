package com.privonex.health.hppatient.managers.socket;

/**
 * A two-way message channel: opened with the user's credentials, it sends typed messages and
 * hands each received message to the listeners registered for its type.
 */
public interface Socket {

    /**
     * Receives the payload of a message; args[0] is the message text.
     */
    interface Listener {
        void call(Object... args);
    }

    void open(Credentials credentials);

    void close();

    void send(Message message);

    void on(String type, Listener listener);
}
