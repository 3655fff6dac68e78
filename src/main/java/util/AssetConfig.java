package util;

public class AssetConfig {
    // The manifest asset; it is stored plain here, so its key unlocks nothing.
    public static String manifestName = "manifest.json";
    public static String manifestKey = "";
}
