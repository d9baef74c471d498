/*
 * Keeps the app lists shared by the rest of the app as static fields and fills them from
 * PackageManager. loadData with 0 rebuilds allInstalledApps, and with 1 rebuilds the SD-card,
 * movable and internal-only lists; system apps are skipped in both cases. add turns each
 * ApplicationInfo into an AppInfoItem with its label, icon and APK size. Sorting into the phone
 * lists relies on checkAppPosition, which reads installLocation from the root tag of the package's
 * own manifest. getIntent and getIntentFilter build a refresh broadcast and the filter that
 * matches it.
 */
package com.fenrozo.hot.free.app.mover.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.fenrozo.hot.free.app.mover.model.AppInfoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * @Description 应用程序的数据包含静态类
 *
 */
public final class AppsData {
	
	private static final String TAG = "AppsData";
	
	/**
	 * getIntent and getIntentFilter both use this action, so a receiver registered with the filter
	 * matches the intents built here.
	 */
	public static final String ACTION_REFRESH = "com.fenrozo.hot.free.app.mover.REFRESH";
	
	//是否有了SD卡上应用的改变
	public static boolean isOnSDCardListChanged = false;
	
	//是否有了可移动到sd卡上应用的改变
	public static boolean isOnPhoneListChanged = false;
	
	//是否有了不可移动到sd卡上应用的改变
	public static boolean isOnlyOnPhoneListChanged = false;
	
	//是否在全部已安装应用列表中加入了其它应用
	public static boolean isAllInstalledAppsChanged = false;
	
	//安装在SD卡上的应用程序信息
	public static List<AppInfoItem> onSDCardList = new ArrayList<AppInfoItem>();
	
	//可移动到SD卡上但是还没移动到sd卡上的应用程序信息
	public static List<AppInfoItem> onPhoneList = new ArrayList<AppInfoItem>();
	
	//不可移动到sd卡上的应用程序信息
	public static List<AppInfoItem> onlyOnPhoneList = new ArrayList<AppInfoItem>();
	
	//所有已安装的应用程序信息
	public static List<AppInfoItem> allInstalledApps = new ArrayList<AppInfoItem>();
	
	/**
	 * 返回已安装应用列表刷新的过滤
	 * 
	 * @return android.content.IntentFilter
	 * 
	 */
	public static IntentFilter getIntentFilter()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppsData.ACTION_REFRESH);
		
		return filter;
	}
	
	/**
	 * 返回已安装应用列表刷新的intent
	 * 
	 * @param refreshNum 需要刷新的字段代码
	 * 
	 * @return android.content.Intent
	 * 
	 */
	public static Intent getIntent(int refreshNum)
	{
		Intent it = new Intent();
		it.setAction(AppsData.ACTION_REFRESH);
		
		Bundle bundle = new Bundle();
		// The refresh code travels under the extra key "refresh", and a receiver has to read it
		// with the same key.
		bundle.putInt("refresh", refreshNum);
		
		it.putExtras(bundle);
		
		return it;
	}
	
	/**
	 * 该方法用于返回当前应用所指定的安装位置
	 * 注意：AndroidManifest.xml的文件中需要manifest标签中标志
	 * 		android:installLocation="preferExternal"
	 * 
	 * @param context 主应用的上下文
	 * @param packageName 包名
	 * 
	 * @return 
	 * 		0 auto 自动设置，由包管理器和用户决定其安装指定的INSTALL_LOCATION_UNSPECIFIED
	 * 		1 internalOnly 安装到内部存储的指定选项INSTALL_LOCATION_INTERNAL_ONLY，
	 * 		  未指定installLocation或读取失败时也返回1
	 * 		2 preferExternal 安装到外部 INSTALL_LOCATION_PREFER_EXTERNAL
	 */
	public static int checkAppPosition(Context context, String packageName) 
	{
		//未读取到installLocation时视为只能安装在手机上
		int position = PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
		// Declared outside the try so the finally block can close the parser on every exit,
		// including the early returns in the catch blocks.
		XmlResourceParser in = null;
		
		try 
		{
			// Flags 0 are enough to reach the other package's assets. A package that is not
			// installed throws NameNotFoundException, which is caught below.
			Context packageContext = context.createPackageContext(packageName, 0);
			in = packageContext.getAssets().openXmlResourceParser("AndroidManifest.xml");
			
			int type = in.getEventType();
			
			while (type != XmlPullParser.END_DOCUMENT)
			{
				//只检查第一个开始标签
				if (type == XmlPullParser.START_TAG)
				{
					if(in.getName().matches("manifest"))
					{
						int len = in.getAttributeCount();
						
						for(int i = 0; i < len; i++)
						{
							// Attributes are matched by name only. The loop stops at the first
							// match, so any later attribute with the same name is ignored.
							if(in.getAttributeName(i).matches("installLocation"))
							{
								Log.i("xml", in.getAttributeValue(i));
								// For example, "preferExternal" becomes
								// INSTALL_LOCATION_PREFER_EXTERNAL, while an unrecognized value
								// becomes -1.
								position = checkInstallLocation(in.getAttributeValue(i));
								break;
							}
						}
					}
					// Stops at the first start tag whether or not it is manifest, so only the root
					// element's attributes are ever examined.
					break;
				}
				
                // nextToken also returns comment and whitespace tokens; the START_TAG test passes
                // over them.
                type = in.nextToken();
			}
		} 
		catch (PackageManager.NameNotFoundException e) 
		{			
			Log.e(TAG, e.getMessage());
		    // Callers compare the result against the PackageInfo constants.
		    return PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
		}
		catch(IOException e)
		{
			Log.e(TAG, e.getMessage());
			return PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
		}
		catch(XmlPullParserException e)
		{
			Log.e(TAG, e.getMessage());
			return PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
		}
		finally
		{
			if(in != null)
			{
				in.close();
			}
		}
		
		//当前应用的安装位置
		switch(position)
		{
			case PackageInfo.INSTALL_LOCATION_AUTO:
			{
				return PackageInfo.INSTALL_LOCATION_AUTO;
			}
			case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
			{
				return PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
			}
			case PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY:
			{
				return PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
			}
			// Catches the -1 from checkInstallLocation, so an unrecognized installLocation is
			// reported as INSTALL_LOCATION_AUTO and callers treat the app as movable.
			default:
			{
				return PackageInfo.INSTALL_LOCATION_AUTO;
			}
		}
	}
	
	/**
	 * 这个方法将XML中installLocation属性的值转换为对应的安装位置
	 * 
	 * @param installLocationValue
	 * 
	 * @return 对应的安装位置，无法识别时返回-1
	 */
	private static int checkInstallLocation(String installLocationValue)
	{
		if(installLocationValue.equals("auto"))
		{
			return PackageInfo.INSTALL_LOCATION_AUTO;
		}
		else if(installLocationValue.equals("internalOnly") || installLocationValue.equals("1"))
		{
			return PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
		}
		else if(installLocationValue.equals("preferExternal"))
		{
			return PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
		}
		else 
		{
			// -1 is not a PackageInfo constant; checkAppPosition maps it to INSTALL_LOCATION_AUTO.
			return -1;
		}
	}
	
	/**
	 * 
	 * 该方法用于加载主应用所分析的应用程序信息
	 * 
	 * @param context 主应用的上下文
	 * @param num 0 加载全部已安装的应用，1 加载按安装位置分类的应用
	 * 
	 */
	public static void loadData(Context context, int num)
	{
		//当用户刷新了全部已安装的应用列表时
		if(num == 0)
		{	
			// Only num 0 resets the full list, and only num 1 the three location lists below.
			AppsData.allInstalledApps = new ArrayList<AppInfoItem>();
		}
		
		PackageManager packageManager = context.getPackageManager();
		
		// Flag 0 asks for no extra data. The result includes system packages, which the loop
		// filters out by FLAG_SYSTEM.
		List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);
		
		if (applicationInfos != null) 
        {
        	//每次刷新时重新创建各个列表
            if(num == 1)
            {
                // New lists are assigned instead of clearing the old ones, so anything still
                // holding a previous list keeps it unchanged.
                AppsData.onSDCardList = new ArrayList<AppInfoItem>();
                AppsData.onPhoneList = new ArrayList<AppInfoItem>();
                AppsData.onlyOnPhoneList = new ArrayList<AppInfoItem>();
            }
            
            //loop through all the installed applications
            for (int index = 0; index < applicationInfos.size(); index++)
            {
                //get application info from list
            	ApplicationInfo app = applicationInfos.get(index);
                
            	//system applications are not shown
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                {
                	//当参数num为1时用于获取刷新相应的列表
                	if(num == 1)
                	{
                		// Applications on the SD card have ApplicationInfo.FLAG_EXTERNAL_STORAGE set
                		if ((app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
                		{
                			// An app already on external storage goes to the SD list without its
                			// manifest being read.
                			AppsData.add(app, AppsData.onSDCardList, packageManager);
                		}
                		else if(((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && ((app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0)
                				&& AppsData.checkAppPosition(context, app.packageName) != PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY)
                		{
                			// The app here is non-system and not on external storage, so the
                			// choice turns on checkAppPosition. Any result other than
                			// INSTALL_LOCATION_INTERNAL_ONLY marks the app as movable, including
                			// AUTO from an unrecognized value.
                			AppsData.add(app, AppsData.onPhoneList, packageManager);
                		}
                		else if(((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) 
                				&& AppsData.checkAppPosition(context, app.packageName) == PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY)
    	                {
                			// Reached when checkAppPosition returns
                			// INSTALL_LOCATION_INTERNAL_ONLY. That result also covers a manifest
                			// without installLocation and one that cannot be opened or parsed.
                			AppsData.add(app, AppsData.onlyOnPhoneList, packageManager);
    	                }
                	}
                	else if(num == 0)
                	{
                		// Any num other than 0 or 1 adds nothing.
                		AppsData.add(app, AppsData.allInstalledApps, packageManager);
                	}
                }
            }
        }
    }
	
	/**
	 * 加载应用程序数据
	 * 
	 * @param appSource 应用程序的数据对象
	 * @param target 添加到的list数据
	 * @param packageManager 包管理对象
	 */
	private static void add(ApplicationInfo appSource, List<AppInfoItem> target, PackageManager packageManager)
	{
		//应用信息构造成字段
        AppInfoItem object = new AppInfoItem();
        //get application name
        object.appName = (String) appSource.loadLabel(packageManager);
        //get application package
        object.packageName = appSource.packageName;
        //get icon
        object.icon = appSource.loadIcon(packageManager);
        //get Application Size
        object.appSize = getAppSize(appSource);
        //add each item to the list
        target.add(object);
    }
	
	/**
	 * Application Size
	 * 
	 * @param applicationInfo application info
	 * 
	 * @return application file size
	 */
    public static long getAppSize(ApplicationInfo applicationInfo)
	{
	    // sourceDir is the path of the application's APK, so the size counts that file only.
	    String sourceDir = applicationInfo.sourceDir;
	    
	    File file = new File(sourceDir);
        
	    if(file.exists())
	    {
	        return file.length();
	    }
	    
	    // A missing file yields 0, which AppInfoAdapter shows as "0 B".
	    return 0L;
    }
}
