package com.tf.write.model.struct;

/**
 * A font's signature (w:sig): the four Unicode subset fields and the two code page fields.
 */
public class Sig {

    private final byte[][] fields;

    public Sig(byte[] usb0, byte[] usb1, byte[] usb2, byte[] usb3, byte[] csb0, byte[] csb1) {
        fields = new byte[][] { usb0, usb1, usb2, usb3, csb0, csb1 };
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte[] field : fields) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            for (byte b : field) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
        }
        return sb.toString();
    }
}
