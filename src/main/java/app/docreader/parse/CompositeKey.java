/*
 * Immutable key made from an Api, its ApiOptions and a String, for use in hash-based collections.
 * The constructor computes the hash once with Arrays.hashCode over source, format and label.
 * equals compares the same three fields with null-tolerant equality, so keys that are equal report
 * the same cached hash as long as the field objects' own equals and hashCode agree.
 */
package app.docreader.parse;

import java.util.Arrays;

public final class CompositeKey {

    public final com.google.android.gms.common.api.Api.ApiOptions format;
    public final String label;
    public final int hash;
    public final com.google.android.gms.common.api.Api source;

    public CompositeKey(com.google.android.gms.common.api.Api imageSource, com.google.android.gms.common.api.Api.ApiOptions lightType, String description) {
        this.source = imageSource;
        this.format = lightType;
        this.label = description;
        // The hash is cached because every field is final. The array order (source, format, label)
        // feeds the hash, and equals compares the same three fields.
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
        return com.google.android.gms.common.internal.Objects.equal(this.source, compositeKey.source) && com.google.android.gms.common.internal.Objects.equal(this.format, compositeKey.format) && com.google.android.gms.common.internal.Objects.equal(this.label, compositeKey.label);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
