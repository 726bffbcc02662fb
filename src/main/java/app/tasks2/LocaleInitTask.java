/*
 * Runs one of three locale start-up steps, chosen by mode. Mode 0 hands a mode 1 instance to a
 * one-thread executor, so the mode 1 work runs off the caller's thread. Mode 1 passes a new
 * DeserializationCallback and the shared default config to AppContextProvider.attachCallback. Any
 * other mode, on API 33 and later, reads the current application locales. If none are set, it
 * writes the tag from LocaleUtils through the system locale service, then enables the
 * AppLocalesMetadataHolderService component so later runs skip this work. It then sets
 * LocaleManager.initialized at every API level.
 */
package app.tasks2;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;
import app.compat2.VersionUtils;
import config.ResourceConfig;
import locale.ContextHolder;
import locale.LocaleManager;
import util.LocaleUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleInitTask implements Runnable {
    public final Context context;
    /**
     * 0 schedules a mode 1 task, 1 attaches the callback, and any other value runs the locale
     * step. It is fixed at construction.
     */
    public final int mode;

    public LocaleInitTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        PackageManager pm;
        switch (this.mode) {
            case 0: {
                // Runs mode 1 on a single background thread
                ThreadPoolExecutor ex = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                LocaleInitTask task = new LocaleInitTask(this.context, 1);
                ex.execute(task);
                break;
            }
            case 1: {
                DeserializationCallback callback = new DeserializationCallback();
                ResourceConfig cfg = AppContextProvider.defaultConfig;
                AppContextProvider.attachCallback(this.context, callback, cfg, false);
                break;
            }
            default: {
                // Below API 33 the whole locale step is skipped, but initialized is still set at
                // the end.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ComponentName component = new ComponentName(this.context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    pm = this.context.getPackageManager();
                    int enabledState = pm.getComponentEnabledSetting(component);
                    // Done once: enabling the component below marks the work as finished
                    if (enabledState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListCompat currentLocales;
                        // This check picks the source of the current locales: the system service
                        // reached through a live delegate, or the pending list held in
                        // LocaleManager.
                        if (VersionUtils.isAtLeastTiramisu()) {
                            Object manager = null;
                            ArraySet delegates = LocaleManager.activeDelegates;
                            Iterator iterator = delegates.iterator();
                            while (iterator.hasNext()) {
                                // Delegates are held weakly, and cleared references are skipped
                                // rather than removed from the set.
                                LocaleManager delegate = (LocaleManager) ((WeakReference) iterator.next()).get();
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = ((ContextHolder) delegate).context;
                                if (delegateContext == null) {
                                    continue;
                                }
                                // The first live delegate with a context decides
                                manager = delegateContext.getSystemService("locale");
                                break;
                            }
                            if (manager != null) {
                                LocaleList localeList = ((android.app.LocaleManager) manager).getApplicationLocales();
                                currentLocales = LocaleListCompat.wrap(localeList);
                            } else {
                                currentLocales = LocaleListCompat.getEmptyLocaleList();
                            }
                        } else {
                            LocaleListCompat pending = LocaleManager.pendingLocales;
                            // A null pending list counts as empty.
                            if (pending == null) {
                                pending = LocaleListCompat.getEmptyLocaleList();
                            }
                            currentLocales = pending;
                        }

                        // The tag from LocaleUtils is written only when nothing is set, so
                        // existing application locales are left as they are.
                        boolean noLocales = currentLocales.isEmpty();
                        if (noLocales) {
                            Context context1 = this.context;
                            String languageTag = LocaleUtils.getLanguageTag(context1);
                            // The service is looked up on this task's own context, not a
                            // delegate's. If it is null, the tag is dropped but the component is
                            // still enabled.
                            Object manager = this.context.getSystemService("locale");
                            if (manager != null) {
                                LocaleList localeList = LocaleList.forLanguageTags(languageTag);
                                ((android.app.LocaleManager) manager).setApplicationLocales(localeList);
                            }
                        }
                        PackageManager packageManager = this.context.getPackageManager();

                        // DONT_KILL_APP keeps the process alive across the state change. Enabling
                        // happens whether or not a tag was written, so later runs skip the step
                        // while the component stays enabled.
                        packageManager.setComponentEnabledSetting(
                                component,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                        );
                    }
                }
                // This is reached for every mode other than 0 and 1, on every API level.
                LocaleManager.initialized = true;
            }
        }
    }
}
