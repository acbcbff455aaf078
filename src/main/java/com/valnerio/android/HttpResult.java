package com.valnerio.android;

/**
 * Defaults describe a failure: not successful, code 500, empty strings.
 */
public class HttpResult {
	public Boolean success = false; // 是否成功
	public int code = 500; // http请求状况
	public String message = ""; // 错误信息
	public String data = ""; // 返回资料
	public String extra = "";// 额外资料
}
