package config;

import android.graphics.drawable.Drawable;

import enums.AnimationDelayKey;
import enums.CustomizationColor;
import enums.AnimationImage;

import model.ThemeConfig;

/**
 * Writes the plugin's customisation into the SDK's theme settings, under the keys where the
 * screens (DocReaderUiStyles, PageFlipTask) read it: colours and animation durations, delays as
 * Integer, images by their key. The settings are both the editor's settings and the binder's
 * params.
 */
public final class ConfigStore {
    public final ThemeConfig settings;
    public final ThemeConfig params;

    public ConfigStore(ThemeConfig settings) {
        this.settings = settings;
        this.params = settings;
    }

    public void putLong(CustomizationColor key, long value) {
        settings.resourceIds.put(key, value);
    }

    public void putDelay(AnimationDelayKey key, int value) {
        settings.attributeResources.put(key, value);
    }

    public void putImage(AnimationImage key, Drawable image) {
        settings.drawableResources.put(key.getKey(), image);
    }
}
