package com.valnerio.android;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Spells a name in pinyin through pinyin4j: one lowercase, toneless syllable per Hanzi, any other
 * char kept as it is (lowercased), the units joined by sep, so unit i stands for char i.
 */
public class PinyinUtil {
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	/**
	 * Lowercase with no tone marks, and ü written as v, so each syllable is plain ASCII letters.
	 */
	public PinyinUtil() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public String toPinyin(String text, String sep) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// ASCII chars skip the lookup. A char with no reading (null or empty array) is kept
			// lowercased, and a Hanzi with several readings uses only the first.
			String[] spell = c > 127 ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
			// The separator goes before every unit but the first, so empty text gives an empty
			// string.
			if (i > 0)
				sb.append(sep);
			sb.append(spell != null && spell.length > 0 ? spell[0] : String.valueOf(Character.toLowerCase(c)));
		}
		return sb.toString();
	}
}
