/*
 * Twelve-byte trailer entry: an eight-byte section name and a four-byte record count.
 */
package com.torteren.locator;

/*
 * 区段描述记录：区段名称与记录数
 */

public class IndexSection extends BaseRecord {

	public String sectionName;
	public int recordCount = 0;

	/*
	 * 记录大小
	 */
	public static final int recordSize() {
		return 12;
	};
}
