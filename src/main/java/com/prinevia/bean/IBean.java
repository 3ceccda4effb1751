package com.prinevia.bean;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A request to the payment server: its address, its parameters, and both joined into a URL.
 */
public interface IBean {

	String toUrl();

	String getBaseUrl();

	List<NameValuePair> getHttpParams();
}
