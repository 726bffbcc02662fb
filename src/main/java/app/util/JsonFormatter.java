package app.util;

/** Line breaks and indents for the pretty-printed JSON of the debug frame dump. */
public final class JsonFormatter {
    private JsonFormatter() {
    }

    /** Starts a new line indented by level steps of four spaces. */
    public static void appendIndent(int level, StringBuilder builder) {
        builder.append('\n');
        for (int i = 0; i < level; i++) {
            builder.append("    ");
        }
    }
}
