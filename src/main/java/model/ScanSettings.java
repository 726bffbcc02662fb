/*
 * Defaults are 100 results and scale 1; names stays null until set.
 */
package model;

public final class ScanSettings {
    public String[] names;
    public int maxResults;
    public float scale;

    public ScanSettings() {
        this.scale = 1.0f;
        this.maxResults = 100;
    }
}
