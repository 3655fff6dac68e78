/*
 * Holds a public short count, which wraps to a negative value when raised past 32767.
 */
package stats;

public class Stats {
    public short count;
}
