// Stand-in for QRGen (com.github.kenglxn.QRGen:android, not served): hands the encoding to zxing's
// QRCodeWriter (served).
package net.glxn.qrgen.android;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * A QR code for a text, 125 x 125 pixels unless withSize says otherwise.
 */
public class QRCode {

    private final String text;
    private int width = 125;
    private int height = 125;

    private QRCode(String text) {
        this.text = text;
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }

    public QRCode withSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** The modules of the code for text, scaled to this code's size (public here, protected in QRGen). */
    public BitMatrix createMatrix(String text) throws WriterException {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
    }
}
