/*
 * Receives the start, each file visited, the end and refresh requests of a junk scan.
 */
package com.anti.security.Iface;

/** Junk-scan progress from CleanManager; every call arrives on the main thread. */
public interface CleanScanCallBack {
    void onScanStart();

    void onScanFileChange(String path);

    void onAllFinish();

    void onRefresh();
}
