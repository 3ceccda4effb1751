/*
 * Lazily builds one CommplatformExtends instance, which starts CommplatformShell on creation, and
 * adds account methods that hand off to CommplatformShell or CommplatformSdk.
 */
package com.sdk.commplatform;

import android.content.Context;

public class CommplatformExtends extends Commplatform{
	private static CommplatformExtends commplatform = null;
	/**
	 * 获取Sdk基类的实例
	 * 
	 * @return
	 */
	public static Commplatform getInstance() {
		// Static methods are hidden, not overridden, so only calls made through
		// CommplatformExtends reach this; Commplatform.getInstance() keeps its own separate
		// base-class instance.
		return getInstance_2();
	}
	
	/**
	 * 获取Sdk扩展类的实例
	 * 
	 * @return
	 */
	public static CommplatformExtends getInstance_2() {
		if(commplatform == null){
			commplatform = new CommplatformExtends();
			CommplatformShell.getInstance();
		}
		return commplatform;
	}

	private CommplatformExtends() {
		
	}
	
	/**
	 * 设置是否连接外网服务器
	 * @param isExternalNet
	 */
	public static void setTextExternalNet(boolean isExternalNet) {
		CommplatformSdk.setTextExternalNet(isExternalNet);
	}
	/**
	 * 获取登录用户的账号
	 * @return
	 */
	public String getLoginAccount(){
		return CommplatformShell.getInstance().getLoginAccount();
	}
	
	public void verifyPassword(Context ctx, String password, CallbackListener callback) {
		CommplatformShell.getInstance().verifyPassword(ctx, password, callback);
	}
}
