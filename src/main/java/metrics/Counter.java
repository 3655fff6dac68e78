/*
 * A mutable public long holder, with no methods or locking.
 */
package metrics;

public class Counter {
    public long value;
}
