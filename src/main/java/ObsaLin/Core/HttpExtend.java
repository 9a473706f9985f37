/*
 * Transliterates text to lowercase, toneless pinyin with pinyin4j, one character at a time,
 * copying other characters as they are.
 */
package ObsaLin.Core;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HttpExtend {

    /*小写、不带声调的拼音，其它字符原样保留*/
    public static String getPinYin(String text) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, which keeps those syllables in plain ASCII.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j returns null for characters it doesn't treat as Han, and those are copied
            // unchanged. A character with several readings uses only the first one, and syllables
            // are joined with no separator: 中a gives zhonga.
            builder.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
        }
        return builder.toString();
    }
}
