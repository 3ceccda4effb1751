package com.prinevia.sdk;

/**
 * Applies the environment PrineVia.init has just set.
 */
public class SdkSetup {

	public static void initialize() {
		BaseRequest.useSandboxHosts();
	}
}
