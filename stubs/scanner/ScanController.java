package scanner;

/** Stand-in for mobile_scanner's MobileScanner (not served): whether an image is being analysed. */
public final class ScanController {
    public boolean busy;
}
