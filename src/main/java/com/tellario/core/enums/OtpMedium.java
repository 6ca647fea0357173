/*
 * Two constants, EMAIL and SMS, naming the media an OTP can use.
 */
package com.tellario.core.enums;

public enum OtpMedium {
	EMAIL,
	SMS
}
