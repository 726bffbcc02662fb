package download;

/** How far a database download has come: bytes received and bytes in all. */
public final class Point2 {
    public final int downloadedBytes;
    public final int totalBytes;

    public Point2(int downloadedBytes, int totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    /** Whole percent, 0 while the total is unknown. */
    public int progress() {
        return totalBytes <= 0 ? 0 : (int) (downloadedBytes * 100L / totalBytes);
    }
}
