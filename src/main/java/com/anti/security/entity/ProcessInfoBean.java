/*
 * Holds one running app for the process screens: names, version, install time, type, CPU share,
 * memory and all its process ids. compareTo orders apps heaviest first, so sorting a list puts the
 * biggest memory user on top. Each app's pid list grows as more of its processes are found.
 */
package com.anti.security.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One running app (all its processes). type is 0 for a user app, 1 (FLAG_SYSTEM) for a system app;
 * other values mark rows that no installed package backs. memorySize is in KB.
 */
public class ProcessInfoBean implements Comparable<ProcessInfoBean> {
    private String pName;
    private String appName;
    private String version;
    private long installTime;
    private int type;
    private int pecentCPU;
    private long memorySize;
    /**
     * The same list instance is returned by getPid, so callers add ids straight into it.
     */
    private final List<Integer> pid = new ArrayList<>();

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPecentCPU() {
        return pecentCPU;
    }

    public void setPecentCPU(int pecentCPU) {
        this.pecentCPU = pecentCPU;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public List<Integer> getPid() {
        return pid;
    }

    /**
     * Only type 1 counts as system; 0 and the values marking rows with no package do not.
     */
    public boolean isSystemProcess() {
        return type == 1;
    }

    /** Heaviest first: more memory first, then more CPU. */
    @Override
    public int compareTo(ProcessInfoBean o) {
        if (memorySize != o.memorySize) {
            // Compares instead of subtracting, so very large memory values cannot overflow into
            // the wrong sign.
            return memorySize > o.memorySize ? -1 : 1;
        }
        return Integer.compare(o.pecentCPU, pecentCPU);
    }
}
