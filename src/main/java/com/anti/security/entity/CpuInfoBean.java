/*
 * Holds an immutable record for a process with no installed package: its name, memory in KB and
 * CPU percent.
 */
package com.anti.security.entity;

/** A running process that no installed package claimed: its name, memory (KB) and CPU share (%). */
public class CpuInfoBean {
    private final String describe;
    private final long memSize;
    private final int cpuPercent;

    /**
     * All values are fixed at construction; nothing can change them later.
     */
    public CpuInfoBean(String describe, long memSize, int cpuPercent) {
        this.describe = describe;
        this.memSize = memSize;
        this.cpuPercent = cpuPercent;
    }

    public String getDescribe() {
        return describe;
    }

    public long getMemSize() {
        return memSize;
    }

    public int getCpuPercent() {
        return cpuPercent;
    }
}
