package app.docreader.parse;

import java.util.Arrays;

/**
 * Value key over source, format and label; any of them may be null. The hash is computed once from
 * the same three values that equals compares. It stays consistent only while the components' own
 * hash codes do not change.
 */
public final class CompositeKey {

    public final api.SourceOptions format;
    public final String label;
    public final int hash;
    public final camera.pipeline.Source source;

    public CompositeKey(camera.pipeline.Source imageSource, api.SourceOptions lightType, String description) {
        this.source = imageSource;
        this.format = lightType;
        this.label = description;
        this.hash = Arrays.hashCode(new Object[] {imageSource, lightType, description});
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof CompositeKey)) {
            return false;
        }
        CompositeKey compositeKey = (CompositeKey) object;
        return util.Checks.equal(this.source, compositeKey.source) && util.Checks.equal(this.format, compositeKey.format) && util.Checks.equal(this.label, compositeKey.label);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
