/*
 * Builds and submits a supply or demand listing. initView binds the form, creates one shared save
 * request and calls detail, whose reply pre-fills trade type, sale period, region, address and
 * contact fields into both the views and the request. Pickers then update that request piece by
 * piece: popups for trade type and month range, child activities for product type and region, and
 * the gallery for up to four photos, each compressed, uploaded and its returned URL stored in the
 * matching litpic slot. save finally copies the typed contact, address and detail text into the
 * request and posts it, closing the screen on success.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.request.PublishTradeSaveRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Area;
import com.pellatra.ui.beans.Image;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.beans.PublishTrade;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.PublishTradeModel;
import com.pellatra.ui.model.UploadPicModel;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.popup.GongQiuTypePopUpWindow;
import com.pellatra.ui.popup.LoadPopUpWindow;
import com.pellatra.ui.popup.MonthTimePickerPopUpWindow;
import com.pellatra.ui.util.GlobalUtils;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublishTradeActivity extends BaseActivity {

	private TitleBarView titleBarView = null;
	private TextView tradeTypeTextView = null;


	private Pinzhong pinzhong = null;
	private Type type = null;

	private Type tradeType = null;
	private TextView publishTradeChanpinTextView = null;

	private TextView chooseCityBoxTextView = null;

	private ImageView libpic1 = null;
	private ImageView libpic2 = null;
	private ImageView libpic3 = null;
	private ImageView libpic4 = null;


	/**
	 * Single request object shared by every picker callback, loadSuccess and save; whatever was
	 * last written to a field is what gets sent.
	 */
	private PublishTradeSaveRequest publishTradeSaveRequest = null;
	private Type startTime = null;
	private Type endTime = null;
	private TextView publishTradeTimeTextView = null;

	public static final boolean showLogin = true;

	/**
	 * Both codes lie outside 0 to 3, so onActivityResult can tell them apart from the image
	 * request codes.
	 */
	private static final int pinzhongleixing = 0x64;
	private static final int choose_city = 0x65;

	private static final String tag = "publish_trade";


	/**
	 * Sent to detail to fetch the pre-fill data; stays "0" unless the intent carries a non-empty
	 * typeid extra.
	 */
	private String typeid = "0";
	public EditText addressEditText = null;
	public EditText detailEditText = null;
	public EditText unameEditText = null;
	public EditText phoneEditText = null;

	/**
	 * Values 0 to 3 double as indexes into libs, so the upload callback finds the right ImageView
	 * from the request code alone.
	 */
	private static final int IMAGE_REQUEST_CODE_1 = 0;
	private static final int IMAGE_REQUEST_CODE_2 = 1;
	private static final int IMAGE_REQUEST_CODE_3 = 2;
	private static final int IMAGE_REQUEST_CODE_4 = 3;

	private LoadPopUpWindow popupWindow = null;

	public ImageView[] libs = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setScreenName("发布供求");
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.activity_publish_trade);

		initView();

	}

	/**
	 * Created during construction, so it is bound to the main thread's looper.
	 */
	private Handler handler = new Handler();

	public void initView() {

		titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
		popupWindow = new LoadPopUpWindow(PublishTradeActivity.this, titleBarView);
		tradeTypeTextView = (TextView) findViewById(R.id.public_trade_type);
		titleBarView.rightTextView.setTextColor(getResources().getColor(R.color.title_bar_right_text_color));

		publishTradeChanpinTextView = (TextView) findViewById(R.id.publish_trade_chanpin);
		chooseCityBoxTextView = (TextView) findViewById(R.id.choose_city_box);

		publishTradeTimeTextView = (TextView) findViewById(R.id.publish_trade_time);


		addressEditText = (EditText) findViewById(R.id.publish_trade_address);
		detailEditText = (EditText) findViewById(R.id.publish_trade_detail);
		unameEditText = (EditText) findViewById(R.id.publish_trade_uname);
		phoneEditText = (EditText) findViewById(R.id.publish_trade_phone);

		///图片
		libpic1 = (ImageView) findViewById(R.id.publish_trade_libpic_1);
		libpic2 = (ImageView) findViewById(R.id.publish_trade_libpic_2);
		libpic3 = (ImageView) findViewById(R.id.publish_trade_libpic_3);
		libpic4 = (ImageView) findViewById(R.id.publish_trade_libpic_4);

		// Order must follow the request codes: libs[0] is the first photo slot, libs[3] the
		// fourth.
		libs = new ImageView[]{libpic1, libpic2, libpic3, libpic4};


		// Must be created before detail runs, because loadSuccess writes into it.
		publishTradeSaveRequest = new PublishTradeSaveRequest(GlobalUtils.getAuth(PublishTradeActivity.this));


		titleBarView.setRightTextViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});


		String extraTypeid = getIntent().getStringExtra("typeid");
		if (!TextUtils.isEmpty(extraTypeid)) {
			typeid = extraTypeid;
		}

		detail();

	}


	private void loadSuccess(PublishTrade item) {

		tradeTypeTextView.setText(item.shangshi);

		// The server's trade type label maps to a code: exactly "我要求购" gives "2" and any other
		// text, including null, gives "1".
		String shangshi = "1";
		if ("我要求购".equals(item.shangshi)) {
			shangshi = "2";
		}

		publishTradeSaveRequest.shangshi = shangshi;
		publishTradeTimeTextView.setText(item.saleday + "-" + item.salend);

		publishTradeSaveRequest.saleday = item.saleday;
		publishTradeSaveRequest.salend = item.salend;

		// The view shows the area name while the request gets nativeplace, a separate field from
		// the reply.
		chooseCityBoxTextView.setText(item.area);
		publishTradeSaveRequest.nativeplace = item.nativeplace;

		addressEditText.setText(item.address);
		publishTradeSaveRequest.address = item.address;
		unameEditText.setText(item.uname);

		phoneEditText.setText(item.phone);

		publishTradeSaveRequest.postname = item.uname;
		publishTradeSaveRequest.posttel = item.phone;
	}


	public void save() {

		final String uname = unameEditText.getText().toString();
		final String phone = phoneEditText.getText().toString();
		final String detail = detailEditText.getText().toString();
		final String address = addressEditText.getText().toString();

		// Only these four typed fields are read here; type, product, region, period and photo URLs
		// must already be in the request from loadSuccess or the picker callbacks.
		publishTradeSaveRequest.postname = uname;
		publishTradeSaveRequest.posttel = phone;
		publishTradeSaveRequest.body = detail;
		publishTradeSaveRequest.address = address;


		PublishTradeModel.save(new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
			@Override
			public void onSuccess(ResponseData<Object> response) {

				if (!response.getData().isStatus()) {
					Toast.makeText(PublishTradeActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(PublishTradeActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT)
							.show();
					// The screen stays open after a refusal so the user can correct and resend.
					finish();
				}
			}


		}, publishTradeSaveRequest);

	}


	public void showTradeTypeChoose(View view) {
		new GongQiuTypePopUpWindow(this, titleBarView, new ClickCallback() {
			@Override
			public void success(Object type, int position) {
				Type t = (Type) type;
				PublishTradeActivity.this.tradeType = t;
				// Same label-to-code rule as loadSuccess, so a pre-filled type and a picked one
				// are encoded alike.
				publishTradeSaveRequest.shangshi = "我要求购".equals(t.typename) ? "2" : "1";
				tradeTypeTextView.setText(t.typename);
			}
		}).showAsDropDown(titleBarView);
	}


	/**
	 * Re-encodes the image as JPEG at quality 100 to measure its size; above 500 KB it is
	 * re-encoded at lower quality into an app-private file named like the source, otherwise the
	 * original file is returned.
	 */
	public File compressImage(String filePath) throws IOException {
		File f = new File(filePath);
		FileInputStream fis = new FileInputStream(f);
		Bitmap bm = BitmapFactory.decodeStream(fis, null, null);


		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int kb = baos.toByteArray().length / 1024;
		if (kb > 500) {
			baos.reset();//重置baos即清空baos
			// Integer division makes this 0 for any kb above 500, e.g. 1200 KB gives 500 / 1200 =
			// 0, so the clamp below always sets quality 80.
			int percentage = 500 / kb;//压缩质量
			if (percentage < 80) {
				percentage = 80;
			}
			bm.compress(Bitmap.CompressFormat.JPEG, percentage, baos);

			// MODE_PRIVATE overwrites any earlier file with the same name in the app's files
			// directory.
			FileOutputStream fos = this.openFileOutput(f.getName(), MODE_PRIVATE);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();


			return this.getFileStreamPath(f.getName());
		} else {
			return new File(filePath);
		}


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == pinzhongleixing) {

			// Product type and variety are read from static fields on TypeChooseActivity, not from
			// the result intent; with no type chosen, the request is left as it was.
			Pinzhong pz = TypeChooseActivity.pinzhong;
			Type t = TypeChooseActivity.type;
			if (t == null) {
				return;
			}


			publishTradeSaveRequest.typeid = t.id;
			publishTradeSaveRequest.pinzhong = pz != null ? pz.title : null;

			// A missing variety shows as "全部", so picking only a type yields text like
			// "typename-全部".
			String chanpin = String.format("%s-%s", t != null ? t.typename : "全部", pz != null ? pz.title : "全部");

			publishTradeChanpinTextView.setText(chanpin);
		}


		if (requestCode == choose_city) {
			if (data == null) {
				return;
			}

			@SuppressWarnings("unchecked")
			List<Area> areaList = (ArrayList<Area>) data.getSerializableExtra("areaList");
			StringBuffer buffer = new StringBuffer();
			// Names are concatenated with no separator, while nativeplace ends up holding only the
			// id of the last area in the list.
			for (Area area : areaList) {
				buffer.append(area.area);
				publishTradeSaveRequest.nativeplace = area.id;
			}

			chooseCityBoxTextView.setText(buffer.toString());
		}


		if (requestCode == IMAGE_REQUEST_CODE_1 || requestCode == IMAGE_REQUEST_CODE_2 ||
				requestCode == IMAGE_REQUEST_CODE_3 || requestCode == IMAGE_REQUEST_CODE_4) {
			// 从相册返回的数据
			if (resultCode == RESULT_OK) {
				// 得到图片的全路径
				try {
					// The gallery returns a content URI; querying its DATA column yields the file
					// path that compressImage needs.
					Uri uri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					// 好像是android多媒体数据库的封装接口，具体的看Android文档
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
					cursor.moveToFirst();
					// 获得用户选择的图片的索引值
					int column_index = cursor.getColumnIndex(proj[0]);
					String path = cursor.getString(column_index);
					// 最后根据索引值获取图片路径

					final Map<String, RequestBody> map = new HashMap<String, RequestBody>();


					File file = compressImage(path);

					RequestBody item = RequestBody.create(MediaType.parse("image/*"), file);
					// The key is the field name imgfile followed by a quoted filename clause
					// carrying the compressed file's name.
					map.put("imgfile" + "\"; filename=\"" + file.getName(), item);


					// Only the first photo slot is uploaded with type "1"; the other three use
					// "0".
					String type = "0";
					if (requestCode == IMAGE_REQUEST_CODE_1) {
						type = "1";

					}


					// Posting defers showing the loading popup to the next main-loop turn instead
					// of showing it inline.
					handler.post(new Runnable() {
						@Override
						public void run() {
							popupWindow.show();
						}
					});

					UploadPicModel.uploadPic(PublishTradeActivity.this,
							new BaseModel.AbstractHttpCallback<ResponseData<Image>>() {

								@Override
								public void onFailure(Throwable error) {
									super.onFailure(error);
									// The popup is dismissed on failure, on an HTTP status error
									// and on success alike.
									popupWindow.dismiss();
								}

								@Override
								public void onHttpStatusError(int status) {
									super.onHttpStatusError(status);
									popupWindow.dismiss();
								}


								@Override
								public void onSuccess(ResponseData<Image> response) {
									Toast.makeText(PublishTradeActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT)
											.show();

									popupWindow.dismiss();
									if (response.getData().isStatus()) {
										// On a true status the info field carries the uploaded
										// image's URL, which is both displayed and stored.
										String url = response.getData().getInfo();
										Toast.makeText(PublishTradeActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT)
												.show();


										// requestCode, captured from the enclosing call, picks
										// both the ImageView and the litpic field below, so the
										// slot tapped is the slot filled.
										PicassoUtil.loadImg(PublishTradeActivity.this, libs[requestCode], url, tag);

										switch (requestCode) {
											case IMAGE_REQUEST_CODE_1:
												publishTradeSaveRequest.litpic1 = url;
												break;
											case IMAGE_REQUEST_CODE_2:
												publishTradeSaveRequest.litpic2 = url;
												break;
											case IMAGE_REQUEST_CODE_3:
												publishTradeSaveRequest.litpic3 = url;
												break;
											case IMAGE_REQUEST_CODE_4:
												publishTradeSaveRequest.litpic4 = url;
												break;
										}


									}


								}
							}, map, type);


				} catch (Exception e) {

					// Any exception, from the cursor lookup to compression, is only printed; the
					// photo slot is left unchanged.
					e.printStackTrace();
				}
			}

		}
	}

	public void chooseChanpin(View view) {
		Intent intent = new Intent(this, TypeChooseActivity.class);
		startActivityForResult(intent, pinzhongleixing);
	}

	public void chooseCity(View view) {
		Intent intent = new Intent(this, AreaListActivity.class);
		startActivityForResult(intent, choose_city);
	}

	public void showMonthTime(View view) {
		new MonthTimePickerPopUpWindow(this, titleBarView, new ClickCallback() {

			@Override
			public void success(Object type, int position) {
				// The picker hands back two Types, start and end month; their typename values are
				// shown and sent as saleday and salend.
				Type[] t = (Type[]) type;
				startTime = t[0];
				endTime = t[1];

				publishTradeTimeTextView.setText(startTime.typename + "-" + endTime.typename);

				publishTradeSaveRequest.saleday = startTime.typename;
				publishTradeSaveRequest.salend = endTime.typename;
			}
		}).showAsDropDown(titleBarView);
	}

	public void choosePic(View v) {

		// The first slot's code is the default, so any view id other than slots 2 to 4 starts the
		// pick for slot 1.
		int requestCode = IMAGE_REQUEST_CODE_1;
		switch (v.getId()) {
			case R.id.publish_trade_libpic_2:
				requestCode = IMAGE_REQUEST_CODE_2;
				break;
			case R.id.publish_trade_libpic_3:
				requestCode = IMAGE_REQUEST_CODE_3;
				break;
			case R.id.publish_trade_libpic_4:
				requestCode = IMAGE_REQUEST_CODE_4;
				break;
		}


		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(intent, requestCode);

	}

	public void detail() {
		PublishTradeModel.detail(PublishTradeActivity.this, new BaseModel.AbstractHttpCallback<ResponseData<PublishTrade>>() {
			@Override
			public void onSuccess(ResponseData<PublishTrade> response) {

				PublishTrade trade = response.getData().getArr();
				// With no data in the reply the form is left blank.
				if (response.getData().getArr() != null) {

					loadSuccess(trade);
				}
			}


		}, typeid);


	}


}
