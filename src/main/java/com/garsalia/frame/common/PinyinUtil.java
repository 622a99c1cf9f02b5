package com.garsalia.frame.common;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用于联系人的全拼和索引字母。
 */
public final class PinyinUtil {

	/** 汉字转不带声调的拼音 */
	private static final Transliterator HAN_TO_ASCII = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	private PinyinUtil() {
	}

	/**
	 * Each Han character becomes its pinyin with a capital first letter and other characters
	 * stay as they are, so "张三" gives "ZhangSan" and "李A" gives "LiA". Contact search relies
	 * on the capitals to find where each character's pinyin starts.
	 */
	public static synchronized String toPinyin(String name) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				String syllable = HAN_TO_ASCII.transliterate(String.valueOf(c)).trim();
				if (syllable.length() > 0) {
					builder.append(Character.toUpperCase(syllable.charAt(0))).append(syllable.substring(1));
					continue;
				}
			}
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * The index letter of a name: the upper-case first letter of its first character's pinyin,
	 * or "#" when the name does not start with a Han character or a Latin letter.
	 */
	public static String toInitials(String name) {
		char first = toPinyin(name.substring(0, 1)).charAt(0);
		if ((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) {
			return String.valueOf(Character.toUpperCase(first));
		}
		return "#";
	}
}
