package results;

/** An authenticity check element with no data beyond type, result and diagnosis. */
public final class SimpleElement extends CheckElement {
}
