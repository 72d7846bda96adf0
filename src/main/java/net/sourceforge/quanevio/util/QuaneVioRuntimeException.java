package net.sourceforge.quanevio.util;

/**
 * Unchecked twin of QuaneVioException, for methods that cannot declare it.
 */
public class QuaneVioRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public QuaneVioRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
