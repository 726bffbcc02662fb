/*
 * Holds RFID check statuses. The constructor sets every field to 2, the same fallback
 * ValidationStatus.fromJson uses for missing keys.
 */
package app.liveness;

public final class RfidDetails {
    public int pa;
    public int ca;
    public int aa;
    public int ta;
    public int bac;
    public int pace;
    public int overallStatus;
    
    public RfidDetails() {
        this.pa = 2;
        this.ca = 2;
        this.aa = 2;
        this.ta = 2;
        this.bac = 2;
        this.pace = 2;
        this.overallStatus = 2;
    }
}
