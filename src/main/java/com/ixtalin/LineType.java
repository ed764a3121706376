/*
 * Plain int codes, not an enum, marking where one line sits in a list.
 */
package com.ixtalin;

public class LineType {
	public static final int NORMAL = 0; //正常中间状态
	public static final int BEGIN = 1;	//开头最顶部
	public static final int END = 2;	//末尾最底部
	public static final int ONLYONE = 3;	//只有一个的情况
}
