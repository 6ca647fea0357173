/*
 * Converts both ways: mapFrom turns a B into an A, and mapTo does the reverse.
 */
package com.tellario.core.mapper;

public interface Mapper<A, B> {
	
    A mapFrom(B b);
    
    B mapTo(A a);
}
