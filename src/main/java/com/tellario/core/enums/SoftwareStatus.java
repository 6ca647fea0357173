/*
 * Marks software as still under development or ready to use.
 */
package com.tellario.core.enums;

public enum SoftwareStatus {
	UNDER_DEVELOPEMENT,
	READY_TO_USE
}
