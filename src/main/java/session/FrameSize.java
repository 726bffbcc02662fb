package session;

/** The size of an image handed to the core, and its format (254 for a bitmap). */
public final class FrameSize {
    public final int width;
    public final int height;
    public final int type;

    public FrameSize(int width, int height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }
}
