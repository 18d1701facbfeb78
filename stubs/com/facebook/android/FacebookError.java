// Stand-in for the Facebook SDK's FacebookError (Facebook can't be had here).
package com.facebook.android;

/**
 * Carries only a message; the SDK's FacebookError also has an error type and code.
 */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
