/*
 * Null check that returns its argument, or throws NullPointerException carrying the message text.
 */
package com.qb.adsdk;

public final class ListenerPreconditions {

	public static <T> T requireNonNull(T obj, Object message) {
		if (obj == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return obj;
	}

}
