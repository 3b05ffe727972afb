/*
 * Opens CameraTestActivity on click, using the AppMenu given to the constructor both as the
 * Intent's context and to start it.
 */
package com.tw.quatarex;

import android.content.Intent;
import android.view.View;

class AppMenuCameraListener implements View.OnClickListener {

    AppMenuCameraListener(AppMenu mainMenu) {
        this.menu = mainMenu;
    }

    @Override
	public void onClick(View v) {
	    Intent intent = new Intent();
	    intent.setClass(menu, CameraTestActivity.class);
	    menu.startActivity(intent);
	}
	
	final AppMenu menu;
}
