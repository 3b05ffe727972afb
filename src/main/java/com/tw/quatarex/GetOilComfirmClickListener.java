package com.tw.quatarex;

import android.view.View;

class GetOilComfirmClickListener implements View.OnClickListener {
    final GetOilComfirm comfirm;

    GetOilComfirmClickListener(GetOilComfirm applicationContext) {
        this.comfirm = applicationContext;
    }

    /**
     * Each click starts the login through startEuicLogin.
     */
    public void onClick(View v) {
        comfirm.startEuicLogin();

    }
}
