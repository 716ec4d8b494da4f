/*
 * Declares show and hide actions; CateryMiddle implements both.
 */
package com.welravia.quarterhour.view;

public interface ViewBaseAction {
	
	public void hide();
	
	public void show();
	
}
