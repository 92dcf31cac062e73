// Stands in for the virus-scan engine SDK: the scan-progress callback that ScanManager reports through.
package com.dr.avl.Iface;

import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity.SecurityLevel;

import java.util.Map;

public interface IProcessStateChange {
    enum StageType {
        START_VIRUSES, START_PRIVACY, START_JUNK, FINISHED
    }

    void onStageChange(StageType stageType);

    /** Overall progress, 0 to 100. */
    void onProgress(float progress);

    void onVirusScanFinished(Map<String, AppInfo> virusList, Map<String, AppInfo> privacyList, long scanTime);

    void onPrivacyScanFinished(int statistics);

    void onJunkScanFinished(long size);

    void onError(String errorMsg);

    void onVirusFound();

    void onSecurityLevelChange(SecurityLevel oldLevel, SecurityLevel newLevel);
}
