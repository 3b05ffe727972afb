/*
 * Button handler that calls startEuicLogin on the GetOilComfirm screen.
 */
package com.tw.quatarex;

import android.view.View;

class GetOilComfirmClickListener implements View.OnClickListener {
    final GetOilComfirm comfirm;

    GetOilComfirmClickListener(GetOilComfirm comfirm) {
        this.comfirm = comfirm;
    }

    public void onClick(View v) {
        comfirm.startEuicLogin();

    }
}
