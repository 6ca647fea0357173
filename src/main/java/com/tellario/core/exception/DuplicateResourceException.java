/*
 * Unchecked exception that carries only the message its caller supplies.
 */
package com.tellario.core.exception;

public class DuplicateResourceException extends RuntimeException {

    public DuplicateResourceException(String msg) {
        super(msg);
    }
}
