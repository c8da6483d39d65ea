/*
 * Lets the user pick a city and lists the service-scope records the server returns for it, split
 * into a can-send view and a cannot-send view. The city comes either from intent extras on resume
 * or from a full-screen popup with province and city wheels. Those wheels are filled by
 * ServiceScopeAddressNetHelper requests whose results are handled by initProvinceDataSuccess and
 * initCityDataSuccess. The chosen code is kept in srcCityCode, where "0" means none chosen, and
 * the query button sends it encrypted through QueryServiceScopeNetHelper. initResultDataSuccess
 * stores the full result in listTemp, and the two filter buttons refilter listTemp into listSSp
 * without a new request, with flag recording which view applies.
 */
package com.sf.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.store.R;
import com.sf.store.adapter.ServiceScopeListViewAdapter;
import com.sf.store.bean.servicescope.ServiceScopePo;
import com.sf.store.bean.transfee.CityPo;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.QueryServiceScopeNetHelper;
import com.sf.store.net.ServiceScopeAddressNetHelper;
import com.sf.store.parse.AddressSkssParser;
import com.sf.store.parse.ServiceScopeParser;
import com.sf.store.util.ActivityManagerUtil;
import com.sf.store.util.Eryptogram;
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

/**
 * 服务范围查询
 * 
 */
public class ServiceScopeActivity extends BaseActivity {

	private Button addScopeQueryBtn;
	private Button canSendBtn;
	private Button noSendBtn;
	private TextView addressSS;
	private ListView listV;
	private PopupWindow popupWindow;
	
	/**
	 * True keeps records whose consignee and deliver are both "1" (can send); false keeps every
	 * other record. The query and can-send buttons set it true, and the cannot-send button sets it
	 * false.
	 */
	private boolean flag = true;
	
	/**
	 * Records currently shown by the list. They are rebuilt from listTemp on each filter, and one
	 * placeholder is added when nothing passes.
	 */
	private List<ServiceScopePo> listSSp = new ArrayList<ServiceScopePo>();
	/**
	 * Full result of the last successful query, kept so the filter buttons can switch views
	 * without a request. It starts empty, and when it is null the list shows only the placeholder.
	 */
	List<ServiceScopePo> listTemp = new ArrayList<ServiceScopePo>();

	
	private int screenWidth;
	private int screenHeight;
	private int dialgoWidth;
	private int dialgoheight;
	/**
	 * Set while the matching wheel is being dragged, so change events during the drag are ignored
	 * and the scroll-finished handler acts once at the end.
	 */
	private boolean scrollingTemp = false;
	private boolean scrollingCityTemp = false;
	private boolean scrollingTownTemp = false;
	/**
	 * Chosen wheel positions: provinceC indexes resultP and cityC indexes resultC, and cityC 0
	 * counts as no city chosen.
	 */
	private int provinceC;
	private int cityC;
	private int townC;
	/**
	 * Display names built from resultP, resultC and resultT by joining with commas and splitting
	 * again. Their positions line up with those lists only while no name contains a comma.
	 */
	private String[] countries;
	 private String[] cities;
	 private String[] towns;
	 /**
	  * Province, city and town records from the last successful responses, indexed by the wheel
	  * positions.
	  */
	 List<CityPo> resultP;
	 List<CityPo> resultC;
	 List<CityPo> resultT;
	 String desCityCode = "0";

	/**
	 * Registers the activity with the shared ActivityManagerUtil, whose exit is called from
	 * onKeyDown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManagerUtil.getInstance().addActivity(this);
	}
	
	/**
	 * Applies a city passed in the intent extras: it becomes the query code and is shown as
	 * "province/city". Nothing is queried until the query button is pressed.
	 */
	@Override
	protected void onResume() {
		// 获取传入的地址信息
		Bundle extras = getIntent().getExtras();
		// Taken only while no city is chosen, so a city picked in the popup stays over a resume.
		if(extras != null && "0".equals(srcCityCode)){
			// 获取地区编码
			String cityCode = extras.getString("cityCode");
			// 获得城市名称
			String cityName = extras.getString("cityName");
			// 获取省份名称
			String provinceName = extras.getString("provinceName");
			// 查询目标城市
			srcCityCode = cityCode;
			addressSS.setText(provinceName+"/"+cityName);
			Log.i("info", cityCode+":"+cityName);
		}
		super.onResume();
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.servicescope;
	}

	@Override
	protected void initPageView() {
		addressSS = (TextView) findViewById(R.id.serviceScopeCity);
		addScopeQueryBtn = (Button) findViewById(R.id.queryServiceScope);
		canSendBtn = (Button) findViewById(R.id.queryCanSend);
		noSendBtn = (Button) findViewById(R.id.queryNotCanSend);
		listV = (ListView) findViewById(R.id.listServiceScope);
	}

	@Override
	protected void initPageViewListener() {
		canSendBtn.setOnClickListener(canSendBtnCk);
		noSendBtn.setOnClickListener(noSendBtnCk);
		addScopeQueryBtn.setOnClickListener(addScopeQueryBtnCk);
		addressSS.setOnClickListener(addressCk);
	}

	@Override
	protected void process(Bundle arg0) {

	}

	/**
	 * 选择地址
	 */
	private View.OnClickListener addressCk = new View.OnClickListener() {
		
		public void onClick(View v) {
			initPrionceData(v);
		}
	};

	/**
	 * 可寄按钮监听
	 */
	private View.OnClickListener canSendBtnCk = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Refilters the stored listTemp locally; no request is sent.
			flag = true;
			initTempData();
		}
	};
	/**
	 * 不可寄按钮
	 */
	private View.OnClickListener noSendBtnCk = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Switches to records where consignee or deliver is anything other than "1", for
			// example consignee "1" with deliver "0". No request is sent.
			flag = false;
			initTempData();
		}
	};
	/**
	 * 服务范围查询
	 */
	private View.OnClickListener addScopeQueryBtnCk = new View.OnClickListener() {
		
		public void onClick(View v) {
			// A new query always opens on the can-send view. While srcCityCode is still "0", only
			// a hint is shown.
			flag = true;
			if(!"0".equals(srcCityCode)){
				initData();
			}else{
				Toast.makeText(getApplicationContext(), "请先选择查询地址！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 分离数据，显示查询结果
	 */
	private void initTempData() {
		// Cleared first so the filtered records replace those shown instead of adding to them.
		listSSp.clear();
		if (listTemp == null) {
			setNullResult();
			showListView();
		} else {
			if(flag){
				for(int i=0; i < listTemp.size(); i++){
					// As for fresh results, a record is kept when both consignee and deliver are "1".
					if("1".equals(listTemp.get(i).getConsignee()) && "1".equals(listTemp.get(i).getDeliver())){
						listSSp.add(listTemp.get(i));
					}
				}
			}else{
				// Complement of the can-send test: a record is kept when either field differs from
				// "1", so each record lands in exactly one of the two views.
				for(int i=0; i < listTemp.size(); i++){
					if(!"1".equals(listTemp.get(i).getConsignee()) || !"1".equals(listTemp.get(i).getDeliver())){
						listSSp.add(listTemp.get(i));
					}
				}
			}
			// The placeholder is added only to listSSp, so listTemp stays the raw result for the
			// next refilter.
			setNullResult();
			showListView();
		}
	}
	
	/*
	 * 服务范围查询返回成功，显示返回的数据
	 */
	public void initResultDataSuccess(ServiceScopeParser parser) {
		// A null parser or response is ignored and the list is left untouched.
		if (parser != null && parser.getResponse() != null) { // 数据获取成功
			if (parser.getResponse().isSuccess()) {
				// Replaces the stored result, then applies the current flag the same way
				// initTempData does.
				listTemp = parser.getResult();
				// 界面显示查询结果数据
				listSSp.clear();
				if(flag){
					for(int i=0; i < listTemp.size(); i++){
						if("1".equals(listTemp.get(i).getConsignee())  && "1".equals(listTemp.get(i).getDeliver())){
							listSSp.add(listTemp.get(i));
						}
					}
				}else{
					for(int i=0; i < listTemp.size(); i++){
						if(!"1".equals(listTemp.get(i).getConsignee()) || !"1".equals(listTemp.get(i).getDeliver())){
							listSSp.add(listTemp.get(i));
						}
					}
				}
				setNullResult();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
			// Runs in both branches; after a failed response listSSp was not cleared, so this
			// redraws the records shown before.
			showListView();
		}
	}
	
	/**
	 * 
	 * 查询往地
	 */
	String srcCityCode="0";
	/**
	 * Builds the query as JSON with action cust_scope and the current srcCityCode, encrypts it
	 * with Eryptogram and sends it through the helper.
	 */
	private void initData() {
		QueryServiceScopeNetHelper lnh = new QueryServiceScopeNetHelper(HttpHeader.getInstance(), this);
		String params = "{\"action\":\"cust_scope\",\"city\":\""+ srcCityCode +"\"}";
		Log.d("params:" + params);
		Eryptogram eryptogram = new Eryptogram();
		params = eryptogram.encryptData(params);
		Log.d("paramsEn:" + params);
		lnh.setParams(params);
		requestNetData(lnh);
	}

	private void showListView(){
		// A new adapter is set each time so the list reflects listSSp's current contents.
		ServiceScopeListViewAdapter adapter = new ServiceScopeListViewAdapter(
				ServiceScopeActivity.this, listSSp);
		listV.setAdapter(adapter);
	}
	
	private void initPrionceData(View v){
		// Province request: flag "p", no params, and the tapped view stored on the helper.
		// initProvinceDataSuccess later shows the popup centred on the view it receives.
		ServiceScopeAddressNetHelper lnh = new ServiceScopeAddressNetHelper(HttpHeader.getInstance(), this);
		lnh.setFlg("p");
		lnh.setV(v);
		requestNetData(lnh);
	}
	
	/**
	 * 省级数数据获取
	 * @param parser
	 * @param v
	 */
	public void initProvinceDataSuccess(AddressSkssParser parser, View v) {
		// A null parser or response is ignored; a failed response shows the server message and
		// opens no popup.
		if (parser != null && parser.getResponse() != null) { // 数据获取成功
			if (parser.getResponse().isSuccess()) {
				resultP = parser.getResult();
				StringBuffer strB = new StringBuffer();
				for(int i =0 ; i < resultP.size() ; i++){
					strB.append(resultP.get(i).getCityName());
					if(i < resultP.size()-1){
						strB.append(",");
					}
				}
				// Gives one name per province. An empty result gives a single empty name, since
				// "".split(",") yields [""].
				countries = strB.toString().split(",");
				// Reuses the popup once it exists, dismissing it so showAtLocation below can
				// display it again. CountryAdapter reads the countries field at call time rather
				// than holding a copy.
				getPopupWindow();
				popupWindow.showAtLocation(v, Gravity.CENTER,0,0); 
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

	/**
	 * 市级数据加载
	 * @param index
	 * @param w
	 */
	private void initCitysData(int index, WheelView w) {
		// Does nothing when there are no provinces; index is a province wheel position and must
		// fall within resultP.
		if(resultP.size() > 0){
			String pp =resultP.get(index).getCityName().trim();
			
			// Until the city response arrives, resultC holds a "请选择..." entry with code "0" plus
			// the chosen province itself, and no city is chosen.
			List<CityPo> list = new ArrayList<CityPo>();
			
					CityPo cp = new CityPo();
					cp.setCode("0");
					cp.setCityName("请选择...");
					list.add(cp);
					
					list.add(resultP.get(index));
			resultC = list;
			cityC = 0;
			// These names are stored, but the wheel keeps the "加载中..." adapter the listener set
			// until updateCities runs on a response or reset.
			cities =  getCitiesForType(resultC);
			ServiceScopeAddressNetHelper lnh = new ServiceScopeAddressNetHelper(HttpHeader.getInstance(), this);
			String pCode = resultP.get(index).getCode();
			// The city request carries the province code. The wheel and index are stored on the
			// helper, matching the parameters initCityDataSuccess takes.
			String params = "{\"action\":\"queryCity\",\"code\":\""+ pCode +"\"}";
			Log.d("params:" + params);
			Eryptogram eryptogram = new Eryptogram();
			params = eryptogram.encryptData(params);
			Log.d("paramsEn:" + params);
			lnh.setParams(params);
			lnh.setFlg("c");
			lnh.setW(w);
			lnh.setIndex(index);
			requestNetData(lnh,false);
		}
	}
	
	/**
	 * 返回地区名称数组
	 * @param listPo
	 * @return
	 */
	private String[] getCitiesForType(List<CityPo> listPo) {
		// Example: names "A" and "B" join to "A,B" and split back into two entries; a name
		// containing a comma would become two entries.
		StringBuffer strB = new StringBuffer();
		for(int i =0 ; i < listPo.size() ; i++){
			strB.append(listPo.get(i).getCityName());
			if(i < listPo.size()-1){
				strB.append(",");
			}
		}
		return strB.toString().split(",");
	}
	
	/**
	 * 市级恢复默认
	 * @param newValue
	 * @param w
	 */
	private void initCityDefault(int newValue, WheelView w){
		// Used when province position 0 is chosen: it empties the city list and the wheel. Nothing
		// happens while no city list exists, and the index returned by updateCities is ignored.
		if( resultC != null){
			resultC.clear();
			cities =  new String[0];
			updateCities(w, cities, newValue);
		}
	}
	
	/**
	 * 市级数据回填
	 * @param parser
	 * @param w
	 */
	public void initCityDataSuccess(AddressSkssParser parser, WheelView w, int newValue) {
		if (parser != null && parser.getResponse() != null) { // 数据获取成功
			if (parser.getResponse().isSuccess()) {
				// The server list replaces the placeholder list built by initCitysData, so cityC
				// now indexes these records.
				resultC = parser.getResult();
				StringBuffer strB = new StringBuffer();
				for(int i =0 ; i < resultC.size() ; i++){
					strB.append(resultC.get(i).getCityName());
					if(i < resultC.size()-1){
						strB.append(",");
					}
				}
				cities =  strB.toString().split(",");
				updateCities(w, cities, newValue);
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
	
	/**
	 * 区县级数据
	 * @param index
	 * @param w
	 */
	private void initTownsData(int index, WheelView w) {
	}
	
	/**
	 * 区县级数数据回填
	 * @param parser
	 * @param w
	 */
	public void initTownDataSuccess(AddressSkssParser parser, WheelView w, int newValue) {
		// Same pattern as initCityDataSuccess, but for towns, redrawing the given wheel from the
		// towns field.
		if (parser != null && parser.getResponse() != null) { // 数据获取成功
			if (parser.getResponse().isSuccess()) {
				resultT = parser.getResult();
				StringBuffer strB = new StringBuffer();
				for(int i =0 ; i < resultT.size() ; i++){
					strB.append(resultT.get(i).getCityName());
					if(i < resultT.size()-1){
						strB.append(",");
					}
				}
				towns =  strB.toString().split(",");
				updateTowns(w, towns, newValue);
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
	/**
	 * 创建一个 PopupWindow 选择处理
	 */
	private void getPopupWindow() {
		// The popup is built only once; later calls just dismiss it so the caller can show it
		// again.
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}

	}
	
	/**
	 * 创建一个 PopupWindow
	 */
	@SuppressWarnings("deprecation")
	protected void initPopuptWindow() {
		// 获取自定义布局文件cities_layout.xml的视图
		View popupWindow_view = getLayoutInflater().inflate(R.layout.cities_layout,
				null, false);
		// 创建PopupWindow实例,宽度和高度为屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.heightPixels < 500){
			int heightP =dm.heightPixels;
		}
		// Sized to the full display and created focusable, so the popup takes touch and key input
		// while shown.
		popupWindow = new PopupWindow(popupWindow_view, dm.widthPixels, dm.heightPixels, true);
		// 设置省、市选择轮
		 final WheelView countryTemp = (WheelView) popupWindow_view.findViewById(R.id.countryTemp);
		 final WheelView cityTemp = (WheelView) popupWindow_view.findViewById(R.id.cityTemp);
		 // The province wheel shows 8 rows from countries. The city wheel shows 5 and gets an
		 // adapter only when a province position is handled.
		 countryTemp.setVisibleItems(8);
		 countryTemp.setViewAdapter(new CountryAdapter(this));
		 cityTemp.setVisibleItems(5);
		 
		 countryTemp.addChangingListener(new OnWheelChangedListener() {
				
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Changes during a drag are skipped and the scroll-finished listener loads
					// once for the final position, so a fling does not send a request for every
					// row it passes.
					if (!scrollingTemp) {
						provinceC = newValue;
						// Position 0 resets the city wheel to empty; any other position shows a
						// one-row "加载中..." wheel while the city request runs.
						if(newValue != 0){
							String[] strings = {"加载中..."};
							ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(ServiceScopeActivity.this, strings);
							adapter.setTextSize(18);
							cityTemp.setViewAdapter(adapter);
							initCitysData(newValue, cityTemp);
						}else{
							initCityDefault(0, cityTemp);
						}
					}
				}
			});

		 countryTemp.addScrollingListener(new OnWheelScrollListener() {
				
				public void onScrollingStarted(WheelView wheel) {
					scrollingTemp = true;
				}
				
				// Repeats the change handling for the position where the drag stops.
				public void onScrollingFinished(WheelView wheel) {
					scrollingTemp = false;
					provinceC = countryTemp.getCurrentItem();
					if(countryTemp.getCurrentItem() != 0){
						String[] strings = {"加载中..."};
						ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(ServiceScopeActivity.this, strings);
						adapter.setTextSize(18);
						cityTemp.setViewAdapter(adapter);
						initCitysData(countryTemp.getCurrentItem(), cityTemp);
					}else{
						initCityDefault(0, cityTemp);
					}
				}
		 });
		 
		 cityTemp.addChangingListener(new OnWheelChangedListener() {
				
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// cityC follows the city wheel, again only outside a drag.
					if (!scrollingCityTemp) {
						cityC = newValue;
					}
				}
			});

		 cityTemp.addScrollingListener(new OnWheelScrollListener() {
				
				public void onScrollingStarted(WheelView wheel) {
					scrollingCityTemp = true;
				}
				
				public void onScrollingFinished(WheelView wheel) {
					scrollingCityTemp = false;
					cityC = cityTemp.getCurrentItem();
				}
		 });

		 // Preselects province position 4 after all listeners are attached.
		 countryTemp.setCurrentItem(4);
		 
		Button nextID = (Button) popupWindow_view.findViewById(R.id.nextID);
		Button cancel = (Button) popupWindow_view.findViewById(R.id.cancel);
		
		nextID.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// cityC 0 is refused with a hint; while cities are loading, that position is the
				// "请选择..." row.
				if(cityC != 0){
					addressSS.setText(resultP.get(provinceC).getCityName()+"/"+resultC.get(cityC).getCityName());
					// The chosen code replaces srcCityCode, so onResume no longer overwrites it
					// from the extras.
					srcCityCode = resultC.get(cityC).getCode();
					popupWindow.dismiss();
				}else{
					ToastUtil.showHintToast(ServiceScopeActivity.this, getString(R.string.toast_select_city));
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		dialgoWidth = popupWindow.getWidth();
		dialgoheight = popupWindow.getHeight();
	}
	
	
	/**
	 * 省份适配器类
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		/**
		 * Each item uses country_layout, with the name placed in its country_name text view.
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
			// Count and texts come from the countries field at call time, so a new province
			// response changes what the adapter reports.
			return countries.length;
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
	private void getC(int index) {
		vvg = index;
		
	}
	int vvg  = 0;
	
	/*
	 * 更新城市适配器
	 */
	private int updateCities(WheelView city, String[] citiesv, int index) {
		// Uses the cities field, not the citiesv argument; both callers pass cities, so the two
		// agree. It selects position 0 and returns index unchanged.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
		return index;
	}
	
	/**
	 * 更新区县适配器
	 * @param town
	 */
	private void updateTowns(WheelView town, String[] townsv, int index) {
		// Like updateCities, uses the towns field rather than townsv.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, towns);
		adapter.setTextSize(18);
		town.setViewAdapter(adapter);
		town.setCurrentItem(0);
		
	}
	
	/**
	 * 按钮点击事件
	 */
	public void clickHandler(View v) {
		// Only the back view finishes the activity; any other id is ignored.
		switch (v.getId()) {
		case R.id.back: {
			// 返回
			finish();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs ActivityManagerUtil's exit before the default handling; other keys go straight
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("info", "finish()");
			ActivityManagerUtil.getInstance().exit();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 无查询结果时，列表显示详细内容
	 */
	private void setNullResult(){
		// Example: when every record fails the current filter, listSSp is empty, so one entry with
		// bool true and the no-result text is added for the adapter to show.
		if(listSSp.size() == 0){
			ServiceScopePo scopePo = new ServiceScopePo();
			scopePo.setBool(true);
			scopePo.setConsignee_name(getString(R.string.scope_query_result_null));
			listSSp.add(scopePo);
		}
	}
}
