/*
 * Returns a new Marker on each call. The class holds no state.
 */
package model;

public class Marker {
    public static Marker next() {
        return new Marker();
    }
}
