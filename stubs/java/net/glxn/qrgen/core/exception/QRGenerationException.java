// Stand-in for QRGen (com.github.kenglxn.QRGen, not served): a QR code could not be made.
package net.glxn.qrgen.core.exception;

public class QRGenerationException extends RuntimeException {
    public QRGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
