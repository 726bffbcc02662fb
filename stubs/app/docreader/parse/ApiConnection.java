package app.docreader.parse;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' GoogleApiManager connection (obfuscated in the served library): the
 * API client it connects.
 */
public abstract class ApiConnection {
    public final Api.Client client;

    protected ApiConnection(Api.Client client) {
        this.client = client;
    }

    public abstract void connect();
}
