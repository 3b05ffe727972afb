/*
 * Shows the start menu of three image buttons and gives each one its own click listener built with
 * this activity: the vendor button gets the login listener, the car button the camera listener and
 * the process button the to-get-oil listener.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import eri.com.wasteoil.R;

public class AppMenu extends Activity {
    ImageButton imbVendorLogin,imbCarLogin,imbProcessLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_menu);

        imbVendorLogin = (ImageButton)findViewById(R.id.imbVendorLogin);
        imbCarLogin = (ImageButton)findViewById(R.id.imbCarLogin);
        imbProcessLogin = (ImageButton)findViewById(R.id.imbProcessLogin);

        imbVendorLogin.setOnClickListener(new AppMenuLoginListener(this));

        imbCarLogin.setOnClickListener(new AppMenuCameraListener(this));

        imbProcessLogin.setOnClickListener(new AppMenuToGetOilListener(this));
    }
}
