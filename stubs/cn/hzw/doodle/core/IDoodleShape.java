// Stand-in for Doodle's IDoodleShape (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.core;

/** A stroke shape (hand writing, line, arrow, circle, rectangle). */
public interface IDoodleShape {
}
