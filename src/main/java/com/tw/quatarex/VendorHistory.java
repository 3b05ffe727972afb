/*
 * Shows a vendor's collection records as multi-line text rows in a ListView. onCreate puts today's
 * date in the date field and attaches the date and query click listeners. loadHistoryFromIntent
 * then turns the JSON array passed in the "dataList" extra into the strings in historyEntries, and
 * these back the list adapter. renderHistory formats a JSONArray supplied later in the same way
 * and replaces the adapter. startConnection shows a progress dialog before starting
 * VendorHistoryLoadThread, and the options menu leads to the password reset screen.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import eri.com.wasteoil.R;

import eri.com.tw.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorHistory extends Activity {

	ProgressDialog progressDialog;
	String queryDate;
	String result;
	EditText birthdayField = null;
	private final int vendorType = 1;
	
	/**
	 * Initial sample rows; onCreate replaces them through loadHistoryFromIntent before the adapter
	 * is built.
	 */
	String[] historyEntries = {
			"收取重量:18公斤\n"
			+ "時間:2014/11/21 14:27\n"
			+ "A2-0032 王小明\n"
			+ "車號：9365-FK 證號:A1-0024",
			"收取重量:18公斤\n"
			+ "時間:2014/11/20 14:13\n"
			+ "A2-0032 王小明\n"
			+ "車號：9365-FK 證號:A1-0024",
			"收取重量:36公斤\n"
			+ "時間:2014/11/19 15:25\n"
			+ "A2-0032 王小明\n"
			+ "車號：9365-FK 證號:A1-0024"
	};
	
	private ListView listView;
	private TextView vendorNameText;
	
	private Button queryButton;

	/**
	 * Posts a VendorHistoryToastRunnable through runOnUiThread, so it can be called from a non-UI
	 * thread.
	 */
	public void showMessage(final String text)  {
		runOnUiThread(new VendorHistoryToastRunnable(this, text));
    }

	
	/**
	 * Parses the "dataList" extra as a JSON array and formats each object into one display string,
	 * stored in historyEntries. The assignment at the end also runs after a JSONException. A
	 * failure at object n keeps only the n rows already built, and a malformed array leaves
	 * historyEntries empty.
	 */
	private void loadHistoryFromIntent() {
		
		ArrayList<String> historyList = new ArrayList<String>();
		
		String historyText = null;		
		
    	// Load history passed in by the login screen
		Bundle extras = this.getIntent().getExtras();			
		
		try {
			JSONArray dataArray = new JSONArray(extras.getString("dataList"));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonobject = dataArray.getJSONObject(i);
				String manName="";
				String mode="";
				
				// JSON null values come back as the string "null"
				String drvLicense= jsonobject.getString("HumanLicenseNo");
				// A null driver license gives a row that shows the CleNo field and the web-filing
				// label. Otherwise the row shows the license and the App-filing label.
				if (drvLicense.equals("null")) {
					manName = "清除者:" + jsonobject.getString("CleNo");
					mode = "網頁申報";
				} else {
					manName = "人證:" + drvLicense;
					mode = "App申報";
				}
				String carId="";
				String allCarNo = jsonobject.getString("CarLicenseNo");
				// A missing CarLicenseNo leaves carId empty, so the plate line ends with just the
				// space after CleCarNo.
				if (allCarNo.equals("null")) {
					carId = "";
				} else {
					carId ="車証;"+allCarNo;
				}
				String datetime = jsonobject.getString("CleDate");
				// Strips a midnight time part: "2014/11/21 00:00:00" becomes "2014/11/21 " with a
				// trailing space. Any other time is kept whole.
				datetime = datetime.replace("00:00:00", "");				
			    // getDouble prints the weight as a double, so an AppQty of 18 shows as 18.0. Each
			    // row is five newline-terminated lines: weight, time, person, plate and mode.
			    historyText = "收取重量:" + jsonobject.getDouble("AppQty") + "公斤\n時間:"
			    		+ datetime + "\n"
			    		+ manName
			    		+"\n車號:"+jsonobject.getString("CleCarNo")+" " + carId + "\n"
			    		+ mode
			    		+"\n" ;				
			    historyList.add(historyText);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}  		
		historyEntries = historyList.toArray(new String[historyList.size()]);

    	
    }

	/**
	 * Formats the array as loadHistoryFromIntent does, then swaps in a new adapter built on the
	 * new historyEntries. Here a JSONException skips both the assignment and the adapter update,
	 * so the list and historyEntries keep their previous contents. It touches listView, so it must
	 * run on the UI thread.
	 */
	void renderHistory(JSONArray result){
		
    	ArrayList<String> historyList = new ArrayList<String>();
    	String records = "";
    	try {
    		for (int i = 0; i < result.length(); i++) {
    			JSONObject jsonobject = result.getJSONObject(i);
    			String manName="";
    			String mode="";
    			
    			String drvLicense= jsonobject.getString("HumanLicenseNo");
    			if (drvLicense.equals("null")) {
    				manName = "清除者:" + jsonobject.getString("CleNo");
    				mode = "網頁申報";
    			} else {
    				manName = "人證:" + drvLicense;
    				mode = "App申報";
    			}
    			String carId="";
    			String allCarNo = jsonobject.getString("CarLicenseNo");
    			if (allCarNo.equals("null")) {
    				carId = "";
    			} else {
    				carId ="車証;"+allCarNo;
    			}
    			String datetime = jsonobject.getString("CleDate");
    			datetime = datetime.replace("00:00:00", "");
    			records = "收取重量:" + jsonobject.getDouble("AppQty") + "公斤\n時間:"
    					+ datetime + "\n"
    					+ manName
    					+"\n車號:"+jsonobject.getString("CleCarNo")+" " + carId + "\n"
    					+ mode
    					+"\n" ; 
    			
    			historyList.add(records);
    		}
    		historyEntries = historyList.toArray(new String[historyList.size()]);
    		
    		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,
    				historyEntries);    	
    		listView.setAdapter(adapter);	
    		
    	} catch (JSONException e) {
    		e.printStackTrace();
    		
    	}
    	
    }
    
    
    final void startConnection()  {
		// Keeps the indeterminate progress dialog in the progressDialog field, then starts a
		// VendorHistoryLoadThread on this activity.
		progressDialog = ProgressDialog.show(this, "系統訊息", "連線中...", true);
	    new VendorHistoryLoadThread(this).start();
    }
    
	Handler handler = new VendorHistoryHandler(this);

	private void openAppMenu() {
    	Intent intent = new Intent();
    	intent.setClass(this, AppMenu.class);
    	startActivity(intent);
    }
	
	private void openResetPassword() {
    	Intent intent = new Intent();
    	intent.setClass(this, ResetPasswordActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("ShowType", "Vendor");
    	intent.putExtras(bundle);
    	startActivity(intent);
    }	

    @Override    
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item id 13 matches the case in onOptionsItemSelected that opens the password reset
    	// screen.
    	menu.add(Menu.NONE,13,0,"變更密碼");    
    	return super.onCreateOptionsMenu(menu);
    }    
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
          boolean handled = true;
          // Flips the item's checked state before dispatching. Ids 11 and 13 return true, and any
          // other id falls through to the superclass.
          item.setChecked(!item.isChecked());
          switch(item.getItemId()){
            case 11:{
            	openAppMenu();
            	break;
            }
            case 13:{
            	openResetPassword(); 
            	break;
            }            
            default:{
                  handled = super.onOptionsItemSelected(item);
                  break;
            }
      }
      return handled;
}		
	
	Calendar calendar;
	DatePickerDialog datePickerDialog;
	/**
	 * Today's date at creation. month comes from Calendar.MONTH and is zero-based, so November is
	 * 10.
	 */
	private int year;
	private int month;
	private int day;
	
	DatePickerDialog.OnDateSetListener dateSetListener = new VendorHistoryDateSetListener(this);

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_vendor_history);
	
	calendar = Calendar.getInstance();  
    year = calendar.get(Calendar.YEAR);  
    month = calendar.get(Calendar.MONTH);  
    day = calendar.get(Calendar.DAY_OF_MONTH);  
	
	queryButton = (Button) findViewById(R.id.btnQry);
	listView=(ListView)findViewById(R.id.listView1);
	vendorNameText = (TextView)findViewById(R.id.txtVendorName); 
	vendorNameText.setText(AppSettings.gVenderName);
	
	birthdayField = (EditText)findViewById(R.id.edit_birthday);  
    // Today's date in yyyy-MM-dd form, such as 2014-11-21, is the default text of the date field.
    SimpleDateFormat actualDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);  
    birthdayField.setText(actualDateFormat.format(calendar.getTime()));  
    birthdayField.setOnClickListener(new VendorHistoryDateClickListener(this));
    queryButton.setOnClickListener(new VendorHistorySearchListener(this));
    
	// Must run before the adapter is built. The adapter binds to the array object held in
	// historyEntries at that moment, so a later reassignment needs a new adapter, as renderHistory
	// creates.
	loadHistoryFromIntent();
	
	ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,historyEntries);
	listView.setAdapter(adapter);
    	
}
}
