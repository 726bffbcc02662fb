package detector;

import mltask.Task;

/** Stand-in for ML Kit's barcode detector resource (not served): its options, built once on load. */
public class BarcodeSession extends Task {
    public Object options;
    public OptionsBuilder optionsBuilder;

    public interface OptionsBuilder {
        Object build();
    }
}
