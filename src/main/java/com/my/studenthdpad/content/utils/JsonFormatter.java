/*
 * Re-indents a JSON string one character at a time: it keeps a nesting depth, breaks lines after
 * opening brackets and commas and before closing brackets, and puts one tab per depth level at the
 * start of each new line.
 */
package com.my.studenthdpad.content.utils;

public class JsonFormatter {

    /**
     * Returns number tabs; zero or a negative count gives an empty string.
     */
    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

    /**
     * Example: {"a":1,"b":[2]} becomes {, tab "a":1, then tab "b":[, two tabs 2, tab ], } on six
     * lines. Existing whitespace is copied as is, no spaces are added after colons, and a null
     * json throws.
     */
    public static String formatJson(String json) {
        int number = 0;
        String currentChar = null;
        StringBuffer result = new StringBuffer();

        int index = 0;
        while (index <= json.length() - 1) { // 从头开始一个个取字符
            currentChar = String.valueOf(json.charAt(index));
            // 新行开头先补上当前层级的缩进
            if (number > 0 && '\n' == result.charAt(result.length() - 1)) {
                result.append(indent(number));
            }
            if (currentChar.equals("{") || currentChar.equals("[")) {
                // 遇到{[ 换行，且下一行插入适当的空格
                result.append(currentChar + "\n");
                number++;
            } else if (currentChar.equals("}") || currentChar.equals("]")) {
                // 遇到}] 换行，当前插入适当的空格
                result.append("\n");
                // The depth drops before the indent, so the closing bracket lines up with the line
                // that opened it.
                number--;
                result.append(indent(number));
                result.append(currentChar);
            } else if (currentChar.equals(",")) {
                // 遇到逗号，换行
                result.append(currentChar + "\n");
            } else {
                result.append(currentChar);
            }
            index++;
        }
        return result.toString();

    }

}
