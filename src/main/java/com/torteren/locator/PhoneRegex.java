/*
 * Pulls the first mobile or landline number out of free text with regular expressions.
 * findFirstMatch returns an empty string, never null, when the input is empty or nothing matches,
 * so callers can test with equals.
 */
package com.torteren.locator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneRegex {
    public static String extractMobile(String phone) {
        // Matches 11 digits starting with 1 and then 3, 4, 5 or 8, anywhere in the string, e.g.
        // 13912345678 inside "tel:13912345678".
        String regEx = "1[3458]\\d{9}";
        return findFirstMatch(regEx, phone);
    }

    private static String findFirstMatch(String regEx, String phone) {
        String result = "";
        if (phone == null || "".equals(phone)) {
            return result;
        }
        List ma = findMatches(regEx, phone, false);
        if (ma != null && ma.size() > 0)
            result = (String) ma.get(0);
        return result;

    }

    /**
     * With multi false the loop stops after the first find, so the list holds at most one match;
     * it stays null when nothing matches.
     */
    private static List findMatches(String regEx, String str, boolean multi) {
        List resultList = null;
        if (regEx != null && regEx.trim().length() > 0) {
            Pattern pt = Pattern.compile(regEx);
            Matcher m = pt.matcher(str);
            while (m.find()) {
                if (resultList == null) {
                    if (multi) {
                        resultList = new ArrayList();
                    } else {
                        resultList = new ArrayList(1);
                    }
                }
                if (multi) {
                    resultList.add(m.group());
                } else {
                    resultList.add(m.group());
                    break;
                }

            }
        }
        return resultList;
    }

    public static String extractLandline(String phone) {

        // 过滤括号
        phone = phone.replace("(", "");
        // Brackets are removed first, so "(010)12345678" can match as 01012345678.
        phone = phone.replace(")", "");

        // First branch: an optional 0 plus three digits and a dash, then a nonzero digit and six
        // or seven digits. Second branch: an optional 0 plus two digits and a dash, then eight
        // digits starting nonzero.
        String regEx =
                "((0\\d{3}-?)?[1-9]{1}\\d{6}\\d?)|((0\\d{2}-?)?[1-9]{1}\\d{7})";

        String result = findFirstMatch(regEx, phone);
        // 过滤-
        return result.replace("-", "");
    }
}
