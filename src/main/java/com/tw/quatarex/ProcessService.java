/*
 * Static client for the server's Process.asmx JSON web methods. Each public method builds an HTTP
 * client, posts its arguments as one wrapped JSON object, and reads the whole reply. It returns
 * the object found under the reply's "d" key as a string. Calls block on the network, so the shown
 * callers run them on worker threads. Any failure, checked or not, leaves the method as the
 * original exception through sneakyThrow, so callers must catch Exception rather than a declared
 * type.
 */
package com.tw.quatarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import eri.com.tw.util.AppSettings;

public class ProcessService {
    /**
     * A false constant, so every method takes its client from HttpClientFactory.createClient;
     * setting it true would switch all of them to a plain DefaultHttpClient.
     */
    private static final Boolean useDefaultClient = false;
    protected static final String nullValue = null;
    
    /**
     * Joins the reply line by line with the line breaks removed, which leaves JSON meaning
     * unchanged. Bytes are decoded with the platform default charset, UTF-8 on Android. The given
     * stream is closed once its end is reached.
     */
    private static String readStream(InputStream in) throws IOException {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String responseData = "";
      String line = "";
      while ((line = reader.readLine()) != null) {
        responseData += line;
      }
      in.close();
      return responseData; 
    }
    
    /**
     * Posts the vendor number to VendorForgotPassword and returns the parsed "d" object as text.
     * The same build, post, read and double-parse steps repeat in each web method below; they
     * differ only in path, wrapper key and fields.
     */
    public static String vendorForgotPassword(String VendorNo)
    {
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/VendorForgotPassword";
        HttpPost request = new HttpPost(sURL);
        // entity is the outer body and dataitem the parameter object inside it, giving for example
        // {"o":{"VendorNo":"V01"}}.
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("VendorNo", VendorNo);
            entity.put("o", dataitem);
            // The JSON text is encoded as UTF-8 bytes so that non-ASCII values arrive intact; the
            // Content-type header below names the same charset.
            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            // Blocks until the server answers; on Android's main thread this throws
            // NetworkOnMainThreadException, which is why callers use worker threads.
            HttpResponse response = client.execute(request);
            // The body is read whatever the HTTP status, so a non-JSON error page makes the next
            // parse throw JSONException, which is then rethrown.
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            // The value under "d" is read as text and parsed a second time, so it may arrive as a
            // quoted JSON string or as a nested object. A missing "d" or text that is not an
            // object throws JSONException, and toString turns the result back into compact JSON
            // text.
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword only lets the compiler see that the
            // method ends here without a return value.
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //廠商用
    //////////////////////////////////////////////////////////////////////////////////
    public static String vendorGetAppList(String ApiToken, String CleDate)
    {
        // Lists app records for the vendor's token, optionally narrowed by CleDate.
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/VendorGetAppList";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("ApiToken", ApiToken);
            // An empty CleDate leaves the key out of the request. A null CleDate throws
            // NullPointerException here, which is rethrown like any other failure.
            if (!CleDate.equals("")) {
                dataitem.put("CleDate", CleDate);
            }
            entity.put("o", dataitem);
            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }
    
    /**
     * Posts one record with eleven fields under "o". DataUploadThread passes gpsX as Longitude,
     * gpsY as Latitude, picNo as EncPicId and toEuicNo as RecNo. The three Double arguments become
     * JSON numbers. A null argument leaves its key out, since org.json's put removes the mapping
     * for a null value, and a NaN or infinite Double makes put throw JSONException.
     */
    public static String collectSingle(String ApiToken,String CleDate,Double Longitude,Double Latitude,
            String EncPicId,String CleCarNo,String CarLicenseNo,
            String HumanLicenseNo,String BaseId,Double AppQty,String RecNo )
    {
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/CollectSingle";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("ApiToken", ApiToken);
            dataitem.put("CleDate", CleDate);
            dataitem.put("Longitude", Longitude);
            dataitem.put("Latitude", Latitude);
            dataitem.put("EncPicId", EncPicId);
            dataitem.put("CleCarNo", CleCarNo);
            dataitem.put("CarLicenseNo", CarLicenseNo);
            dataitem.put("HumanLicenseNo", HumanLicenseNo);
            dataitem.put("BaseId", BaseId);
            dataitem.put("AppQty", AppQty);
            dataitem.put("RecNo", RecNo);
            entity.put("o", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //廠商用
    //////////////////////////////////////////////////////////////////////////////////
    public static String vendorCheckLogon(String VendorNo,String PassWord,String Email)
    {
        // Sends VendorNo, PassWord and Email under "o" to VendorCheckLogon and returns the parsed
        // "d" object as text.
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/VendorCheckLogon";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("VendorNo", VendorNo);
            dataitem.put("PassWord", PassWord);
            dataitem.put("Email", Email);
            entity.put("o", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    //廠商用
    //////////////////////////////////////////////////////////////////////////////////
    public static String vendorChangePassword(String VendorNo,String PassWord,String NewPassWord,String Email)
    {
        // Both the current and the new password travel in the same "o" object. The web method path
        // is spelled VendorChangePassWord, so it must be kept exactly as written when editing.
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/VendorChangePassWord";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("VendorNo", VendorNo);
            dataitem.put("PassWord", PassWord);
            dataitem.put("NewPassWord", NewPassWord);
            dataitem.put("Email", Email);
            entity.put("o", dataitem);
            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Sends the token, a car number and a list of confirm entries to DoConfirm.
     */
    public static String doConfirm(String ApiToken,String CarCheckNo,String[] ConfirmList)
    {
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/DoConfirm";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            JSONArray values = new JSONArray();
            // Entries are copied in array order, so an empty array is sent as []; a null array
            // throws NullPointerException at length, which is rethrown.
            for (int i = 0; i < ConfirmList.length; i++) {
                values.put(ConfirmList[i]);
            }        
            dataitem.put("ApiToken", ApiToken);
            dataitem.put("CarCheckNo", CarCheckNo);
            dataitem.put("ConfirmList", values);
            entity.put("o", dataitem);
            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    ///取得勞工基本資料
    public static String getStaffInfo(String StaffCheckNo)
    {
        // Sends only StaffCheckNo, with no ApiToken, to the path GeStaffInfo as it stands.
        HttpClient client;
        if (useDefaultClient)
            client = new DefaultHttpClient();
        else
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/GeStaffInfo";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("StaffCheckNo", StaffCheckNo);
            entity.put("o", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    ///存檔圖片
    public static String saveImg(String imagePath,String ApiToken)
    {
        // BitmapFactory.decodeFile returns null rather than throwing when the file is missing or
        // cannot be decoded. It runs before the try, and whatever it yields is handed to
        // AppSettings.bitmapToBase64 below.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        HttpClient client;
        if (useDefaultClient)
            client = new DefaultHttpClient();
        else
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/SaveImg";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("ApiToken", ApiToken);
            // The image travels as Base64 text inside the JSON, so the body is about four thirds
            // the size of the bytes being encoded.
            dataitem.put("Base64Dat", AppSettings.bitmapToBase64(bitmap));
            // This method wraps its fields under "Img" rather than the "o" used by most others;
            // the key has to match the parameter name of the web method.
            entity.put("Img", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));

            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }


    ///登入
    public static String checkLogon(String CarCheckNo,String StaffCheckNo,String PassWord,String Email)
    {
        HttpClient client;
        if (useDefaultClient)
            client = new DefaultHttpClient();
        else
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/CheckLogon";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("CarCheckNo", CarCheckNo);
            dataitem.put("StaffCheckNo", StaffCheckNo);
            dataitem.put("PassWord", PassWord);
            dataitem.put("Email", Email);
            // Login data is wrapped under "Vdata", unlike the "o" used by most methods.
            entity.put("Vdata", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    ///取得車輛資訊
    public static String getCarInfo(String CarCheckNo)
    {
        HttpClient client;
        if (useDefaultClient)
            client = new DefaultHttpClient();
        else
            client = HttpClientFactory.createClient();

        // Only CarCheckNo is sent, to the path GetGetCarInfo as it stands.
        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/GetGetCarInfo";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("CarCheckNo", CarCheckNo);
            entity.put("o", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    ///RsCheckLogon
    public static String rsCheckLogon(String EuicNo,String PassWord)
    {
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        // Sends EuicNo and PassWord under "o" to RsCheckLogon.
        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/RsCheckLogon";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("EuicNo", EuicNo);
            dataitem.put("PassWord", PassWord);
            entity.put("o", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    //更改密碼
    //////////////////////////////////////////////////////////////////////////////////
    public static String changePassword(String StaffCheckNo,String PassWord,String NewPassWord,String Email)
    {
        // Staff counterpart of vendorChangePassword, keyed by StaffCheckNo and posted to
        // ChangePassword.
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/ChangePassword";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("StaffCheckNo", StaffCheckNo);
            dataitem.put("PassWord", PassWord);
            dataitem.put("NewPassWord", NewPassWord);
            dataitem.put("Email", Email);
            entity.put("o", dataitem);
            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //忘記密碼
    //////////////////////////////////////////////////////////////////////////////////
    public static String forgotPassword(String StaffCheckNo)
    {
        // Staff counterpart of vendorForgotPassword, keyed by StaffCheckNo and posted to
        // ForgotPassword.
        HttpClient client;
        if (useDefaultClient)
            client = new DefaultHttpClient();
        else
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/ForgotPassword";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("StaffCheckNo", StaffCheckNo);
            entity.put("o", dataitem);
            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }
    
    public static String getConfirmList(String ApiToken, String CarCheckNo)
    {
        // Sends the same ApiToken and CarCheckNo keys that doConfirm sends, without a ConfirmList.
        HttpClient client;
        if (useDefaultClient) 
            client = new DefaultHttpClient();
        else 
            client = HttpClientFactory.createClient();

        String sURL = AppSettings.serverUrl + "/AppWS/Process.asmx/GetConfirmList";
        HttpPost request = new HttpPost(sURL);
        JSONObject entity = new JSONObject();
        JSONObject dataitem = new JSONObject();
        try {
            dataitem.put("ApiToken", ApiToken);
            dataitem.put("CarCheckNo", CarCheckNo);
            entity.put("o", dataitem);

            StringEntity params = new StringEntity(entity.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            request.setEntity(params);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=utf-8");

            HttpResponse response = client.execute(request);
            String responseData =  readStream(response.getEntity().getContent());
            JSONObject j = new JSONObject(responseData);
            JSONObject result = new JSONObject(j.getString("d"));
            return result.toString();
        } catch (Throwable e) {
            throw ProcessService.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows any failure unchanged without declaring it, so callers see the original exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original Throwable is
        // thrown as is. At each call site T is inferred as RuntimeException, so no throws clause
        // is needed even for IOException or JSONException.
        throw (T) thrown;
    }
}
