/*
 * Lets the user adjust the reading style and shows a preview of it. The preview is a sample
 * TextView, and a five-row list shows the current value of each setting, read from the shared
 * settings object Constants.readtype. Tapping a row opens one of three dialogs: a number picker,
 * an image picker or a multi-choice list. Each dialog writes the chosen value straight into
 * Constants.readtype and calls Reload, which restyles the preview and rebuilds the list so the
 * rows show the new values. The settings are written to storage only in onPause, through SaveData.
 */
package englishwords.logic.src;

import BelsaTec.logiczztt.main.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//内容菜单活动
public class ContentMenu extends Activity {
	/**
	 * Map keys for each row. FLAG is the row label, ATTR_TV a text value and ATTR_IV a drawable
	 * id; a row without a key shows nothing for it.
	 */
	private final String FLAG="flag";
	private final String ATTR_TV="attr_tv";
	private final String ATTR_IV="attr_iv";
	/**
	 * Order matters: the dialog reports index 0, 1 and 2, which MultipleDialog maps to bold,
	 * underline and italic.
	 */
	private final String MULTIPLE[]={"加粗","下划线","斜体"};
	private ListView lv;
	private TextView model;
	private List<Map<String,Object>> list;
	/**
	 * Rebuilt on every NumChoiceDialog call; it captures that call's items and position.
	 */
	private DialogInterface.OnClickListener DialogListener;
	/**
	 * Holds the most recently created dialog, so opening another dialog replaces it; the listeners
	 * close whatever dialog this field refers to when they run.
	 */
	private AlertDialog ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    //隐藏标题栏  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏  
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      //设置竖屏     
		setContentView(R.layout.contentmenu);
		lv=(ListView) findViewById(R.id.contentmenu_list);
		model=(TextView) findViewById(R.id.contentmenu_model);
		Reload();


	}
	@Override
	public void onResume(){
		super.onResume();

	}
	/**
	 * Restyles the preview first, then rebuilds the rows from the current values and attaches a
	 * fresh adapter and click listener. Every dialog calls this after a change.
	 */
	private void Reload(){
		Constants.readtype.SetTextType(model);
		model.setBackgroundResource(ReadType.BACKGROUND[Constants.readtype.background]);
		Init();
		lv.setAdapter(new MyAdapter(this));
		//对listview各种设置
		lv.setCacheColorHint(Color.TRANSPARENT);   //必须设置这个颜色为透明，否则滑动时背景会变成黑色
		lv.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.contentmenu_line)));
		// Divider height is in pixels.
		lv.setDividerHeight(2);
		lv.setBackgroundColor(0xffecefe8);		
		ListViewListener();
	}
	//初始化列表
	private void Init(){
		// Rows are added in a fixed order. Positions 0 to 4 here must match the switch cases in
		// ListViewListener, NumChoiceDialog and ImgChoiceDialogList. Row 3 (font type) carries no
		// value to show.
		list=new ArrayList<Map<String,Object>>();
		Map<String,Object> map=new HashMap<String,Object>();
		
		map.put(FLAG, "字体大小");
		map.put(ATTR_TV, String.valueOf(Constants.readtype.textsize));
		list.add(map);
		
		map=new HashMap<String,Object>();
		map.put(FLAG, "行间距");
		// textLineSpacing is a float, so the cast truncates it; 5.0 is shown as "5".
		map.put(ATTR_TV, String.valueOf((int)(Constants.readtype.textLineSpacing)));
		list.add(map);
		
		map=new HashMap<String,Object>();
		map.put(FLAG, "字体颜色");
		map.put(ATTR_IV, Constants.readtype.getTextColorImg());
		list.add(map);
		
		
		map=new HashMap<String,Object>();
		map.put(FLAG, "字体类型");
		list.add(map);
		
		map=new HashMap<String,Object>();
		map.put(FLAG, "阅读背景");
		map.put(ATTR_IV, Constants.readtype.getBackGround());
		list.add(map);
	}
	//实现list列表的监听
	private void ListViewListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Size offers 15 to 40 and line spacing 3 to 8. Rows 2 and 4 choose an index into
				// the matching image array; row 3 toggles the text style flags.
				switch(position){
				case 0:
					NumChoiceDialog(15,40,Constants.readtype.textsize,position);
					break;
				case 1:
					NumChoiceDialog(3,8,(int)Constants.readtype.textLineSpacing,position);
					break;
				case 2:
					ImgChoiceDialogList(ReadType.SELECT_COLOR,Constants.readtype.textcolor,position);
					break;
				case 3:
					MultipleDialog();
					break;
				case 4:
					ImgChoiceDialogList(ReadType.BACKGROUND,Constants.readtype.background,position);
					break;
				}
			}
		});
	}
	//初始化列表适配器
	private class MyAdapter extends BaseAdapter{
		private Context context;
		public MyAdapter(Context context) {
			this.context=context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater lif=LayoutInflater.from(context);
			// A new view is inflated for every row and convertView is never reused. That is
			// acceptable for five rows.
			View view=lif.inflate(R.layout.contentlistitem, null);
			TextView flag=(TextView) view.findViewById(R.id.listitem_flag);
			flag.setText((String) list.get(position).get(FLAG));
			// The value views are made visible only when the row's map holds the matching key.
			if(list.get(position).get(ATTR_TV)!=null){
				String attr_tv_str=(String) list.get(position).get(ATTR_TV);
				TextView attr_tv=(TextView) view.findViewById(R.id.listitem_attribute_tv);
				attr_tv.setText(attr_tv_str);
				attr_tv.setVisibility(View.VISIBLE);
			}
			if(list.get(position).get(ATTR_IV)!=null){
				Integer attr_iv_res=(Integer)list.get(position).get(ATTR_IV);
				ImageView attr_iv=(ImageView) view.findViewById(R.id.listitem_attribute_iv);
				attr_iv.setImageResource(attr_iv_res);
				attr_iv.setVisibility(View.VISIBLE);
			}
			// Each row is one sixth of Constants.Screen_h tall, so that value must already hold
			// the screen height; 1920 gives rows of 320 pixels.
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Constants.Screen_h/6));
			return view;
		}
		
	}
	
	//点击一项弹出对话框
	/*
	 * 数字选择对话框显示
	 */
	private void NumChoiceDialog(final int start,final int over,int num,final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// One entry per value from start to over inclusive; 15 to 40 gives 26 strings, "15" to
		// "40".
		final String items[]=new String[over-start+1];
		//构建item数组
        for (int i=0;i<items.length ;i++) {
			items[i]=String.valueOf(start+i);
		}
        String title="";
        switch(position){
        case 0:
        	title="选择字体大小";
        	break;
        case 1:
        	title="选择行间距";
        	break;
        }
        
        DialogListener=new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// which is an index into items, so the stored value is start+which; picking "20"
				// in the size dialog stores 20.
				switch(position){
				case 0:
					Constants.readtype.textsize=Integer.parseInt(items[which]);
				break;
				case 1:
					Constants.readtype.textLineSpacing=Integer.parseInt(items[which]);
					break;
				}
	        	// Reload runs before the dialog closes, so the list is rebuilt with the new value.
	        	Reload();
	        	ad.cancel();				
			}
		};
        
        builder.setTitle(title)
        .setSingleChoiceItems(items, num-start, DialogListener);
        builder.setNegativeButton("取消",null );
        ad=builder.create();
        ad.show();
	}
	/*
	 * 颜色、背景选择的对话框显示
	 */
		private void ImgChoiceDialogList(int res[],int num,final int position){
			// The tapped row index is stored directly as textcolor or background. So res must run
			// parallel to the array that index is later used with: SELECT_COLOR with TEXT_COLOR,
			// or BACKGROUND.
			ListView list_img=new ListView(this);
			list_img.setAdapter(new ListImgAdapter(this,res,num));
			list_img.setCacheColorHint(Color.TRANSPARENT);
			list_img.setBackgroundColor(0xcf000000);
			list_img.setDivider(new ColorDrawable(Color.WHITE));
			list_img.setDividerHeight(2);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			ad=builder.create();
			ad.show();
			// The list is set after show(). The AlertDialog installs its own layout when it is
			// first shown, which would replace a view set earlier.
			ad.setContentView(list_img);			
			list_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View view, int item_index,
						long id) {             
					RadioButton rb=(RadioButton) view.findViewById(R.id.image_botton);
					rb.setChecked(true);
					// Clears the radio buttons of the other rows. getChildAt counts only rows
					// currently laid out, and returns null past them, so those rows are skipped.
					for(int i=0;i<av.getCount();i++){
						if(item_index!=i){
							View v_other=av.getChildAt(i);
							if(v_other!=null){
							RadioButton rb_other=(RadioButton) v_other.findViewById(R.id.image_botton);
							rb_other.setChecked(false);
							}
						}
					}
					
					switch(position){
					case 2:
						Constants.readtype.textcolor=item_index;
						break;
					case 4:
						Constants.readtype.background=item_index;
					}
					// The dialog closes before Reload, the reverse of the order in
					// NumChoiceDialog.
					ad.cancel();
					Reload();					
				}
			});
		}
		//字体类型
		private void MultipleDialog(){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);		
			builder.setTitle("字体类型");
			// The boxes start from the current flags. Each toggle is applied and previewed at
			// once, so closing with the button keeps every change made.
			builder.setMultiChoiceItems(MULTIPLE,
					new boolean[]{Constants.readtype.isBold,Constants.readtype.isUnderLine,Constants.readtype.isItalic},
                    new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
                    switch(which){
                    case 0:
                    	Constants.readtype.isBold=isChecked;
                    	break;
                    case 1:
                    	Constants.readtype.isUnderLine=isChecked;
                    	break;
                    case 2:
                    	Constants.readtype.isItalic=isChecked;
                    	break;
                    }
                    Reload();
                }
            });
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The changes are already stored, so this only refreshes the screen once more
					// as the dialog closes.
					Reload();
				}
			});
			ad=builder.create();
			ad.show();
		}
	//ListView中使用的图片适配器
	private class ListImgAdapter extends BaseAdapter{
		private Context context;
		private int res[];
		/**
		 * Index of the current selection; only that row's radio button starts checked.
		 */
		private int num;
		public ListImgAdapter(Context context,int res[],int num){
			this.context=context;	
			this.num=num;
			this.res=res;
		}
		@Override
		public int getCount() {
			return res.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater lif=LayoutInflater.from(context);
			View view=lif.inflate(R.layout.contentmenu_image, null);
			ImageView iv=(ImageView) view.findViewById(R.id.image);
			iv.setImageResource(res[position]);
			RadioButton rb=(RadioButton) view.findViewById(R.id.image_botton);
			if(num==position){
				rb.setChecked(true);
				}
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			return view;
		}
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause persists any change made in the dialogs, whichever way the user leaves
		// this screen.
		Constants.readtype.SaveData();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {				
		super.onConfigurationChanged(newConfig);
	}
	
}
