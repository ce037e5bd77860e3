/*
 * Wraps one float with value equality, so two Speed objects holding the same value are
 * interchangeable in collections.
 */
package com.ixleria.android.player.model;

public class Speed {
    private float speed;

    public Speed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Speed speed1 = (Speed) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(speed1.speed, speed) == 0;

    }

    @Override
    public int hashCode() {
        // -0.0f != +0.0f is false, so both zeros hash to 0; every other value hashes by its bit
        // pattern.
        return (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
    }
}
