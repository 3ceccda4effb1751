/*
 * Names the kinds of task failure; only a server error is defined.
 */
package com.prinevia.sdk;

public enum TaskErrorType {
	SERVER_ERROR
}
