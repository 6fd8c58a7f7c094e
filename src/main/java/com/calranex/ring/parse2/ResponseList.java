package com.calranex.ring.parse2;

import java.util.ArrayList;

/**
 * 含有列表项的返回数据。
 */
public class ResponseList extends ArrayList implements Response {
	
}
