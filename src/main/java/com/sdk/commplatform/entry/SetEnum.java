package com.sdk.commplatform.entry;

/**
 * The settings screens the SDK can open directly.
 */
public enum SetEnum {
	MORE, PASS_MANAGE, RECHARGE, RECORDS, SET_PERMISSIONS, SET_PERSON_INFO, RECHARGE_RECORDS, CONSUME_RECORDS
}
