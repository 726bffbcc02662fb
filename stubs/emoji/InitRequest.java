package emoji;

import android.content.Context;

/** Stand-in for emoji2's background loader request (not served): the context the font provider is looked up from. */
public final class InitRequest {
    public final Context context;

    public InitRequest(Context context) {
        this.context = context.getApplicationContext();
    }
}
