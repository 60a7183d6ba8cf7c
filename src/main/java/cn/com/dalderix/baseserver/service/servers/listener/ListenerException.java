/*
 * Checked exception for listener failures, such as the one declared by work and IntroCtais; each
 * constructor passes its message and cause straight to Exception.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

/**
 * 此类为监听器异常
 */
public class ListenerException extends Exception {
    public ListenerException() {
        super();
    }

    public ListenerException(String message) {
        super(message);
    }

    public ListenerException(Throwable cause) {
        super(cause);
    }

    public ListenerException(String message, Throwable cause) {
        super(message, cause);
    }
}
