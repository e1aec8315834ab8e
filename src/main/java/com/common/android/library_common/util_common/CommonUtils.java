/*
 * Static helpers for list sizing, package info, input checks, string formatting, phone intents and
 * device identity. Most methods stand alone; getDeviceId shares state with the rest of the app
 * through two SharedPreferences files read via PrefsHelper, and getFallbackDeviceId builds its
 * result from formatHexGroups. Methods that query PackageManager return an empty string when the
 * package lookup fails.
 */
package com.common.android.library_common.util_common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.android.library_common.app.AppContext;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具类，将一些重复书写的工具直接去中间处理后暴露出来，方便编写代码
 */
public class CommonUtils {

	//设备ID占位符
	public static final String PLACEHOLDER_ID = "ffffffffffffffffffffffff";
	
	/**
	 * 固定listview的高度
	 * @param listView 需要固定高度的listview
	 * @param value  显示的item个数；只有item总数多于该值时才固定高度
	 */
	public static void fixListViewHeight( ListView listView , int value) {  

        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();  
  
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
        // Only lists with more items than value are capped; shorter lists keep their layout
        // height.
        if(listAdapter.getCount() > value){
            View listItem = listAdapter.getView(0, null, listView);  

            // measure(0, 0) passes UNSPECIFIED specs, so the row takes its natural height; every
            // row is assumed to be as tall as row 0.
            listItem.measure(0, 0);  
    		
    		int totalHeight = value * listItem.getMeasuredHeight();  
  
    	   ViewGroup.LayoutParams params = listView.getLayoutParams();  
    	   // Height covers value rows plus the value - 1 dividers between them: value 3, rows of
    	   // 100 px and a 2 px divider give 300 + 4 = 304 px.
    	   params.height = totalHeight + listView.getDividerHeight() * ( value - 1 );  
    	   listView.setLayoutParams(params);  
        }
    }  
    
    
    /**
     * 获取当前版本的packageName
     * @param context
     * @return
     */
    public static String getAppPackageName(Context context) {  
		String packageName = "";  
		PackageManager pm = context.getPackageManager();  
	    try {  
	         PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);  
	         packageName = packageInfo.packageName;
	    } catch (PackageManager.NameNotFoundException e) {  
	         e.printStackTrace();  
	    } 
	     return packageName;  
	} 
    
    
    
    /**
     * 传入汉字返回相应拼音首字母（大写），无法识别时返回#
     * @param chinese
     * @return
     */
    public static String getFirstLetter(String chinese) {
		if(TextUtils.isEmpty(chinese))
			return "#";
		String firstLetter = "#";
		// A leading digit short-circuits to '#', so "3abc" gives "#".
		if(Character.isDigit(chinese.toLowerCase().charAt(0)))
			return "#";
		// Only the first character is looked up, and the first token's pinyin supplies the letter.
		ArrayList<PinyinIndex.Token> tokens = PinyinIndex.getInstance().getTokens(chinese.substring(0,1));
		if (tokens != null && tokens.size() > 0 && tokens.get(0).pinyin.length() > 0) {
			String pinyin = tokens.get(0).pinyin.substring(0, 1).toUpperCase();
			char ch = pinyin.charAt(0);
			// A first pinyin character outside A to Z after upper-casing leaves the result at '#'.
			if (ch >= 'A' && ch <= 'Z') {
				firstLetter = pinyin;
			}
		}
		return firstLetter;
	}
	
	
    /**
     * 检测用户密码格式  8-12的数字大小写 和 字母大小写
     * @param pw
     * @return
     */
	public static boolean isAlnum8To12(String pw){
		// The regex alone enforces both the 8 to 12 length and ASCII letters or digits only; the
		// emptiness check also returns false for null.
		Pattern p = Pattern.compile("^[A-Za-z0-9]{8,12}$");
		if(TextUtils.isEmpty(pw))
			return false;
		return p.matcher(pw).matches();
	}
	
	/**
	 * 6到16位
	 * @param pw
	 * @return
	 */
	public static boolean isAlnum6To16(String pw){
		// pw must not be null; this length check only exits early, and the regex enforces the full
		// 6 to 16 range.
		if(pw.length()<6)
			return false;
		Pattern p = Pattern.compile("^[A-Za-z0-9]{6,16}$");
		if(!p.matcher(pw).matches())
			return false;
		return true;
	}
	
	/**
	 * 检测字符串的长度是否长于3
	 * @param des
	 * @return
	 */
	public static boolean isLengthOverThree(String des){
		// des must not be null; exactly 3 characters returns false.
		return des.length() > 3 ;
		
	}
	
	/**
	 * 获得当前版本的名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String str="";
	    PackageManager pm = context.getPackageManager();
	    PackageInfo pi;
	    try {
	        pi=pm.getPackageInfo(context.getPackageName(), 0);
	        str=pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return str;
	}
	
	/**
	 * 获得编译的版本号
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context) {
		String str="";
	    PackageManager pm = context.getPackageManager();
	    PackageInfo pi;
	    try {
	        pi=pm.getPackageInfo(context.getPackageName(), 0);
	        // versionCode is an int, concatenated onto "" to return it as text, so 42 becomes
	        // "42".
	        str = str + pi.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return str;
	}
	
	/**
	 * 将11位手机号中间四位替换为****
	 * @param phone
	 * @return
	 */
	public static String maskPhoneNumber(String phone){
		// Only 11-character input is masked: "12345678901" becomes "123****8901"; other lengths,
		// empty and null come back unchanged.
		if (!TextUtils.isEmpty(phone)
					&& phone.length()==11) {
			String firstThree = phone.substring(0,3);
			String lastFour = phone.substring(7);
			phone = firstThree + "****" + lastFour;
		}
		
		return phone;
	}
	
	/**
	 * 对字符串进行分割， 在此情况下  多数用作处理以此请求后返回的数据，有多个数据需要传递时
	 *   分界符依次为 , ， ; ；  都不包含时返回只含原字符串的数组，空串返回null
	 * @param s
	 * @return
	 */
	public static String[] splitByDelimiters(String s) {
	    // s must not be null.
	    String[] array = null;
	    char[] delimiters = { ',', '，', ';', '；' };
	    // Delimiters are tried in order and only the first one present is used: "a,b;c" gives
	    // ["a", "b;c"].
	    for (char delimiter : delimiters) {
	        if (s.contains(String.valueOf(delimiter))) {
	            // String.split drops trailing empty pieces, so "a,b," gives ["a", "b"].
	            array = s.split(String.valueOf(delimiter));
	            break;
	        }
	    }
	    // Without any delimiter, a non-empty string becomes a one-element array, while "" returns
	    // null.
	    if (array == null && !TextUtils.isEmpty(s)) {
	        array = new String[] {s};
	    }
		return array;
	}
	
	/**
	 * 读取Manifest中meta-data的字符串值
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getMetaDataString(Context context,String key) {
		String str="";
	    PackageManager pm = context.getPackageManager();
	    ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// Bundle.getString returns null when the key is absent, so callers can receive
				// null as well as "".
				str = ai.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	   
	    return str;
	}
	
	/**
	 * 判断是否为魅族设备
	 * @return
	 */
	public static boolean isMeizuDevice(){
		// Case-sensitive substring test on Build.BRAND.
		if(Build.BRAND.contains("Meizu"))
			return true;
		return false;
	}
	
	
	/**
	 * 获取设备唯一码
	 * 用户同意隐私协议后使用utdid并缓存，否则返回已缓存的值或占位符
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		// The cached id lives in the USER_INFO file, while the consent flag comes from the
		// sugarBean file that PrefsHelper's one-argument constructor also uses; both use the
		// application context, and the context argument is only passed to UTDevice.
		PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), "USER_INFO");
		String deviceId = prefsHelper.getString("SP_DEVICE_ID_KEY","");
		PrefsHelper KeysPre = new PrefsHelper(AppContext.getContext(), "sugarBean");
		boolean canCollectMore = KeysPre.getBoolean("AGREE_PRIVATE_FLAG", false);
		if (canCollectMore){
			// After consent, an empty or placeholder value is replaced by a fresh utdid and
			// written back, so later calls reuse it.
			if (TextUtils.isEmpty(deviceId) || PLACEHOLDER_ID.equals(deviceId)){
				deviceId = UTDevice.getUtdid(context);
				prefsHelper.putValue("SP_DEVICE_ID_KEY", deviceId);
			}
		}else {
			// Before consent the placeholder is returned but not stored, so consent given later
			// still triggers the lookup above.
			if (TextUtils.isEmpty(deviceId)){
				deviceId = PLACEHOLDER_ID;
			}
		}
		return deviceId;
	}
	
	/**
	 * 将int的8位十六进制表示每4位用-分隔
	 * @param hashCode
	 * @return
	 */
	public static String formatHexGroups(int hashCode) {
		String hexString = Integer.toHexString(hashCode);
		// Pads to 8 hex digits; a negative int already yields 8 digits, so the pad is empty.
		char[] c = new char[8 - hexString.length()];
		Arrays.fill(c, '0');
		hexString = new String(c) + hexString;
		int charCount = 0;
		String resultString = "";
		// Walks right to left, putting '-' before each group of 4: 255 gives "000000ff", built as
		// "-00ff" and then "-0000-00ff".
		for (int i = hexString.length() - 1; i >= 0; i--) {
			charCount++;
			resultString = hexString.substring(i, i + 1) + resultString;
			if (charCount == 4) {
				resultString = "-" + resultString;
				charCount = 0;
			}
		}
		// The padded string always has 8 digits, so the result always starts with '-', which is
		// stripped to give "0000-00ff".
		return resultString.startsWith("-") ? resultString.substring(1, resultString.length())
				: resultString;
	}
	
	
    /**
     * 由ANDROID_ID和设备号的哈希生成备用设备标识，出错时返回随机UUID
     * @param context
     * @return
     */
    private static String getFallbackDeviceId(Context context) {
        // Each source falls back to a fixed text on null or exception, so the hashed values are
        // never null.
        String ID = "NoTelephonyId";
        String ANDROID_ID = "NoAndroidId";
        String resultString = "";

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				// TelephonyManager.getDeviceId can throw SecurityException without the phone-state
				// permission; the catch keeps the fallback text.
				ID = manager.getDeviceId();
				if (ID == null) {
					ID = "NoTelephonyId";
				}
			}
        } catch (Exception ignored) {
            // ignored
        }

        try {
            ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (ANDROID_ID == null) {
            	ANDROID_ID = "NoAndroidId";
            }
        } catch (Exception ignored) {
            // ignored
        }

        try {
			// The result has four 4-digit hex groups, two from the ANDROID_ID hash followed by two
			// from the telephony id hash; a random UUID is used only if this line throws.
			resultString = formatHexGroups(ANDROID_ID.hashCode()) + "-" + formatHexGroups(ID.hashCode());
        } catch (Exception ignored) {
        	resultString = UUID.randomUUID().toString();
        }

        return resultString;
    }
	
	
	/**
	 * 将文字添加到粘贴板上
	 * @param context
	 * @param copyStr
	 */
	public static void copyToClipboard(Context context,String copyStr){
		//获取剪贴板管理器：
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		// 创建普通字符型ClipData
		ClipData mClipData = ClipData.newPlainText("Label", copyStr);
		// 将ClipData内容放到系统剪贴板里。
		cm.setPrimaryClip(mClipData);
	}
	
	
	/**
	 * 去掉分隔符后直接拨打电话
	 * @param context
	 * @param phone
	 */
	public static void callPhone(Context context,String phone){
		// phone must not be null. Only one separator kind is removed: ASCII hyphens if any exist,
		// otherwise long dashes.
		phone = phone.trim();
		if( phone.contains( "-")){
			phone = phone.replace( "-", "");
		}else if( phone.contains( "—")){
			phone = phone.replace( "—", "");
		}
		try{
			
			Uri uri = Uri.parse("tel:" + phone );
			// ACTION_CALL places the call at once and needs the CALL_PHONE permission; a
			// SecurityException when it is missing is printed and swallowed.
			Intent intent2 = new Intent(Intent.ACTION_CALL,uri);
			context.startActivity(intent2);
		}catch( SecurityException  e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开拨号界面，不直接拨打
	 * @param context
	 * @param phone
	 */
	public static void dialPhone(Context context,String phone){
		phone = phone.trim();
		if( phone.contains( "-")){
			phone = phone.replace( "-", "");
		}else if( phone.contains( "—")){
			phone = phone.replace( "—", "");
		}
		try{
			Uri uri = Uri.parse("tel:" + phone );
			// ACTION_DIAL only opens the dialer prefilled with the number, which needs no call
			// permission.
			Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent2);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void moveCursorToEnd(EditText editText){
		Editable et = editText.getText();
		if (et instanceof Spannable) {
			// A collapsed selection at the end puts the caret after the last character.
			Selection.setSelection(et, et.length());
		}
	}
	
	
	public static int getDefaultValue( Context context){
		// Returns 0 without reading context.
		return 0;
	}
	
}
