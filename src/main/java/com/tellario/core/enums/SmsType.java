/*
 * Tells a single SMS apart from a bulk SMS.
 */
package com.tellario.core.enums;

public enum SmsType {
	SINGLE_SMS,
	BULK_SMS
}
