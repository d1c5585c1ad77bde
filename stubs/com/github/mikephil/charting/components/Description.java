// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.components;

/** The chart's description text; this stand-in draws none, so only its switch exists. */
public class Description extends ComponentBase {
}
