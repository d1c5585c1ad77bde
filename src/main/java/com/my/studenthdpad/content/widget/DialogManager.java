package com.my.studenthdpad.content.widget;

/**
 * widget.dialog.DialogManager 的别名，getInstance() 返回同一个实例。
 */
public class DialogManager extends com.my.studenthdpad.content.widget.dialog.DialogManager {
}
