package errors;

/**
 * An error of the document reader as its callbacks report it: a result code and a message.
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code) {
        this(code, null);
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorInfo(Throwable cause) {
        this(cause, 0);
    }

    public ErrorInfo(Throwable cause, int code) {
        this(code, cause.getMessage() != null ? cause.getMessage() : cause.toString());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
