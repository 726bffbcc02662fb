package emoji;

import android.content.Context;

import androidx.core.provider.FontRequest;

import fontprovider.FontProviderHelper;
import support.FontMetadataLoader;

import java.util.concurrent.Executor;

/** Stand-in for emoji2's font-request metadata loader (not served): the executor it loads on and the callback it reports to. */
public final class ProviderHolder extends FontMetadataLoader {
    public Executor executor;

    public ProviderHolder(Context context, FontRequest request) {
        super(context, request, new FontProviderHelper());
    }

    public void load(ProviderCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
    }
}
