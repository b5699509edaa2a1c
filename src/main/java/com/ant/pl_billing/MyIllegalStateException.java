package com.ant.pl_billing;

/**
 * Thrown by the store helper when it is asked to work before its setup is done or after it has
 * been disposed.
 */
public class MyIllegalStateException extends Exception {

	public MyIllegalStateException(String message) {
		super(message);
	}
}
