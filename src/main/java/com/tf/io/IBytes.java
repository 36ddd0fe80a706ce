/*
 * Indexed read-only byte source with a size; ArrayBytes backs it with the given array without
 * copying.
 */
package com.tf.io;

public interface IBytes {
    public byte get(int i);

    public int getSize();

    static public class ArrayBytes implements IBytes {
        private byte[] bytes = null;

        public ArrayBytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte get(int i) {
            return bytes[i];
        }

        public int getSize() {
            return bytes.length;
        }
    }
}
