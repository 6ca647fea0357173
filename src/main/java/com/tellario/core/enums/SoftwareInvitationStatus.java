/*
 * Five states an invitation can hold, from pending to expired.
 */
package com.tellario.core.enums;

public enum SoftwareInvitationStatus {
	PENDING,
	ACCEPTED,
	REJECTED,
	CANCELLED,
	EXPIRED	
}
