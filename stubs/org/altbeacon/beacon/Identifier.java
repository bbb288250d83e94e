/*
 * Stand-in for AltBeacon's Identifier (the Bluetooth beacon library is not served here): one id of a beacon.
 */
package org.altbeacon.beacon;

public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value.toLowerCase();
    }

    public static Identifier parse(String value) {
        return new Identifier(value);
    }

    public static Identifier fromInt(int value) {
        return new Identifier(String.valueOf(value));
    }

    public int toInt() {
        return Integer.parseInt(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
