// Stand-in: the data behind these hidden strings was never in this project, so it decodes nothing and returns "".
package util;

public class ByteCodec {
    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
