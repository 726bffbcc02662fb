package request;

/** The folders a core initialisation request works in (InitCallback's path): the external storage and the application folder. */
public final class EngineRequest {
    public final String externalPath;
    public final String internalPath;
    /** The caller's third setting; InitCallback passes false and nothing reads it. */
    public final boolean flag;

    public EngineRequest(String externalPath, String internalPath, boolean flag) {
        this.externalPath = externalPath;
        this.internalPath = internalPath;
        this.flag = flag;
    }
}
