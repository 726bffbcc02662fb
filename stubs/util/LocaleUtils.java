package util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for appcompat's AppLocalesStorageHelper (appcompat 1.6): the application locales that
 * appcompat stored in its record file, as language tags.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The stored tags, or "" when nothing is stored. */
    public static String getLanguageTag(Context context) {
        try (FileInputStream in = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    String tags = parser.getAttributeValue(null, "application_locales");
                    return tags == null ? "" : tags;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // No record file, or an unreadable one: nothing is stored.
        }
        return "";
    }
}
