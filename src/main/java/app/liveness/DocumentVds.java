/*
 * Holds a seal's parsed values as public fields with no logic of their own. The two lists are raw
 * ArrayLists, so their element types are not checked.
 */
package app.liveness;

import java.util.ArrayList;

/** A visible digital seal (type 125 container). */
public final class DocumentVds {
    public int type;
    public int version;
    public int docType;
    public int featureRef;
    public String issuingCountry;
    public String docIssueDate;
    public String certificate;
    public String signer;
    public String signatureDate;
    public BinaryData signature;
    public long[] notifications;
    public ArrayList certificateChain;
    public ArrayList docFeatures;
}
