package progress;

/** Stand-in for the holder of a running job's in-progress flag. */
public class ProgressState {
    public boolean inProgress;
}
