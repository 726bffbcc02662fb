package decoder;

/** Stand-in for a hardware barcode scanner's decode result (not served). */
public final class DecodedCode {
    public String code;
    public String codeId;
    public String codeType;
    public String aimId;
    public String charset;
}
