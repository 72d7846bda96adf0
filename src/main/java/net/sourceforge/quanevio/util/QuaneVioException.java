package net.sourceforge.quanevio.util;

/**
 * Checked exception for failures the caller is expected to report.
 */
public class QuaneVioException extends Exception {

    private static final long serialVersionUID = 1L;

    public QuaneVioException(final String message) {
        super(message);
    }

    public QuaneVioException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
