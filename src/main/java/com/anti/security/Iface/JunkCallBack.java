/*
 * Delivers one total junk size found.
 */
package com.anti.security.Iface;

/** The total junk size in bytes, on the main thread. */
public interface JunkCallBack {
    void onFindJunk(long size);
}
