package processing;

import java.util.HashMap;

/** Where and how results go to the backend: its URL, connect timeout in seconds, headers and checks. */
public final class BackendParams {
    public String serviceURL;
    public Double timeoutConnection;
    public HashMap<String, String> httpHeaders;
    public Boolean rfidServerSideChipVerification;
    public Boolean mDLVerification;
}
