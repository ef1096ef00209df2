package com.google.tagmanager;

final class g {
    /**
     * Non-final and static, so one replacement here redirects every call below.
     */
    static h a = new e();

    public static void a(String s) {
        a.a(s);
    }

    /**
     * With the default e, b logs at INFO and c at VERBOSE; the letters are crossed.
     */
    public static void b(String s) {
        a.c(s);
    }

    public static void c(String s) {
        a.b(s);
    }

    public static void d(String s) {
        a.d(s);
    }
}
