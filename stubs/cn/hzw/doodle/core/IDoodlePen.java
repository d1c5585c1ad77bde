// Stand-in for Doodle's IDoodlePen (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.core;

/** A pen kind (brush, eraser, text, ...). */
public interface IDoodlePen {
}
