/*
 * Callback a dialog invokes when its cancel button is clicked.
 */
package com.garvolix.youkangfuwu.dialog;

public interface CancelInterface {
	public void cancelSeleted();
}
