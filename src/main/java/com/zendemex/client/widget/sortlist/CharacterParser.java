package com.zendemex.client.widget.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into their pinyin (lower case, no tones; the first reading of a character with
 * several), e.g. "北京" into "beijing"; other characters are kept. The callers know the conversion under
 * several names, which all do the same.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static synchronized CharacterParser getInstance() {
		if (instance == null)
			instance = new CharacterParser();
		return instance;
	}

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** Pinyin of text; "" for null. */
	public String getSelling(String text) {
		if (text == null)
			return "";
		StringBuilder builder = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			if (c > 127) {
				try {
					readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					readings = null;
				}
			}
			if (readings != null && readings.length > 0)
				builder.append(readings[0]);
			else
				builder.append(c);
		}
		return builder.toString();
	}

	public String getSpelling(String text) {
		return getSelling(text);
	}

	public String toPinyin(String text) {
		return getSelling(text);
	}

	public String convert(String text) {
		return getSelling(text);
	}

	public String parse(String text) {
		return getSelling(text);
	}
}
