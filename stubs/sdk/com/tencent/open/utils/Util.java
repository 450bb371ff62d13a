// Stand-in for the QQ Open SDK's com.tencent.open.utils.Util (not served by any registry).
package com.tencent.open.utils;

public class Util {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
