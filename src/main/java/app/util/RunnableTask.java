/*
 * Abstract Runnable base whose subclasses supply run.
 */
package app.util;

public abstract class RunnableTask implements Runnable {
}
