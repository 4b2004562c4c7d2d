/*
 * Shows a letter-picking grid over a background scaled to the screen. Tapping a letter starts
 * ContentActivity with that letter and the level this screen was launched with. The 6-column grid
 * has 48 cells; 26 of them, in columns 1 to 4 of rows 1 to 7, hold letter images and the rest are
 * blank. A tapped letter switches to its pressed image, and a one-shot Timer task 100 ms later
 * sends a message to the Handler, which restores the normal image on the main thread. onCreate
 * also stores the screen size in Constants, which this class's own layout code reads.
 */
package englishwords.logic.src;

import BelsaTec.logiczztt.main.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

//单词字母选择活动
public class WordsSelectActivity extends Activity {
	private int SelectedLetter;
	private int SelectedLevel;
	private final int ITEM1=Menu.FIRST;
	private ImageView pressedImage;
	/**
	 * Set only by the exit menu item; onDestroy reads it to decide whether to end the whole
	 * process.
	 */
	private boolean exitRequested;
	private Timer timer=new Timer();
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * The Timer thread cannot touch views itself.
     */
    private Handler handler=new Handler(){
      public void handleMessage(Message msg){
		// This relies on the 26 letter drawables having consecutive ids in alphabet order,
		// starting at R.drawable.w_00.
		pressedImage.setImageResource(R.drawable.w_00+msg.what);
     }
  };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//获得当前缺省显示器
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Stored before gridInit because the adapter and backInit both read these values.
		Constants.Screen_w=display.getWidth();
		Constants.Screen_h=display.getHeight();
		
		gridInit();
		getWindow().setBackgroundDrawable(new BitmapDrawable(backInit()));//设置背景
		// The launching intent must carry extras holding CET. Values 0 and 1 set the two titles;
		// any other value leaves the default title.
		SelectedLevel=getIntent().getExtras().getInt("CET");
		if(SelectedLevel==0){
			setTitle("英语四级");
		}else if(SelectedLevel==1){
		setTitle("英语六级");}
		exitRequested=false;
	}

	
	
	private Bitmap backInit(){
		//创建一个默认大小的图像
		Bitmap bitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.background);
		Matrix mat=new Matrix();
		// Scales to the screen width and keeps the aspect ratio. Then it either crops to the
		// screen height, keeping the bottom rows, or stretches to fill it. On a 480x800 screen, a
		// 240x600 image becomes 480x1200 and keeps rows 400 to 1199; a 240x300 image becomes
		// 480x600 and is stretched to 480x800.
		float sx=(float)Constants.Screen_w/bitmap.getWidth();
		float sy=sx;
		mat.setScale(sx, sy);
		
		bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat,true );
		
		if(bitmap.getHeight()>Constants.Screen_h){//如果图片比屏幕高，截掉图片下一部分
			bitmap=Bitmap.createBitmap(bitmap, 0,bitmap.getHeight()-Constants.Screen_h ,bitmap.getWidth(), Constants.Screen_h);
		}else{//如果图片比屏幕短，则图片强制拉长
			mat=new Matrix();
			sx=(float)Constants.Screen_w/bitmap.getWidth();
			sy=(float)Constants.Screen_h/bitmap.getHeight();
			mat.setScale(sx, sy);
			bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat,true );
		}
		return bitmap;
	}
	 
	//添加菜单项
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(Menu.NONE, ITEM1, 0, "退出");
		return true;
	}
	//菜单项
	public boolean onOptionsItemSelected(MenuItem item){
		
		switch(item.getItemId()){
		case ITEM1:
			finish();
			// finish() only schedules destruction, so the flag is set in time for onDestroy to
			// read.
			exitRequested=true;
			break;
		
		}
		return true;
	}


	@Override
	public void onDestroy(){
		super.onDestroy();
		// Drops any pending task, so the handler is not asked to update the image after the
		// activity is gone.
		timer.cancel();
		if(exitRequested){
		System.exit(1);
		}
	}
	/**
	 * 定时器 安排定时任务
	 */
	private void timer(){
		timerTask task=new timerTask();
		// Runs once, 100 ms later, on the Timer thread.
		timer.schedule(task, 100);
	}
	private class timerTask extends TimerTask{
		public void run(){
			Message msg=new Message();
			// SelectedLetter is read when the task runs, not when it is scheduled. If two letters
			// are tapped within 100 ms, both tasks restore the latest letter's image.
			msg.what=SelectedLetter;
			handler.sendMessage(msg);
		}
	}
	public void gridInit(){
		GridView gv=new GridView(this);
		// Six columns times 48 cells gives 8 rows.
		gv.setNumColumns(6);
		gv.setBackgroundDrawable(new BitmapDrawable(backInit()));
		gv.setAdapter(new MyAdapter(this));
		setContentView(gv);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				ImageView iv=(ImageView) v;
				for(int i=0;i<7;i++)
					for(int j=0;j<4;j++){
						// Maps the cell to a letter index 4*i+j. Row i+1 and column j+1 give
						// position 6*i+j+7; for example, position 14 is i=1, j=1, letter 5. The
						// position<45 check keeps only 43 and 44 in the last row, so the indexes
						// run from 0 to 25.
						if(position==6*i+j+7){
							if(position<45){
						// The pressed images must also have consecutive ids, starting at
						// R.drawable.w1_00.
						iv.setImageResource(R.drawable.w1_00+4*i+j);
						pressedImage=iv;
						SelectedLetter=4*i+j;
						timer();
						Bundle bundle=new Bundle();
						// LETTER is 0..25. LEVEL is the level picked on the level list (its CET extra).
						bundle.putInt("LETTER", 4*i+j);
						bundle.putInt("LEVEL", SelectedLevel);
						Intent intent=new Intent(WordsSelectActivity.this,ContentActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
							}
						}
					}
			}
		});
	}
	
	private class MyAdapter extends BaseAdapter{
		private Context context;
		private Integer imgs[];
		private int room;
		private int pad_w;
		private int lr_w;
		public MyAdapter(Context context){
			this.context=context;
			imgs=new Integer[26];
			for(int i=0;i<imgs.length;i++){
				imgs[i]=R.drawable.w_00+i;
			}
			Bitmap bt=BitmapFactory.decodeResource(WordsSelectActivity.this.getResources(), imgs[0]);
			// Cells are square and one sixth of the screen wide. pad_w centers the first letter's
			// bitmap; a 480-pixel screen with a 60-pixel-wide image gives cells of 80 and padding
			// of 10 on each side.
			room=Constants.Screen_w/6;
			pad_w=(room-bt.getWidth())/2;
		}
		@Override
		public int getCount() {
			// Fixed at 48 cells, which is enough for the mapping in getView to reach position 44.
			return 48;
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv=null;
			for(int i=0;i<7;i++)
				for(int j=0;j<4;j++){
				// Uses the same position-to-letter mapping as the click listener, so a tapped cell
				// shows the letter it opens.
				if(position==6*i+j+7){
					if(position<45){
					iv=new ImageView(context);
					iv.setLayoutParams(new AbsListView.LayoutParams(room,room));
					
					iv.setPadding(pad_w,10,pad_w,10);
					iv.setImageResource(imgs[4*i+j]);
					}
				}
			}
				// Cells that are not letters get an empty image view of the same size, so the grid
				// keeps its shape.
				if(iv==null){
					iv=new ImageView(context);
					iv.setLayoutParams(new AbsListView.LayoutParams(room,room));
					
				}
			
			return iv;
		}	
	}
}
