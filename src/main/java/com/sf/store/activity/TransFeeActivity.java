/*
 * Estimates shipping fees. The user picks an express type from a spinner filled by a server
 * request and enters a weight, then picks source and destination cities in a full-screen popup
 * whose province and city wheels are filled from address requests. Requests go out through
 * requestNetData with helper objects, and the public *Success methods take the parsed replies and
 * fill the shared lists listSpinner, resultP, resultC and listTF. The positions spinnerC,
 * provinceC and cityC index into those lists, so each list must be loaded before its position is
 * used. witchAddr decides whether the popup's confirm button writes the source or the destination,
 * and city codes start at "0", which the query button treats as not chosen.
 */
package com.sf.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.store.R;
import com.sf.store.adapter.TransFeeListViewAdapter;
import com.sf.store.bean.transfee.CityPo;
import com.sf.store.bean.transfee.PackerTypePo;
import com.sf.store.bean.transfee.TransFeeItemPo;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.PackerTypeHelper;
import com.sf.store.net.QueryAddressHelper;
import com.sf.store.net.QueryYuFeeNetHelper;
import com.sf.store.parse.AddressSkssParser;
import com.sf.store.parse.PackTypeParser;
import com.sf.store.parse.QueryYuFeeParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.TextUtil;
import com.sf.store.util.ToastUtil;
import com.sf.store.widget.OnWheelChangedListener;
import com.sf.store.widget.OnWheelScrollListener;
import com.sf.store.widget.WheelView;
import com.sf.store.widget.adapter.AbstractWheelTextAdapter;
import com.sf.store.widget.adapter.ArrayWheelAdapter;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class TransFeeActivity extends BaseActivity {

	/**
	 * Express types from the server; spinner position i maps to entry i, which gives the type code
	 * and max weight.
	 */
	private List<PackerTypePo> listSpinner;

	private PopupWindow popupWindow;
	/**
	 * Province labels parallel to resultP, read live by CountryAdapter for the province wheel.
	 */
	private String[] countries;
	/**
	 * City labels parallel to resultC; updateCities always displays this field.
	 */
	private String[] cities;
	private String[] towns;
	private String[] expressType;
	private ArrayAdapter<String> adapterSpinner;

	private ListView feeListV;
	/**
	 * Province wheel position, used as an index into resultP when the popup is confirmed.
	 */
	private int provinceC;
	/**
	 * City wheel position, an index into resultC; 0 is the placeholder slot that confirm rejects.
	 */
	private int cityC;
	/**
	 * Spinner position, an index into listSpinner for the type code sent by initData.
	 */
	private int spinnerC;
	private Spinner spinner;

	private TextView sourceCityTv, desCityTv; //出发城市 目的城市
	private int screenWidth;
	private int screenHeight;
	private int dialgoWidth;
	private int dialgoheight;
	private EditText editWeightId;
	private Button queryBtn;

	List<CityPo> resultP;
	List<CityPo> resultC;

	List<TransFeeItemPo> listTF = new ArrayList<TransFeeItemPo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLisTener and initSourceCityData dereference the view fields, so they need
		// initPageView to have assigned them first.
		initLisTener();
		initSpinnerExpressType();
		initSourceCityData();
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.transfee;
	}

	@Override
	protected void initPageView() {
		sourceCityTv = (TextView) findViewById(R.id.sourceCity);
		desCityTv = (TextView) findViewById(R.id.destCity);
		feeListV = (ListView) findViewById(R.id.listPrice);
		spinner = (Spinner) findViewById(R.id.spinner1);
		editWeightId = (EditText) findViewById(R.id.editWeightId);
		queryBtn = (Button) findViewById(R.id.queryId);
	}

	/**
	 * 设置默认出发地
	 */
	private void initSourceCityData(){
		// Fills the default source from the logged-in user only when province, city name and city
		// code are all non-empty; otherwise srcCityCode stays "0" and the query is refused until a
		// source is picked.
		String strProvince = LoginUserHelper.getProvinceName(this);
		String cityCode = LoginUserHelper.getCityId(this);
		String city = LoginUserHelper.getCityName(this);
		if (!TextUtil.isEmpty(strProvince) && !TextUtil.isEmpty(city) && !TextUtil.isEmpty(cityCode)){
			sourceCityTv.setText(strProvince + "/" + city);
			srcCityCode = cityCode;
		}
	}

	@Override
	protected void initPageViewListener() {
		// Allows at most four integer digits and one decimal digit, trimming the excess as it is
		// typed.
		editWeightId.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			int selectionStart;

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || s.toString().length() == 0)
					return;

				String str = s.toString();  //看看是否是.结尾的，如果是不要判断
				String dian = str.substring(str.length() - 1, str.length());

				String[] index = str.split("\\.");  //判断是否有小数点
				// With no dot and no trailing dot, only the integer length is capped, so "12345"
				// becomes "1234". "12." splits to one piece but is skipped so the dot can stay.
				if (index.length == 1 && !dian.equals(".")) {
					if (str.length() > 4) {
						s.delete(4, str.length());

					}
				} else if (index.length == 2) {
					// With one dot, a fraction longer than one digit loses its last character, so
					// "12.34" becomes "12.3". Editing s fires this watcher again, which re-checks
					// the shorter text.
					if (index[1].length() > 1) {
						s.delete(str.length() - 1, str.length());
					}

				}

			}
		});
	}

	@Override
	protected void process(Bundle arg0) {
	}

	/**
	 * 初始化默认Spinner速运物流方式
	 */
	private void initSpinnerExpressType() {
		PackerTypeHelper packerT = new PackerTypeHelper(HttpHeader.getInstance(), TransFeeActivity.this);
		requestNetData(packerT);
	}

	/**
	 * 速运物流方式成功后数据填充
	 * @param parser
	 */
	public void initSpinnerExpressTypeSuccess(PackTypeParser parser) {
		if (parser != null) {
			if (parser.getResponse() != null) {
				if (parser.getResponse().isSuccess()) {
					listSpinner = parser.getResult();
					StringBuffer strB = new StringBuffer();
					// Names are joined with commas and split again, so spinner positions match
					// listSpinner indexes only while no type name contains a comma; an empty list
					// yields one empty label.
					for (int i = 0; i < listSpinner.size(); i++) {
						strB.append(listSpinner.get(i).getTypename());
						if (i < listSpinner.size() - 1) {
							strB.append(",");
						}
					}
					expressType = strB.toString().split(",");

					adapterSpinner = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, expressType);
					adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(adapterSpinner); //设置下拉列表框的数组适配器
					spinner.setOnItemSelectedListener(spinnerCk); //设置下拉列表的单项选择器
					spinner.setVisibility(View.VISIBLE);  //显示控件
					// The weight field becomes usable only once the types have loaded.
					editWeightId.setEnabled(true);

				} else {
					showSimpleAlertDialog(parser.getResponse().getMessage());
				}
			}
		}
	}

	private AdapterView.OnItemSelectedListener spinnerCk = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			spinnerC = arg2;  //arg2为Adapter中装载Item的位置
			// Position 0 takes a typed weight; any other type locks the field and fills in that
			// type's max weight.
			if(arg2==0){
				editWeightId.setEnabled(true);
			}else{
				editWeightId.setEnabled(false);
				String unitWeight = listSpinner.get(arg2).getMax_weight();
				editWeightId.setText(unitWeight);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

			// Falls back to index 1, which needs listSpinner to hold at least two entries before
			// initData reads it.
			spinnerC = 1;
		}
	};

	/**
	 * 提交物流信息查询
	 */
	private void initData() {

		QueryYuFeeNetHelper lnh = new QueryYuFeeNetHelper(HttpHeader.getInstance(), TransFeeActivity.this);

		// The JSON is built by concatenation, inserting the two city codes, the type code at
		// spinnerC and the weight text as they are; the string is then encrypted and sent.
		String params = "{\"action\":\"priceFee\",\"sr\":\""+srcCityCode+"\",\"des\":\""+desCityCode+"\",\"type\":\""+listSpinner.get(spinnerC).getTypecode()+"\",\"weight\":\""+editWeightId.getText()+"\"}";
		Log.d("params:" + params);
		Eryptogram eryptogram = new Eryptogram();
		String paramsEn = eryptogram.encryptData(params);
		Log.d("paramsEn:" + paramsEn);
		lnh.setParams(paramsEn);
		requestNetData(lnh);
	}

	/**
	 * 物流信息成功后填充数据
	 * @param parser
	 */
	public void initDataSuccess(QueryYuFeeParser parser) {
		if (parser != null) {
			if (parser.getResponse() != null) {
				if (parser.getResponse().isSuccess()) {
					// listTF is replaced even by a null result, but the list view is only rebuilt
					// for a non-null one, so a null reply leaves the previous prices shown.
					listTF = parser.getResult();
					if (listTF != null) {
						initListView();
					}
				} else {
					showSimpleAlertDialog(parser.getResponse().getMessage());
				}
			}
		}
	}
	
	private void initLisTener() {
		sourceCityTv.setOnClickListener(sourceCityTvCk);

		desCityTv.setOnClickListener(destCityTvCk);

		queryBtn.setOnClickListener(queryBtnCK);
	}

	/**
	 * 按钮事件监听,点击之后调用查询方法
	 */
	private View.OnClickListener queryBtnCK = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Checks run in order: source chosen, destination chosen, weight entered. Only the
			// first failure is reported, and the request is sent only when all pass.
			if ("0".equals(srcCityCode)) {
				Toast.makeText(getApplicationContext(), getString(R.string.srcCityNameInfo), Toast.LENGTH_SHORT).show();
			} else if ("0".equals(desCityCode)) {
				Toast.makeText(getApplicationContext(), getString(R.string.desCityNameInfo), Toast.LENGTH_SHORT).show();
			} else if (editWeightId.getText().length() == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.toast_input_weight), Toast.LENGTH_SHORT).show();
			} else {
				initData();
			}
		}
	};

	//=======================物流价格列表============begin===========
		private void initListView() {
			// A fresh adapter is bound on each successful query, showing only the latest listTF.
			TransFeeListViewAdapter adapter = new TransFeeListViewAdapter(TransFeeActivity.this, listTF);
			feeListV.setAdapter(adapter);
		}
	//=======================物流价格列表==========end==============

	
	private View.OnClickListener sourceCityTvCk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// witchAddr must be set before the popup opens, because the confirm button reads it to
			// choose which city to overwrite.
			witchAddr = true;
			initPrionceData(v);
		}
	};
	
	private View.OnClickListener destCityTvCk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			witchAddr = false;
			initPrionceData(v);
		}
	};

	private void initPrionceData(View v) {
		QueryAddressHelper lnh = new QueryAddressHelper(HttpHeader.getInstance(), TransFeeActivity.this);
		// Flag "p" requests provinces. The clicked view goes to the helper, and
		// initProvinceDataSuccess takes a view as the popup anchor.
		lnh.setFlg("p");
		lnh.setV(v);
		requestNetData(lnh);
	}

	/**
	 * 获取省份列表
	 * @param parser
	 */
	public void initProvinceDataSuccess(AddressSkssParser parser, View v) {
		if (parser != null) {
			if (parser.getResponse() != null) {
				if (parser.getResponse().isSuccess()) {
					resultP = parser.getResult();
					StringBuffer strB = new StringBuffer();
					for (int i = 0; i < resultP.size(); i++) {
						strB.append(resultP.get(i).getCityName());
						if (i < resultP.size() - 1) {
							strB.append(",");
						}
					}
					// Province labels are rebuilt with the same comma join-and-split, so wheel
					// positions match resultP only while no name contains a comma.
					countries = strB.toString().split(",");

					// Builds the popup the first time; if it already exists, it is dismissed and
					// then shown again by the next line.
					getPopupWindow();
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

				} else {
					showSimpleAlertDialog(parser.getResponse().getMessage());
				}
			}
		}

	}


	
	/**
	 * Runs for a non-zero province position. It swaps in the placeholder city list, then asks for
	 * that province's cities with flag "c", passing the wheel and index along.
	 */
	private void initCitysData(int index, WheelView w) {

		if (resultP.size() > 0) {
			resultP.get(index).getCityName().trim();

			List<CityPo> list = new ArrayList<CityPo>();

			// Until the server replies, the city list holds a "请选择..." placeholder with code "0"
			// followed by the province itself, and no city is chosen. The confirm button rejects
			// position 0.
			CityPo cp = new CityPo();
			cp.setCode("0");
			cp.setCityName("请选择...");
			list.add(cp);
			list.add(resultP.get(index));
			resultC = list;
			cityC = 0;
			
			// Only the labels are updated here; the wheel still shows the loading entry set by the
			// caller until the reply arrives.
			cities = getCitiesForType(resultC);

			QueryAddressHelper lnh = new QueryAddressHelper(HttpHeader.getInstance(), TransFeeActivity.this);
			String pCode = resultP.get(index).getCode();
			String params = "{\"action\":\"queryCity\",\"code\":\"" + pCode + "\"}";
			Log.d("params:" + params);
			Eryptogram eryptogram = new Eryptogram();
			String paramsEn = eryptogram.encryptData(params);
			Log.d("paramsEn:" + paramsEn);

			lnh.setParams(paramsEn);
			lnh.setFlg("c");
			lnh.setW(w);
			lnh.setIndex(index);
			requestNetData(lnh,false);

		}
	}
	
	/**
	 * Turns city names into wheel labels by joining with commas and splitting, so a name
	 * containing a comma splits into extra labels.
	 */
	private String[] getCitiesForType(List<CityPo> listPo){

		StringBuffer strB = new StringBuffer();
		for (int i = 0; i < listPo.size(); i++) {
			strB.append(listPo.get(i).getCityName());
			if (i < listPo.size() - 1) {
				strB.append(",");
			}
		}

        return strB.toString().split(",");
	}

	public void initCityDataSuccess(AddressSkssParser parser, WheelView w, int newValue) {

		if (parser != null) {
			if (parser.getResponse() != null) {
				if (parser.getResponse().isSuccess()) {

					// The server list fully replaces the placeholder list. cityC is not reset
					// here, but updateCities moves the wheel back to item 0.
					resultC = parser.getResult();

					StringBuffer strB = new StringBuffer();
					for (int i = 0; i < resultC.size(); i++) {
						strB.append(resultC.get(i).getCityName());
						if (i < resultC.size() - 1) {
							strB.append(",");
						}
					}

					cities = strB.toString().split(",");

					updateCities(w, cities, newValue);

				} else {
					showSimpleAlertDialog(parser.getResponse().getMessage());
				}
			}
		}
	}

	/**
	 * Used for province position 0. It empties resultC and the city wheel, so confirm fails its
	 * size check until a real province is chosen.
	 */
	private void initCityDefault(int newValue, WheelView w) {
		if (resultC != null) {
			resultC.clear();
			cities = new String[0];
			updateCities(w, cities, newValue);
		}
	}

	private void initTownsData(int index, WheelView w) {

		if (resultC.size() > 0) {

			QueryAddressHelper lnh = new QueryAddressHelper(HttpHeader.getInstance(), TransFeeActivity.this);
			String pCode = resultC.get(index).getCode();
			String params = "{\"action\":\"queryCity\",\"code\":\"" + pCode + "\"}";
			Log.d("params:" + params);
			Eryptogram eryptogram = new Eryptogram();
			String paramsEn = eryptogram.encryptData(params);
			Log.d("paramsEn:" + paramsEn);

			lnh.setParams(paramsEn);
			lnh.setFlg("t");
			lnh.setW(w);
			lnh.setIndex(index);
			requestNetData(lnh);

		}
	}

	/**
	 * Toggles the popup: it builds the popup the first time, otherwise it only dismisses the
	 * existing one. The same popup and wheels are reused on later opens.
	 */
	private void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	
	/**
	 * Creates a focusable popup the size of the display, with a province wheel backed by countries
	 * and a city wheel filled by the city requests. It also wires confirm and cancel.
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.cities_layout, null, false);
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (dm.heightPixels < 500) {
			int h = dm.heightPixels;
		}

		// 创建全屏大小的PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view, dm.widthPixels,
				dm.heightPixels, true);

		final WheelView countryTemp = (WheelView) popupWindow_view.findViewById(R.id.countryTemp);
		final WheelView cityTemp = (WheelView) popupWindow_view.findViewById(R.id.cityTemp);

		countryTemp.setViewAdapter(new CountryAdapter(this));
		countryTemp.setVisibleItems(8);// 设置可见个数
		cityTemp.setVisibleItems(5);// 设置可见个数

		countryTemp.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes during a fling are ignored; onScrollingFinished handles the final
				// position, so one city request is sent per scroll instead of one per passing
				// item.
				if (!scrollingTemp) {
					provinceC = newValue;
					// Position 0 clears the city wheel instead of loading cities.
					if (newValue != 0) {
						String str[] = { "加载中..." };

						ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
								TransFeeActivity.this, str);

						adapter.setTextSize(18);
						// A single loading entry is shown until initCityDataSuccess replaces it.
						cityTemp.setViewAdapter(adapter);

						initCitysData(newValue, cityTemp);

					} else {
						initCityDefault(0, cityTemp);
					}
				}
			}
		});

		countryTemp.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrollingTemp = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrollingTemp = false;
				// When a fling ends, the settled position becomes provinceC and drives the same
				// load-or-clear choice as a direct change.
				provinceC = countryTemp.getCurrentItem();
				if (countryTemp.getCurrentItem() != 0) {
					String str[] = { "加载中..." };

					ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
							TransFeeActivity.this, str);

					adapter.setTextSize(18);
					cityTemp.setViewAdapter(adapter);

					initCitysData(countryTemp.getCurrentItem(), cityTemp);
				} else {
					initCityDefault(0, cityTemp);
				}

			}
		});

		cityTemp.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// cityC follows the city wheel, so confirm uses the city under the wheel.
				if (!scrollingCityTemp) {
					cityC = newValue;
				}
			}
		});

		// The listeners are attached before this call, so any change it reports goes through the
		// same load path.
		countryTemp.setCurrentItem(4);

		Button nextID = (Button) popupWindow_view.findViewById(R.id.nextID);
		Button cancel = (Button) popupWindow_view.findViewById(R.id.cancel);

		nextID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches reject a null or empty city list or cityC 0, then store
				// "province/city" and the city code. For provinceC 3 and cityC 2, the label is
				// resultP[3] name + "/" + resultC[2] name.
				if (witchAddr) {//出发地
					if (resultC == null || resultC.size() <= 0
							|| cityC == 0) {
						ToastUtil.showHintToast(TransFeeActivity.this,getString(R.string.toast_select_city));
						return;
					}
					String strCity = resultP.get(provinceC).getCityName() + "/"
							+ resultC.get(cityC).getCityName();
					srcCityCode = resultC.get(cityC).getCode();
					sourceCityTv.setText(strCity);
				}else {//目的地
					if (resultC == null || resultC.size() <= 0
							|| cityC == 0) {
						ToastUtil.showHintToast(TransFeeActivity.this,getString(R.string.toast_select_city));
						return;
					}
					String strCity = resultP.get(provinceC).getCityName() + "/"
							+ resultC.get(cityC).getCityName();
					desCityCode = resultC.get(cityC).getCode();
					desCityTv.setText(strCity);
				}
				// The popup closes only after a valid pick; the rejected cases return early and
				// keep it open.
				popupWindow.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 记录屏幕和popupWindow的宽度和高度
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		dialgoWidth = popupWindow.getWidth();
		dialgoheight = popupWindow.getHeight();

	}

	private void getC(int index) {
		vvg = index;
	}

	int vvg = 0;

	/**
	 * Binds the current cities field, not the array argument, so callers assign cities first. It
	 * resets the wheel to item 0 and returns index as given.
	 */
	private int updateCities(WheelView city, String areas[], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
		
		return index;
	}

	
	private void updateTowns(WheelView town, String areas[], int index) {
		ArrayWheelAdapter<String> adapter =new ArrayWheelAdapter<String>(this, towns);
		adapter.setTextSize(18);
		town.setViewAdapter(adapter);
		town.setCurrentItem(0);
	
	}

	public interface OnItemSelected {
		void itemSelected(int pos);
	}

	/**
	 * Adapter for countries
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		/**
		 * Each item inflates country_layout and puts its text into country_name.
		 */
		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, 0);
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// Reads the countries field on every call, so replacing the array changes what the
			// province wheel shows.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * True while the province wheel is being flung; the wheel's listeners set and clear it.
	 */
	private boolean scrollingTemp = false;
	private boolean scrollingCityTemp = false;
	private boolean scrollingTownTemp = false;
	
	/**
	 * define boolean to decide witch address you want to change
	 * true means sourceCity, false means DestCity
	 */
	boolean witchAddr = true;
	/**
	 * 出发城市编码,目的城市编码
	 */
	String srcCityCode = "0";
	/**
	 * Like srcCityCode, this starts at "0", which the query button treats as not yet chosen.
	 */
	String desCityCode = "0";

	private String timeType = "T4";

	/**
	 * Dispatches on view id: the back view closes the screen and other ids are ignored.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
