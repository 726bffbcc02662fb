package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import androidx.core.provider.FontRequest;

import emoji.ProviderHolder;
import emoji.ProviderResult;

import java.util.Collections;
import java.util.List;

/** Stand-in for emoji2's DefaultEmojiCompatConfig (not served): the emoji font provider installed on the device, or null when none is. */
public final class FontProviderLoader {
    private FontProviderLoader() {
    }

    public static ProviderResult load(Context context) {
        List<ResolveInfo> providers = context.getPackageManager()
                .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            // Accepts any provider, where emoji2 takes only one from a system app.
            if (provider != null) {
                // The certificates are left empty, where emoji2 passes the provider package's
                // signatures.
                FontRequest request = new FontRequest(provider.authority, provider.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(Collections.<byte[]>emptyList()));
                return new ProviderResult(new ProviderHolder(context, request));
            }
        }
        return null;
    }
}
