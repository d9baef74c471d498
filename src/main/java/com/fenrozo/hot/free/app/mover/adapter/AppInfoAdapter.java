/*
 * Adapts a list of AppInfoItem objects to list rows, each showing an icon, a name and a formatted
 * size. getView inflates app_info_list_item only when no recycled row is passed in. It stores the
 * looked-up child views in an AppInfoItemViewHolder set as the row's tag. On reuse it reads that
 * holder back and refills the same views.
 */
package com.fenrozo.hot.free.app.mover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrozo.hot.free.app.mover.R;
import com.fenrozo.hot.free.app.mover.model.AppInfoItem;
import com.fenrozo.hot.free.app.mover.model.AppInfoItemViewHolder;

import java.util.List;

/**
 * @Description listView的适配器，以加载对应的应用程序列表项
 */
public class AppInfoAdapter extends BaseAdapter {

	//应用信息列表对象
	private List<AppInfoItem> appInfoItems;
	
	//应用的上下文
	private Context context;
	
	/**
	 * 构造器
	 * 
	 * @param context 主应用的context
	 * @param appInfoItems 包含应用程序信息的列表
	 */
	public AppInfoAdapter(Context context, List<AppInfoItem> appInfoItems) {
		
		//设置该adapter的上下文
		this.context = context;
		//设置该adapter的的appInfoItems
		this.appInfoItems = appInfoItems;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Reads the list kept by reference. An adapter built on a list that AppsData later
		// replaces with a new one keeps showing the older list.
		return appInfoItems.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return appInfoItems.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the app itself.
		return position;
	}

	/**
	 * 
	 * @param position 该item的位置
	 * @param convertView 可复用的view
	 * @param parent 上一级的view
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取应用程序列表项对象
		AppInfoItem appInfoItem = appInfoItems.get(position);
		
		//需要新建一个view
		if(convertView == null)
		{
			LinearLayout linearLayout = (LinearLayout)((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.app_info_list_item, null);
			
			//创建view holder对象用于减少view重绘的开销
			AppInfoItemViewHolder viewHolder = new AppInfoItemViewHolder();
			
			viewHolder.icon = (ImageView)linearLayout.findViewById(R.id.app_info_icon);
			viewHolder.appName = (TextView)linearLayout.findViewById(R.id.app_info_appName);
			viewHolder.appSize = (TextView)linearLayout.findViewById(R.id.app_info_appSize);
			
			//设置应用的icon背景Drawable
			viewHolder.icon.setBackgroundDrawable(appInfoItem.icon);
			
			//设置应用的名称
			viewHolder.appName.setText(appInfoItem.appName);
			
			//设置应用的大小
			long size = appInfoItem.appSize;
			
			// Sizes use binary multiples. 512 gives "512 B". 1536 gives 1536 / 1024.0 = 1.5 and
			// "1.50KB". 3145728 gives "3.00MB". String.format uses the default locale, so the
			// decimal separator follows it.
			if(size < 1024)
			{
				viewHolder.appSize.setText(size + " B");
			}
			else if(size < 1024 * 1024 && size >= 1024)
			{
				viewHolder.appSize.setText(String.format("%.2f", (size / 1024.0)) + "KB");
			}
			else {
				viewHolder.appSize.setText(String.format("%.2f", (size / 1024.0 / 1024.0)) + "MB");
			}
			
			//设置tag对象
			linearLayout.setTag(viewHolder);
			// The holder is attached as the tag before the row is returned, because the reuse
			// branch below casts every recycled row's tag to a holder.
			convertView = linearLayout;
		}
		//复用该view
		else
		{
			//读取tag中的保存的view holder对象，完成view的复用
			AppInfoItemViewHolder viewHolder = (AppInfoItemViewHolder)convertView.getTag();
			
			//设置应用的icon背景Drawable
			viewHolder.icon.setBackgroundDrawable(appInfoItem.icon);
			
			//设置应用的名称
			viewHolder.appName.setText(appInfoItem.appName);
			
			//设置应用的大小
			long size = appInfoItem.appSize;
			
			// Same size formatting as the new-row branch; a change to one has to be copied to the
			// other.
			if(size < 1024)
			{
				viewHolder.appSize.setText(size + " B");
			}
			else if(size < 1024 * 1024 && size >= 1024)
			{
				viewHolder.appSize.setText(String.format("%.2f", (size / 1024.0)) + "KB");
			}
			else {
				viewHolder.appSize.setText(String.format("%.2f", (size / 1024.0 / 1024.0)) + "MB");
			}
		}
		
		return convertView;
	}
}
