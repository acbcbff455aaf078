package com.torteren.locator;

/**
 * Lookup result; failed fields keep their "-1" or unknown defaults.
 */
public class PhoneInfo {

	public String prefix; // 号码前缀
	public String province; // 省份
	public String city; // 城市
	public String detail;
	public String carrier; // 运营商名称
	public String areaCode; // 区号
	public boolean international = false; // 是否国际号码

}
