/*
 * Declares an empty class with no fields or methods.
 */
package com.sdk.commplatform.constant;

public class ConstantProcess {
}
