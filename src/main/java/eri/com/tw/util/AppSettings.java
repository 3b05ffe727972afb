/*
 * Holds process-wide static state shared across activities: the server URL, driver, car, vendor
 * and staff details, role flags and the unit weight. It also provides small helpers for
 * timestamps, JPEG Base64, message boxes, directories and ID checks. Values live only in memory;
 * activities load and save some of them through encrypted preferences.
 */
package eri.com.tw.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppSettings {
    public static String serverUrl = "http://service.example";
    public static String gDriverLicenseNoGuid= "";
    public static String gDriverLicenseNo = "";
    public static String gDriverName = "";
    public static String gCarLicenseNoGuid= "";
    public static String gCarLicenseNo = "";
    public static String gCarNo = "";
    public static String gstrRep = "";
    public static String gstrRetMsg = "";
    public static String gToClearCompany = "";
    public static String gOClearPassword = "";
    public static String gEuicNoLogin ="";
    public static String gEuicName = "";
    public static String gEuicAddr = "";
    public static String gEuicPhone = "";
    public static String gEuicPerson = "";
    public static String gWebOcID = "";
    /**
     * The three role Booleans start as null, so unboxing them before they are assigned throws
     * NullPointerException.
     */
    public static Boolean gOClearRolePorcess;
    public static Boolean gOClearRoleRec;
    public static Boolean gOClearRoleCle;
    /**
     * Matches the "18" default used when no unit weight has been saved.
     */
    public static Double unitWeight = 18.0;
    public static String quataRexDir = "/mnt/sdcard/quatarex/";
    public static String gUPP ="";
    public static String gtmpFile = "";
    public static String gStaffApiToken = "";
    public static String gStaffEmail = "";
    public static String gStaffEuicNo = "";
    public static String gEuicUserName = "";
    public static String gEuicApiToken = "";
    public static String gVenderAllId = "";
    public static String gVenderName = "";
    public static String gVenderEmail = "";
    public static String gVenderApiToken = "";
    public static String gVenderId = "";
    public static String gToEuicName = "";


    public static String NowDate() {
        // Formats in the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();
        String sDate = sdf.format(now);
        return sDate;
    }



    // 取一天內的時:分:秒.毫秒，小時加8
    public static String return24Time(long longTime) {
        // Keeps the time of day of a millisecond count and shifts the hour by 8 with wraparound.
        // 3723004 gives 1 h 2 min 3 s 4 ms, so "09:02:03.004", while 57600000 (16 h) gives
        // "00:00:00.000".
        long ms = longTime;

        // 1秒=1000毫秒 1分钟=60000毫秒 1小时=3600000毫秒 1天=86400000毫秒
        // 24小时的话只取余数 86400000

        // 总共ms
        ms=ms%86400000;
        // 总共多少小时 1小时=3600000
        long hour = ms / 3600000;
        // 总共多少分钟 1分钟=60000
        long minute = (ms - hour * 3600000) / 60000;
        // 总共多少秒 1秒=1000
        long second = (ms - hour * 3600000) % 60000 / 1000;
        // 剩余毫秒
        ms = (ms - hour * 3600000) % 60000 % 1000;
        String newTime = String.format("%02d:%02d:%02d.%03d", (hour+8)%24, minute, second,ms);
        return newTime;
    }

    //把 BITmap转换成base64 字符串
    public static String bitmapToBase64(Bitmap bitmap) {
        // JPEG at quality 100; Base64.DEFAULT wraps the output into lines, so the string contains
        // newline characters.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 格式 JPEG，品質 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 转换为字符串
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    //** 字串結尾加上yyyyMMddHHmmssSSS的時間字串，產生唯一碼
    public static String getDateTime(String prefix)
    {
        // Appends a 17-digit yyyyMMddHHmmssSSS stamp; two calls in the same millisecond with the
        // same prefix return the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date now = new Date();
        String sDate = sdf.format(now);
        return prefix+sDate;
    }


    //** 提示訊息[標題:"訊息!" 按鈕:"確定"]
    public static void MsgBox(Context context,String message)
    {
        // Needs a Context able to show a dialog; the only button closes it without further action.
        new AlertDialog.Builder(context)
                .setTitle("訊息!")
                .setMessage(message)
                .setNegativeButton("確定",new NoOpClickListener())
                .show();
    }

    //** 如果目錄不存在就建立新目錄
    public static void CreateDir(String Dir)
    {
        File savedir = new File(Dir);
        if (!savedir.exists()) {
            // mkdir creates only the last path segment; nothing is created when a parent directory
            // is missing.
            savedir.mkdir();
        }
    }

    //** 驗証身分証有無8碼字元 是否合法
    public static Boolean checkID(String euicNo)
    {
        // Valid means exactly 8 characters, where characters 1 to 3 and the last one parse as
        // integers: "A1234567" passes and "ABCDEFGH" fails. The other characters are not checked,
        // and a null argument throws before the try.
        boolean valid = false;
        int checkLength=8;

        //驗証身分証有無8碼字元
        if (euicNo.length()==checkLength)
        {
            try{
                int areanum = Integer.parseInt(euicNo.substring(1,4));
                Log.i("aaa","areanum"+areanum);
                int lastNum = Integer.parseInt(euicNo.substring(euicNo.length()-1));
                Log.i("aaa","lastNum"+lastNum);
                valid = true;
            }catch(Exception ex) {
                // 不是數字則不合法
            }
        }
        return valid;
    }
}
