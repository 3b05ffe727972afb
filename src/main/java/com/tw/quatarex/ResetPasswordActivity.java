/*
 * Collects the old password, a new password with its confirmation, and an email, for a password
 * change. validateInput checks the fields and shows a Toast for the first problem.
 * submitPasswordChange starts ResetPasswordThread, which is built with this activity and shares
 * its fields, and ResetPasswordHandler is built the same way.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import eri.com.wasteoil.R;

public class ResetPasswordActivity extends Activity  {

	EditText oldPassword;
	
	EditText newPassword;
	
	private EditText confirmPassword;
	
	EditText emailEdit;
	
	String showType;
	
	String result;
	
	Handler handler=new ResetPasswordHandler(this);
	
	/**
	 * The checks run in order and stop at the first failure, so only one message shows. For
	 * example, a filled old password with new "a" and confirm "b" reports the mismatch and returns
	 * false. The email field is not checked here.
	 */
	final Boolean validateInput(){
		
		Boolean bOK=true;
		
		if(oldPassword.getText().toString().isEmpty()){
			bOK=false;
			Toast.makeText(this, "請輸入舊密碼", Toast.LENGTH_LONG).show();
		}else if(newPassword.getText().toString().isEmpty()){
			bOK=false;
			Toast.makeText(this, "請輸入新密碼", Toast.LENGTH_LONG).show();
		}else if(confirmPassword.getText().toString().isEmpty()){
			bOK=false;
			Toast.makeText(this, "請輸入確認新密碼", Toast.LENGTH_LONG).show();
		}else if(newPassword.getText().toString().equals(confirmPassword.getText().toString())==false){
			bOK=false;
			Toast.makeText(this, "新密碼確認不一致！", Toast.LENGTH_LONG).show();
		}
		return bOK;
	}
	
	final void submitPasswordChange(){
		new ResetPasswordThread(this).start();
	}
	
	private Button okButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);	
		Bundle bd = this.getIntent().getExtras(); //取得执行Bundle包
		
		// The intent must carry extras, or getString throws. A missing "ShowType" leaves showType
		// null.
		showType=bd.getString("ShowType"); //取得顯示模式
		
		oldPassword=(EditText)findViewById(R.id.edOldPasswd);		
		newPassword=(EditText)findViewById(R.id.edNewPasswd);		
		confirmPassword=(EditText)findViewById(R.id.edNewPasswdChk);
		
		emailEdit=(EditText)findViewById(R.id.edEmail);
		
		okButton=(Button)findViewById(R.id.btnOK);
		okButton.setOnClickListener(new ResetPasswordClickListener(this));
	}
}
