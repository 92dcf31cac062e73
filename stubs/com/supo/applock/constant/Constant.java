// Stand-in for the outside app-lock library com.supo.applock: the extra that tells its lock
// screen what to open.
package com.supo.applock.constant;

public class Constant {
    public static final String EXTRA_OPEN_TYPE = "extra_open_type";
    public static final int OPEN_TYPE_ALBUM = 2;
}
