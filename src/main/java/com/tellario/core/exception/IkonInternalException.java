/*
 * Unchecked exception with a message and an optional code; the one-argument constructor leaves the
 * code null.
 */
package com.tellario.core.exception;

public class IkonInternalException extends RuntimeException {

	private String code;
	
	public String getCode() {
		return code;
	}
	
	public IkonInternalException(String msg, String code) {
		super(msg);
		this.code = code;
	}
		
	public IkonInternalException(String msg) {
		super(msg);		
	}
}
