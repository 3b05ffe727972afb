package com.tw.quatarex;

import android.content.Intent;
import android.view.View;

/**
 * Opens the vendor login screen from the app menu.
 */
class AppMenuLoginListener implements View.OnClickListener {
	
	final AppMenu menu;

	AppMenuLoginListener(AppMenu appMenu) {
		menu=appMenu;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent=new Intent();
		intent.setClass(menu,VendorLogin.class);
		menu.startActivity(intent);
				
	}//onClick

}
