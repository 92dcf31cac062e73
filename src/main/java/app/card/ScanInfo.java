/*
 * Collects the results of one full scan through setters only. The private fields are never read
 * here; gson reads them by reflection when the object is turned into JSON, so the field names
 * become the JSON keys. Until they are set, counts and the junk size stay 0 and strings and lists
 * stay null. By default gson leaves null fields out of the output.
 */
package app.card;

import java.util.List;

/** Figures of one full scan, reported as JSON (gson reads the fields). */
public class ScanInfo {
    /**
     * The scan figures are held as strings, so the JSON carries them in whatever text form the
     * caller passes in.
     */
    private String firstScan;
    private String scanDuration;
    private String scanType;
    private int virusCount;
    private int privacyCount;
    private int privacyRiskCount;
    private int sensitiveAppCount;
    private int privacyItemCount;
    /**
     * Stored as a long, so junk sizes beyond the int range are kept exactly.
     */
    private long junkSize;
    /**
     * The lists are stored by reference, not copied, so later changes to the caller's list appear
     * in the JSON produced afterwards.
     */
    private List<String> virusNames;
    private List<String> virusPackageNames;
    private List<String> privacyAppNames;
    private List<String> privacyPackageNames;

    public void setFirstScan(String firstScan) {
        this.firstScan = firstScan;
    }

    public void setScanDuration(String scanDuration) {
        this.scanDuration = scanDuration;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public void setVirusCount(int virusCount) {
        this.virusCount = virusCount;
    }

    public void setPrivacyCount(int privacyCount) {
        this.privacyCount = privacyCount;
    }

    public void setPrivacyRiskCount(int privacyRiskCount) {
        this.privacyRiskCount = privacyRiskCount;
    }

    public void setSensitiveAppCount(int sensitiveAppCount) {
        this.sensitiveAppCount = sensitiveAppCount;
    }

    public void setPrivacyItemCount(int privacyItemCount) {
        this.privacyItemCount = privacyItemCount;
    }

    public void setJunkSize(long junkSize) {
        this.junkSize = junkSize;
    }

    public void setVirusNames(List<String> virusNames) {
        this.virusNames = virusNames;
    }

    public void setVirusPackageNames(List<String> virusPackageNames) {
        this.virusPackageNames = virusPackageNames;
    }

    public void setPrivacyAppNames(List<String> privacyAppNames) {
        this.privacyAppNames = privacyAppNames;
    }

    public void setPrivacyPackageNames(List<String> privacyPackageNames) {
        this.privacyPackageNames = privacyPackageNames;
    }
}
