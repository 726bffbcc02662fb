package opengl;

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

    public void selectProgram(Map<InputFormat, Integer> programs) {
        currentProgram = programs.get(inputFormat);
    }
}
