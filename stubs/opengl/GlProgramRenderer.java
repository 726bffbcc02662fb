package opengl;

import core.RenderSettings;
import glutils.GlChecks;
import glutils.InputFormat;
import java.util.EnumMap;
import java.util.Map;

/** Stand-in for CameraX's OpenGlRenderer: one shader program per input format, the current one selected. */
public class GlProgramRenderer {
    public boolean initialized;
    public Thread glThread;
    public InputFormat inputFormat = InputFormat.DEFAULT;
    public final Map<InputFormat, Integer> programs = new EnumMap<>(InputFormat.class);
    public Integer currentProgram;

    /** Takes the calling thread as the GL thread and selects the program of the current input format. */
    public void init(RenderSettings settings) {
        GlChecks.checkInitialized(initialized, false);
        glThread = Thread.currentThread();
        selectProgram(programs);
        initialized = true;
    }

    public void selectProgram(Map<InputFormat, Integer> programs) {
        currentProgram = programs.get(inputFormat);
    }
}
