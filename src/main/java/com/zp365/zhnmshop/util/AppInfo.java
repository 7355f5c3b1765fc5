/*
 * Whole-string regex check of a phone number; a null input throws.
 */
package com.zp365.zhnmshop.util;

public class AppInfo {

    //11位大陆手机号
    public static boolean isCorrectPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
