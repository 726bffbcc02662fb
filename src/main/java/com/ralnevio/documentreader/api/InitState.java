package com.ralnevio.documentreader.api;

/** The controller's view flags read by the scanner and RFID screens; every view shows by default. */
public final class InitState {
    public boolean showCountryFlag = true;
    public boolean showStatusView = true;
    public boolean showStatus = true;
    public boolean enabled = true;
}
