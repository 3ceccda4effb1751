/*
 * Wraps a task failure. Only the TaskErrorType constructor sets errorType, so getErrorType returns
 * null for the empty, message and cause forms.
 */
package com.prinevia.sdk;

/**
 * A failed background task; BackgroundTask hands it to onError.
 */
public class TaskException extends Exception {

	private TaskErrorType errorType;

	public TaskException() {
	}

	public TaskException(String message) {
		super(message);
	}

	public TaskException(TaskErrorType errorType) {
		super(errorType.name());
		this.errorType = errorType;
	}

	public TaskException(Throwable cause) {
		super(cause);
	}

	public TaskErrorType getErrorType() {
		return errorType;
	}
}
