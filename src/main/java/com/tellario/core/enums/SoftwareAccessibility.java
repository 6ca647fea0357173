/*
 * Three access levels for software: shared, private or system.
 */
package com.tellario.core.enums;

public enum SoftwareAccessibility {
	SHARED,
	PRIVATE,
	SYSTEM	
}
