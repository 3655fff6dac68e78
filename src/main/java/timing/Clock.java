/*
 * Holds a mutable public tick count as a long, with no methods.
 */
package timing;

public class Clock {
    public long ticks;
}
