// Stands in for the virus-scan engine SDK: its verdict entity, of which only the level is used.
package com.dr.avl.entity.info;

public class VirusEntity {
    public enum SecurityLevel {
        SAFETY, OPTIMIZABLE, RISK, DANGER
    }
}
