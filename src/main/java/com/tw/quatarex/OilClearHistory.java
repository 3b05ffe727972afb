/*
 * Lists stored oil collection records from the local SQLite table OilClear and uploads those not
 * yet sent. The three query methods read the same 19 columns in one order, and the three loaders
 * read them back by index into OilClearRecord objects. loadByDate feeds records and summaries,
 * which refreshList shows for the chosen date. reuploadHistory instead loads rows with UpSate 0
 * into records and hands them to uploadAll. uploadAll starts one image or data upload thread per
 * record, and updateUploadState and updatePicNo write the results back by _id.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import eri.com.tw.util.OilClearRecord;
import eri.com.tw.util.QuataRexDbHelper;

import eri.com.wasteoil.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class OilClearHistory extends Activity{

	private Button queryButton;
	
	DatePickerDialog datePicker;
	
	Calendar calendar;
	
	private int year;
	private int month;
	private int day;
	
	Handler handler=new HistoryHandler(this);
	
	ProgressDialog progressDialog;
	
	String encPicId;
	
	private String[] summaries;
	
    private ListView listView;
    
    private ArrayAdapter listAdapter;
    
    String wsResult;
    
    int totalCount;
    
    int uploadedCount;
    
    /**
     * Only this value counts as uploaded in uploadStatusText. Any other state shows as not
     * uploaded.
     */
    private final int uploadedFlag=1;
	
	EditText dateEdit=null; 
	
	QuataRexDbHelper dbHelper = new QuataRexDbHelper(this);
	
	ArrayList<OilClearRecord> records=new ArrayList<OilClearRecord>();
	
	DatePickerDialog.OnDateSetListener dateSetListener=new HistoryDateSetListener(this);

	/**
	 * The date text must be in yyyy-MM-dd form to equal SQLite's date() output. onCreate fills it
	 * that way; text in any other form matches no rows.
	 */
	private Cursor queryByDate(){
		Cursor c=dbHelper.getReadableDatabase().query("OilClear", 
				new String[]{"_id",
					"VenderID"
					,"VenderName"
					,"Weight"
					,"UnitWeight"
					,"Amount"
					,"GDatetime"
					,"GPSx"
					,"GPSy"
					,"CarLicenseNo"
					,"CarNo"
					,"DriverLicenseNo"
					,"DriverName"
					,"ToEuicNo"
					,"ToEuicName"
					,"PicFile"
					,"PicNo"
					,"UpSate"
					,"WebOcID"},
					"date( GDatetime )=? ", 
					new String[]{dateEdit.getText().toString()}, null, null, null);
		
		// The activity then manages the cursor's lifecycle, so callers do not close it.
		startManagingCursor(c);
		
		return c;
	}
	
	private Cursor queryById(Long recordId){
		// The column order here is the one loadRecord reads by index 0 to 18. Adding or moving a
		// column means updating every reader.
		Cursor c=dbHelper.getReadableDatabase().query("OilClear", 
				new String[]{"_id",
					"VenderID"
					,"VenderName"
					,"Weight"
					,"UnitWeight"
					,"Amount"
					,"GDatetime"
					,"GPSx"
					,"GPSy"
					,"CarLicenseNo"
					,"CarNo"
					,"DriverLicenseNo"
					,"DriverName"
					,"ToEuicNo"
					,"ToEuicName"
					,"PicFile"
					,"PicNo"
					,"UpSate"
					,"WebOcID"},
					"_ID=? ", 
					new String[]{recordId.toString()}, null, null, null);
		
		startManagingCursor(c);
		
		return c;
	}
	
	private  String uploadStatusText(int status){
		if(status==uploadedFlag){
			return "上傳成功";
		}else{
			return "未上傳";
		}
	}
	
	private void uploadPhoto(long recordId,String picFile) {
		new ImageUploadThread(this,picFile,recordId).start();
	}

	final void updateUploadState(Long recordId,int upState,String webOcId){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("UpSate", Integer.valueOf(upState));
		values.put("WebOcID", webOcId);
		// The row is picked by concatenating the id into the where clause. The count of changed
		// rows is not checked, so a missing id changes nothing, silently.
		db.update("OilClear", values, "_id="+recordId, null);
	}

	void updatePicNo(Long recordId,String picNo){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("PicNo", picNo);
		db.update("OilClear", values, "_id="+recordId, null);
	}


	private void uploadAll(ArrayList<OilClearRecord> records) {
		
		// Both counters are reset for each batch. An empty batch only shows a message and returns,
		// without opening a progress dialog.
		totalCount=records.size();
		uploadedCount=0;
		
		if(totalCount==0){	
			showMessage("所以資料都已上傳..");			
			return;
		}
		
		progressDialog = ProgressDialog.show(OilClearHistory.this, "系統訊息", "連線中...",true);    
		
		// Each record gets its own thread, so uploads run at the same time. For example, three
		// records, two of which already have a PicNo, start two data threads and one image thread.
		for (OilClearRecord rec : records){
			long recordId=rec.id;
			String picFile=rec.picFile;
			
			//已有圖片編號者只上傳資料,否則先上傳圖片
			if(rec.picNo!=null&&!rec.picNo.isEmpty()){
				uploadData(recordId);
			}else{
				uploadPhoto(recordId,picFile);
			}
		}
	}

	
	OilClearRecord loadRecord(Long recordId){
		OilClearRecord record=new OilClearRecord();
		
		Cursor cr = queryById(recordId);
		// If no row matches, a blank OilClearRecord is returned rather than null.
		if (cr.moveToNext()) {
			record=new OilClearRecord();
			record.id = cr.getInt(0); //0資料庫的欄位
			record.vendorId=cr.getString(1);
			record.vendorName=cr.getString(2);
			record.weight=cr.getDouble(3);
			record.unitWeight=cr.getDouble(4);
			record.amount=cr.getDouble(5);
			record.gDatetime=cr.getString(6);
			record.gpsX=cr.getDouble(7);
			record.gpsY=cr.getDouble(8);
			record.carLicenseNo=cr.getString(9);
			record.carNo = cr.getString(10);					
			record.driverLicenseNo=cr.getString(11);
			record.driverName=cr.getString(12);
			record.toEuicNo=cr.getString(13);
			record.toEuicName=cr.getString(14);
			record.picFile=cr.getString(15);
			record.picNo=cr.getString(16);
			record.upState=cr.getInt(17);
			record.webOcId=cr.getString(18);
		}
		return record;
	}
	
	/**
	 * The argument must not be null, because equals is called on it. An empty string shows the
	 * default delivery label.
	 */
	private String displayOrDefault(String name) {

		if(name.equals("")){
			return "收受貯存";
		}else{
			return name;
		}	
	}
	
	private void reuploadHistory() {
		// This replaces records with every row whose UpSate is 0, on any date, not just the rows
		// shown for the chosen date. The list view is not refreshed here.
		records=new ArrayList<OilClearRecord>();
		OilClearRecord record=new OilClearRecord();
		Cursor cr = queryToReupload();
		while (cr.moveToNext()) {
			record=new OilClearRecord();
			record.id = cr.getInt(0); //0資料庫的欄位
			record.vendorId=cr.getString(1);
			record.vendorName=cr.getString(2);
			record.weight=cr.getDouble(3);
			record.unitWeight=cr.getDouble(4);
			record.amount=cr.getDouble(5);
			record.gDatetime=cr.getString(6);
			record.gpsX=cr.getDouble(7);
			record.gpsY=cr.getDouble(8);
			record.carLicenseNo=cr.getString(9);
			record.carNo = cr.getString(10);					
			record.driverLicenseNo=cr.getString(11);
			record.driverName=cr.getString(12);
			record.toEuicNo=cr.getString(13);
			record.toEuicName=cr.getString(14);
			record.picFile=cr.getString(15);
			record.picNo=cr.getString(16);
			record.upState=cr.getInt(17);
			record.webOcId=cr.getString(18);
			records.add(record);
			
		}
		
		uploadAll(records); //上傳清運記錄
	}


	/*
	 * 將資料作成條目
	 */
    private String[] buildSummaries(ArrayList<OilClearRecord> records) {
		
    	// The array has one entry per record, in the same order, so list position i is
    	// records.get(i). Weight is a double, so 18 prints as "18.0公斤".
    	String[] items=new String[records.size()];
    	int i=0;
    	for(OilClearRecord record:records){
    		items[i]= "攤商名稱:" + record.vendorName + 
					"\n接收量:" + record.weight+ "公斤" + 
					"\n交付對象:" + displayOrDefault(record.toEuicNo) + 
					"\n時間:" + record.gDatetime + 
					"\n車號:" + record.carNo + 
					"\n人名:" + record.driverName + 
					"\n上傳情形:" + uploadStatusText(record.upState)+						
					"\n";		
    		i+=1;
    	}
		
		return items;
	}
	/**
     * 選出沒有上傳的清運記錄
     */
    private Cursor queryToReupload(){
		Cursor c=dbHelper.getReadableDatabase().query("OilClear", 
				new String[]{"_id",
					"VenderID"
					,"VenderName"
					,"Weight"
					,"UnitWeight"
					,"Amount"
					,"GDatetime"
					,"GPSx"
					,"GPSy"
					,"CarLicenseNo"
					,"CarNo"
					,"DriverLicenseNo"
					,"DriverName"
					,"ToEuicNo"
					,"ToEuicName"
					,"PicFile"
					,"PicNo"
					,"UpSate"
					,"WebOcID"},
					" UpSate=? ", 
					new String[]{"0"}, null, null, null);
		
		startManagingCursor(c);
		
		return c;
		
	}
	



	final void uploadData(Long recordId){
		new DataUploadThread(this, recordId).start();
	}


    
	/**
	 * 查詢資料依日期
	 */
	private void loadByDate() {

		records=new ArrayList<OilClearRecord>();
		OilClearRecord record=new OilClearRecord();
		Cursor cr = queryByDate();	
		while (cr.moveToNext()) {
			record=new OilClearRecord();
			record.id = cr.getInt(0); //0資料庫的欄位
			record.vendorId=cr.getString(1);
			record.vendorName=cr.getString(2);
			record.weight=cr.getDouble(3);
			record.unitWeight=cr.getDouble(4);
			record.amount=cr.getDouble(5);
			record.gDatetime=cr.getString(6);
			record.gpsX=cr.getDouble(7);
			record.gpsY=cr.getDouble(8);
			record.carLicenseNo=cr.getString(9);
			record.carNo = cr.getString(10);					
			record.driverLicenseNo=cr.getString(11);
			record.driverName=cr.getString(12);
			record.toEuicNo=cr.getString(13);
			record.toEuicName=cr.getString(14);
			record.picFile=cr.getString(15);
			record.picNo=cr.getString(16);
			record.upState=cr.getInt(17);
			record.webOcId=cr.getString(18);
			records.add(record);
			
		}
		
		// The summaries are rebuilt from the records just loaded, so the two stay aligned until
		// the next load.
		summaries=buildSummaries(records);	
	}
	
	final void refreshList() {
		loadByDate();
		// A new adapter is made on each refresh because summaries is a fresh array every time.
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, summaries);
		listView.setAdapter(listAdapter);
		
	}

	public void showMessage(String text){
		// Going through runOnUiThread lets the upload threads call this method from off the UI
		// thread.
		runOnUiThread(new ToastRunnable(this,text));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_oil_clear_history);	

		calendar=Calendar.getInstance();  
		// 顯示年月日
		year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, which is the form DatePickerDialog also expects.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		queryButton=(Button)findViewById(R.id.btnQry);
		listView=(ListView)findViewById(R.id.listView1);
		
		dateEdit=(EditText)findViewById(R.id.edit_birthday);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);//顯式預設日期
		dateEdit.setText(df.format(calendar.getTime()));

		dateEdit.setOnClickListener(new DatePickerClickListener(this));
		queryButton.setOnClickListener(new SubmitClickListener(this));
		// The list opens on today's records, because dateEdit was just set to today.
		refreshList();
	}
	
public boolean onCreateOptionsMenu(android.view.Menu menu) {  
		
		// Id 12 must match the case in onOptionsItemSelected.
		menu.add(Menu.NONE, 12, 0, "重新上傳清運記錄...");
		return super.onCreateOptionsMenu(menu);
	}  


	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		item.setChecked(!item.isChecked());
		boolean bRet = true; 
		switch (item.getItemId()) {  
		case 12:  
			reuploadHistory();  
			break;   
		default:  
			bRet = super.onOptionsItemSelected(item);  
		}  
		
		return bRet; 
    }
}
