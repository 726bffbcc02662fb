package packaging;

/** What a request hands on for a reprocessing package ("dataForPackage"): the extra data beside the images. */
public final class PackageData {
    public Boolean uncroppedImage;
    public String customData;
    public String rfidSession;
    public String mdlRaw;
}
