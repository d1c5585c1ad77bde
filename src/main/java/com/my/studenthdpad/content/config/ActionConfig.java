/*
 * Defines the action strings, in off/on pairs, for the back, home and recent-apps keys, and one
 * pair for a class beginning and ending.
 */
package com.my.studenthdpad.content.config;

public class ActionConfig {
    /**
     * These are static but not final, so any code can reassign them at run time.
     */
    public static String disableBackAction = "com.linspirer.edu.disableback";
    public static String enableBackAction = "com.linspirer.edu.enableback";
    public static String classBeginAction = "com.linspirer.edu.class.begin";
    public static String classOverAction = "com.linspirer.edu.class.over";
    public static String disableHomeAction = "com.linspirer.edu.disablehome";
    public static String enableHomeAction = "com.linspirer.edu.enablehome";
    public static String disableRecentAction = "com.linspirer.edu.disablerecent";
    public static String enableRecentAction = "com.linspirer.edu.enablerecent";
}
