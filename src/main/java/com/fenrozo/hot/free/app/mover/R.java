package com.fenrozo.hot.free.app.mover;

/** 自动生成的类，通过它取的一些资源的位置.
 *
 * 注意：此类是被应用程序所调用的
*/
public final class R {
	
    public static final class attr {
    	//背景颜色
        public static final int backgroundColor=0x7f010000;
        //主要文字颜色
        public static final int primaryTextColor=0x7f010001;
        public static final int keywords=0x7f010002;
        public static final int spots=0x7f010003;
        //刷新频率
        public static final int refreshInterval=0x7f010004;
    }
    public static final class drawable {
        public static final int bg_count=0x7f020000;
        /** 主窗口的背景修饰Drawable */
        public static final int bg_main=0x7f020001;
        public static final int btn_title_left=0x7f020002;
        public static final int btn_title_left_nor=0x7f020003;
        public static final int btn_title_left_sele=0x7f020004;
        public static final int btn_title_right=0x7f020005;
        public static final int btn_title_right_nor=0x7f020006;
        public static final int btn_title_right_sele=0x7f020007;
        /** 应用程序图标 */
        public static final int ic_launcher=0x7f020008;
        public static final int tab_btn_bg=0x7f020009;
        public static final int tab_onlyphone=0x7f02000a;
        public static final int tab_onlyphone_nor=0x7f02000b;
        public static final int tab_onlyphone_sele=0x7f02000c;
        public static final int tab_phone=0x7f02000d;
        public static final int tab_phone_nor=0x7f02000e;
        public static final int tab_phone_sele=0x7f02000f;
        public static final int tab_sd=0x7f020010;
        public static final int tab_sd_nor=0x7f020011;
        public static final int tab_sd_sele=0x7f020012;
        public static final int tab_btn_white=0x7f020013;
        public static final int tab_btn_red=0x7f020014;
        public static final int tab_btn_green=0x7f020015;
    }
    public static final class layout {
        public static final int app_info=0x7f030000;
        public static final int app_info_list_item=0x7f030001;
        /** 程序主页面及listView的XML描述Layout */
        public static final int main=0x7f030002;
        public static final int move_to_sdcard=0x7f030003;
        public static final int uninstall_main=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int app_users_total=0x7f040001;
        /** SD卡上的应用程序名称资源 */
        public static final int app_sd=0x7f040002;
        public static final int app_phone=0x7f040003;
        public static final int app_onlyPhone=0x7f040004;
        /** 应用程序卸载 */
        public static final int uninstall=0x7f040005;
        /** 应用程序移动到Sd卡 */
        public static final int move=0x7f040006;
        public static final int press_back=0x7f040007;
    }
    public static final class style {
        public static final int btn_title_style=0x7f050000;
    }
    public static final class id {
        /** 应用程序图标、名称及大小 */
        public static final int app_info_icon=0x7f060002;
        public static final int app_info_appName=0x7f060003;
        public static final int app_info_appSize=0x7f060004;
        
        /** 程序可卸载应用程序列表的radio group */
        public static final int radio_group_main = 0x7f060005;
        public static final int radio_button_uninstall = 0x7f060006;
        public static final int radio_button_moveToSDCard = 0x7f060007;
        public static final int domobAd = 0x7f060008;
        public static final int radio_group = 0x7f060009;
        public static final int radio_button_sd = 0x7f06000a;
        public static final int radio_button_phone = 0x7f06000b;
        public static final int radio_button_onlyPhone = 0x7f06000c;
        public static final int all_app_info_list = 0x7f06000e;
        public static final int count_app_installed = 0x7f060000;
        public static final int count_all_installed = 0x7f06000d;
        public static final int app_info_list = 0x7f060001;
    }
    
    /**
     * 自定义的控件
     */
    public static final class styleable {
        /**
        	Attributes that can be used with a cn_domob_android_ads_DomobAdView.
        	<p>Includes the following attributes:</p>
        	<table>
        	<colgroup align="left" />
        	<colgroup align="left" />
        	<tr><th>Attribute</th><th>Description</th></tr>
        	<tr><td><code>{@link #cn_domob_android_ads_DomobAdView_backgroundColor com.fenrozo.hot.free.app.mover:backgroundColor}</code></td><td>背景颜色</td></tr>
        	<tr><td><code>{@link #cn_domob_android_ads_DomobAdView_primaryTextColor com.fenrozo.hot.free.app.mover:primaryTextColor}</code></td><td>主字体颜色</td></tr>
        	<tr><td><code>{@link #cn_domob_android_ads_DomobAdView_keywords com.fenrozo.hot.free.app.mover:keywords}</code></td><td>设置运行应用的关键字</td></tr>
        	<tr><td><code>{@link #cn_domob_android_ads_DomobAdView_spots com.fenrozo.hot.free.app.mover:spots}</code></td><td>广告插播设置</td></tr>
        	<tr><td><code>{@link #cn_domob_android_ads_DomobAdView_refreshInterval com.fenrozo.hot.free.app.mover:refreshInterval}</code></td><td>刷新频率</td></tr>
        	
        	</table>
        	@see #cn_domob_android_ads_DomobAdView_backgroundColor
        	@see #cn_domob_android_ads_DomobAdView_keywords
        	@see #cn_domob_android_ads_DomobAdView_primaryTextColor
        	@see #cn_domob_android_ads_DomobAdView_refreshInterval
        	@see #cn_domob_android_ads_DomobAdView_spots
         */
        public static final int[] cn_domob_android_ads_DomobAdView = {
        		R.attr.backgroundColor, R.attr.primaryTextColor, R.attr.keywords, R.attr.spots, R.attr.refreshInterval
        	};
        	/**
          <p>This symbol is the offset where the {@link com.fenrozo.hot.free.app.mover.R.attr#backgroundColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.


          <p>Attribute name: <code>backgroundColor</code></p>
        */
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor = 0;

        /**
          <p>This symbol is the offset where the {@link com.fenrozo.hot.free.app.mover.R.attr#keywords}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.


          <p>Attribute name: <code>keywords</code></p>
        */
        public static final int cn_domob_android_ads_DomobAdView_keywords = 2;
        /**
          <p>This symbol is the offset where the {@link com.fenrozo.hot.free.app.mover.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.


          <p>Attribute name: <code>primaryTextColor</code></p>
        */
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.fenrozo.hot.free.app.mover.R.attr#refreshInterval}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.


          <p>Attribute name: <code>refreshInterval</code></p>
        */
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.fenrozo.hot.free.app.mover.R.attr#spots}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.


          <p>Attribute name: <code>spots</code></p>
        */
        public static final int cn_domob_android_ads_DomobAdView_spots = 3;
    }
}
