/*
 * Dialog button listener with an empty onClick; pressing the button simply closes the dialog.
 */
package eri.com.tw.util;

import android.content.DialogInterface;

// 不做任何事的對話框按鈕監聽器
    class NoOpClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dlg, int id) {

        }
    }
