package app.rfid;

import app.attributes.AttributeName;

/** The issuer of a certificate the chip asks for: its raw data, name and name attributes. */
public final class RetrieveDataProperty {
    public final int kind;
    public byte[] data;
    public String friendlyName;
    public AttributeName[] attributes;

    public RetrieveDataProperty(int kind) {
        this.kind = kind;
    }
}
