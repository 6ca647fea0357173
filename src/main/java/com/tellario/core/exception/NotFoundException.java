/*
 * Unchecked exception built with a message, or with none (null message).
 */
package com.tellario.core.exception;

public class NotFoundException extends RuntimeException {
	
	public NotFoundException(String msg) {
		super(msg);
	}
	
	public NotFoundException() {}
}
