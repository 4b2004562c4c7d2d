/*
 * Holds the user's reading style as public fields: size, color index, line spacing, three style
 * flags and background index. The constructor loads them from a private SharedPreferences file,
 * and SaveData writes them back. The SetTextType overloads apply the style to a TextView or to a
 * Paint. textcolor and background are indexes into the static arrays, so they must stay within
 * those arrays' bounds.
 */
package englishwords.logic.src;

import BelsaTec.logiczztt.main.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

//阅读样式对象
public class ReadType {
	public final String PRE_NAME="EnglishPaintType";
	//图片 颜色 背景选择的分项
	public static final int SELECT_COLOR[]={R.drawable.ctdsb_color1,R.drawable.ctdsb_color2,
		R.drawable.ctdsb_color3,R.drawable.ctdsb_color4,R.drawable.ctdsb_color5,R.drawable.ctdsb_color6
		,R.drawable.ctdsb_color7,R.drawable.ctdsb_color8,R.drawable.ctdsb_color9,R.drawable.ctdsb_color10
		,R.drawable.ctdsb_color11};
	public static final int TEXT_COLOR[]={0xff000000,0xff1125ba,0xff144764,0xff168fdb,0xff321008,
		0xff527420,0xff70ba06,0xff7f1af2,0xff9c9898,0xffcd0101,0xffd11acb};
	/**
	 * background indexes this array of four entries, 0 to 3.
	 */
	public static final int BACKGROUND[]={R.drawable.ctdsb_default_mainbg_0,
		R.drawable.ctdsb_default_mainbg_1,R.drawable.ctdsb_default_mainbg_2,R.drawable.ctdsb_default_mainbg_3};
	private SharedPreferences sp;
	private Context context;
	//字体
	public int textsize;
	//字体颜色
	public int textcolor;
	//行间距
	public float textLineSpacing;	
	//字体类型
	public boolean isBold;

	public boolean isUnderLine;

	public boolean isItalic;
	//字体背景
	public int background;

	public ReadType(Context context){
		this.context=context;
		sp=context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);	
		GetData();
	}
	
	
	
	public void SetTextType(TextView tv){
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
		tv.setTextColor(TEXT_COLOR[textcolor]);
		// Extra spacing is 0 and the multiplier is 0.3 times textLineSpacing. The default 5 gives
		// 1.5 times normal spacing; the menu's range of 3 to 8 gives 0.9 to 2.4.
		tv.setLineSpacing(0, 0.3f*textLineSpacing);
        TextPaint textpaint=tv.getPaint();
        textpaint.setAntiAlias(true);//使文字边缘丰满
        
        //字体样式
        textpaint.setUnderlineText(isUnderLine); //下划线
        textpaint.setFakeBoldText(isBold);//加粗  
        // Skew is reset to 0 when italic is off, because the paint keeps its last setting.
        if(isItalic){
        	 textpaint.setTextSkewX(-0.5f);//斜体
        }else{
        	 textpaint.setTextSkewX(0);
        }
	}
    public  void SetTextType(Paint textpaint){
		// Paint sizes are in pixels, so the stored sp value is converted first; 18 sp at a scaled
		// density of 2.0 gives 36 px.
		int textsize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textsize,
				context.getResources().getDisplayMetrics());
    	
    	
        textpaint.setTextSize(textsize);
        textpaint.setColor(TEXT_COLOR[textcolor]);
        textpaint.setAntiAlias(true);//使文字边缘丰满
        
        //字体样式
        textpaint.setUnderlineText(isUnderLine); //下划线
        textpaint.setFakeBoldText(isBold);//加粗 
        
        if(isItalic){
        	 textpaint.setTextSkewX(-0.5f);//斜体
        }else{
        	 textpaint.setTextSkewX(0);
        }
    }
    
	//存储用户的爱好
	public  void SaveData(){
		SharedPreferences.Editor edit=sp.edit();
		
		edit.putInt("textsize", textsize);	
		edit.putInt("textcolor", textcolor);
		edit.putFloat("textLineSpacing", textLineSpacing);
		edit.putBoolean("isBold", isBold);
		edit.putBoolean("isUnderLine", isUnderLine);
		edit.putBoolean("isItalic", isItalic);
		edit.putInt("background", background);
		// commit writes synchronously.
		edit.commit();
	}
	//加载用户喜好
	public void GetData(){
		// Defaults used when no value has been saved yet: size 18, color 0, spacing 5, all style
		// flags off, background 0.
		textsize=sp.getInt("textsize", 18);
		textcolor=sp.getInt("textcolor", 0);
		textLineSpacing=sp.getFloat("textLineSpacing", 5);
		isBold=sp.getBoolean("isBold", false);
		isUnderLine=sp.getBoolean("isUnderLine", false);
		isItalic=sp.getBoolean("isItalic", false);
		background=sp.getInt("background", 0);
	}
	/**
	 * Throws if a stored index is outside the array.
	 */
	public int getTextColorImg(){
		return SELECT_COLOR[textcolor];
	}
	public int getTextColor(){
		return TEXT_COLOR[textcolor];
	}
	public int getBackGround(){
		return BACKGROUND[background];
	}
}
