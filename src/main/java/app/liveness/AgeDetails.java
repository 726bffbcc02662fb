/*
 * Holds age-check results. Every status field starts at 2, the same fallback
 * ValidationStatus.fromJson uses, while threshold starts at 0.
 */
package app.liveness;

public final class AgeDetails {
    public int overThreshold;
    public int over18;
    public int over21;
    public int over25;
    public int over65;
    public int threshold;
    
    public AgeDetails() {
        this.overThreshold = 2;
        this.over18 = 2;
        this.over21 = 2;
        this.over25 = 2;
        this.over65 = 2;
    }
}
