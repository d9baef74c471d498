package com.fenrozo.hot.free.app.mover;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.fenrozo.hot.free.app.mover.view.MoveToSDCardTabActivity;
import com.fenrozo.hot.free.app.mover.view.UninstallActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends TabActivity
{
	static Timer tExit = new Timer();  //定义一个计时器
	
	TimerTask task;  //定义一个计时任务
	
	/**
	 * Static, like the timer, so the back-press state is shared by every instance of this activity
	 * and kept while the process lives.
	 */
	private static Boolean isExit = false;
	
	private TabHost host;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		tabStart();
	}
	
	/**
	 * 启动tab标签
	 * 依赖的tab activity：
	 *	1.UninstallActivity 可卸载的应用程序列表activity 
	 *	2.MoveToSDCardTabActivity 应用程序可移动到sd卡的应用程序列表
	 */
	private void tabStart()
	{		
		host = getTabHost();
		
		//将主页设置为卸载列表
		host.addTab(host.newTabSpec("uninstall")
					.setIndicator("Uninstall")
					.setContent(new Intent(this, UninstallActivity.class)));
		
		//第二页设置为可移动到sd卡的应用程序列表
		host.addTab(host.newTabSpec("moveToSDCard")
					.setIndicator("MoveToSDCard")
					.setContent(new Intent(this, MoveToSDCardTabActivity.class)));
		
		//为radioGroup设置相应的listener以切换显示不同的tab页面
		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {				
				// The tags used here must match the ones given to addTab above, or the tab does
				// not change.
				switch(checkedId)
				{
					case R.id.radio_button_uninstall:
					{
						host.setCurrentTabByTag("uninstall");
						break;
					}
					case R.id.radio_button_moveToSDCard:
					{
						host.setCurrentTabByTag("moveToSDCard");
						break;
					}
				}
			}							
		};
		
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radio_group_main);
		radioGroup.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * 按返回键时退出提示
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		
		// Back's events are consumed below; every other key goes on to the default handling.
		if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(isExit == false)
			{
				isExit = true;
				Toast.makeText(
						this,
						getResources().getString(R.string.press_back),
						Toast.LENGTH_SHORT).show();
				
				// Resets isExit after 3000 ms. A second back press inside that window exits.
				// A TimerTask can be scheduled only once, so each window gets a new one.
				task = new TimerTask()
				{
					public void run()
					{
						isExit = false;
					}
				};
				tExit.schedule(task, 3000);
			}
			else
			{
				this.finish();
				System.exit(0);
			}
		}
		
		return keyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
}
