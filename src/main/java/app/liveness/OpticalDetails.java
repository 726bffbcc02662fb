/*
 * Holds optical check statuses. Each status starts at 2 to match the fallback in
 * ValidationStatus.fromJson, while pagesCount starts at 0.
 */
package app.liveness;

public final class OpticalDetails {
    public int pagesCount;
    public int overallStatus;
    public int mrz;
    public int text;
    public int docType;
    public int security;
    public int imageQa;
    public int expiry;
    public int vds;
    

    public OpticalDetails() {
        this.overallStatus = 2;
        this.mrz = 2;
        this.text = 2;
        this.docType = 2;
        this.security = 2;
        this.imageQa = 2;
        this.expiry = 2;
        this.vds = 2;
    }
}
