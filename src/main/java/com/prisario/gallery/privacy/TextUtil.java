/*
 * Static regex helpers for stripping whitespace and detecting characters not allowed in folder
 * names.
 */
package com.prisario.gallery.privacy;

import java.util.regex.Pattern;

public final class TextUtil {
    // 将str去除空白字符
    public static String removeWhitespace(String str) {
        // Because \s* also matches empty runs, replaceAll removes every whitespace run, and a null
        // input gives an empty string.
        return str != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("") : "";
    }

    // 如果string匹配了文件夹不合法字符集合，返回 "[\\\\/:*?\"\\.<>|]"  否则返回null
    public static String matchIllegalFileChars(String str) {
        if (!Pattern.compile("[\\\\/:*?\"\\.<>|]").matcher(str).find()) {
            return null;
        }
        return "[\\\\/:*?\"\\.<>|]";
    }

    static String illegalChars = "[`~!@#$\r%^\n&*()+=|{}':;',\\[\\].<>/?~！@#￥%……（）——+|{}【】‘；：”“’。，、？]*";
}
