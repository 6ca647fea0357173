package com.tellario.core.enums;

/**
 * Four request states: pending, on trial, activated or expired.
 */
public enum RequestStatus {
	PENDING,
	ONTRIAL,	
	ACTIVATED,
	EXPIRED
}
