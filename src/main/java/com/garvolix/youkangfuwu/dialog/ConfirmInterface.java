/*
 * Callback a dialog invokes when its confirm button is clicked.
 */
package com.garvolix.youkangfuwu.dialog;

public interface ConfirmInterface {
	public void confirmSeleted();
}
