/*
 * Unchecked exception pairing a message with an int status code, which Lombok's @Getter exposes as
 * getStatusCode().
 */
package com.tellario.core.exception;

import lombok.Getter;

public class ServerAuthorizationException extends RuntimeException {
	
	@Getter
	private final int statusCode;
	
	public ServerAuthorizationException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
