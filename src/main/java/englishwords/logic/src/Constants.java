/*
 * Holds process-wide static state and helpers: the screen size that CategoryActivity fills in,
 * plus wrappers for sleeping, garbage collection and console output.
 */
package englishwords.logic.src;

import java.util.List;
import java.util.Map;

public class Constants {

	public static final String IMG_FIRST_NAME = "p_";
	public static final String CTRL = "\r\n";
	
	
	public static ReadType readtype;
	
	public static int LIMITED_X_SPEED = 500;
	
	public static int Screen_w;
	public static int Screen_h;

	public static List<Map<String, Object>> list_category;
	
	/**
	 * Pauses the caller 30 ms; an interrupt is printed and swallowed, and the caller continues.
	 */
	public static void ThreadSleep() {
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static void SystemGc() {
		System.gc();
	}
	
	public static void SysOut(String str) {
		System.out.println(str);
	}
}
