/*
 * Lets the user walk down an address hierarchy in one list. Provinces load on start, and a
 * province row loads its cities, or its prefectures at once for names in the Municipalities array.
 * Each loader hands a parent code to a DataTask and sets loading_level. updateView swaps in the
 * rows and copies that level into current_level, which onListItemClick reads. When SHOW_LEVEL is
 * 2, a row click at level 2 or deeper passes codes and names to ServiceScopeActivity and closes
 * the picker.
 */
package com.sf.store.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.adapter.AddressAdapter;
import com.sf.store.bean.AddressPO;
import com.sf.store.util.ActivityManagerUtil;
import com.sf.store.util.Consts;
import com.sf.store.util.DataTask;
import com.britenix.android.net.AbstractNetworkWrapper;

import java.util.ArrayList;

/**
 * Three-step picker: province, then city, then prefecture. current_level records which list is
 * showing (1 to 3) and decides what a row click does.
 */
public class AddressActivity extends ListActivity{
	private ListView lvProvince;
	private TextView provinceNameView,cityNameView,prefNameView;
	private TextView provinceCodeView,cityCodeView, prefCodeView;
	private AddressAdapter adapter;

	/**
	 * Stays 0 until the first list arrives. Each loader records its level (1, 2 or 3) in
	 * loading_level, and updateView takes it over with the rows, so it tracks the rows on screen.
	 */
	private int current_level = 0;
	/**
	 * Level of the most recently started load; it becomes current only when updateView runs.
	 */
	private int loading_level = 0;

	/**
	 * 更新列表，显示地址信息
	 * 
	 * @param data 地址列表
	 */
	public void updateView(ArrayList<AddressPO> data) {
		// Plays the open animation, replaces the rows and scrolls to the first one, so a new level
		// never starts mid-list.
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), 
				R.anim.activity_open);
		lvProvince.setAnimation(animation);
		adapter.changeData(data);
		lvProvince.setSelection(0);
		current_level = loading_level;
	}
	
	public void setupView(){
		lvProvince = (ListView) findViewById(android.R.id.list);
		provinceNameView = (TextView) findViewById(R.id.provinceName);
		provinceCodeView = (TextView) findViewById(R.id.provinceCode);
		cityNameView = (TextView) findViewById(R.id.cityName);
		cityCodeView = (TextView) findViewById(R.id.cityCode);
		prefNameView = (TextView) findViewById(R.id.prefName);
		prefCodeView = (TextView) findViewById(R.id.prefCode);
		// Created with null data, so rows appear only after updateView is called.
		adapter = new AddressAdapter(this, null,lvProvince);
		lvProvince.setAdapter(adapter);
		loadProvinceList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registers this activity with ActivityManagerUtil, whose exit is called after the
		// hand-off to ServiceScopeActivity.
		ActivityManagerUtil.getInstance().addActivity(this);
		setContentView(R.layout.province_activity);
		setupView();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		AddressPO item = adapter.getItem(position);
		// Worked case with SHOW_LEVEL 2: at level 1 a normal province loads cities (level 2), and
		// the next click takes the branch below. A municipality jumps to level 3, and since 3 >= 2
		// its next click also goes on, with a prefecture's code sent as cityCode.
		if(Consts.SHOW_LEVEL > 1 && current_level==1){//filter special city, such as beijing,shanghai
			String[] municipalities = getResources().getStringArray(R.array.Municipalities);
			for(int i = 0; i < municipalities.length;i++){
				if(item.getCityName().equals(municipalities[i])){
					provinceNameView.setText(item.getCityName());
					provinceCodeView.setText(item.getCode());
					provinceNameView.setVisibility(View.VISIBLE);
					loadPrefList(item.getCode());
					return;
				}	
			}
			//other provinces go to the city list
			provinceNameView.setText(item.getCityName());
			provinceCodeView.setText(item.getCode());
			provinceNameView.setVisibility(View.VISIBLE);
			loadCityList(item.getCode());
		}else if(	Consts.SHOW_LEVEL == 2 && 
					current_level >= Consts.SHOW_LEVEL){
				//on city level or below
				Intent mIntent = new Intent(this,ServiceScopeActivity.class);
				mIntent.putExtra("cityCode", item.getCode());
				mIntent.putExtra("cityName", item.getCityName());
				mIntent.putExtra("provinceCode", provinceCodeView.getText().toString());
				mIntent.putExtra("provinceName", provinceNameView.getText().toString());
				startActivity(mIntent);
				finish();
				ActivityManagerUtil.getInstance().exit();
		}
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * 点击省、市、区标题时返回到对应层级的列表
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.provinceName:
				// Going back to provinces hides all three titles, since no choice remains.
				provinceNameView.setVisibility(View.GONE);
				cityNameView.setVisibility(View.GONE);
				prefNameView.setVisibility(View.GONE);
				loadProvinceList();
				break;
		case R.id.cityName:
				provinceNameView.setVisibility(View.VISIBLE);
				// Reloads cities from the province code stored when the province was picked.
				loadCityList(provinceCodeView.getText().toString());
				break;
		case R.id.prefName:
				provinceNameView.setVisibility(View.VISIBLE);
				cityNameView.setVisibility(View.VISIBLE);
				loadPrefList(cityCodeView.getText().toString());
				break;
		default:
			break;
		}

	}
	
	public void loadProvinceList(){
		// The root request uses INIT_PARENT_CODE as parent and no action fragment; the city and
		// prefecture loaders pass the picked code plus a queryCity or queryTown fragment.
		DataTask dt = new DataTask(this,Consts.QUERY_PROVINCE_URL,
				Consts.INIT_PARENT_CODE,
				AbstractNetworkWrapper.HTTP_TYPE_GET,
				null);
		dt.execute("");
		loading_level = 1;
	}
	
	public void loadCityList(String npcode){
		DataTask dt = new DataTask(this,Consts.QUERY_CITY_URL,
				npcode,
				AbstractNetworkWrapper.HTTP_TYPE_GET,
				"action\":\"queryCity\",\"code\":\"");
		dt.execute("");
		loading_level = 2;
	}

	public void loadPrefList(String npcode){
		DataTask dt = new DataTask(this,Consts.QUERY_PREFECTURE_URL,
				npcode,
				AbstractNetworkWrapper.HTTP_TYPE_GET,
				"action\":\"queryTown\",\"code\":\"");
		dt.execute("");
		loading_level = 3;
	}
}
