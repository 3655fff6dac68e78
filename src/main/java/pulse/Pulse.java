/*
 * Offers a static emit hook whose body does nothing.
 */
package pulse;

public class Pulse {
    public static void emit() {
    }
}
