/*
 * Lower-cases only the ASCII letters A to Z and leaves every other character as it is; when the
 * text holds no such letter, the same String object is returned.
 */
package unnamed;

public final class CaseUtil {
    public static String toLowerCase(String text) {

        int length = text.length();
        int index = 0;

        while(true) {
            while(index < length) {
                if (!isUpperCase(text.charAt(index))) {
                    ++index;
                } else {
                    // Copying starts at the first capital, since the characters before it need no
                    // change, and the loop carries on from index.
                    char[] chars = text.toCharArray();

                    while(index < length) {
                        char c = chars[index];
                        if (isUpperCase(c)) {
                            // flipping bit 0x20 turns an ASCII upper-case letter into lower case
                            c = (char)(c ^ 32);
                        }

                        chars[index] = c;
                        ++index;
                    }

                    return String.valueOf(chars);
                }
            }

            return text;
        }
    }

    public static boolean isUpperCase(char c) {
        return c >= 65 && c <= 90;
    }
}
