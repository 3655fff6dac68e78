/*
 * A process-wide singleton, created when the class loads, that holds a Stats object and a Slot
 * whose marker comes from Marker.next.
 */
package model;

import stats.Stats;

public class Registry {
    private static final Registry INSTANCE = new Registry();
    public Stats stats = new Stats();
    public Slot slot = new Slot();

    public static Registry get() {
        return INSTANCE;
    }

    public static class Slot {
        public Marker marker = Marker.next();
    }
}
