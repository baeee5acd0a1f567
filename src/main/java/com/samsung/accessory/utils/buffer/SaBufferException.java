package com.samsung.accessory.utils.buffer;

/**
 * Checked exception that carries an integer error code along with the usual message and cause.
 */
public class SaBufferException extends Exception {
    /**
     * Exception error code
     */
    public int mErrorCode;

    /**
     * Constructor.
     */
    public SaBufferException() {
    }

    /**
     * get exception error code
     *
     * @return exception error code
     */

    public int getErrorCode() {
        // Zero after the no-argument constructor, which never assigns the field; being public, it
        // can also be changed after construction.
        return mErrorCode;
    }

    /**
     * Constructor.
     * <p>
     * Converts a String message and exception code to a SaBufferException object
     * </p>
     *
     * @param message
     *            Exception message
     * @param errorCode
     *            ErrorCode
     */
    public SaBufferException(final int errorCode, final String message) {
        super(message);
        mErrorCode = errorCode;
    }

    /**
     * Constructor.
     * <p>
     * Converts a Throwable object and exception code to a SaBufferException object
     * </p>
     *
     * @param throwable
     *            throwable object
     * @param errorCode
     *            ErrorCode
     */
    public SaBufferException(final int errorCode, final Throwable throwable) {
        // The detail message becomes the cause's toString(), or null when the cause is null.
        super(throwable);
        mErrorCode = errorCode;
    }

    /**
     * Constructor.
     * <p>
     * Converts a Throwable object, String message and exception code to a SaBufferException object
     * </p>
     *
     * @param message
     *            Exception message
     * @param throwable
     *            throwable object
     * @param errorCode
     *            ErrorCode
     */
    public SaBufferException(final int errorCode, final String message, final Throwable throwable) {
        super(message, throwable);
        mErrorCode = errorCode;
    }
}
