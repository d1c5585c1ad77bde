/*
 * Declares an empty Serializable bean that has no fields and no behavior.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;

public class PkAlreadyStartBean implements Serializable {
}
