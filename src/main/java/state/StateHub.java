/*
 * A process-wide singleton, created when the class loads, that holds a Clock and a Tree. The chain
 * Tree, Branch, Node ends in a single Counter, and each link is built when its holder is
 * constructed.
 */
package state;

import metrics.Counter;
import timing.Clock;

public class StateHub {
    private static final StateHub CURRENT = new StateHub();
    public Clock clock = new Clock();
    public Tree tree = new Tree();

    public static StateHub current() {
        return CURRENT;
    }

    public static class Tree {
        public Branch branch = new Branch();
    }

    public static class Branch {
        public Node node = new Node();
    }

    public static class Node {
        public Counter counter = new Counter();
    }
}
