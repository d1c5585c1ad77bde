// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in draws none, so only its switch exists. */
public class Legend extends ComponentBase {
}
