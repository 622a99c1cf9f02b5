package com.garsalia.messaging;

/**
 * Each array lists attribute ids in the order a styled-attributes lookup reads them, so an index
 * into a result maps to the same position here. Reordering or inserting entries shifts every index
 * that callers use.
 */
public final class StyleableIds {
	public static final int[] SingleAttrIds = new int[] { 2130772027 };
	public static final int[] PairAttrIds = new int[] { 2130771968, 2130771969 };
	public static final int[] PairAttrIdsAlt = new int[] { 2130771970,
			2130771971 };
	public static final int[] ElevenAttrIds = new int[] { 2130771989,
			2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
			2130771996, 2130771997, 2130771998, 2130771999 };
	public static final int[] NineteenAttrIds = new int[] { 2130772007,
			2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
			2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019,
			2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025 };
	public static final int[] FourteenAttrIds = new int[] { 2130771975,
			2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
			2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
			2130771988 };
	public static final int[] EightAttrIds = new int[] { 2130772029, 2130772030,
			2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036 };
	/**
	 * These ids sit in the platform range rather than the application range used by the other
	 * arrays.
	 */
	public static final int[] AndroidAttrIds = new int[] { 16842901, 16842902,
			16842903, 16842904, 16842905, 16842906, 16842907 };
	public static final int[] SingleAttrIdsAlt = new int[] { 2130772028 };
	public static final int[] SevenAttrIds = new int[] { 2130772000, 2130772001,
			2130772002, 2130772003, 2130772004, 2130772005, 2130772006 };
	public static final int[] ThreeAttrIds = new int[] { 2130771972, 2130771973,
			2130771974 };
}
