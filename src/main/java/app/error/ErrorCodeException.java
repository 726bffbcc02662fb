/*
 * An exception that carries an integer code. Both constructors reject a null or empty message, and
 * wrapping another exception always sets the code to 13.
 */
package app.error;

import com.google.android.gms.common.internal.Preconditions;

public final class ErrorCodeException extends Exception {

    public final int code;

    public ErrorCodeException(String message, int code) {
        super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."));
        this.code = code;
    }

    public ErrorCodeException(String message, Exception exception) {
        super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."), exception);
        this.code = 13;
    }

}
