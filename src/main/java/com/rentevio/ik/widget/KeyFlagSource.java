/*
 * Describes a key as a numeric key code plus three independent boolean flags.
 */
package com.rentevio.ik.widget;

public interface KeyFlagSource {

    boolean hasFlag1();

    boolean hasFlag2();

    boolean hasFlag4();

    int getKeyCode();
}
