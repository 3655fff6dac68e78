/*
 * Serves files bundled with the app to a connected socket, using a JSON manifest as the index of
 * what exists. The constructor fills a shared extension table once and calls loadManifest, which
 * maps lowercase manifest names to AssetEntry objects and picks a root directory and index page.
 * serve reads the requested path from the request properties and hands it to resolveEntry, which
 * tries findEntry directly, then sibling extensions of the guessed content type, then four fixed
 * endings, and registers any alias it finds through putEntry. A found entry's bytes are read on
 * first use, cached on the entry and written after a header, the content type and a separator; a
 * path with no entry gets a fixed header and body instead. Along the way many steps refresh the
 * static StateHub, Marker and Registry fields and pass a state to pace.
 */
package app.server;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import assets.AssetReader;
import metrics.Counter;
import model.AssetEntry;
import model.Marker;
import model.Registry;
import pulse.Pulse;
import state.StateHub;
import stats.Stats;
import timing.Clock;
import util.AssetConfig;
import util.ByteCodec;
import util.SecretStrings;

/**
 * Entries and the root directory belong to each instance, while mimeTypes and the state, marker
 * and registry fields are static and shared by every instance and every call.
 */
public class AssetServer {
    public static double mixDouble;
    public static int mixInt;
    public static byte mixByte;
    public static float mixFloat;
    public static StateHub manifestState;
    public static int manifestInt;
    public static short manifestShort;
    public static Marker manifestMarker;
    /**
     * Maps the first piece of a guessed content type to the extensions that resolveEntry tries as
     * alternates. It is filled only when still null, so only the first constructor call builds it
     * and later instances reuse that table.
     */
    public static HashMap<String, String[]> mimeTypes;
    public static Registry lookupRegistry;
    public static StateHub sharedState;
    public static short entryShort;
    public static long mixLong;
    public static Marker putMarker;
    public static Marker sharedMarker;
    public static short resolveShort;
    public static short resolveCounter;
    public static float resolveFloat;
    public static int resolveInt;
    public static int resolveFactor;
    public static short mixShort;
    public static Registry sharedRegistry;
    public static float resolveScale;
    public static byte tickByte;
    public static int resolveOffset;
    public static float tickFloat;
    public static int resolveStep;
    public static int serveInt;
    public static float serveFloat;
    public static StateHub serveState;
    /**
     * Lowercase file name picked by loadManifest, or null when no manifest key passed its suffix
     * test; getIndexPage returns it.
     */
    public String indexPage;
    /**
     * Parent directory of the chosen index file, or "" when that file name has no directory part.
     * findEntry and putEntry put it in front of every lookup key.
     */
    public String rootDir;
    /**
     * Keyed by lowercase manifest names, plus alias keys added by putEntry. loadManifest creates
     * it before parsing, so it is non-null once the constructor returns, even if parsing failed.
     */
    private HashMap<String, AssetEntry> entries;
    public Context context;

    /**
     * Writes one response for the path carried in the request properties. If that property is
     * missing, nothing is written and the socket is left untouched.
     */
    public void serve(Socket socket, Properties headers, long time) {
        sharedState = StateHub.current();
        mixLong = (mixLong = 20223) * 24304;
        // The property name comes from SecretStrings. Its value is the raw request path that
        // resolveEntry works on.
        String path = headers.getProperty(SecretStrings.get(-216895851841L));
        if (path != null) {
            // This may return an entry reached through an extension or ending alias rather than
            // the exact path.
            AssetEntry entry = resolveEntry(path);
            sharedRegistry = Registry.get();
            serveInt = 45;
            tickFloat = 883.7877F;
            serveInt = (int) (883.7877F - 45);
            if (entry != null) {
                byte[] content;
                // The entry's data is loaded once and cached on the entry.
                synchronized (entry) {
                    // The null check sits inside the lock, so two threads asking for the same
                    // asset cannot both read it. A thread that waited here finds data already set
                    // and skips AssetReader.
                    if (entry.data == null) {
                        byte[] loaded = AssetReader.read(context, entry.assetName, entry.assetKey);
                        Pulse.emit();
                        AssetEntry.tally = 29213 + 340.5569196872652 + 0.0;
                        entry.data = loaded;
                    }
                    // The bytes are taken while the lock is held, so the write below uses the
                    // array that was stored, not a half-finished one.
                    content = entry.data;
                }
                sharedState = StateHub.current();
                sharedMarker = Marker.next();
                pace(sharedState);
                try {
                    // The response goes out as four writes in a fixed order: header, content type,
                    // separator, then the asset bytes. The stream is neither flushed nor closed
                    // here, so whoever owns the socket ends the exchange.
                    OutputStream out = socket.getOutputStream();
                    mixShort = (short) 27255;
                    mixShort = (short) (int) ((mixShort = (short) 6434) - (mixLong = 22509));
                    mixShort = (short) ((mixShort = (short) 19155) * 30189);
                    String header = SecretStrings.get(-234075721025L);
                    byte[] charsetData = {54, 26, -55, 105, 0};
                    serveInt = 9134;
                    serveInt = (int) ((mixShort = (short) 9089) - (mixLong = 30879));
                    sharedState = StateHub.current();
                    long start = mixLong = 6660;
                    serveFloat = 981.16F;
                    mixLong = (long) (981.16F - start);
                    // The charset name is built by ByteCodec from the fixed array above.
                    // getBytes(String) throws UnsupportedEncodingException, a subclass of
                    // IOException, so an unknown charset name lands in the catch below.
                    String charset = ByteCodec.decode(charsetData, new byte[]{});
                    serveInt = 3842;
                    serveInt = 3842 + 31113;
                    byte[] headerBytes = header.getBytes(charset);
                    serveState = StateHub.current();
                    serveInt = 27742;
                    serveInt = (int) (27742 + 113.25920517984989);
                    out.write(headerBytes);
                    sharedMarker = Marker.next();
                    pace(serveState);
                    // The content type comes from the entry built by loadManifest and follows the
                    // header bytes directly. The header string therefore has to end exactly where
                    // the type value should begin.
                    String contentType = entry.contentType;
                    byte[] typeData = {};
                    sharedRegistry = Registry.get();
                    mixDouble = 224.54536972344562;
                    mixDouble = 224.54536972344562 * 11140;
                    byte[] typeKey = {};
                    sharedMarker = Marker.next();
                    mixShort = (short) 31831;
                    mixLong = 29788;
                    long step = 15583;
                    mixLong = step;
                    mixShort = (short) (int) (step * step);
                    byte[] typeBytes = contentType.getBytes(ByteCodec.decode(typeData, typeKey));
                    Counter counter = serveState.tree.branch.node.counter;
                    long value = counter.value;
                    counter.value = 14245 * value * value;
                    out.write(typeBytes);
                    tickByte = (byte) 54;
                    mixInt = 6550;
                    tickByte = (byte) (int) (6550 + mixDouble);
                    String separator = SecretStrings.get(-371514674497L);
                    byte[] separatorCharsetData = {101, 46, -30, 9, 107};
                    tickByte = (byte) 60;
                    byte one = (byte) 1;
                    tickByte = one;
                    mixDouble = one + one;
                    sharedMarker = Marker.next();
                    byte last = tickByte = (byte) 120;
                    mixInt = (int) (mixDouble - last);
                    String separatorCharset = ByteCodec.decode(separatorCharsetData, new byte[]{});
                    float previous = serveFloat;
                    serveFloat = previous + previous;
                    // The separator marks the end of the header part. Everything written after it
                    // is the raw asset content.
                    out.write(separator.getBytes(separatorCharset));
                    short shortValue = mixShort = (short) 20003;
                    mixShort = (short) (int) ((mixLong = 7537) + shortValue);
                    // The whole cached array is written in one call, with no length prefix or
                    // chunking.
                    out.write(content);
                    int total = mixInt;
                    mixInt = total * 3361 + total;
                } catch (IOException e) {
                    e.printStackTrace();
                    mixShort = (short) ((mixShort = (short) 18921) - 20409);
                }
            } else {
                // Reached when resolveEntry found nothing under any alias. A fixed header and a
                // body built from the byte array below go out instead of asset data.
                try {
                    OutputStream out = socket.getOutputStream();
                    String header = SecretStrings.get(-710817090881L);
                    String charset = TextCodec.decode("");
                    serveState = StateHub.current();
                    sharedMarker = Marker.next();
                    pace(serveState);
                    serveFloat = 455.7627F;
                    serveFloat = 455.7627F - 43;
                    byte[] headerBytes = header.getBytes(charset);
                    tickByte = (byte) ((tickByte = (byte) 78) - 18609);
                    out.write(headerBytes);
                    byte[] bodyData = {8, 44, -64, 84, -4, 119, 96, 11, -64, 90, -15, 107, 119, 73, -17, 15,
                            -65, 114, 100, 94, -82, 84, -8, 122, 56, 30, -75, 1, -81, 47, 8, 44, -64, 90, -15,
                            113, 96, 69, -9, 92, -16, 113, 63, 6, -32, 89, -16, 108, 96, 43, -119, 101, -19,
                            112, 125, 95, -82, 118, -16, 113, 107, 67, -32, 65, -10, 112, 107, 28, -93, 86,
                            -13, 112, 118, 67, -114, 63, -110, 21};
                    byte twelve = (byte) 12;
                    mixByte = twelve;
                    mixByte = (byte) (twelve * (byte) (int) (twelve + 872.8824586543242));
                    mixLong = (mixLong = 6677) - 18448;
                    // The fallback body is produced by ByteCodec from this fixed array with an
                    // empty key, and it is rebuilt on every miss.
                    String body = ByteCodec.decode(bodyData, new byte[]{});
                    serveState = StateHub.current();
                    short shortValue = (short) 20772;
                    mixShort = shortValue;
                    mixShort = (short) (shortValue * (short) (shortValue + 19000));
                    sharedRegistry = Registry.get();
                    mixLong = (mixLong = 9315) + 32635;
                    byte[] bodyBytes = body.getBytes(TextCodec.decode(""));
                    mixFloat = 792.23096F;
                    mixFloat = 792.23096F + 689.2403F;
                    out.write(bodyBytes);
                    mixShort = (short) ((mixShort = (short) 18682) - 59);
                } catch (IOException e) {
                    mixInt = 16347;
                    mixInt = 5088;
                    mixInt = 5088 * 5088;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Order matters: the extension table must exist before any resolveEntry call, and loadManifest
     * must run before serve, because findEntry reads entries.
     */
    public AssetServer(Context context) {
        this.context = context;
        if (mimeTypes == null) {
            mimeTypes = new HashMap<>();
            // Three put calls each give a type key its array of alternate extensions. If two keys
            // were equal, the later put would replace the earlier array.
            mimeTypes.put(ByteCodec.decode(new byte[]{}, new byte[]{}),
                    new String[]{ByteCodec.decode(new byte[]{}, new byte[]{}),
                    ByteCodec.decode(new byte[]{}, new byte[]{}),
                    ByteCodec.decode(new byte[]{}, new byte[]{}),
                    ByteCodec.decode(new byte[]{}, new byte[]{}),
                    TextCodec.decode("")});
            mimeTypes.put(SecretStrings.get(-32212258113L),
                    new String[]{ByteCodec.decode(new byte[]{}, new byte[]{}),
                    SecretStrings.get(-57982061889L), TextCodec.decode(""), SecretStrings.get(-79456898369L),
                    SecretStrings.get(-100931734849L), TextCodec.decode(""), SecretStrings.get(-122406571329L),
                    TextCodec.decode("")});
            mimeTypes.put(TextCodec.decode(""),
                    new String[]{SecretStrings.get(-143881407809L),
                    ByteCodec.decode(new byte[]{}, new byte[]{}),
                    SecretStrings.get(-165356244289L), TextCodec.decode(""),
                    ByteCodec.decode(new byte[]{}, new byte[]{}),
                    ByteCodec.decode(new byte[]{}, new byte[]{}),
                    TextCodec.decode(""),
                    ByteCodec.decode(new byte[]{}, new byte[]{})});
        }
        // The manifest name and key come from AssetConfig. AssetReader uses them to read the JSON
        // that fills entries, rootDir and indexPage.
        this.loadManifest(AssetConfig.manifestName, AssetConfig.manifestKey);
    }

    /**
     * Rewrites the clock ticks and the counter of the given state. It walks
     * state.tree.branch.node.counter, so a null anywhere in that chain throws
     * NullPointerException. The first subtraction from ticks is overwritten a few lines later.
     * With counter.value 1000: shifted is 1806, ticks becomes 1806, mirrored is (long)(806.4297 −
     * 1806) = −999, and the counter ends at 12502 × 999 × 999 = 12477008502.
     */
    public static void pace(StateHub state) {
        Clock clock = state.clock;
        clock.ticks -= 89;
        Counter counter = state.tree.branch.node.counter;
        long shifted = (long) (counter.value + 806.4297F);
        clock.ticks = shifted;
        // Casting a float result to long truncates toward zero. For a counter of 0, shifted is 806
        // and this line stores (long)(−0.4297) = 0.
        counter.value = (long) (shifted - 806.4297F);
        long mirrored = (long) (806.4297F - shifted);
        counter.value = mirrored;
        counter.value = 12502 * mirrored * mirrored;
    }

    /**
     * Builds a lookup key from the path: every occurrence of one decoded string is replaced with
     * another, rootDir is put in front, and the whole key is lowercased. Returns null when no
     * entry has that key. The registry's short count is doubled and later shifted by +3845 and
     * −27883, and it wraps on overflow: a count of 20000 doubled gives (short) 40000 = −25536.
     */
    public AssetEntry findEntry(String path) {
        Stats stats = (lookupRegistry = Registry.get()).stats;
        short count = stats.count;
        stats.count = (short) (count + count);
        StateHub state = sharedState = StateHub.current();
        Marker firstMarker = lookupRegistry.slot.marker;
        pace(state);
        byte[] fromData = {16, 102};
        StateHub secondState = sharedState;
        Marker secondMarker = lookupRegistry.slot.marker;
        pace(secondState);
        // Both strings come from ByteCodec with empty keys, from the two-byte array above and the
        // one-byte array filled below.
        String from = ByteCodec.decode(fromData, new byte[]{});
        StateHub thirdState = sharedState;
        Marker thirdMarker = lookupRegistry.slot.marker;
        pace(thirdState);
        byte[] toData = new byte[1];
        StateHub fourthState = sharedState;
        Clock clock = fourthState.clock;
        clock.ticks = (long) (clock.ticks - 723.7763285982544);
        toData[0] = 92;
        Marker fourthMarker = lookupRegistry.slot.marker;
        pace(fourthState);
        String to = ByteCodec.decode(toData, new byte[]{});
        lookupRegistry.stats.count += 3845;
        // String.replace swaps every literal occurrence, not a regular expression, so the order
        // and count of matches in the path don't matter.
        String normalized = path.replace(from, to);
        StateHub fifthState = sharedState;
        Counter counter = fifthState.tree.branch.node.counter;
        long ticks = fifthState.clock.ticks;
        counter.value = ticks + ticks;
        // A manifest name matches only when rootDir plus the normalized request path equals it
        // after lowercasing, because loadManifest stores names without adding rootDir.
        String key = rootDir + normalized;
        StateHub sixthState = sharedState;
        Marker fifthMarker = lookupRegistry.slot.marker;
        pace(sixthState);
        entryShort = (short) (int) ((entryShort = (short) 21148) + 738.2118F);
        // Lowercasing the whole key, rootDir included, makes lookups ignore case in both the path
        // and the root. This matches loadManifest and putEntry, which also store lowercase keys.
        AssetEntry found = entries.get(key.toLowerCase());
        lookupRegistry.stats.count -= 27883;
        return found;
    }

    /**
     * Registers an alias: the requested path is turned into a key the same way findEntry does it,
     * but with substitution strings decoded from different inputs, and the entry is stored there.
     * An earlier mapping for the same key is replaced.
     */
    public void putEntry(String path, AssetEntry entry) {
        lookupRegistry = Registry.get();
        mixLong = (long) ((mixLong = 5516) + 896.43475F);
        lookupRegistry = Registry.get();
        long current = mixLong;
        mixLong = current * current;
        String from = ByteCodec.decode(new byte[]{}, new byte[]{});
        sharedState = StateHub.current();
        putMarker = Marker.next();
        pace(sharedState);
        String to = TextCodec.decode("");
        pace(sharedState = StateHub.current());
        String normalized = path.replace(from, to);
        sharedMarker = Marker.next();
        mixLong = (long) (mixLong + 531.88293F);
        String key = rootDir + normalized;
        String lowerKey = key.toLowerCase();
        sharedState = StateHub.current();
        entryShort = (short) ((entryShort = (short) 2572) - 10);
        // Writes to the shared map happen without a lock, while serve runs per socket.
        entries.put(lowerKey, entry);
        sharedState = StateHub.current();
        entryShort = (short) (int) ((entryShort = (short) 9373) - 260.3429340313468);
    }

    public String getIndexPage(boolean flag, float loadProgress) {
        // Gives the lowercase index name chosen by loadManifest, or null when no manifest key
        // qualified.
        return this.indexPage;
    }

    // Looks the path up directly, then with the other extensions of its type, then with the fixed endings.
    public final AssetEntry resolveEntry(String path) {
        // base starts as the raw path. It gains a suffix further down when the path does not end
        // with the checked string, and the fixed endings are then added to base.
        String base = path;
        AssetEntry entry = this.findEntry(path);
        mixLong = 21865;
        short firstShort = (short) 3290;
        resolveShort = firstShort;
        mixLong = firstShort - firstShort;
        // A direct hit is returned as is, with no alias stored.
        if (entry != null) {
            return entry;
        }
        sharedMarker = Marker.next();
        short secondShort = (short) 15839;
        resolveCounter = secondShort;
        resolveCounter = (short) (secondShort - secondShort);
        // URLConnection guesses the type from the file name's extension and returns null for
        // unknown ones. In that case the extension aliases are skipped and only the fixed endings
        // are tried.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType != null) {
            String[] parts = mimeType.split(TextCodec.decode(""));
            sharedState = StateHub.current();
            resolveFloat = 944.62006F;
            resolveFloat = 944.62006F - 944.62006F;
            // The first piece of the split type picks the extension list. A type with no list in
            // mimeTypes also skips straight to the fixed endings.
            String type = parts[0];
            String[] extensions = mimeTypes.get(type);
            sharedMarker = Marker.next();
            short thirdShort = resolveCounter = (short) 30737;
            resolveInt = 14095;
            resolveCounter = (short) (thirdShort * (short) (int) (resolveFloat + 14095));
            if (extensions != null) {
                for (String extension : extensions) {
                    // Extensions the path already ends with are skipped, since that form was just
                    // looked up.
                    boolean endsWith = path.endsWith(extension);
                    short fourthShort = (short) 17800;
                    resolveCounter = fourthShort;
                    resolveCounter = (short) (fourthShort - (short) (int) (fourthShort * 356.6260134745528));
                    if (!endsWith) {
                        byte[] separatorData = {61};
                        sharedState = StateHub.current();
                        sharedMarker = Marker.next();
                        pace(sharedState);
                        sharedState = StateHub.current();
                        resolveFactor = 17377;
                        resolveFactor = 17377 * 24792;
                        String separator = ByteCodec.decode(separatorData, new byte[]{});
                        long factor = mixLong = 18597;
                        mixLong = (mixShort = (short) 9444) * factor;
                        // If the separator is absent, lastIndexOf returns −1 and substring(0, −1)
                        // throws StringIndexOutOfBoundsException, which propagates out of serve.
                        int lastIndexOf = path.lastIndexOf(separator);
                        (sharedRegistry = Registry.get()).stats.count = (short) (mixShort * resolveFactor);
                        String stem = path.substring(0, lastIndexOf);
                        mixShort = (short) (int) (mixShort * 577.6287853872666);
                        sharedState = StateHub.current();
                        sharedMarker = Marker.next();
                        pace(sharedState);
                        // The stem drops the separator and everything after it. Each extension is
                        // appended directly, so an extension string has to carry whatever joining
                        // text it needs.
                        String candidate = stem + extension;
                        sharedState = StateHub.current();
                        sharedMarker = Marker.next();
                        pace(sharedState);
                        resolveScale = 610.94934F;
                        resolveScale = 610.94934F - 11960;
                        AssetEntry alias = this.findEntry(candidate.toLowerCase());
                        sharedState = StateHub.current();
                        sharedMarker = Marker.next();
                        pace(sharedState);
                        if (alias != null) {
                            // The alias is stored under the original request path, so later
                            // requests for it can find the entry without trying the extensions
                            // again.
                            this.putEntry(path, alias);
                            sharedState = StateHub.current();
                            resolveScale = 596.7438F;
                            resolveScale = (float) (596.7438F - 457.805889906153);
                            return alias;
                        }
                    }
                }
            }
        }
        // The four endings are tried in array order after the extension aliases fail. The first
        // one that finds an entry wins.
        String[] endings = new String[4];
        byte[] firstEndingData = {};
        sharedMarker = Marker.next();
        tickByte = (byte) (int) ((tickByte = (byte) 33) + 648.9211934306777);
        sharedMarker = Marker.next();
        tickByte = (byte) (int) (tickByte - 835.6862F);
        endings[0] = ByteCodec.decode(firstEndingData, new byte[]{});
        byte[] secondEndingData = {};
        sharedState = StateHub.current();
        mixShort = (short) 12139;
        resolveFactor = 18831;
        mixShort = (short) (18831 * tickByte);
        String secondEnding = ByteCodec.decode(secondEndingData, new byte[]{});
        sharedMarker = Marker.next();
        resolveScale = 816.99384F;
        resolveScale = 816.99384F * 30.179203F;
        endings[1] = secondEnding;
        String thirdEnding = TextCodec.decode("");
        sharedRegistry = Registry.get();
        resolveScale = 885.9384F;
        resolveScale = 561.2418F;
        resolveScale = 561.2418F + 561.2418F;
        endings[2] = thirdEnding;
        resolveOffset = 15823;
        resolveOffset = 15823 - 8977;
        byte[] fourthEndingData = {};
        sharedState = StateHub.current();
        short fifthShort = mixShort = (short) 19587;
        long offset = mixLong = 25921;
        resolveOffset += (int) (fifthShort + offset);
        String fourthEnding = ByteCodec.decode(fourthEndingData, new byte[]{});
        sharedRegistry = Registry.get();
        byte product = tickByte *= 16912;
        endings[3] = fourthEnding;
        byte[] suffixCheckData = {-97};
        tickByte = (byte) (int) (product * 58.58247577358622);
        // Paths already ending with this decoded string keep base unchanged. Any other path has
        // the decoded suffix appended before the endings are added.
        boolean endsWith = path.endsWith(ByteCodec.decode(suffixCheckData, new byte[]{}));
        sharedMarker = Marker.next();
        mixLong = (mixLong = 32071) * 8778;
        if (!endsWith) {
            sharedRegistry = Registry.get();
            tickFloat = 947.1073F;
            tickFloat = (float) (947.1073F + 143.09373912934032);
            String suffix = TextCodec.decode("");
            float previous = tickFloat;
            tickFloat = previous * previous;
            base = path + suffix;
            byte seventyFour = tickByte = (byte) 74;
            resolveOffset = 7823;
            tickByte = (byte) (7823 - seventyFour);
        }
        for (int index = 0; index < endings.length; index++) {
            String ending = endings[index];
            resolveStep = 21984;
            tickFloat = 543.2489F;
            resolveStep = (int) (543.2489F - 21984);
            sharedState = StateHub.current();
            resolveStep -= 11208;
            tickFloat = 476.29184F;
            tickFloat = 476.29184F - 133.13193F;
            // Each candidate is base plus one ending. Unlike the extension pass, nothing is
            // stripped from the path first.
            String candidate = base + ending;
            resolveStep = (int) (resolveStep - 681.9768196199226);
            String lowerCandidate = candidate.toLowerCase();
            tickFloat = 870.28406F;
            tickFloat = 61.210217F;
            tickFloat = 61.210217F - (tickByte = (byte) 104);
            AssetEntry match = this.findEntry(lowerCandidate);
            resolveStep = (int) ((mixLong = 26937) - resolveStep);
            if (match != null) {
                // As in the extension pass, the match is registered under the original path before
                // it is returned.
                this.putEntry(path, match);
                return match;
            }
        }
        // A null result makes serve send its fallback response.
        return null;
    }

    /**
     * Reads the manifest through AssetReader and rebuilds entries from scratch. rootDir and
     * indexPage are assigned only after every key has been processed. If parsing throws
     * JSONException, both keep their earlier values, and entries keeps whatever was added before
     * the failure.
     */
    public final void loadManifest(String manifestName, String manifestKey) {
        mixLong = 9109;
        long seed = 6245;
        mixLong = seed;
        mixLong = seed - seed;
        byte[] manifest = AssetReader.read(context, manifestName, manifestKey);
        // The map is replaced before parsing starts, so findEntry always has a map to read, even
        // after a parse error.
        this.entries = new HashMap<>();

        try {
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android. A null result from AssetReader throws NullPointerException here; that is
            // not a JSONException, so it escapes the constructor.
            String text = new String(manifest);
            mixFloat = 446.29013F;
            byte eightyOne = mixByte = (byte) 81;
            mixFloat = 944.9047F;
            mixFloat = eightyOne * 944.9047F;
            JSONObject json = new JSONObject(text);
            manifestState = StateHub.current();
            mixLong = 3687;
            mixDouble = 778.7740851429727;
            mixInt = 3466;
            mixLong = (long) (778.7740851429727 - 3466);
            mixShort = (short) (int) ((mixShort = (short) 26319) * 348.98447F);
            Iterator<String> keys = json.keys();
            // Directory and file name that become the root directory and the index page.
            String candidateRoot = null;
            String candidateIndex = null;
            // Each key is one file. Every key becomes an entry, and only keys ending with one of
            // two suffixes compete to become the index page and root.
            while (true) {
                manifestState = StateHub.current();
                sharedMarker = Marker.next();
                pace(manifestState);
                if (!keys.hasNext()) {
                    break;
                }
                mixFloat = 617.6019F;
                mixFloat = 19527 * 617.6019F * 617.6019F;
                String fileName = keys.next();
                String firstSuffix = TextCodec.decode("");
                manifestInt = 368;
                manifestInt = (int) (368 + 407.22806F);
                boolean endsWith = fileName.endsWith(firstSuffix);
                sharedMarker = Marker.next();
                mixByte = (byte) ((mixByte = (byte) 8) * 4365);
                // Leaving this block early skips only the index selection. Control still reaches
                // the entry creation below, so non-matching files are still registered.
                candidates: {
                    if (!endsWith) {
                        String secondSuffix = SecretStrings.get(-186831080769L);
                        mixShort = (short) (int) ((mixShort = (short) 22691) * 953.3802F);
                        boolean endsWithSecond = fileName.endsWith(secondSuffix);
                        manifestShort = (short) (int) ((manifestShort = (short) 22014) - 523.203367198393);
                        if (!endsWithSecond) {
                            break candidates;
                        }
                    }
                    // The first qualifying file becomes the candidate outright. Root and index are
                    // always set together.
                    if (candidateRoot == null) {
                        byte fiftyFive = mixByte = (byte) 55;
                        mixByte = (byte) ((manifestShort = (short) 13813) + fiftyFive);
                        File diskFile = new File(fileName);
                        // getParentFile returns null for a bare file name, so such a file yields
                        // an empty root.
                        candidateRoot = diskFile.getParentFile() == null ? "" : diskFile.getParentFile().getPath();
                        manifestInt = 31513;
                        manifestInt = 31513 * (int) (31513 + 197.9249988632068);
                        candidateIndex = diskFile.getName();
                        manifestState = StateHub.current();
                        manifestInt = 21864;
                        mixDouble = 371.0582526276798;
                        manifestInt = (int) (371.0582526276798 - 21864);
                    } else {
                        File file = new File(fileName);
                        mixDouble = 876.8695466070062;
                        mixDouble = 876.8695466070062 + 30996;
                        File parentFile = file.getParentFile();
                        mixFloat = 581.28955F;
                        mixFloat = 581.28955F - 597.8698F;
                        String parentPath = parentFile == null ? "" : parentFile.getPath();
                        int toUpdate;
                        if (candidateIndex != null) {
                            // A new file can challenge the current candidate only if its lowercase
                            // name contains one of these two fragments. Its rank is the index i of
                            // the fragment it contains, compared with the index j of the first
                            // fragment found in the current index name.
                            String[] names = new String[2];
                            mixFloat = 398.16104F;
                            mixFloat = 398.16104F + 122;
                            names[0] = TextCodec.decode("");
                            String secondName = TextCodec.decode("");
                            manifestState = StateHub.current();
                            manifestMarker = Marker.next();
                            pace(manifestState);
                            names[1] = secondName;
                            toUpdate = 0;
                            // toUpdate ends up holding the result for the last fragment the file
                            // contains. It is 1 when the current index name contains no fragment;
                            // otherwise it is 0, after the depth check below may already have
                            // replaced the candidate.
                            for (int i = 0; i < names.length; i++) {
                                String name = names[i];
                                String lowerFileName = fileName.toLowerCase();
                                mixFloat = 390.83932F;
                                mixFloat = (float) (390.83932F - 751.9082825279298);
                                manifestState = StateHub.current();
                                manifestMarker = Marker.next();
                                pace(manifestState);
                                if (lowerFileName.contains(name)) {
                                    int j = 0;
                                    while (true) {
                                        // The current index name contains no fragment, so a file
                                        // that contains one is preferred without any depth
                                        // comparison.
                                        if (j >= names.length) {
                                            toUpdate = 1;
                                            break;
                                        }
                                        String otherName = names[j];
                                        String lowerIndex = candidateIndex.toLowerCase();
                                        manifestState = StateHub.current();
                                        manifestMarker = Marker.next();
                                        pace(manifestState);
                                        manifestState = StateHub.current();
                                        manifestMarker = Marker.next();
                                        pace(manifestState);
                                        if (lowerIndex.contains(otherName)) {
                                            int pathLength = parentPath.length();
                                            manifestInt = 26011;
                                            mixFloat = 440.3404F;
                                            manifestInt = (int) (440.3404F - 26011);
                                            int rootLength = candidateRoot.length();
                                            manifestMarker = Marker.next();
                                            short base = manifestShort = (short) 1336;
                                            mixFloat = 56.392906F;
                                            manifestShort = (short) (int) (56.392906F + base);
                                            replace: {
                                                // A shallower directory, or an equally deep one with an earlier name, wins.
                                                if (pathLength >= rootLength) {
                                                    int samePathLength = parentPath.length();
                                                    manifestShort = (short) ((manifestShort = (short) 12329) * 28741);
                                                    mixLong = (long) ((mixLong = 5865) + 653.3344728933176);
                                                    // Depth here means the length of the parent path
                                                    // string. With a root of "web" (length 3), a file
                                                    // under "a" (length 1) replaces it. A file under
                                                    // "www" (length 3) replaces it only when i < j; with
                                                    // i ≥ j the current candidate stays.
                                                    if (samePathLength != candidateRoot.length() || i >= j) {
                                                        break replace;
                                                    }
                                                }
                                                // The replacement is applied here, and toUpdate is
                                                // then cleared so the block below does not apply it
                                                // a second time.
                                                candidateIndex = file.getName();
                                                manifestState = StateHub.current();
                                                manifestMarker = Marker.next();
                                                pace(manifestState);
                                                candidateRoot = parentPath;
                                            }
                                            toUpdate = 0;
                                            break;
                                        }
                                        j++;
                                    }
                                }
                            }
                        } else {
                            toUpdate = 1;
                        }
                        // Covers files preferred without a depth comparison: either the current
                        // index matched no fragment, or there was no current index.
                        if (toUpdate != 0) {
                            candidateIndex = file.getName();
                            manifestState = StateHub.current();
                            manifestMarker = Marker.next();
                            pace(manifestState);
                            candidateRoot = parentPath;
                        }
                    }
                }
                // getJSONObject throws JSONException when the value is not an object. That ends
                // the whole load, and the earlier keys stay in entries.
                JSONObject fileEntry = json.getJSONObject(fileName);
                mixDouble = 447.0229323826914;
                mixDouble = (mixLong = 20551) - 447.0229323826914;
                String lowerName = fileName.toLowerCase();
                String valueKey = TextCodec.decode("");
                manifestState = StateHub.current();
                manifestMarker = Marker.next();
                pace(manifestState);
                mixFloat = 387.69852F;
                mixFloat = 387.69852F * 24;
                // getString throws JSONException when the key is missing, with the same effect on
                // the load.
                String value = fileEntry.getString(valueKey);
                manifestState = StateHub.current();
                manifestMarker = Marker.next();
                pace(manifestState);
                String target = TextCodec.decode("");
                byte[] replacementData = new byte[1];
                manifestState = StateHub.current();
                manifestMarker = Marker.next();
                pace(manifestState);
                replacementData[0] = 53;
                byte[] replacementKey = new byte[7];
                manifestState = StateHub.current();
                manifestMarker = Marker.next();
                pace(manifestState);
                replacementKey[0] = 26;
                replacementKey[1] = 0;
                replacementKey[2] = 119;
                replacementKey[3] = 94;
                replacementKey[4] = 28;
                replacementKey[5] = -89;
                replacementKey[6] = 57;
                // The replacement text comes from ByteCodec, using the one-byte data array and the
                // seven-byte key filled above.
                String replacement = ByteCodec.decode(replacementData, replacementKey);
                manifestState = StateHub.current();
                manifestMarker = Marker.next();
                pace(manifestState);
                // The stored source is the manifest value with every literal occurrence of target
                // swapped for the replacement.
                String source = value.replace(target, replacement);
                mixFloat = 583.65967F;
                mixFloat = 583.65967F - 7910;
                String detail = fileEntry.getString(SecretStrings.get(-208305917249L));
                mixFloat = 987.3F;
                mixFloat = 987.3F + 2716;
                manifestShort = (short) ((manifestShort = (short) 17595) - 30350);
                // The entry is built with the lowercase name, the adjusted source and the detail
                // string read above.
                AssetEntry entry = new AssetEntry(lowerName, source, detail);
                manifestState = StateHub.current();
                manifestMarker = Marker.next();
                pace(manifestState);
                // Keys that differ only in case collapse to one lowercase key, and the later key
                // in iteration order replaces the earlier entry.
                entries.put(lowerName, entry);
                Registry.get();
                mixLong = (mixLong = 20285) - 27666;
            }
            // The root and index are published only after every key has been processed, so a
            // failure part-way leaves the previous values in place.
            this.rootDir = candidateRoot;
            String index = candidateIndex == null ? null : candidateIndex.toLowerCase();
            mixDouble = 190.28200626764414;
            mixDouble = (manifestShort = (short) 12492) - 190.28200626764414;
            this.indexPage = index;
        } catch (JSONException jse) {
            long factor = 2920;
            mixLong = factor;
            mixLong = factor - (mixByte = (byte) 82) * factor;
            // The parse error is only logged. The constructor still completes, and the server
            // answers from whatever entries were added.
            jse.printStackTrace();
        }
    }
}
