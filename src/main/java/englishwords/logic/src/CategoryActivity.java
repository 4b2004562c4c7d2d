/*
 * Shows a full-screen list of two word categories over a background bitmap sized to the display,
 * and opens WordsSelectActivity with the tapped position. onCreate stores the screen size in
 * Constants first, because backInit reads it to scale the background. The exit menu item finishes
 * the activity and flags it, so onDestroy ends the whole process. A Handler and a one-shot Timer
 * task let another thread ask the main thread to swap a view's background.
 */
package englishwords.logic.src;

import BelsaTec.logiczztt.main.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends Activity{
	private View backgroundView;
	private final String IMAGE = "IMAGE";
	private final String MESSAGE = "MESSAGE";
	private final int ITEM1 = Menu.FIRST;
	/**
	 * Set only by the exit menu item; onDestroy reads it to decide whether to terminate the
	 * process after the activity is torn down.
	 */
	private boolean exitRequested;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("目录");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Must run before backInit below, which divides by these values to scale the background.
		Constants.Screen_w = display.getWidth();
		Constants.Screen_h = display.getHeight();
		
		List<Map<String, Object>> list = getData();

		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.category_small, new String[] { IMAGE, MESSAGE },
				new int[] { R.id.iv_small, R.id.tv_small });

		ListView listview = new ListView(this);

		listview.setBackgroundDrawable(new BitmapDrawable(backInit()));

		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setDividerHeight(0);
		listview.setAdapter(adapter);

		setContentView(listview);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int item,
					long arg3) {

				Bundle bundle = new Bundle();
				// Position 0 is the CET4 row and 1 the CET6 row, in getData order; the receiver
				// gets it under the key "CET".
				bundle.putInt("CET", item);

				Intent intent = new Intent(CategoryActivity.this,
						WordsSelectActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		exitRequested = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//初始化菜单
		menu.add(0, ITEM1, 0, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//处理菜单选项动作
		switch(item.getItemId()) {
		case ITEM1:
			this.finish();
			// finish() only schedules destruction, so setting the flag after it still takes effect
			// before onDestroy runs.
			exitRequested = true;
			break;
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(exitRequested)
			System.exit(1);
	}
	
	// Builds the list background from R.drawable.background, scaled to the screen width, then
	// cropped to the screen height when taller or stretched to it when shorter.
	private Bitmap backInit() {

		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
				R.drawable.background);

		Matrix mat = new Matrix();
		float sx = (float) Constants.Screen_w / bitmapOrg.getWidth();
		float sy = sx;

		mat.setScale(sx, sy);
		bitmapOrg = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(),
				bitmapOrg.getHeight(), mat, true);

		Bitmap back_img;
		// Example: a 320x640 image on a 480x800 screen scales by 1.5 to 480x960; being taller,
		// rows 160 to 959 are kept, so the bottom of the image shows.
		if (bitmapOrg.getHeight() > Constants.Screen_h) {
			back_img = Bitmap.createBitmap(bitmapOrg, 0, bitmapOrg.getHeight()
					- Constants.Screen_h, bitmapOrg.getWidth(),
					Constants.Screen_h);
		} else {
			Matrix mat_1 = new Matrix();
			// After the first scale the width already matches the screen, so sx_1 is about 1 and
			// only the height is stretched.
			float sx_1 = (float) Constants.Screen_w / bitmapOrg.getWidth();
			float sy_1 = (float) Constants.Screen_h / bitmapOrg.getHeight();
			mat_1.setScale(sx_1, sy_1);
			back_img = Bitmap.createBitmap(bitmapOrg, 0, 0,
					bitmapOrg.getWidth(), bitmapOrg.getHeight(), mat_1, true);
		}

		return back_img;
	}

	/**
	 * Each map pairs a drawable id under IMAGE with a label under MESSAGE, matching the from/to
	 * arrays given to the SimpleAdapter in onCreate.
	 */
	public List<Map<String, Object>> getData() {
		// 常用单词数据
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(IMAGE, R.drawable.cet4);
		map.put(MESSAGE, "英语四级词汇");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put(IMAGE, R.drawable.cet6);
		map.put(MESSAGE, "英语六级词汇");
		list.add(map);

		return list;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				backgroundView.setBackgroundResource(R.drawable.line2);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's own thread, so it only posts message 1 to handler, which applies the
	 * background change on the main thread.
	 */
	private class timerTask extends java.util.TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	private void timer() {
		java.util.Timer t = new java.util.Timer();
		t.schedule(new timerTask(), 200);
	}
}
