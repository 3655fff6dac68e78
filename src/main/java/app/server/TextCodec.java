// Stand-in: the data behind these hidden strings was never in this project, so it decodes nothing and returns "".
package app.server;

public class TextCodec {
    public static String decode(String text) {
        return "";
    }
}
