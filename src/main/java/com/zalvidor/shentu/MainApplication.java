/*
 * Application entry point for a Flutter app, reachable anywhere in the process through
 * getInstance. onCreate sets the static instance, creates a fixed set of directories under the
 * files dir, and suppresses the hidden-API warning dialog before starting GrowingIO analytics.
 * Callers fill a static activity stack through addActivity and drain it through the finish
 * methods; onTerminate and exitApp finish every tracked activity and then exit the process. The
 * remaining methods are helpers for device identifiers, foreground checks, launching other
 * installed apps and restarting.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.zalvidor.shentu.util.DeviceUtil;
import com.zalvidor.shentu.util.FileUtil;
import com.zalvidor.shentu.util.MacUtil;
import com.zalvidor.shentu.util.Tools;

import io.flutter.app.FlutterApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

public class MainApplication extends FlutterApplication {
	public static final String TAG = "cocos2dx";

	public static final String shareWxAppId="YOUR_WECHAT_APP_ID";

	private Context mContext;
	// 存放所有activity
    private static Stack<Activity> activityStack;
	private static MainApplication instance;
	private String  writablePath = "";
	/**
	 * Static, and reset to false on every onCreate; it changes only through setLoadSo.
	 */
	private static boolean isLoadSo;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		this.mContext = this;

		// The directories below are created under this path, for example files/res/resource2, with
		// parents created before children.
		writablePath = getApplicationContext().getFilesDir().getAbsolutePath();
		isLoadSo=false;
		FileUtil.createDir(writablePath  + "/temp");
		FileUtil.createDir(writablePath  + "/res");
		FileUtil.createDir(writablePath  + "/res/resource");
		FileUtil.createDir(writablePath  + "/res/resource2");
		FileUtil.createDir(writablePath  + "/res/resource3");
		FileUtil.createDir(writablePath  + "/res/resource4");
		Log.e(TAG,"***********Application onCreate ***************");
		disableAPIDialog();

		// Analytics startup failures are only printed, so the app keeps starting without tracking.
		try {
			GrowingIO.startWithConfiguration(this, new Configuration()
					.trackAllFragments()
					.setTestMode(false)
					.setDebugMode(false)
					.setMutiprocess(true)
					.supportMultiProcessCircle(true)
			);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void setLoadSo(boolean val){
		isLoadSo=val;
	}
	public boolean getLoadSo(){
		return isLoadSo;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		this.exitApp();
	}

	public String geCurrentActivityName(){
		try {
			ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			// Asks only for the single most recent task; any failure, such as an empty task list,
			// falls through to return an empty string.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

			int mActivityCount = am.getRunningTasks(1).get(0).numActivities;
			Tools.log("当前运行activity 数量：" + mActivityCount);
			Tools.log("当前运行activity 名称：" + cn.getClassName());
			return cn.getClassName();
		}catch (Exception e){


		}
		return "";
	}

	public static MainApplication getInstance() {
		return instance;
	}
	public String getWritablePath() {
		// Recomputes the path when it is still empty, for example if this is called before
		// onCreate has assigned it.
		if(  writablePath.equals(""))
			writablePath   = getApplicationContext().getFilesDir().getAbsolutePath();
		return writablePath ;
	}


    // =====================================activity堆栈控制=====================================
    /**
     * 添加activity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前activity
     */
	@Override
    public Activity getCurrentActivity() {
        // Returns the most recently added activity; an empty stack throws NoSuchElementException.
        return activityStack.lastElement();
    }

    /**
     * 移除并结束当前activity
     */
    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 移除并结束指定activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the activity from tracking before finishing it, so the stack no longer holds
            // it.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 移除并结束指定类名activity
     */
    public void finishActivity(Class<?> cls) {
		Iterator iterator=activityStack.iterator();
		while (iterator.hasNext()){
			Activity activity= (Activity) iterator.next();
			// Uses equals on the exact class, so instances of subclasses of cls are not finished.
			if(activity.getClass().equals(cls)){
				// remove through the iterator so the loop can go on
				iterator.remove();
				activity.finish();
			}
		}
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity(){
        if(activityStack==null){
            return;
        }
        // The loop finishes activities without removing them, so the index range stays valid; the
        // clear afterwards empties the stack in one step.
        for (int i = 0,size=activityStack.size(); i < size ; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

	/**
	 * 退出应用程序
	 */
	public void exitApp() {
		try {
			finishAllActivity();
			// Exits only after every tracked activity has been finished.
			System.exit(0);
		} catch (Exception e) {

		}
	}

	/**
	 * appliaction是否在前台
	 */
	public static boolean isForeground(Activity activity) {
		return isForeground(activity, activity.getClass().getName());
	}

	public static boolean isForeground(Context context, String className) {
		// Returns false for a null context or an empty class name; otherwise only the top activity
		// of the most recent task is compared.
		if (context == null || className.isEmpty()) {
			return false;
		}
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
		if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
			if (className.equals(runningTaskInfo.get(0).topActivity.getClassName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 获取设备唯一标识
	 */
	public String getIMEI() {
    	return DeviceUtil.getGameDeviceId(getInstance());
    }
	public String getAndroidID() {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(
					getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// This particular ANDROID_ID value is mapped to null so callers treat it as
			// unavailable; an exception also yields null.
			if("9774d56d682e549c".equals(androidId))
			{
				androidId = null;
			}
		} catch (Exception e) {
		}

		return androidId;
	}
	public  String generateUUIDbyBuildInfo() {
        StringBuilder m_szDevIDShort = new StringBuilder();
        // Builds "35" followed by 13 digits, each the length of a Build field mod 10; for example,
        // MODEL "Pixel 5" has length 7 and contributes the digit 7.
        m_szDevIDShort.append("35")
                .append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10);
        // If reading the serial throws, the value stays "stapp", so the UUID remains
        // deterministic.
        String serial="stapp";
        try {
            if(Build.VERSION.SDK_INT>=26){
                serial=Build.getSerial();
            }else {
                serial = Build.SERIAL;

            }
        }catch (Exception e){

        }

        // The two int hash codes are widened to the most and least significant halves, so the same
        // build info and serial always produce the same UUID.
        return new UUID(m_szDevIDShort.toString().hashCode(),
                serial.hashCode()).toString();
    }
	public String getMacAddress(){
		return MacUtil.getAddress(getApplicationContext());
	}
	/**
	 * 拉取其他应用
	 */
	public void startOtherApp(String packageName){
		PackageManager packageManager = getApplicationContext().getPackageManager();
		// The launch intent is requested only when the package is installed; a package without a
		// launcher entry yields null and nothing starts.
		if(checkPackInfo(packageName)) {
			Intent intent=packageManager.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				getApplicationContext().startActivity(intent);
			}
		}else{
			Tools.log(packageName +" is not install");
		}
	}

	/**
	 * 检测应用是否安装
	 */
	public boolean checkPackInfo(String packageName) {
		PackageInfo packageInfo = null;
		try {
			// An unknown package throws NameNotFoundException, which is caught, so the method
			// returns false.
			packageInfo = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
			return packageInfo!=null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 重新启动
	 */
	public void restartApp(){
		// Starts the app's own launch activity with CLEAR_TOP and a REBOOT extra, then kills the
		// current process so that the new start gets a fresh one.
		Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("REBOOT", "reboot");
		getApplicationContext().startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/*
	解除限制，每次应用运行都执行
	在Application里面添加
	 */
	private void disableAPIDialog(){
		// The hidden-API warning exists only from API 28, so older releases return early.
		if (Build.VERSION.SDK_INT < 28)return;
		try {
			// Through reflection, this obtains the current ActivityThread and sets its
			// mHiddenApiWarningShown field to true; any failure is printed and startup continues.
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
