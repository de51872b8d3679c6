/*
 * Checked wrapper that carries the parser or reflection error behind it.
 */
package com.gezitech.basic;

public class GezitechException extends Exception {

	public GezitechException(Throwable cause) {
		super(cause);
	}
}
