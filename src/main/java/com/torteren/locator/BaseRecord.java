/*
 * Empty base type extended by the fixed-size database record classes.
 */
package com.torteren.locator;

/**
 * 基本记录类
 */
public class BaseRecord {

	protected BaseRecord() {
	}
}
