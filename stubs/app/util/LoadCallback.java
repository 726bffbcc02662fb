package app.util;

import support.CallbackHolder;

/** Stand-in for emoji2's MetadataRepoLoaderCallback: told the loaded metadata or the failure. */
public interface LoadCallback {
    void onLoaded(CallbackHolder repo);

    void onFailed(Throwable error);
}
