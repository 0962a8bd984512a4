// Stand-in for the EBG gateway platform (not the real one): the gateway's service error.
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {
    public EBServiceException(String message) {
        super(message);
    }

    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public EBServiceException(Throwable cause) {
        super(cause);
    }
}
