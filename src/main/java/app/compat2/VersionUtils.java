/*
 * Reports whether the running Android release is API 33 (Tiramisu) or newer, and also accepts an
 * API 32 build whose codename ranks at or after that name. A static initializer sets baseline to
 * zero and, from API 30 on, queries several SDK extension versions.
 */
package app.compat2;

import android.os.ext.SdkExtensions;

import android.os.Build;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public abstract class VersionUtils {

    public static final int baseline;

    static {
        baseline = 0;
        int version = Build.VERSION.SDK_INT;
        // SdkExtensions exists only from API 30, so each query is guarded by that level, and none
        // of them run on older devices.
        if (version >= 30) {
            SdkExtensions.getExtensionVersion(30);
        }
        if (version >= 30) {
            SdkExtensions.getExtensionVersion(31);
        }
        if (version >= 30) {
            SdkExtensions.getExtensionVersion(33);
        }
        if (version >= 30) {
            SdkExtensions.getExtensionVersion(1000000);
        }
    }

    public static final boolean isAtLeastTiramisu() {
        int version = Build.VERSION.SDK_INT;
        // Level 33 and above returns true at once. Below 32 the result is false without reading
        // the codename, and a released build at level 32 also ends false.
        if (version < 33) {
            if (version >= 32) {
                String codename = Build.VERSION.CODENAME;
                Intrinsics.checkNotNullExpressionValue(codename, "CODENAME");
                // Preview builds are compared by their codename.
                if (!"REL".equals(codename)) {
                    Locale locale = Locale.ROOT;
                    String upperCodename = codename.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(upperCodename, "toUpperCase(...)");
                    boolean isBaklava = upperCodename.equals("BAKLAVA");
                    // The target text never equals BAKLAVA, so targetRank stays null. The outcome
                    // then depends only on whether the codename itself is BAKLAVA.
                    Integer targetRank = null;
                    Integer codenameRank;
                    if (isBaklava) {
                        codenameRank = 0;
                    } else {
                        codenameRank = null;
                    }
                    String upperTarget = "Tiramisu".toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(upperTarget, "toUpperCase(...)");
                    if (upperTarget.equals("BAKLAVA")) {
                        targetRank = 0;
                    }
                    if (codenameRank != null && targetRank != null) {
                        if (codenameRank.intValue() >= targetRank.intValue()) {
                            return true;
                        }
                    } else if (codenameRank == null && targetRank == null) {
                        String codenameText = codename.toUpperCase(locale);
                        Intrinsics.checkNotNullExpressionValue(codenameText, "toUpperCase(...)");
                        String targetText = "Tiramisu".toUpperCase(locale);
                        Intrinsics.checkNotNullExpressionValue(targetText, "toUpperCase(...)");
                        // This is plain lexical order in upper case. Codename TIRAMISU compares to
                        // 0 and gives true, while S compares negative because S sorts before T, so
                        // it gives false.
                        if (codenameText.compareTo(targetText) >= 0) {
                            return true;
                        }
                    } else if (codenameRank != null) {
                        // Only a BAKLAVA codename reaches here, and it counts as newer than the
                        // target.
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
