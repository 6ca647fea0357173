/*
 * Unchecked exception holding an HTTP response code, with or without a message; the code is set
 * only in the constructors, as there is no setter.
 */
package com.tellario.core.exception;

public class ServerException  extends RuntimeException {

    private int httpResponseCode;
    
    public int getHttpResponseCode() {
        return httpResponseCode;
    }
    
    public ServerException(int httpResponseCode) {
        super();
        this.httpResponseCode = httpResponseCode;
    }
    
    public ServerException(int httpResponseCode, String message) {
        super(message);
        this.httpResponseCode = httpResponseCode;
    }
}
