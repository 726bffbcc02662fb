package tasks;

/** Stand-in for an unidentified library's result of a finished job, handed to its ResultListener. */
public class TaskResult {
}
