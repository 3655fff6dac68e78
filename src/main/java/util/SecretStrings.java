// Stand-in: the data behind these hidden strings was never in this project, so it decodes nothing and returns "".
package util;

public class SecretStrings {
    public static String get(long id) {
        return "";
    }
}
