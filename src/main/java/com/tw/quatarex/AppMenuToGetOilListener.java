/*
 * Click handler that opens the GetOilComfirm screen from the AppMenu activity by starting it with
 * an explicit intent.
 */
package com.tw.quatarex;

import android.content.Intent;
import android.view.View;

class AppMenuToGetOilListener implements View.OnClickListener {
    final AppMenu menu;

    AppMenuToGetOilListener(AppMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(menu, GetOilComfirm.class);
        menu.startActivity(intent);
    }
}
