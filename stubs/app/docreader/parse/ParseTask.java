package app.docreader.parse;

/** Stand-in for a Play services task (obfuscated in the served library) that a result is posted for. */
public final class ParseTask {
}
