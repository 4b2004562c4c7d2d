/*
 * Shows a word list one full-screen page at a time. On resume it reads a GBK text asset chosen by
 * the LETTER and LEVEL intent extras and wraps it to the screen width. After a short delay it
 * measures the ad banner, splits the lines into pages and gives each page its own view inside a
 * ViewFlipper. Flings and a numeric jump dialog change the page and keep pagenum equal to the
 * flipper's displayed child. At draw time each page reads the shared lines, line_y, pageNums and
 * language flags, so textViewInit must run first.
 */
package englishwords.logic.src;

import BelsaTec.logiczztt.main.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.domob.android.ads.DomobAdManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentActivity extends Activity implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{

	
	
	/**
	 * 单词显示类
	 */
	private class txtview extends View{
		/**
		 * The whole wrapped list is shared by every page; each page reads only its own slice of
		 * it.
		 */
		private List<String> list;
		private int page;
		public txtview(Context context,List<String> list,int page) {
			super(context);
			this.list=list;
			this.page=page;
		}
		
		/**
		 * Draws rows page*lines up to (page+1)*lines, clipped to the list size; with lines=20 and
		 * page=2 that is rows 40 to 59. The index counter advances even for rows that fail
		 * isValidData, so such a row leaves a blank slot and the following rows keep their own
		 * baselines.
		 */
		public void onDraw(Canvas canvas){
			int index=0;
			for(int i=page*lines;i<(page+1)*lines&&i<list.size();i++){
				String str=list.get(i);
				if(Tools.isValidData(str)){
					// The split is at the first dot, so the English part keeps the dot and the
					// Chinese part starts right after it.
					int ec=str.indexOf(".");
					if(ec!=-1){
						String english=str.substring(0, ec+1);
						String chinese=str.substring(ec+1);
						float[] widths=new float[english.length()];
						paint_txt.getTextWidths(english, widths);
						// The int sum truncates after each float is added; the Chinese text is
						// drawn at this x even when English is hidden, so it stays in place when
						// English is toggled.
						int eng_width=0;
						for(int k=0;k<widths.length;k++){
							eng_width+=widths[k];
						}
						if(bool_english)
							canvas.drawText(english, 0, line_y[index], paint_txt);
						if(bool_chinese)
							canvas.drawText(chinese,eng_width, line_y[index], paint_txt);
					}
					else{
						// A row with no dot is treated as Chinese only.
						if(bool_chinese)
							canvas.drawText(list.get(i), 0, line_y[index], paint_txt);
						else
							canvas.drawText("", 0, line_y[index], paint_txt);
					}
					// The 1-based label, such as "3/7", is drawn 2 px in from the right and bottom
					// edges, and only on pages with at least one valid row.
					String PageStr=String.valueOf(page+1)+"/"+pageNums;
					Rect rt=new Rect();
					paint_txt.getTextBounds(PageStr, 0, PageStr.length(), rt);
					canvas.drawText(PageStr,
							this.getWidth()-rt.width()-2,
							this.getHeight()-2, paint_txt);
				}
				index++;
			}
		}
		
	}
	

	private static final String[] TEXTSIZE={"15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
	
	private ViewFlipper viewflipper;
	private Paint paint_txt;
	private txtview[] txtv;
	
	
	private GestureDetector mGestureDetector;	
	/**
	 * Extra gap between rows, taken from the reading style in PaintSet.
	 */
	private int Line_h;
	/**
	 * Baseline y of each row slot on a page, filled in by textViewInit.
	 */
	private int[] line_y;
	private int lines;
	private int pageNums;
	/**
	 * Index of the page on screen; it must stay equal to the flipper's displayed child.
	 */
	private int pagenum;
	
	private List<String> content_list;
	private int SelectedLetter;
	private int SelectedLevel;
	
	private List<String> list_english,list_chinese;
	
	private boolean bool_english;
	private boolean bool_chinese;
	
	private final int ITEM1=Menu.FIRST;
	private final int ITEM2=Menu.FIRST+1;
	private final int ITEM3=Menu.FIRST+2;
	private final int ITEM4=Menu.FIRST+3;
	private final int ITEM5=Menu.FIRST+4;
	
	private final int GET_VIEW_HEIGHT=0;
	private final int INVALID_NUM=1;
	private int adHeight;
	private View adView;
	/**
	 * Runs on the main thread; GET_VIEW_HEIGHT comes from the delayed post in onResume, and
	 * INVALID_NUM comes from the jump dialog.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg){
			switch(msg.what){
			case GET_VIEW_HEIGHT:
				// The banner height is taken from the usable height before the page rows are
				// worked out.
				adHeight=adView.getHeight();
				// The flipper is placed below adView and fills the rest of the screen.
				viewflipper.layout(0, adHeight,
						Constants.Screen_w, Constants.Screen_h);
				textViewInit();
				break;
				
			case INVALID_NUM:
				Toast.makeText(ContentActivity.this, "无效的数字", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		DomobAdManager.setIsTestMode(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		WindowManager wm=getWindowManager();
		Display display=wm.getDefaultDisplay();
		// Screen size is stored in shared Constants, where txtInit uses the width for wrapping and
		// the handler uses both for the flipper bounds.
		Constants.Screen_w=display.getWidth();
		Constants.Screen_h=display.getHeight();
		
		// This activity is the gesture listener; touches reach the detector through onTouchEvent.
		mGestureDetector = new GestureDetector(this);
		
		bool_english=true;
		bool_chinese=true;
		Constants.readtype=new ReadType(this);
		paint_txt = new Paint();
	}
	
	/**
	 * Rebuilds the text, the flipper and the pages on every resume, so style changes made in
	 * ContentMenu take effect on return and the reader goes back to page 1.
	 */
	protected void onResume(){
		super.onResume();
		// PaintSet must come before txtInit, because the wrapping measures text with paint_txt.
		PaintSet();
		SelectedLetter=getIntent().getExtras().getInt("LETTER");
		SelectedLevel=getIntent().getExtras().getInt("LEVEL");
		content_list=txtInit(SelectedLetter, SelectedLevel);
		viewflipper=new ViewFlipper(this);
		viewflipper.setBackgroundResource(Constants.readtype.getBackGround());
		LayoutInflater inflater=LayoutInflater.from(this);
		LinearLayout ll=(LinearLayout)inflater.inflate(R.layout.content_second, null);
		ll.addView(viewflipper);
		setContentView(ll);
		adView=ll.findViewById(R.id.guanggao);
		// The 200 ms delay lets the layout measure adView first, since getHeight() returns 0 before
		// layout. The pages are then sized from that height.
		handler.postDelayed(new Runnable(){
			public void run(){
				Message msg=handler.obtainMessage(GET_VIEW_HEIGHT);
				msg.sendToTarget();
			}
		},200);
	}
	
	private void PaintSet(){
		Constants.readtype.SetTextType(paint_txt);
		Line_h=(int)Constants.readtype.textLineSpacing;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,ITEM4,0,"跳转");
		menu.add(0, ITEM1, 0, "关闭英文显示");
		menu.add(0, ITEM2, 0, "关闭中文显示");
		menu.add(0, ITEM3, 0, "设置");
		return true;
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case ITEM1:
			// The item's title doubles as the on/off state, so the toggle depends on the exact
			// title strings.
			if(item.getTitle().equals("关闭英文显示")){
				item.setTitle("打开英文显示");
				bool_english=false;
			}else{
				item.setTitle("关闭英文显示");
				bool_english=true;
			}
			viewflipper.invalidate();
			break;
			
		case ITEM2:
			if(item.getTitle().equals("关闭中文显示")){
				item.setTitle("打开中文显示");
				bool_chinese=false;
			}else{
				item.setTitle("关闭中文显示");
				bool_chinese=true;
			}
			viewflipper.invalidate();
			break;
			
		case ITEM3:
			Intent intent=new Intent(this, ContentMenu.class);
			startActivity(intent);
			
			break;
		
		case ITEM4:
			final EditText pageInput=new EditText(this);
			pageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("填入你要跳转至的页数");
			builder.setView(pageInput);
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which){
					// Empty input is ignored with no message; text that does not parse, such as a
					// number too big for int, becomes -1 and shows the invalid-number toast.
					if(pageInput.getText().toString().length()>0){
						int num;
						try{
							// Input is 1-based; entering 5 gives num 4, which is accepted only
							// when pageNums is above 4.
							num=Integer.parseInt(pageInput.getText()
								.toString())-1;
						}catch(NumberFormatException e){
							num=-1;
						}
							if(num<0||num>=pageNums){
								// toast 提示
								Message msg=handler.obtainMessage(INVALID_NUM);
								msg.sendToTarget();
							}else{
								// The slide direction follows the jump direction; jumping to the
								// current page keeps the last animations set.
								if((pagenum<num)){
									viewflipper.setOutAnimation(getApplicationContext()
											, R.anim.left_out);
									viewflipper.setInAnimation(getApplicationContext()
											, R.anim.right_in);
								}
								if((pagenum>num)){
									viewflipper.setOutAnimation(getApplicationContext()
											, R.anim.right_out);
									viewflipper.setInAnimation(getApplicationContext()
											, R.anim.left_in);
								}
								pagenum=num;
								viewflipper.setDisplayedChild(pagenum);
							}
					}
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		break;	
	}
		return true;
}
	
	
@Override
public void onDestroy(){
	super.onDestroy();
}
	
	
	
	
	
	/**
	 * Usable height is the screen minus the banner, and one row is kept free for the page label.
	 * Example: Scan_h 750, glyph height 20 and Line_h 5 give 750/25 - 1 = 29 lines. With 100 items
	 * the pages are the ceiling of 100/29, so 4 pages, and line_y holds 25, 50, ... 725.
	 */
	public void textViewInit() {
		try{										
			if(viewflipper.getChildCount()>0){
				viewflipper.removeAllViews();
			}
			pagenum = 0;
			Rect rt=new Rect();
			paint_txt.getTextBounds("我", 0, 1 , rt);
			int Scan_h=Constants.Screen_h-adHeight;
			lines=Scan_h/(rt.height()+Line_h)-1; //最后留一行作为页码
			if (content_list.size() % lines == 0) {
				pageNums = content_list.size() / lines;
			} else {
				pageNums = (content_list.size() / lines) + 1;
			}
			line_y=new int[lines];
			for(int i=0;i<line_y.length;i++){
				line_y[i]=(rt.height()+Line_h)*(i+1);
			}//y坐标
			
			txtv=new txtview[pageNums];
			for (int i = 0; i < pageNums; i++) {
				txtv[i] = new txtview(this, content_list, i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				txtv[i].setLayoutParams(lp);
				viewflipper.addView(txtv[i]);
			}
		}catch(Exception e){
			//强制文字大小恢复为默认
			Constants.readtype.textsize=18;
			// Reached on any exception, for example when lines comes out as 0 because the text is
			// too tall and the % throws ArithmeticException; the size falls back to 18 and the
			// layout is redone.
			PaintSet();
			textViewInit();
		}
	}
	
	/**
	 * 同步读取各个句子
	 * @param SelectedLetter
	 * @param SelectedLevel
	 * @return
	 */
	public List<String> txtInit(int SelectedLetter, int SelectedLevel) {
		try {
			// The asset number is level*26+letter; level 1 and letter 3 open "29.txt". An
			// IOException returns null.
			InputStream is=getResources().getAssets()
			.open(String.valueOf(SelectedLevel*26+SelectedLetter)+".txt");
			InputStreamReader isr = new InputStreamReader(is, "GBK");
			BufferedReader br = new BufferedReader(isr);
			String str;
			List<String> list_line = new ArrayList<String>();
			while ((str = br.readLine()) != null) {
				list_line.add(str);
			}
			br.close();
			
			// The lines are re-split so that each row fits the screen width with the current
			// paint.
			return Tools.ContentForScreen(list_line,
					paint_txt, Constants.Screen_w);		
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * 中英文分别存放在list里
	 * @param list
	 */
	public void changeChAndEng(List<String> list){
		// Each valid string is split at its first space; the Chinese part keeps that leading
		// space.
		Iterator<String> it=list.iterator();
		list_english=new ArrayList<String>();
		list_chinese=new ArrayList<String>();
		String str;
		int index;
		while(it.hasNext()){
			str=it.next();
			//判断是不是有效数据，如只有一个单词
			if(Tools.isValidData(str)){
				index=str.indexOf(" ");	
				list_english.add(str.substring(0, index));
				list_chinese.add(str.substring(index));
			}
		}
	}
	
	

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * A swipe whose end x is left of its start goes forward, and one to the right goes back; equal
	 * x does nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(e1.getX()>e2.getX()){
			// showNext wraps past the last child, so this bound keeps pagenum and the displayed
			// page equal.
			if (pagenum < pageNums - 1) {
				pagenum++;
				viewflipper.setOutAnimation(getApplicationContext(), R.anim.left_out);
				viewflipper.setInAnimation(getApplicationContext(), R.anim.right_in);
				viewflipper.showNext();
			}
		}else if(e1.getX()<e2.getX()){
			if (pagenum > 0) {
				pagenum--;
				viewflipper.setOutAnimation(getApplicationContext(), R.anim.right_out);
				viewflipper.setInAnimation(getApplicationContext(), R.anim.left_in);
				viewflipper.showPrevious();
			}
		}
		
		
				return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Every touch goes to the gesture detector and is reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return true;
	}
	
	
	
	
}
