/*
 * Mutable result of the license check, which InitTask fills from the core reply; its defaults
 * describe a license that has not been checked.
 */
package com.ralnevio.documentreader.api;

public final class LicenseState {
    public boolean rfidInitialized;
    public int errorCode = -1;
    public boolean showLogo = false;
    public boolean status = false;
    public String message = "Not checked";
}
