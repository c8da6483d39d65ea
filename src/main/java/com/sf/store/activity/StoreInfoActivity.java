/*
 * Screen where the logged-in user views and edits their store profile: cascading province, city
 * and district spinners filled from the server, service hours chosen with time pickers, contact
 * fields, a store photo taken or picked and then cropped, and the device location. initPageView
 * requests the store image and the provinces. When the provinces arrive, the saved store info is
 * requested, and selecting its province sets off the city and then the district requests through
 * the spinner listeners. On commit, validate() gates an optional photo upload on a worker thread
 * and the update request. Worker threads report back through two Handlers that share the progress
 * dialog field.
 */
package com.sf.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sf.store.R;
import com.sf.store.net.GetAddressNetHelper;
import com.sf.store.net.GetStoreInfoNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.ImageGetHelper;
import com.sf.store.net.UpdateStoreInfoNetHelper;
import com.sf.store.parse.AddressParser;
import com.sf.store.parse.GetImageParser;
import com.sf.store.parse.StoreInfoParser;
import com.sf.store.parse.UpdateStoreInfoParser;
import com.sf.store.util.AppHelper;
import com.sf.store.util.CollectionUtil;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.NetFileUtil;
import com.sf.store.util.StreamUtils;
import com.sf.store.util.TimeUtil;
import com.sf.store.util.ToastUtil;
import com.sf.store.util.ViewUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/*
 * This is a class displaying the store infomation
 * */
public class StoreInfoActivity extends BaseActivity {

	/**
	 * Hold the service hours as hour:minute text. The picker listeners write it, and parse it back
	 * to preset the picker. Both fields are read-only and change only through the overlay
	 * TextViews.
	 */
	private EditText timeFrom;
	private EditText timeTo;
	private EditText detailAddress;
	private EditText contact;
	private EditText contactTel;
	/**
	 * Overlays that take taps in place of the non-clickable time fields and open the time pickers.
	 */
	private TextView timeFromLayer;
	private TextView timeToLayer;
	private LinearLayout storeInfoLayout;
	private ScrollView storeInfoScroll;
	/**
	 * Each adapter is built from a String array whose item 0 is an empty string, the "nothing
	 * chosen" entry.
	 */
	private ArrayAdapter<String> provinceAdapter, cityAdapter, districtAdapter;

	/**
	 * Parallel to the spinner positions: index 0 holds a null placeholder, so spinner position i
	 * maps to list.get(i) for i >= 1.
	 */
	private List<AddressParser.Result> provinceList, cityList, districtList;
	private Spinner spProvince;
	private Spinner spCity;
	private Spinner spDistrict;
	/**
	 * 100x100 thumbnail shown in imageStore. It is recycled and replaced whenever a new crop
	 * result arrives.
	 */
	private Bitmap thumbnail;    // image thumnail
	/**
	 * Full-size store bitmap, static so it is reachable without an instance of this activity. It
	 * is set by the download thread and by the crop result, and the old bitmap is recycled before
	 * a crop result replaces it.
	 */
	public static Bitmap imageStoreBm; // image
	private ImageView imageStore;
	/**
	 * Written on the image download thread from the server result.
	 */
	private String imageUrl;

	/**
	 * Filled by the location listener on each non-null fix. The address is copied into the detail
	 * field when its button is tapped.
	 */
	private String address;
	private String city;
	private String province;
	private String district;
	/**
	 * Decimal text from Double.toString, sent with the update. They stay null until the first fix
	 * arrives.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Set from the saved store info and from spinner selections. They are sent on commit, and are
	 * matched against each newly loaded city or district list to preselect the saved entry.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;

	/**
	 * Taken from the logged-in user and attached to every request this screen makes.
	 */
	private String userId;
	private String storeId;
	/**
	 * Also overwritten by the image download thread with the local copy's path, so the upload
	 * sends whichever image was last stored here.
	 */
	private String filePath;   // when select a new photo, store the generated jpg photo to the filePath, then cut it to the size demanded
	/**
	 * Cleared only after a successful upload, so a failed upload is tried again on the next
	 * commit.
	 */
	private boolean isImageChange = false;    // set to true in onActivityResult, then when submit btn onclicked, uploadImage() is called
	/**
	 * Shared by the image download and the upload. Each handler dismisses whatever dialog is
	 * stored here at that moment.
	 */
	private ProgressDialog dialog;

	/**
	 * In milliseconds, so 60000 is one minute between location scans.
	 */
	private static final int UPDATE_TIME = 60000;  // time to refresh local position

	/*
	 * These are flag bits used by onActivityResult()
	 * */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/**
	 * Distinct request codes let onActivityResult tell the camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;

	/*
	 * This is class field for location operations
	 * */
	private LocationClient locationClient;

	/**
	 * Lets the anonymous listeners and threads below reach this activity as a Context.
	 */
	private Activity self = this;
	/**
	 * Both are created in initPageView with no Looper argument, so they handle messages on the
	 * thread that ran initPageView.
	 */
	private ShowStoreImageHandler showStoreImageHandler;
	private UploadStoreImageHandler uploadStoreImageHandler;

	@Override
	protected void process(Bundle savedInstanceState) {


	}
	/**
	 * Wires the views and pickers, sets up the spinner cascade, starts the image and province
	 * requests, and starts the location client.
	 */
	@Override
	protected void initPageView() {
		storeInfoLayout = (LinearLayout)this.findViewById(R.id.store_info_layout);
		storeInfoScroll = (ScrollView)this.findViewById(R.id.store_info_scroll);

		detailAddress = (EditText)this.findViewById(R.id.address);
		contact = (EditText)this.findViewById(R.id.contact);
		contactTel = (EditText)this.findViewById(R.id.contact_tel);

		// Make "timeFrom" not editable
		timeFrom = (EditText)this.findViewById(R.id.service_time_from);
		// With no key listener and no focus, no keyboard opens for this field. The time can only
		// be set through the picker opened by timeFromLayer.
		timeFrom.setKeyListener(null);
		timeFrom.setFocusable(false);
		timeFrom.setClickable(false);

		timeFromLayer = (TextView)this.findViewById(R.id.time_from_layer);
		timeFromLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						timeFrom.setText(TimeUtil.get24HoursTime(hourOfDay, minute));
					}
				};

				// An empty field opens the picker at 00:00. Otherwise the text is split on the
				// colon: "08:30" gives ["08","30"], which parses to hour 8 and minute 30.
				int hourOfDay = 0;
				int minute = 0;
				if(!"".equals(timeFrom.getText().toString())) {
					String[] strings = timeFrom.getText().toString().split(":");
					hourOfDay = Integer.parseInt(strings[0]);
					minute = Integer.parseInt(strings[1]);
				}
				// The final true asks TimePickerDialog for the 24-hour view.
				TimePickerDialog dialog = new TimePickerDialog(
						self, 
						callBack,
						hourOfDay,
						minute,
						true);

				dialog.setTitle(v.getResources().getString(R.string.service_time_from));
				dialog.show();
			}
		});

		// Make "timeTo" not editable
		timeTo = (EditText)this.findViewById(R.id.service_time_to);
		// Same read-only setup as timeFrom. The picker is opened by timeToLayer.
		timeTo.setKeyListener(null);
		timeTo.setFocusable(false);
		timeTo.setClickable(false);

		timeToLayer = (TextView)this.findViewById(R.id.time_to_layer);
		timeToLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						timeTo.setText(TimeUtil.get24HoursTime(hourOfDay, minute));
					}
				};

				// Same preset rule as the start time: empty means 00:00, otherwise "hour:minute"
				// is parsed.
				int hourOfDay = 0;
				int minute = 0;
				if(!"".equals(timeTo.getText().toString())) {
					String[] strings = timeTo.getText().toString().split(":");
					hourOfDay = Integer.parseInt(strings[0]);
					minute = Integer.parseInt(strings[1]);
				}
				TimePickerDialog dialog = new TimePickerDialog(
						self, 
						callBack,
						hourOfDay,
						minute,
						true);

				dialog.setTitle(v.getResources().getString(R.string.service_time_to));
				dialog.show();
			}
		});

		// get userId and storeId of the logged-in user
		userId = LoginUserHelper.getUserId(this);
		storeId = LoginUserHelper.getUser(this).getStoreId();
		spCity = (Spinner)this.findViewById(R.id.city);
		spDistrict = (Spinner)this.findViewById(R.id.district);
		spProvince = (Spinner)this.findViewById(R.id.province);

		// set the three spinner states, if count is zero, then disable it
		if(spCity.getCount() == 0) {
			spCity.setEnabled(false);
		}
		if(spDistrict.getCount() == 0) {
			spDistrict.setEnabled(false);
		}
		if(spProvince.getCount() == 0) {
			spProvince.setEnabled(false);
		}

		// Set onitemclick listener
		spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the blank placeholder, so choosing it leaves districtId as it was.
				if(position != 0) {
					districtId = districtList.get(position).getId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Set onitemclick listener
		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A real city asks the server for that city's districts, using the same user and
				// store ids as every other request.
				if(position != 0) {
					cityId = cityList.get(position).getId();
					GetAddressNetHelper getAddressNetHelper = new GetAddressNetHelper(HttpHeader.getInstance(), self);
					getAddressNetHelper.setUser_id(userId);
					getAddressNetHelper.setStore_id(storeId);
					getAddressNetHelper.setCity_id(cityId);
					getAddressNetHelper.setType("GET_DISTRICT");
					requestNetData(getAddressNetHelper);
				} else {
					// Choosing the blank city returns the district spinner to its blank item and
					// disables it, but only once a district list has been loaded.
					if(districtAdapter != null) {
						spDistrict.setSelection(position);
						spDistrict.setEnabled(false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Set onitemclick listener
		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A real province asks the server for its cities. Selecting a province from code,
				// as onStoreInfoGetSuccess does, also runs this listener.
				if(position != 0) {
					provinceId = provinceList.get(position).getId();
					GetAddressNetHelper getAddressNetHelper = new GetAddressNetHelper(HttpHeader.getInstance(), self);
					getAddressNetHelper.setUser_id(userId);
					getAddressNetHelper.setStore_id(storeId);
					getAddressNetHelper.setProvince_id(provinceId);
					getAddressNetHelper.setType("GET_CITY");
					requestNetData(getAddressNetHelper);
				} else {
					// The blank province resets the city spinner to blank and disables it, once
					// cities have been loaded.
					if(cityAdapter != null) {
						spCity.setSelection(position);
						spCity.setEnabled(false);
					}				
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		this.imageStore = (ImageView)this.findViewById(R.id.image_store);

		// Get store image
		ImageGetHelper imageGetHelper = new ImageGetHelper(HttpHeader.getInstance(), this);
		imageGetHelper.setUser_id(userId);
		imageGetHelper.setStore_id(storeId);
		requestNetData(imageGetHelper);

		// Get province
		GetAddressNetHelper getAddressNetHelper = new GetAddressNetHelper(HttpHeader.getInstance(), this);
		getAddressNetHelper.setType("GET_PROVINCE");
		getAddressNetHelper.setUser_id(userId);
		getAddressNetHelper.setStore_id(storeId);
		requestNetData(getAddressNetHelper);

		// new a showStoreImageHandler
		showStoreImageHandler = new ShowStoreImageHandler();
		uploadStoreImageHandler = new UploadStoreImageHandler();

		// set local position
		locationClient = new LocationClient(this);
		// Location options: GPS allowed, and a repeat scan every UPDATE_TIME milliseconds.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("LocationDemo");
		option.setScanSpan(UPDATE_TIME);
		locationClient.setLocOption(option);

		// register listener
		locationClient.registerLocationListener(new BDLocationListener(){

			@Override
			public void onReceiveLocation(BDLocation location) {
				Log.d("正在更新位置信息！");
				// A null fix leaves the previous location values in place.
				if(location != null) {
					latitude = Double.toString(location.getLatitude());
					longitude = Double.toString(location.getLongitude());
					address = location.getAddrStr();
					city = location.getCity();
					province = location.getProvince();
					district = location.getDistrict();
				}

			}

			@Override
			public void onReceivePoi(BDLocation location) {

			}
		});	
		locationClient.start();
		if(locationClient != null && locationClient.isStarted()) {
			// Asks for a fix right after starting, instead of waiting for the first scan period.
			locationClient.requestLocation();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the client here prevents further location callbacks after the screen is gone.
		super.onDestroy();

		// when activity destroyed, stop requesting position updates and close clientlocation
		if(locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.store_info;
	}

	/*
	 * This is method handling all onClick event from all buttons for StoreInfoActivity
	 * */
	public void clickHandler(View v) {
		// Dispatches taps by view id: back, open the image detail screen, commit, open the photo
		// source dialog, or fill in the located address.
		switch(v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.image_store:
			Intent intent = new Intent();
			intent.setClass(this, ImageDetailActivity.class);
			this.startActivity(intent);
			break;
		// Nothing is sent unless validate() passes. The commit button is then disabled for 5000
		// ms.
		case R.id.commit:
			// Validate input data
			if(validate()) {
				// Disable btn in 5 seconds 
				ViewUtil.disableViewInPeriod(this.findViewById(R.id.commit), 5000);
				// If image changed, then upload it.
				if(isImageChange) {
					// The upload runs on its own thread and is not awaited. The update request
					// below is sent at once, whatever the upload's outcome.
					uploadImage();
				}
				// Update user info module
				UpdateStoreInfoNetHelper helper = new UpdateStoreInfoNetHelper(HttpHeader.getInstance(), this);
				helper.setUser_id(userId);
				helper.setStore_id(storeId);
				helper.setProvince_id(provinceId);
				helper.setCity_id(cityId);
				helper.setCounty_id(districtId);
				helper.setAddress(detailAddress.getText().toString());
				helper.setContact(contact.getText().toString());
				helper.setContact_tel(contactTel.getText().toString());
				// Joined with "--", for example "08:00--20:00", the same separator
				// onStoreInfoGetSuccess splits on.
				helper.setService_time(timeFrom.getText() + "--" + timeTo.getText());
				// Coordinates from the latest location fix, or null if none has arrived yet.
				helper.setLat(latitude);
				helper.setLng(longitude);
				requestNetData(helper);
			}
			break;
		case R.id.image:
			// Dialog with two buttons, take a photo or choose from the gallery, plus a close
			// button. Each choice dismisses the dialog after starting its activity.
			final View imageView = LayoutInflater.from(this).inflate(R.layout.dialog_image, null);
			final Button btn_tp = (Button)imageView.findViewById(R.id.btn_tp);
			final Button btn_cfg = (Button)imageView.findViewById(R.id.btn_cfg);

			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setView(imageView);
			alertDialog.setButton(
					AlertDialog.BUTTON_POSITIVE, 
					this.getResources().getString(R.string.close), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
			btn_tp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Declare the location of the image for saving
					String path = Environment.getExternalStorageDirectory() + "/temp_image/";
					// A fixed file receives the full camera photo through EXTRA_OUTPUT. The
					// gallery copy and the crop step reuse the same file.
					filePath = Environment.getExternalStorageDirectory() + "/temp_image/temp_store_image.jpg";
					File dir = new File(path);
					// Creates the folder so the camera has somewhere to write. The return value is
					// not checked.
					dir.mkdirs();

					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));		
					StoreInfoActivity.this.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					alertDialog.dismiss();
				}        	
			});
			btn_cfg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					intent.setType("image/*");
					intent.putExtra("return-data", true);
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);	
					alertDialog.dismiss();
				}        	
			});
			break;
		case R.id.get_detail_address:
			// Copies the most recent located address into the editable field.
			this.detailAddress.setText(this.address);
			break;
		}
	}

	// Perform validate
	private boolean validate() {
		// Checks the fields in form order and stops at the first problem. For spinners and times
		// it reopens the control, for text fields it moves focus there, and it shows a hint toast.
		// It returns true only when everything is filled in and the start time passes
		// TimeUtil.isTimeFromSmallTimeTo.
		boolean valid = false;
		if(this.spProvince.getSelectedItemPosition() == 0) {
			spProvince.performClick();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_select_province));
		} else if(this.spCity.getSelectedItemPosition() == 0) {
			spCity.performClick();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_select_city));
		} else if(this.spDistrict.getSelectedItemPosition() == 0) {
			spDistrict.performClick();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_select_district));
		} else if("".equals(this.detailAddress.getText().toString().trim())) {
			this.detailAddress.requestFocus();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_input_address));
		} else if("".equals(this.contact.getText().toString().trim())) {
			this.contact.requestFocus();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_input_contact));
		} else if("".equals(this.contactTel.getText().toString().trim())) {
			this.contactTel.requestFocus();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_input_contact_tel));
		} else if("".equals(this.timeFrom.getText().toString().trim())) {
			this.timeFromLayer.performClick();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_select_time_from));
			// ScrollView clamps scrollTo, so scrolling by the full content height moves to the
			// lowest position.
			this.storeInfoScroll.scrollTo(0, this.storeInfoLayout.getHeight());
		} else if("".equals(this.timeTo.getText().toString().trim())) {
			this.timeToLayer.performClick();
			ToastUtil.showHintToast(this, getResources().getString(R.string.toast_select_time_to));
			this.storeInfoScroll.scrollTo(0, this.storeInfoLayout.getHeight());
		} else {
			String timeFromValue = timeFrom.getText().toString();
			String timeToValue = timeTo.getText().toString();
			// Both times are present here, so only their order is left to check.
			if(!TimeUtil.isTimeFromSmallTimeTo(timeFromValue, timeToValue)) {
				ToastUtil.showHintToast(this, getResources().getString(R.string.toast_from_must_small_than_to));
				this.storeInfoScroll.scrollTo(0, this.storeInfoScroll.getHeight());
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/*
	 * upload the store image in a background thread
	 * */
	private void uploadImage() {

		// The progress dialog is modal and stored in the shared field. The thread posts its
		// boolean result to uploadStoreImageHandler, which dismisses the dialog on the handler's
		// thread.
		dialog = new ProgressDialog(this.self);
		dialog.setCancelable(false);
		dialog.setMessage(this.getResources().getString(R.string.progress_upload_image));
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				Bundle bundle = new Bundle();
				boolean isUploadSuccess;
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("user_id", LoginUserHelper.getUserId(self));
				map.put("store_id", LoginUserHelper.getUser(self).getStoreId());
				// Sends the file at filePath, with the user and store ids as extra fields, to the
				// store API's head-picture endpoint. The call returns whether it succeeded.
				isUploadSuccess = NetFileUtil.uploadFile(
						StoreInfoActivity.this.filePath, 
						AppHelper.getStoreApiHost() + "store/baseinfo/updateHeadpic",
						map
						);
				if(isUploadSuccess) {
					bundle.putBoolean("isUploadSuccess", true);
				} else {
					bundle.putBoolean("isUploadSuccess", false);
				}
				message.setData(bundle);
				uploadStoreImageHandler.sendMessage(message);
			}
		}.start();
	}

	/*
	 * When photo selected, get the selected image path for cutting and then uploading
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sequence: a camera or gallery result starts the crop, and the crop result decodes the
		// file and shows the thumbnail. Any RESULT_OK, the crop included, marks the image as
		// changed.
		super.onActivityResult(requestCode, resultCode, data);
		// only deal with Activity.RESULT_OK value 
		if (resultCode == Activity.RESULT_OK) {
			isImageChange = true;
			// process image according to different request code
			switch(requestCode) {
			// capture photo
			case PHOTO_REQUEST_TAKEPHOTO:
				// Crops the camera photo in place to 150 by 150.
				startPhotoZoom(Uri.fromFile(new File(filePath)), 150);
				break;
			case PHOTO_REQUEST_GALLERY:
				// get photo from gallery
				Uri selectImageUri = data.getData();
				// Copied to the camera photo's file and cropped there, so the picked photo stays as
				// it was
				filePath = Environment.getExternalStorageDirectory() + "/temp_image/temp_store_image.jpg";
				try {
					// Copies the picked image's stream into filePath. If the copy throws, the
					// exception is printed and the crop is still started on that path.
					StreamUtils.download(getContentResolver().openInputStream(selectImageUri), new File(filePath), null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Crop photo
				startPhotoZoom(Uri.fromFile(new File(filePath)), 150);
				break;
			case PHOTO_REQUEST_CUT:
				// Frees the previous bitmaps before replacing them, so repeated photo changes
				// don't keep old pixel memory.
				if(imageStoreBm != null) {
					imageStoreBm.recycle();
				}
				if(thumbnail != null) {
					thumbnail.recycle();
				}
				//根据保存的路径裁剪得到bitmap
				imageStoreBm = BitmapFactory.decodeFile(filePath);
				// ThumbnailUtils scales and center-crops the decoded image to 100 by 100 for the
				// preview.
				thumbnail = ThumbnailUtils.extractThumbnail(imageStoreBm, 100, 100);
				// show thumbnail
				ImageView image = (ImageView)findViewById(R.id.image_store);
				image.setImageBitmap(thumbnail);	
				break;
			}
		}
	}

	/*
	 * Crop Image
	 * */
	private void startPhotoZoom(Uri uri, int size) {
		// Output goes back to the same uri, so the cropped image replaces the camera photo or the
		// copy of the picked one. The result arrives as PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop vaildate
		intent.putExtra("crop", "true");
		// write the cropped image back to the same uri
		intent.putExtra("output", uri);
		// output x and y
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// The crop also returns data in the result Intent, but PHOTO_REQUEST_CUT reads the image
		// from filePath instead.
		intent.putExtra("return-data", true);	
		this.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/*
	 * This is a callback function show respone confirm that get store info success
	 * */
	public void onStoreInfoGetSuccess(StoreInfoParser parser) {
		// Only the province is selected here. That selection fires the province listener, which
		// fetches cities, and onCityGetSuccess then picks cityId, which in turn fetches districts,
		// where districtId is picked. The ids are stored first so those later callbacks can match
		// them.
		if(parser != null 
				&& parser.getResponse() != null 
				&& parser.getResponse().isSuccess()
				&& parser.getResult() != null) {
			StoreInfoParser.Result result = parser.getResult();
			provinceId = result.getAddress().getProvinceid();
			cityId = result.getAddress().getCityid();
			districtId = result.getAddress().getCountyid();

			// Set spinners
			for(int i = 0; i < provinceList.size(); i++) {
				// Index 0 is the null placeholder, so it is skipped. The loop stops at the first
				// id that matches.
				if(i != 0) {
					if(provinceList.get(i).getId().equals(provinceId)) {
						this.spProvince.setSelection(i);
						break;
					}
				}
			}

			this.detailAddress.setText(result.getAddress().getAddress());
			this.contact.setText(result.getContact());
			this.contactTel.setText(result.getContact_tel());
			if(result.getService_time() != null) {
				// Only a value with exactly two parts fills the fields: "08:00--20:00" gives
				// "08:00" and "20:00". Any other shape leaves both fields unchanged.
				String[] strings = result.getService_time().split("--");
				if(strings != null && strings.length == 2) {
					timeFrom.setText(strings[0]);
					timeTo.setText(strings[1]);
				}
			}
		}
	}

	/*
	 * This is a callback function show respone confirm that successfully get province from server
	 * */
	public void onProvinceGetSuccess(AddressParser parser) {
		if(parser != null 
				&& parser.getResponse() != null 
				&& parser.getResponse().isSuccess()
				&& parser.getResult() != null) {
			// A null is put at index 0 to line up with the blank first spinner item. With two
			// provinces A and B, the list becomes [null, A, B] and the strings ["", "A", "B"], so
			// spinner position 2 maps to B.
			provinceList = CollectionUtil.removeListNullItem(parser.getResult());
			provinceList.add(0, null);
			String[] strings = new String[provinceList.size()];
			for(int i = 0; i < provinceList.size(); i++) {
				if(i == 0) {
					strings[i] = "";
				} else {
					strings[i] = provinceList.get(i).getName();
				}
			}
			provinceAdapter = new ArrayAdapter<String>(this, R.layout.address_spinner, strings);
			spProvince.setAdapter(provinceAdapter);

			// The placeholder makes the array at least one long, so this branch always enables the
			// spinner.
			if(strings.length != 0) {
				spProvince.setEnabled(true);
			}

			// Requested only now, so onStoreInfoGetSuccess can find the saved province in
			// provinceList.
			GetStoreInfoNetHelper getStoreInfoNetHelper = new GetStoreInfoNetHelper(HttpHeader.getInstance(), this);
			getStoreInfoNetHelper.setUser_id(userId);
			getStoreInfoNetHelper.setStore_id(storeId);
			requestNetData(getStoreInfoNetHelper);
		}
	}

	/*
	 * This is a callback function get called when getting store image successfully 
	 * */
	public void onImageGetSuccess(final GetImageParser parser) {
		// A failed response shows a toast. A null parser or response does nothing.
		if(parser != null && parser.getResponse() != null) {
			if(parser.getResponse().isSuccess() && parser.getResult() != null) {
				dialog = new ProgressDialog(this.self);
				dialog.setCancelable(false);
				dialog.setMessage(this.getResources().getString(R.string.progress_load_image));
				dialog.show();
				// The download and decoding run off the UI thread and fill imageUrl, filePath,
				// imageStoreBm and thumbnail. showStoreImageHandler then shows the thumbnail and
				// dismisses the dialog, or shows a failure toast.
				new Thread() {
					@Override  
					public void run() {
						Bundle bundle = new Bundle();
						Message msg = new Message();
						msg.setData(bundle);
						imageUrl = parser.getResult();
						// Gets a local path for the image URL. Whatever file that path names is
						// decoded next.
						filePath = NetFileUtil.downloadImageIfNew(imageUrl, self);
						imageStoreBm = BitmapFactory.decodeFile(filePath);
						if(imageStoreBm != null) {
							thumbnail = ThumbnailUtils.extractThumbnail(imageStoreBm, 100, 100);
							bundle.putBoolean("isSuccess", true);
						} else {
							bundle.putBoolean("isSuccess", false);
						}
						showStoreImageHandler.sendMessage(msg);
					}
				}.start();
			} else {
				ToastUtil.showHintToast(this, this.getString(R.string.toast_get_image_fail));
			}
		}
	}

	/*
	 * This is a callback function, get called when getting city successfully
	 * */
	public void onCityGetSuccess(AddressParser parser) {
		if(parser != null 
				&& parser.getResponse() != null 
				&& parser.getResponse().isSuccess()
				&& parser.getResult() != null) {
			// Same layout as the province list: a null placeholder at 0 and a blank first string.
			cityList = CollectionUtil.removeListNullItem(parser.getResult());
			cityList.add(0, null);
			String[] strings = new String[cityList.size()];
			for(int i = 0; i < cityList.size(); i++) {
				if(i == 0) {
					strings[i] = "";
				} else {
					strings[i] = cityList.get(i).getName();
				}
			}
			cityAdapter = new ArrayAdapter<String>(this, R.layout.address_spinner, strings);
			spCity.setAdapter(cityAdapter);
			if(strings.length != 0) {
				spCity.setEnabled(true);
			}
			// No break here, so if several entries had cityId the last one would be selected.
			// Selecting it fires the city listener, which requests the districts.
			for(int i = 0; i < cityList.size(); i++) {
				if(i != 0) {
					if(cityList.get(i).getId().equals(cityId)) {
						spCity.setSelection(i);
					}
				}
			}
		}
	}

	/*
	 * This is callback function, get called when getting district
	 * */
	public void onDistrictGetSuccess(AddressParser parser) {
		if(parser != null 
				&& parser.getResponse() != null 
				&& parser.getResponse().isSuccess()
				&& parser.getResult() != null) {
			// Same layout as the province list: a null placeholder at 0 and a blank first string.
			districtList = CollectionUtil.removeListNullItem(parser.getResult());
			districtList.add(0, null);
			String[] strings = new String[districtList.size()];
			for(int i = 0; i < districtList.size(); i++) {
				if(i == 0) {
					strings[i] = "";
				} else {
					strings[i] = districtList.get(i).getName();
				}
			}
			districtAdapter = new ArrayAdapter<String>(this, R.layout.address_spinner, strings);
			spDistrict.setAdapter(districtAdapter);
			if(strings.length != 0) {
				spDistrict.setEnabled(true);
			}
			// Preselects the saved district. A list with no match stays on the blank item.
			for(int i = 0; i < districtList.size(); i++) {
				if(i != 0) {
					if(districtList.get(i).getId().equals(districtId)) {
						spDistrict.setSelection(i);
					}
				}
			}
		}
	}

	/*
	 * This is callback function, get called when store information updated successfully
	 * */
	public void onUpdateStoreInfoSuccess(UpdateStoreInfoParser parser) {
		if(parser != null 
				&& parser.getResponse() != null){
			// Success is signalled by the string "0". Any other value, null included, shows the
			// failure toast.
			if("0".equals(parser.getSuccess())) {
				ToastUtil.showHintToast(this, this.getString(R.string.toast_update_store_info_success));
			} else {
				ToastUtil.showHintToast(this, this.getString(R.string.toast_update_store_info_fail));
			}
		}
	}

	/*
	 * This is a handler class handling the message send by the image loading thread
	 * */
	private class ShowStoreImageHandler extends Handler {
		/**
		 * Runs on the handler's thread, where views may be touched. It dismisses the shared dialog
		 * on both outcomes, and shows the thumbnail only when decoding succeeded.
		 */
		@Override
		public void handleMessage(Message msg) {
			Log.d("成功获取图片，生成缩略图！");
			if(msg.getData().getBoolean("isSuccess")) {
				super.handleMessage(msg);
				imageStore.setImageBitmap(thumbnail);
				dialog.dismiss();
			} else {
				dialog.dismiss();
				ToastUtil.showHintToast(self, self.getString(R.string.toast_get_image_fail));
			}
		}
	}

	/*
	 * This is a handler, handling the message send by uploading thread
	 * */
	private class UploadStoreImageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.getData().getBoolean("isUploadSuccess")) {
				Log.d("图片上传成功");
				dialog.dismiss();
				ToastUtil.showHintToast(self, self.getString(R.string.toast_image_upload_success));
				isImageChange = false;
			} else {
				dialog.dismiss();
				ToastUtil.showHintToast(self, self.getString(R.string.toast_image_upload_fail));
			}
		}
	}
}
