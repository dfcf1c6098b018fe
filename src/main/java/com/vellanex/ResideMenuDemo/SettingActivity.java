/*
 * Gives three buttons that each delete every row from one table of mylist.db through a single
 * writable handle kept in a field. onCreate binds the buttons, registers this activity as their
 * shared click listener, then opens the handle. onClick picks the table by the clicked view's id
 * and shows a short toast.
 */
package com.vellanex.ResideMenuDemo;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class SettingActivity extends Activity implements View.OnClickListener{

	private Button bt1,bt2,bt3,bt4;
	private OpenHelper helpers;
	private SQLiteDatabase database;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		bt2 = findViewById(R.id.bt2);
		bt3 = findViewById(R.id.bt3);
		bt4 = findViewById(R.id.bt4);
		setListener();
		// Database version 1 is passed to OpenHelper; the handle is opened once here, kept for
		// every click and closed at destroy.
		helpers = new OpenHelper(this, "mylist.db", null,1);
		database = helpers.getWritableDatabase();
	}
	@Override
	protected void onDestroy() {
		// Closing the helper also closes the handle opened in onCreate, so no click may use that
		// handle after this.
		helpers.close();
		super.onDestroy();
	}
	private void setListener() {
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
	if(v.getId()==R.id.bt2) {
		Toast.makeText(this, "OK！", Toast.LENGTH_SHORT).show();
		database.execSQL("DELETE FROM list2");//全部删除
	}else if(v.getId()==R.id.bt3) {
		database.execSQL("DELETE FROM list");
		Toast.makeText(this, "OK！", Toast.LENGTH_SHORT).show();
	}else if(v.getId()==R.id.bt4) {
		Toast.makeText(this, "OK！", Toast.LENGTH_SHORT).show();
		database.execSQL("DELETE FROM list3");
	}
	}
}
