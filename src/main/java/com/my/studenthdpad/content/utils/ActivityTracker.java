package com.my.studenthdpad.content.utils;

/**
 * ActivityStack 的别名，共用它的列表。
 */
public class ActivityTracker extends ActivityStack {
}
