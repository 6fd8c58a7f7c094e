package com.calranex.ring.parse2;

/**
 * JSON格式的HTTP返回数据。
 */
public interface Response {
	
}
