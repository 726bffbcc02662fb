package checks;

/** The liveness checks of AuthParams; null leaves a check at the core's default. */
public final class RequestBuilder {
    public Boolean checkOVI;
    public Boolean checkMLI;
    public Boolean checkHolo;
    public Boolean checkED;
    public Boolean checkBlackAndWhiteCopy;
    public Boolean checkDynaprint;
    public Boolean checkGeometry;
}
