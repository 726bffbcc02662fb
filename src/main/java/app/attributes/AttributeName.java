package app.attributes;

/** One attribute of a certificate issuer's name, such as its country. */
public final class AttributeName {
    public String type;
    public String value;
}
