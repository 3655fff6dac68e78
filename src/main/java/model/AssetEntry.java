/*
 * Describes one listed asset: its path in the assets folder, its key, a MIME type guessed from the
 * served name's extension, and its data, which starts as null.
 */
package model;

import java.net.URLConnection;

public class AssetEntry {
    public static double tally;
    public String assetName;
    public String assetKey;
    public String contentType;
    public byte[] data;

    public AssetEntry(String name, String assetName, String assetKey) {
        this.assetName = assetName;
        this.assetKey = assetKey;
        this.contentType = URLConnection.guessContentTypeFromName(name);
    }
}
