/*
 * Sets up the app process once in onCreate: the image loader, static context and instance
 * references, the chat helper, WeChat registration and JPush. The static String fields hold
 * session data that other screens write and read; LoginActivity, for example, sets userID and
 * nickName after login. The account name, password and logout methods all pass straight through to
 * hxSDKHelper, so they only work after onCreate has run onInit. getAppName finds the name of the
 * running process that matches a given pid.
 */
package com.quanolin.andy.yuyangeducation;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.DemoHXSDKHelper;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {

	public static Context applicationContext;
	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before the Application is
	 * created.
	 */
	private static MyApplication instance;

	public static Context context = null; /** 上下文*/
	public static String version = ""; /** 版本*/
	public static String versionName = ""; /**版本名称*/
	public static String servicephone = "";/** 客服电话*/
	public static String teacherId = ""; /** 老师ID */
	public static String teacherLogUrl = ""; /** 老师头像Url*/
	public static String teacherName = ""; /** 老师姓名*/
	public static String motto = ""; /** 个性签名*/
	public static String courseId=""; /** 课程Id*/
	public static String userID="";
	public static String nickName=""; /** 用户昵称*/
	public static String currentUserNick=""; /** 当前用户昵称*/
	
	/**
	 * 微信开放平台申请到的app id
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * IWXAPI 是第三方app和微信通信的openapi接口
	 */
	private IWXAPI api;

	/**
	 * Created when the class loads but only set up in onCreate by onInit.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	public final String PREF_USERNAME = "username";

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(this);
		MyApplication.applicationContext = this;
		instance = this;
		// Runs after applicationContext is assigned because that field is what gets passed in.
		hxSDKHelper.onInit(applicationContext);
		// Holds the base context, which is a different object from the Application stored in
		// applicationContext.
		context = this.getBaseContext();
		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);
				
		JPushInterface.setDebugMode(false); 
		int pid = android.os.Process.myPid();	
		EMChat.getInstance().setDebugMode(true);
		JPushInterface.init(getApplicationContext());
        
        initImageLoader(this);
        String processAppName = getAppName(pid);
        // 查询当前进程名，非本应用进程时不做额外处理

        if (processAppName == null ||processAppName.equalsIgnoreCase("com.quanolin.andy.yuyangeducation")) {
        } else {
        }
		
	}

	/**
	 * 初始化加载图片框架设置
	 * @param context
	 */
	private void initImageLoader(Context context) {
		// Image work runs at below-normal thread priority and in LIFO order, so the most recently
		// requested images load first. Each image is kept in memory at one size only, and disk
		// cache files are named by an MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.enableLogging()
			.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 获取用户名
	 *
	 * @return
	 */
	public String getUserName() {
		// The account name is stored as the helper's HX id, so setUserName and getUserName share
		// that one value.
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取Password
	 *
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置User UserName
	 *
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置Password
	 *
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(boolean isGCM, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);
	}

    /**
     * 根据Pid获取进程名
     * @param pID
     * @return
     */
    private String getAppName(int pID) {
        // Stays null, and is returned as null, when no running process has the given pid.
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    // The label is discarded, but getApplicationInfo throws for a process name
                    // that is not a package name, for example a "package:service" process. The
                    // catch below swallows that error and the loop moves on, so such a process
                    // yields null.
                    pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName,
                                    PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
  
}
