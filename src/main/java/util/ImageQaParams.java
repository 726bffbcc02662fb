package util;

/** Image-quality checks that the core runs on a page; null leaves a check at the core's default. */
public final class ImageQaParams {
    public Integer dpiThreshold;
    public Integer angleThreshold;
    public Boolean focusCheck;
    public Boolean glaresCheck;
    public Boolean colornessCheck;
    public Boolean moireCheck;
    public Integer documentPositionIndent;
    public Double brightnessThreshold;
    public Boolean occlusionCheck;
    public int[] expectedPassFlags;
    public Object glaresCheckParams;
}
