package app.util;

/** Stand-in for androidx.tracing's section-name truncation: trace section names are at most 127 characters. */
public final class TraceNames {
    private TraceNames() {
    }

    public static String clip(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
