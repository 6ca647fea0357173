/*
 * Bare unchecked exception with only the default no-argument constructor.
 */
package com.tellario.core.exception;

public class ServerAuthenticationException extends RuntimeException {
	
}
