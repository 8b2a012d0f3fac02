/*
 * Keeps app-wide state in static fields and builds the server URLs: the logged-in user, the base
 * URL, the bad-fail list, the last known location, the debug password and several flags, most of
 * them read from default SharedPreferences on first use and then cached. Every endpoint getter
 * appends a fixed path to getBASE_URL, so changing the base moves all of them. update runs the
 * version check: it gathers device and user data as JSON, sendPost encrypts and posts it and turns
 * the reply back into text, and an AppUpdater subclass decides whether to download. The debug
 * helpers log on background threads and only while isDebug is true.
 */
package cn.cyroza.logistics.domain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.cyroza.logistics.net.AppState;
import cn.cyroza.logistics.net.CryptoUtil;
import cn.cyroza.logistics.net.GzipUtils;
import cn.cyroza.logistics.update.AppUpdater;

import com.baidu.navi.location.BDLocation;
import com.baidu.navi.location.BDLocationListener;
import com.baidu.navi.location.LocationClient;
import com.baidu.navi.location.LocationClientOption;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The lint suppression covers the new Integer(...) boxing used in isDouble.
 */
@SuppressLint("UseValueOf")
public class EnvData {
	/**
	 * Tri-state cache values for systemRootState; unknown means isRootSystem has not yet scanned
	 * the file system.
	 */
	private static final int kSystemRootStateDisable = 0;	
	private static final int kSystemRootStateEnable = 1;
	private static final int kSystemRootStateUnknow = -1;
	/**
	 * Gates write(): when false, the debugFlow, debugSpeed and debugException threads still start
	 * but log nothing.
	 */
	public static boolean isDebug=false;
	public static JUser jUser;
	public static final String LEG_TYPE_DELAY = "DELAY";
	public static final String LEG_TYPE_DAMAGED = "DAMAGED";
	public static final String UN_ACTIVE="UN_ACTIVE";
	public static final String WAITPLAN="WAITPLAN";
	public static final String LOCKED="LOCKED";
	public static final String DISPATCHED="DISPATCHED";
	public static final String SIGNED = "SIGNED";
	public static final String MESSAGESIGNED = "MESSAGESIGNED";
	public static final String ARRIVED = "ARRIVED";
	public static final String MULTICODE = "MULTICODE";
	public static PosterBean mPosterBean;
	public static String debugPwd;
	private final static Logger logger = LoggerFactory.getLogger();
	/**
	 * Built once when the class loads, from the external storage directory at that moment.
	 */
	public static  String debugFile =
			  Environment.getExternalStorageDirectory()
			+"/app_logistics.txt";
	/**
	 * Assigned by the getters that take a Context; saveBadFail uses it without a Context, so it is
	 * null until one of those getters has run.
	 */
	private static SharedPreferences prefs;
	/**
	 * Download URL chosen by the latest version check; being static, it keeps its value from one
	 * check to the next.
	 */
	static String apkPath=null;
	public static String ACTION_MESSAGE_BILL="action_message_bill";
	public static String ACTION_MESSAGE_MAP="action_message_map";
	public static String ACTION_MESSAGE="action_message";
	public static String ACTION_MESSAGE_BILL_FORMAP="action_message_bill_formap";
	public static int MESSAGE_TYPE_BILL=0;
	public static int MESSAGE_TYPE_SYSTEM=1;
	public static int MESSAGE_TYPE_COMPLAINT=2;
	/**
	 * setAllBillList replaces this reference rather than copying into it, so callers share the
	 * list they pass in.
	 */
	public static List<JBillMessage> allBillList = new ArrayList<JBillMessage>();
	private static AppState jsonUtil = new AppState();
	/**
	 * Null until getBadFailList loads it; null means not yet loaded, while an empty list means
	 * nothing was stored.
	 */
	public static  ArrayList<String> badFailList;
	public static boolean needOrder=false;
	/**
	 * Null until getBASE_URL resolves it from preferences or the default.
	 */
	private static String BASE_URL;
	
	private static String DEFAULT_BASE_URL="http://logistics.example/mtms/m/";
	private static int systemRootState = kSystemRootStateUnknow;	
	
	
	/**
	 * Builds the request JSON once and reuses it inside getUpdataInfo. getjUser must return a
	 * user, because its id and type are read directly; any exception while building the request
	 * ends the whole check with only a stack trace.
	 */
	public static void update(final Context context){
		final String  check_URL=getCHECK_URL(context);
		try {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		JSONObject json=new JSONObject();
		json.put("snId", tm.getDeviceId());
		json.put("jkId", "mtms005");
		json.put("mkId", "1006");
		json.put("type", "apk");
		json.put("appVersion",getVersionName(context));
		json.put("id", getjUser(context).getId());
		json.put("ryType", getjUser(context).getType());
		json.put("sjId",System.currentTimeMillis()+"");
		json.put("osInfo","android "+android.os.Build.VERSION.RELEASE);
		json.put("deviceInfo", android.os.Build.MODEL);
		json.put("appVersion", getVersionName(context));
		// Root and dual-SIM flags are sent as the strings "1" or "0".
		json.put("isRoot", EnvData.isRootSystem()?"1":"0");
		json.put("isDouble", isDouble(context));
		final String jsontxt=json.toString();		
		// The anonymous subclass reports its decision through setDown and setMessage and returns
		// apkPath.
		AppUpdater appupdater=new AppUpdater(context, check_URL){
			@Override
			public String getUpdataInfo() {
				try {					
					// Each check starts as no-download, so a failed request or a server version
					// that is not newer leaves the flag false.
					this.setDown(false);
					byte[] requestBytes= jsontxt.getBytes("UTF8");
					long start = System.currentTimeMillis();
					// A null reply means a non-200 status or a caught network error, and the check
					// ends without a download.
					String post=sendPost(jsontxt, check_URL);
					if (post!=null) {
						
						// Records request and reply sizes in UTF-8 bytes, then the elapsed
						// milliseconds; both take effect only when isDebug is set.
						debugFlow(check_URL, requestBytes.length+"", post.getBytes("UTF8").length+"");
						long end = System.currentTimeMillis();
						debugSpeed(check_URL, (end-start)+"");
						JSONObject json = new JSONObject(post);
						// versionCode arrives as a string. For example, installed 5 with server
						// "7" goes on to the download step, while "5" or a missing key skips it. A
						// non-numeric value throws NumberFormatException, which the general
						// handler below catches.
						if(json.has("versionCode")&&getVersionCode(context)<Integer.parseInt(json.getString("versionCode"))){
							if(json.has("downloadURL")){
								String apkUrl =  json.getString("downloadURL");
								if(!TextUtils.isEmpty(apkUrl)){
									if(apkUrl.toLowerCase().startsWith("http")){
										apkPath=apkUrl;
									}else{
										apkPath=getBASE_URL(context)+apkUrl;
									}
									this.setDown(true);
								}
								// Read whenever downloadURL is present, even if it is empty. A
								// missing message key throws JSONException after setDown(true) may
								// already have run.
								this.setMessage(json.getString("message"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
				
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				return apkPath;
				
			}};	
		appupdater.downLoad();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Encrypts the JSON text, posts it as the single UTF-8 form field "mtms", and on status 200
	 * decrypts the body and then gunzips it, so the server must send an encrypted gzip stream.
	 * Returns null for any other status and for caught encoding, protocol and I/O errors.
	 */
	static String sendPost(String jsontxt,String check_URL) {
		//创建一个http客户端,相当于打开一个浏览器
		  String ret=null;
			try {
				String data = CryptoUtil.encrypt(jsontxt);
				HttpClient client = new DefaultHttpClient();
				//创建一个http请求，相当于在浏览器输入地址
				HttpPost post=new HttpPost(check_URL);
				//设置url附加数据
				 List<NameValuePair> params = new ArrayList<NameValuePair>();
				 params.add(new BasicNameValuePair("mtms", data));

				//设置请求参数,指定编码
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				//执行post请求,相当于在浏览器内敲回车打开网址
				HttpResponse response = client.execute(post);
				//得到响应码
				int statusCode = response.getStatusLine().getStatusCode();
				if(statusCode==200){
					ret = GzipUtils.decompressGzip(CryptoUtil.decrypt(EntityUtils.toString(response.getEntity())));
				}
				client.getConnectionManager().shutdown();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return ret;
	
	}
	
	/**
	 * Restores the user lazily from the JSON stored under "jUser" and returns null when nothing is
	 * stored. A user set through setjUser is returned as it is, without reading preferences.
	 */
	public static JUser getjUser(Context context) {
		if(jUser==null){
			prefs=PreferenceManager.getDefaultSharedPreferences(context);
			if(prefs.contains("jUser")){
				jUser = jsonUtil.fromJson(prefs.getString("jUser","" ), JUser.class);
			}		
		}
		return jUser;
	}

	/**
	 * Changes only the in-memory user; the "jUser" preference is not written here.
	 */
	public static void setjUser(JUser jUser) {
		EnvData.jUser = jUser;
	}
	public static void setPosterBean(PosterBean posterBean) {
		EnvData.mPosterBean = posterBean;
	}
	/**
	 * 获取广告数据
	 * @param context
	 * @return
	 */
	public static PosterBean getPosterBean(Context context) {
			// Passes the literal text "posterBean" to fromJson and stores the result in
			// mPosterBean, replacing any value set through setPosterBean.
			String postTxt = "posterBean";
			 mPosterBean = jsonUtil.fromJson(postTxt, PosterBean.class);
		return mPosterBean;
	}
	/**
	 * Throws when the app's own package is not found; inside getUpdataInfo the general Exception
	 * handler catches it.
	 */
	static int getVersionCode(Context context)throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager .getPackageInfo(context.getPackageName(), 0);
		return packInfo.versionCode;

		}
	
	/**
	 * Returns null if the package lookup fails; update then sends no appVersion, since
	 * JSONObject.put with null removes the key.
	 */
	public static String getVersionName(Context context) {
		String localVersion=null;
		try {//获取程序本版本
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			localVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;		
	}
	/**
	 * @param path
	 * @param client 上传流量 byte
	 * @param server 下载流量 byte
	 */
	@SuppressLint("SimpleDateFormat")
	public static void debugFlow(final String path,final String client,final  String server){
		// Each call starts a new thread so logging does not hold up the caller; the timestamp is
		// taken on that thread, not at the moment of the call.
		new Thread(){
			@Override
			public void run() {
				write("Flow: time="+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+",path="+path+",client="+client+",server="+server+";\r\n");
				super.run();
			}
		}.start();
	}
	/**
	 * 连接服务器速度
	 * @param path
	 * @param speed
	 */
	@SuppressLint("SimpleDateFormat")
	public static void debugSpeed(final String path,final String  speed){
		new Thread(){
			@Override
			public void run() {
				write("Speed: time="+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+",path="+path+",speed="+speed+";\r\n");
				super.run();
			}
		}.start();
	
	}
	/**
	 * 解析服务器返回json异常
	 * @param errorText
	 */
	@SuppressLint("SimpleDateFormat")
	public static void debugException(final String  errorText){
		new Thread(){
			@Override
			public void run() {
				write("Error: time="+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+",error="+errorText+";\r\n");
				super.run();
			}
		}.start();
	
	}
	/**
	 * The only output for the debug helpers: messages reach the microlog4android logger only while
	 * isDebug is true and are dropped otherwise.
	 */
	static void write(String message){
		if(EnvData.isDebug){
			logger.debug(message);
		}
	
	}
	/**
	 * Parses file as XML and appends under its root an element named debug plus the current
	 * milliseconds, holding a message element whose error attribute is errorText; it then
	 * configures a Transformer for UTF-8, indented, standalone output. Any failure, such as a
	 * missing or malformed file, is printed and ignored.
	 */
	private static void writeErrorDebug(final String errorText,File file) {
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();	      
		    DocumentBuilder builder = builderFactory.newDocumentBuilder();
		    Document document = builder.parse(file);

		    Element root = document.getDocumentElement();
		 // 创建一个命名为debug+time 的节点
			Element debug= document.createElement("debug"+System.currentTimeMillis());
			Element error= document.createElement("message");
			error.setAttribute("error", errorText);			
			debug.appendChild(error);
			root.appendChild(debug);
		    TransformerFactory factory = TransformerFactory.newInstance();
		    Transformer transformer = factory.newTransformer();
		    transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
		    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		    transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 判断当前手机是否root
	 * @return
	 */
	public static boolean isRootSystem() {
		// After the first scan the result is cached in systemRootState, so later calls skip the
		// file checks; for example, once /system/xbin/su has been found, every later call returns
		// true at once.
		if (systemRootState == kSystemRootStateEnable) {
			return true;
		} else if (systemRootState == kSystemRootStateDisable) {
			return false;
		}
		File suFile = null;
		final String kSuSearchPaths[] = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };
		// An su file in any of the five directories counts as root; an exception during the checks
		// ends the scan, and the device is reported as not rooted.
		try {
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				suFile = new File(kSuSearchPaths[i] + "su");
				if (suFile != null && suFile.exists()) {
					systemRootState = kSystemRootStateEnable;
					return true;
				}
			}
		} catch (Exception e) {
		}
		systemRootState = kSystemRootStateDisable;
		return false;
	}
	/**
	 * Returns "1" only if TelephonyManager has getSimStateGemini(int) and the calls for slots 0
	 * and 1 both succeed; any exception, including a missing method, gives "0".
	 */
	private static String isDouble(Context context) {
		TelephonyManager telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String dual ="0";
		try {
			// dual-SIM devices expose getSimStateGemini(int)
			Method getSimStateGemini = TelephonyManager .class.getMethod("getSimStateGemini", int.class);
			getSimStateGemini.invoke(telephonyManager, new Integer(0));	
			getSimStateGemini.invoke(telephonyManager, new Integer(1));	
			dual="1"; 
		} catch (SecurityException e) {
			dual="0"; 
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			dual="0"; 
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			dual="0"; 
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			dual="0"; 
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			dual="0"; 
			e.printStackTrace();
		}catch (Exception e) {
			dual="0"; 
			e.printStackTrace();
		}
		return dual;
	}
	/**
	 * Always rereads "debugPwd" from preferences, defaulting to the empty string, and overwrites
	 * the in-memory value, so a value set with setDebugPwd is replaced on the next call.
	 */
	public static String getDebugPwd(Context context) {
		prefs=PreferenceManager.getDefaultSharedPreferences(context);
		debugPwd=prefs.getString("debugPwd","");
		return debugPwd;
	}
	public static void setDebugPwd(String debugPwd) {
		EnvData.debugPwd = debugPwd;
	}

	public static List<JBillMessage> getAllBillList() {
		return allBillList;
	}

	public static void setAllBillList(List<JBillMessage> allBillList) {
		EnvData.allBillList = allBillList;
	}
	/**
	 * Broadcasts ACTION_MESSAGE_BILL with no extras.
	 */
	public static void refreshBill(Context context){		
		context.sendBroadcast(new Intent(EnvData.ACTION_MESSAGE_BILL));
		return;
	}
	public static String longitude;
	/**
	 * Both coordinate getters start a location request when latitude is null and then return at
	 * once; the fix arrives later through the listener, so the call that starts the request
	 * returns whatever was stored before.
	 */
	public static String getLongitude(Context context) {
		if(EnvData.latitude==null){
			getLocation(context);
		}
		return longitude;
	}

	public static void setLongitude(String longitude) {
		EnvData.longitude = longitude;
	}

	public static String latitude ;
	public static String getLatitude(Context context) {
		if(EnvData.latitude==null){
			getLocation(context);
		}
		return latitude;
	}

	public static void setLatitude(String latitude) {
		EnvData.latitude = latitude;
	}
	public static boolean isNeedOrder() {
		return EnvData.needOrder;
	}
	public static void setNeedOrder(boolean needOrder) {
		EnvData.needOrder = needOrder;
	}
	/**
	 * Starts a location client with GPS on, bd09ll coordinates and a scan span of 1; the listener
	 * stores the first non-null fix as strings and stops the client. Each call creates a new
	 * client, so calls made before a fix arrives start more than one.
	 */
	private static void getLocation(Context context) {
		final LocationClient locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2);

		option.setProdName("LocationDemo"); // 设置产品线名称
		option.setScanSpan(1);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					EnvData.setLatitude(location.getLatitude()+"");
					EnvData.setLongitude(location.getLongitude()+"");
					locationClient.stop();//取得位置后释放定位
				}

			}
		});
		locationClient.start();
	}
	/**
	 * Loads the comma-separated "badFail" preference once. For example, "a,b," gives [a, b]
	 * because split drops trailing empty pieces, and an absent or empty value gives an empty list.
	 * Later calls return the same list object.
	 */
	public static ArrayList<String> getBadFailList(Context context) {
		if(badFailList==null){
			badFailList=new ArrayList<String>();
			prefs=PreferenceManager.getDefaultSharedPreferences(context);
			if(prefs.contains("badFail")){
				String badFail=prefs.getString("badFail", "");
				if(badFail.length()>0){
					String badFails[] =	badFail.split(",");
					for (int i = 0; i < badFails.length; i++) {
						badFailList.add(badFails[i]);
					}
				}
			}
		}
		return badFailList;
	}
	/**
	 * Every entry is written followed by a comma, as i stays below size inside the loop: [a, b] is
	 * saved as "a,b,", which getBadFailList reads back as [a, b]. An empty list saves the empty
	 * string.
	 */
	public static void setBadFailList(ArrayList<String> badFailList) {
		String joined ="";
		for (int i = 0; i < badFailList.size(); i++) {
			String fail = badFailList.get(i);
			if(i==badFailList.size()){
				joined+=fail;
			}else{
				joined+=fail+",";
			}
			
		}
		saveBadFail(joined);
		EnvData.badFailList = badFailList;
	}
	/**
	 * Writes synchronously with commit through the shared prefs field, which a getter that takes a
	 * Context must have set first.
	 */
	public static void saveBadFail(String badFail){
		SharedPreferences.Editor edit = EnvData.prefs.edit();
		edit.putString("badFail", badFail);
		edit.commit();
		return;
		
	}
	/**
	 * Resolved once from the "baseUrl" preference, or else the built-in default, and then cached;
	 * later preference changes are not seen until setBASE_URL replaces the value.
	 */
	public static String getBASE_URL(Context context){
		if(BASE_URL==null){
			prefs=PreferenceManager.getDefaultSharedPreferences(context);
			if(prefs.contains("baseUrl")){
				setBASE_URL(prefs.getString("baseUrl", DEFAULT_BASE_URL));	
			}else{
				setBASE_URL(DEFAULT_BASE_URL);
			}
		}
		return BASE_URL;
	}
	
	/**
	 * Changes only memory; the "baseUrl" preference is left as it is.
	 */
	public static void setBASE_URL(String urlStr){
		BASE_URL=urlStr;
	}
	/**
	 * Endpoint getters append a path with no separator and depend on the base ending in "/"; the
	 * default base ends in "/m/", so registration resolves to ".../m/systemUser/appRegister".
	 */
	public static String getREGISTER_URL(Context context){
		return getBASE_URL(context)+"systemUser/appRegister";
	}
	/**
	 * 登录
	 */
	public static String getLOGIN_URL(Context context){
		
		return getBASE_URL(context)+"systemUser/appLogin";
	}
	/**
	 * 广告
	 * @param context
	 * @return
	 */
	public static String getPOSTER_URL(Context context){
		return getBASE_URL(context)+"add/getAddImage";
	}
	public static String getDELAY_URL(Context context){
		return getBASE_URL(context)+"timeWindow/synch";
	}
	
	public static String getREFUSEBILL(Context context) {
		
		return getBASE_URL(context)+"leg/rejection";
	}
	public static String getSEND_DELAY_URL(Context context) {
		return getBASE_URL(context)+"timeWindow/orderDelay";
	}
	public static String getBILL_LIST_URL(Context context) {
		return getBASE_URL(context)+"leg/findLegByDriver";
	}
	public static String getBILL_BACK_URL(Context context) {
		return getBASE_URL(context)+"leg/validateReceiptCode";
	}
	
	public static String getAPPCALL_TO_CUSTOMER_URL(Context context) {
		return getBASE_URL(context)+"appCall/toCustomer";
	}
	public static String getSEND_BAD_URL(Context context){
		return getBASE_URL(context)+"timeWindow/openDamaged";
	}
	public static String getCHECK_URL(Context context) {
		return getBASE_URL(context)+"app/checkVersion";
	}
	
	public static String getCHANGE_PWD_URL(Context context) {
		return getBASE_URL(context)+"systemUser/appAlterPwd";
	}
	public static String getSIGN_URL(Context context) {
		return getBASE_URL(context)+"driverLogin/signIn";
	}
	public static String getCOMPLAINT_URL(Context context) {
		return getBASE_URL(context)+"message/findCRMMessage";
		
	}
	public static String getSEND_PUSH_MESSAGE(Context context) {
		return getBASE_URL(context)+"message/saveUserIdAndChanelId";
		
	}
	public static String getAPPLOGOUT(Context context) {
		return getBASE_URL(context)+"systemUser/appLogout";
		
	}
	public static String getSCHEDUL_URL(Context context) {
		return getBASE_URL(context)+"leg/updateLegSuquence";
	}
	public static String getSEND_LOCATION_URL(Context context) {
		return getBASE_URL(context)+"leg/updateDriverLocation";	
	}
	
}
