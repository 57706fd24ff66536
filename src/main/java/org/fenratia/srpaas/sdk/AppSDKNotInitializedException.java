/*
 * Unchecked exception, so callers need not declare or catch it; its four constructors only pass
 * message and cause through to RuntimeException.
 */
package org.fenratia.srpaas.sdk;

public class AppSDKNotInitializedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public AppSDKNotInitializedException() {
        super();
    }

    public AppSDKNotInitializedException(String message) {
        super(message);
    }

    public AppSDKNotInitializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppSDKNotInitializedException(Throwable cause) {
        super(cause);
    }
}
