/*
 * Home screen that routes to the store's feature pages. Some entries are wired through listener
 * fields attached in initPageView, others through the layout's clickHandler. Which entries show
 * depends on the service content saved for the logged-in user: for one value several tool,
 * inventory and carriage sections are hidden. The back key does not close the page directly. It
 * opens a confirmation dialog whose yes button deletes the addressComponent cache under external
 * storage and then exits the app.
 */
package com.sf.store.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.util.Consts;
import com.sf.store.util.FileService;
import com.sf.store.util.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

import java.io.File;

/**
 * 首页界面
 * 
 */
public class HomeActivity extends BaseActivity {
	/**
	 * Lets the anonymous dialog listener in exit call exitApp on this activity, since this inside
	 * that listener refers to the listener.
	 */
	private HomeActivity self = this;
	TextView btnRouteQuery;
	TextView expressTake;
	TextView queryYuFeeId;
	TextView wjpId;
	TextView serviceScopeId;
	TextView returnExpressId;

	/**
	 * Each listener field below starts one page, using the application context as the Intent
	 * source. Being fields, they exist before initPageView attaches them.
	 */
	private View.OnClickListener btnRouteCK = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getApplication(), RouteQueryActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener expressTakeListener = new View.OnClickListener() {//速递易派件任务

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getApplication(), ExpressTakeActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener queryFeeCk = new View.OnClickListener() {// 查询运费

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getApplication(), TransFeeActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener queryWjpCk = new View.OnClickListener() {// 查询微件拼任务

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getApplication(), WeiJinPingTabActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener serviceScopeCk = new View.OnClickListener() {// 查询服务范围

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getApplication(), ServiceScopeActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener returnExpress = new View.OnClickListener() {// 退件
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getApplication(), ReturnExpressActivity.class);
			startActivity(intent);
		}
	};
	
	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void initPageView() {
		queryYuFeeId = (TextView) findViewById(R.id.queryYuFeeId);
		queryYuFeeId.setOnClickListener(queryFeeCk);
		serviceScopeId = (TextView) findViewById(R.id.serviceScopeId);
		serviceScopeId.setOnClickListener(serviceScopeCk);
		returnExpressId = (TextView) findViewById(R.id.exception_return_menu);//退件
		returnExpressId.setOnClickListener(returnExpress);
		wjpId = (TextView) findViewById(R.id.wjpQueryId);
		wjpId.setOnClickListener(queryWjpCk);
		btnRouteQuery = (TextView) findViewById(R.id.btnRouteQuery);
		btnRouteQuery.setOnClickListener(btnRouteCK);
		expressTake = (TextView) findViewById(R.id.exception_take_menu);//速递易派件任务
		expressTake.setOnClickListener(expressTakeListener);
		// equals is called on this value directly below, so it has to be non-null when the home
		// page builds.
		String serviceContent = LoginUserHelper.getServiceContent(this);
		// 服务内容为"1"时隐藏部分功能入口
		if (!serviceContent.equals(Consts.SERVICE_CONTENT_TWO) && serviceContent.equals(Consts.SERVICE_CONTENT_ONE)) {
			findViewById(R.id.item_carriage_lay).setVisibility(View.GONE);
			findViewById(R.id.item_limits_lay).setVisibility(View.GONE);
			// These two use INVISIBLE rather than GONE, so they keep their space in the layout
			// while the other sections collapse.
			findViewById(R.id.item_one).setVisibility(View.INVISIBLE);
			findViewById(R.id.item_two).setVisibility(View.INVISIBLE);
			findViewById(R.id.express_tool_text).setVisibility(View.GONE);
			findViewById(R.id.express_tool_layout).setVisibility(View.GONE);
			findViewById(R.id.lb_inventory_text).setVisibility(View.GONE);
			findViewById(R.id.lb_inventory_layout).setVisibility(View.GONE);
			findViewById(R.id.tool_text).setVisibility(View.GONE);
			findViewById(R.id.tool_layout).setVisibility(View.GONE);
		}
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.home;
	}

	/**
	 * 设置点击某个控件后触发的UI事件
	 * 
	 */
	public void clickHandler(View v) {
		// One Intent is created up front and gets a target class only in a matching case;
		// unmatched ids start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_send:// 速递易寄件
			intent.setClass(this, SendActivity.class);
			startActivity(intent);
			break;
		case R.id.home_take:// 速递易取件
			intent.setClass(this, TakeActivity.class);
			startActivity(intent);
			break;
		case R.id.home_sksswebview:
			intent.setClass(this, SkssWebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.express_arrive:// 速递易到件
			intent.setClass(this, ExpressArriveActivity.class);
			startActivity(intent);
			break;
		case R.id.exception_handle:// 异常处理
			intent.setClass(this, ExceptionActivity.class);
			startActivity(intent);
			break;
		case R.id.inventory:// 盘点
			intent.setClass(this, InventoryActivity.class);
			startActivity(intent);
			break;
		case R.id.home_store_info:
			intent.setClass(this, StoreInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.home_password:
			intent.setClass(this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 监听按键 程序退出时弹出对话框 点击对话框中选项事件 点击是，退出程序
	 * 
	 */
	private void exit() {
		AlertDialog dialig = new AlertDialog.Builder(this).create();
		dialig.setMessage("退出应用？");
		dialig.setButton(DialogInterface.BUTTON_POSITIVE, "是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The cache is an addressComponent folder at the root of external storage,
						// and it is deleted on each confirmed exit.
						File sdCardDir = Environment
								.getExternalStorageDirectory();// 获取SDCard根目录
						File file = new File(sdCardDir.getPath()
								+ "/addressComponent");
						FileService fileService = new FileService();
						fileService.DeleteFile(file);// 删除缓存文件
						Log.i("info", "删除SD卡地址组件缓存文件");
						// exitApp is called through self because this here is the dialog's click
						// listener.
						self.exitApp();
					}
				});
		dialig.setButton(DialogInterface.BUTTON_NEGATIVE, "否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialig.show();
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// For the back key super is skipped and false is returned after the dialog opens, so the
		// default back handling does not finish the page; every other key goes to super.
		boolean flag = false;
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			flag = super.onKeyDown(KeyCode, event);
		}
		return flag;
	}

}
