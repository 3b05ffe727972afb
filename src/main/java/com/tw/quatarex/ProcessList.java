/*
 * Shows the collection forms passed in as a JSON string under "dataList" and totals their weights
 * for delivery. onCreate parses each object's AppQty, FacName, CleDate and FormNo into display
 * lines, a running total and a FormNo array. The confirm button, the dialog buttons and
 * ConfirmResultHandler are each built with this activity. submitData shows a progress dialog and
 * starts ProcessListConfirmThread, and returnToMain goes back to the scanning screen.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import eri.com.tw.util.AppSettings;

import eri.com.wasteoil.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessList extends Activity {
	
	Button confirmButton;
	
	ProgressDialog progressDialog;
	
	/**
	 * Replaced in onCreate by the entries of dataList that parse.
	 */
	String[] items={
			"收取重量:18公斤\n產源:測試商店A\n時間:11/21 14:27",
			"收取重量:50公斤\n產源:測試商店B\n時間:11/21 10:23",
			"收取重量:12公斤\n產源:測試商店C\n時間:11/21 10:23"
	};
	
	private TextView totalView;
	
	String result;
	
	Handler handler=new ConfirmResultHandler(this);
	
	/**
	 * Filled in the order of the parsed entries, one FormNo per entry read.
	 */
	String[] formNos;
	
	private double totalWeight;
	
	final void showConfirmDialog(){
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		ad.setTitle("請確認送出資料是否正確");
		// The dialog shows the logged-in delivery target from AppSettings and the total computed
		// in onCreate.
		ad.setMessage("交付對象:" + AppSettings.gEuicUserName + "(" + AppSettings.gEuicNoLogin + ")"
				+"\n交付總量:" + totalWeight+"公斤"
				);
		ad.setPositiveButton("確定", new ProcessListConfirmListener(this));
		ad.setNegativeButton("取消", new ProcessListCancelListener(this));
		ad.show();	
	}
	
	final void returnToMain(){
		
		Intent it = new Intent();  
		it.setClass(this, GetOilGetCarl.class);

		startActivity(it);
		
		// Finishing after the start means Back does not return to this list.
		this.finish();
	}
	
	final void submitData(){	

		progressDialog = ProgressDialog.show(ProcessList.this, "系統訊息", "連線中...",true);
		new ProcessListConfirmThread(this).start();
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {	

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_process_list);	
		
		totalView=(TextView)findViewById(R.id.txtOilSumWeight);
		
		// The extras must exist and carry "dataList", which GetOilGetCarl.openProcessList
		// supplies.
		Bundle bd = this.getIntent().getExtras(); //取得执行Bundle包
		
		ArrayList<String> listData=new ArrayList<String>();
		ArrayList<String> formNoList=new ArrayList<String>();
		// If parsing throws partway, items, formNos and totalWeight keep the entries before the
		// failure, so only what is shown is confirmed.
		totalWeight=0;
		try {
			JSONArray dataList = new JSONArray(bd.getString("dataList"));
			for (int i = 0; i < dataList.length(); i++) {
				JSONObject item = dataList.getJSONObject(i);
				listData.add( "收取重量:"+item.getDouble("AppQty")+"\n產源:"+item.getString("FacName")+"\n清運時間:"+item.getString("CleDate"));
				// AppQty is summed as a double. For example, entries of 18 and 50 give 68.0, shown
				// as "總計:68.0公斤".
				totalWeight=totalWeight + item.getDouble("AppQty"); //加總重量
				formNoList.add(item.getString("FormNo"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		items= listData.toArray(new String[listData.size()]);
		formNos= formNoList.toArray(new String[formNoList.size()]);

		totalView.setText("總計:"+ totalWeight+"公斤");
		
		ArrayAdapter listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		ListView dataView=(ListView)findViewById(R.id.listView1);
		dataView.setAdapter(listAdapter);
		
		confirmButton=(Button)findViewById(R.id.btnComfirm);

		confirmButton.setOnClickListener(new ProcessListButtonListener(this));
		
	}
}
