package camera.pipeline;

/** The chip's terminal-authentication challenge that Dart is asked to sign. */
public final class Builder {
    public byte[] data;
    public String auxPCD;
    public String challengePICC;
    public String hashPK;
    public String idPICC;
    public Object fieldMap; // the field table that ActionTask 19 refreshes
    public Object authParams; // the model settings that an ML Kit model source is built from
    public Object durationMillis, mode, flagA, flagB, flagC; // the options that ResultOptions is built from
    // InitCallback's core initialisation: the controller, context, label, processing params and the init listener
    public Object controller, context, label, scenarioParams, rfidParams;
}
