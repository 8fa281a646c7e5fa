package cn.dormerex.swipepulltorefresh;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @Description: 刷新时间, 保存在SharedPreferences中<br>
 */
public class SwipeRefreshTime {

	private static final String PREF_NAME = "swipe_refresh_time";

	// 记下本次刷新时间并返回
	public static String getRefreshTime(Context context) {
		String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("refresh_time", time).commit();
		return time;
	}
}
