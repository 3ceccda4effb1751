package com.sdk.commplatform.entry;

/**
 * The items a game can show in the platform's personal centre.
 */
public enum ConfigItemEnum {
	PersionInfo, PermitManage, PermissionSet, Bean91Charge, SystemMessage, RechargeConsum_Recode, SwitchAccount,
	CheckUpdate, Feedback, About
}
