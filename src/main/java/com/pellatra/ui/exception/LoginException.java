/*
 * Unchecked exception that carries only the message it passes to RuntimeException.
 */
package com.pellatra.ui.exception;

public class LoginException extends RuntimeException {
    public LoginException(String msg) {
        super(msg);
    }
}
