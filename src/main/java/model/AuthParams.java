package model;

import checks.RequestBuilder;

/** Which authenticity checks the core runs; null leaves a check at the core's default. */
public final class AuthParams {
    public Boolean checkLiveness;
    public RequestBuilder livenessParams;
    public Boolean checkUVLuminiscence;
    public Boolean checkIRB900;
    public Boolean checkImagePatterns;
    public Boolean checkFibers;
    public Boolean checkExtMRZ;
    public Boolean checkExtOCR;
    public Boolean checkAxial;
    public Boolean checkBarcodeFormat;
    public Boolean checkIRVisibility;
    public Boolean checkIPI;
    public Boolean checkPhotoEmbedding;
    public Boolean checkPhotoComparison;
    public Boolean checkLetterScreen;
    public Boolean checkSecurityText;
}
