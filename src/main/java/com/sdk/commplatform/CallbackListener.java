package com.sdk.commplatform;

/**
 * Setting the destroy flag blocks nothing by itself; whoever delivers a result must check
 * isDestroy() before calling callback().
 */
public abstract class CallbackListener<T> {	
	private String mResult;
	
	private boolean destroy = false;
	/**
	 * 设置结果
	 * @param result
	 */
	public void setResult(String result) {
		mResult = result;
	}
	/**
	 * 获取结果
	 * @return
	 */
	public String getResult() {
		return mResult;
	}
	/**
	 * 停止接收网络返回信息
	 */
	public void destroy() {
		destroy = true;
	}
	/**
	 * 是否停止接收网络信息
	 * @return
	 */
	public boolean isDestroy() {
		return destroy;
	}
	/**
	 * 接口异步返回的回调函数
	 * 
	 * @param error_code 错误码(0返回成功)
	 * @param t 错误码错误提示信息或成功返回的数据
	 */
	public abstract void callback(int error_code, T t);
}
