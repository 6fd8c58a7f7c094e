/*
 * Turns the init reply bytes into Properties and reads their code and desc fields.
 */
package com.cmsc.cmmusic.init;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 初始化接口的应答：UTF-8 文本，每行一个 key=value（java.util.Properties 格式），
 * 例如 "code=0" 与 "desc=初始化成功"。code 为 "0" 表示成功；缺少的项为空串。
 */
class ResponseCodec {

	static Properties encode(byte[] response) throws IOException {
		Properties answer = new Properties();
		// A UTF-8 reader is needed because loading the raw bytes would read them as ISO-8859-1 and
		// garble Chinese desc text.
		answer.load(new InputStreamReader(new ByteArrayInputStream(response), "UTF-8"));
		return answer;
	}

	static String getCode(Properties answer) {
		return answer.getProperty("code", "");
	}

	static String getDesc(Properties answer) {
		return answer.getProperty("desc", "");
	}
}
