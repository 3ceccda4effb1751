/*
 * HashMap whose putParam ignores a null key, returning null, and stores an empty string in place
 * of a null value, returning the previous value.
 */
package com.sdk.commplatform.util;

import java.util.HashMap;

/**
 * 基本数据结构HashMap的改造，自动过滤HashMap中的空值
 */
public class HashParam<K,V> extends HashMap<K,V>{

	/**
	 * 加入key/value,当key为空时，则为不存入引用类型，为空时存入长度为0的字符串""
	 * @param key
	 * @param value
	 * @return
	 */
	public V putParam(K key,V value){
		V v = null; 
		if(key == null){
			return v;
		}else if(value == null){
			value = (V)"";
			v = put(key, value);
		}else{
			v = put(key, value);
		}
		return v;
	}

}
