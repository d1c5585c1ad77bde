/*
 * An empty marker interface with no supertypes and no members.
 */
package com.my.studenthdpad.content.mvp.contract.core;

public interface IThreeLevelStatusPresenter {
}
