package englishwords.logic.src;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

public class Tools {
	
	public Tools(){
		
	}
	
	/**
	 * 切割图片
	 * Canvas 图像的画布
	 * Img  图片 
	 * x,y  起始位置
	 * w,h  切割小图的宽和高
	 * row,col  想要取小图的行和列
	 */
	public static void clipImg(Canvas canvas,Bitmap img,int x,int y,int w,int h,int row,int col) {
		Paint paint=new Paint();
		// Drawing the sheet at x-w*col, y-h*row puts tile (row, col) at (x, y). For example, w=32
		// and col=2 shift the sheet 64 px left. The clip limits drawing to that single tile.
		canvas.clipRect(x, y, x+w, y+h, Region.Op.REPLACE);
		canvas.drawBitmap(img, x-w*col, y-h*row, paint);
		// The clip is reset to the full screen so later drawing is not confined to the tile.
		canvas.clipRect(0, 0, Constants.Screen_w, Constants.Screen_h, Region.Op.REPLACE);
	}
	public static boolean isValidData(String context){
		return context!=null && context.length()>0;
	}
	/**
* 按照换行符整理数据
* @param context
* @return List(story)
*/
public static List<String> dealTxtLine(String context){
	List<String> list=new ArrayList<String>();
	// Lines are split on "\r\n" only, so a lone "\n" stays inside a line. A trailing "\r\n" adds
	// no empty last entry. Null or empty input gives an empty list.
	while(isValidData(context)){
		int eol_position=context.indexOf("\r\n");
		if(eol_position==-1){
			list.add(context.substring(0,context.length()));
			break;
		}else{
			list.add(context.substring(0,eol_position));
			if(eol_position+2>=context.length()){//"\r\n"
				break;
			}
			context=context.substring(eol_position+2,context.length());
		}
	}
	return list;
}
/**
 * 按照总的内容文字、文字画笔以及文字长度，将内容分成适合的屏行，放到list中
 * @param list_con  屏内容
 * @param paint  文字画笔
 * @param Text_w  文字的宽度
 * @return List(story)
 */
public static List<String> ContentForScreen(List<String> list_con,Paint paint,int Text_w){
	List<String> list=new ArrayList<String>();
	for(String row:list_con){
		int index=0;
		int index_mask=index;
		float w=0;
		float[] char_w=new float[row.length()];
		paint.getTextWidths(row, char_w);
		while(isValidData(row)){
			// Widths are truncated to int before summing. When a character would push the width
			// past Text_w, the line ends before it and that character starts the next line. A
			// character wider than Text_w on its own takes a line of its own.
			w+=(int)char_w[index];
			if((int)w>Text_w && index>index_mask){
				list.add(row.substring(index_mask, index));
				index_mask=index;
				w=0;
			}else{
				if(index==row.length()-1){
					list.add(row.substring(index_mask, row.length()));
					break;
				}
				index++;
			}
		}
		// Every source line is followed by an empty entry, which also covers empty source lines.
		list.add("");	
	}
	return list;
}
//判断点是否在某区域内
public static boolean PointInField(int Point_x,int Point_y,int x,int y,int w,int h){

	// Both edges are inclusive, so the hit area is w+1 by h+1 pixels.
	if(Point_x>=x && Point_x<=x+w
			&& Point_y>=y && Point_y<=y+h){
		return true;
	}
	return false;
}
public static boolean isEnglish(char e){
	// Only ASCII letters count: 97..122 is a-z and 65..90 is A-Z.
	return e>=97 && e<=122 || e>=65&&e<=90;
}
}
