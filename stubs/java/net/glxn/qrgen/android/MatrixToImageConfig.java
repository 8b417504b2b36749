// Stand-in for QRGen (not served): the colours of a QR image's set and unset modules.
package net.glxn.qrgen.android;

public class MatrixToImageConfig {

    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;

    private final int onColor;
    private final int offColor;

    /** Black modules on white. */
    public MatrixToImageConfig() {
        this(BLACK, WHITE);
    }

    public MatrixToImageConfig(int onColor, int offColor) {
        this.onColor = onColor;
        this.offColor = offColor;
    }

    public int getPixelOnColor() {
        return onColor;
    }

    public int getPixelOffColor() {
        return offColor;
    }
}
