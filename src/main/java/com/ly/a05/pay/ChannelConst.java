/*
 * Constant tables for sixteen purchasable items; each PROPS_IDX constant is a zero-based index
 * into the PROPS_NAME and PROPS_FEE arrays.
 */
package com.ly.a05.pay;

public class ChannelConst {
	public static final int PROPS_IDX_1 = 0;
	public static final int PROPS_IDX_2 = 1;
	public static final int PROPS_IDX_3 = 2;
	public static final int PROPS_IDX_4 = 3;
	public static final int PROPS_IDX_5 = 4;
	public static final int PROPS_IDX_6 = 5;
	public static final int PROPS_IDX_7 = 6;
	public static final int PROPS_IDX_8 = 7;
	public static final int PROPS_IDX_9 = 8;
	public static final int PROPS_IDX_10 = 9;
	public static final int PROPS_IDX_11 = 10;
	public static final int PROPS_IDX_12 = 11;
	public static final int PROPS_IDX_13 = 12;
	public static final int PROPS_IDX_14 = 13;
	public static final int PROPS_IDX_15 = 14;
	public static final int PROPS_IDX_16 = 15;
	public static final int PROPS_IDX_CNT = 16;
	/**
	 * Display names in index order; its sixteen entries line up with PROPS_IDX_1 through
	 * PROPS_IDX_16 and with PROPS_IDX_CNT.
	 */
	public static final String PROPS_NAME[] = { "金币", "去错机", "百事通", "答题器", "军事",
			"体育", "时尚", "动漫", "旅游", "经济", "法律", "交通", "电影", "宗教", "饮食", "IT" };
	/**
	 * Payment codes in index order; it has ten entries, so only PROPS_IDX_1 through PROPS_IDX_10
	 * have a code here.
	 */
	public static final String PROPS_FEE[] = { "PAY_CODE_01",
			"PAY_CODE_02", "PAY_CODE_03", "PAY_CODE_04",
			"PAY_CODE_05", "PAY_CODE_06", "PAY_CODE_07",
			"PAY_CODE_08", "PAY_CODE_09", "PAY_CODE_10" };
}
