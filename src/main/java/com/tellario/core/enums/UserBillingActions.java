/*
 * Two billing actions on a user: add or remove.
 */
package com.tellario.core.enums;

public enum UserBillingActions {
	ADD,
	REMOVE
}
