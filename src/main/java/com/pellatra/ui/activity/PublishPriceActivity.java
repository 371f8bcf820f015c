/*
 * Lets the user publish a price quote for the trade whose id arrives in the launching intent's
 * "id" extra. onCreate reads that id and calls initView, which builds one save request carrying
 * the id, binds the views, and fetches the trade's detail to fill the read-only area, type, name
 * and phone fields. Tapping the title bar's right text runs save, which copies the three edit
 * fields and the chosen unit into that same request and posts it. A reply with a true status
 * closes the screen.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.request.PublishPriceSaveRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PublishPriceDetail;
import com.pellatra.ui.beans.Type;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.PriceModel;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.popup.DanweiPopUpWindow;
import com.pellatra.ui.util.DateUtils;
import com.pellatra.ui.util.GlobalUtils;
import com.pellatra.ui.view.TitleBarView;

public class PublishPriceActivity extends BaseActivity {


	public String id = null;


	public TitleBarView titleBarView = null;

	public TextView publishtimeText = null;
	public TextView areaTextView = null;
	public TextView typeTextView = null;
	public EditText guigeEditText = null;
	public EditText priceEditText = null;
	public EditText detailEditText = null;
	public TextView nameTextView = null;
	public TextView phoneTextView = null;

	/**
	 * Built once in initView with the auth value and trade id; save fills the remaining fields on
	 * each tap, so repeated taps resend the same object.
	 */
	public PublishPriceSaveRequest publishPriceSaveRequest = null;

	public String tradeid = null;

	/**
	 * Sent as pts; keeps this default until chooseDanwei stores the id of a picked unit.
	 */
	public String danwei = "元/斤";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setScreenName("发布报价");
		super.onCreate(savedInstanceState);

		// ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
		// layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


		setContentView(R.layout.activity_publish_price);


		Intent intent = getIntent();

		tradeid = intent.getStringExtra("id");

		initView();

	}

	private void initView() {

		// Must exist before the save listener is attached, since save writes into it.
		publishPriceSaveRequest = new PublishPriceSaveRequest(GlobalUtils.getAuth(PublishPriceActivity.this));

		publishPriceSaveRequest.id = tradeid;

		publishtimeText = (TextView) findViewById(R.id.publish_price_time);
		publishtimeText.setText(DateUtils.getNowFormate());
		areaTextView = (TextView) findViewById(R.id.publish_price_area);
		typeTextView = (TextView) findViewById(R.id.publish_price_type);
		guigeEditText = (EditText) findViewById(R.id.publish_price_guige);
		priceEditText = (EditText) findViewById(R.id.publish_price_price);
		detailEditText = (EditText) findViewById(R.id.publish_price_detail);
		nameTextView = (TextView) findViewById(R.id.publish_price_uname);
		phoneTextView = (TextView) findViewById(R.id.publish_price_phone);

		titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);

		publishData();

		titleBarView.rightTextView.setTextColor(getResources().getColor(R.color.title_bar_right_text_color));

		titleBarView.setRightTextViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

	}

	void publishData() {

		PriceModel.publishDetail(PublishPriceActivity.this, new BaseModel.AbstractHttpCallback<ResponseData<PublishPriceDetail>>() {
			@Override
			public void onSuccess(ResponseData<PublishPriceDetail> response) {

				// A false status means the server refused the lookup; its info text is shown and
				// the read-only fields stay empty.
				if (!response.getData().isStatus()) {
					Toast.makeText(PublishPriceActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT)
							.show();

				} else {
					loadSuccess(response.getData().getArr());
					Toast.makeText(PublishPriceActivity.this, "操作成功", Toast.LENGTH_SHORT).show();


				}
			}


		}, tradeid);

	}

	private void loadSuccess(PublishPriceDetail item) {

		areaTextView.setText(item.nativeplace);
		typeTextView.setText(item.typename);
		nameTextView.setText(item.postname);
		phoneTextView.setText(item.posttel);

	}

	private void save() {


		final String guige = guigeEditText.getText().toString();
		final String msg = detailEditText.getText().toString();
		final String price = priceEditText.getText().toString();


		publishPriceSaveRequest.guige = guige;
		publishPriceSaveRequest.msg = msg;
		publishPriceSaveRequest.price = price;
		// Only the form fields and the unit are set here; id and auth were set when the request
		// was built.
		publishPriceSaveRequest.pts = danwei;

		PriceModel.publishSave(PublishPriceActivity.this, new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
			@Override
			public void onSuccess(ResponseData<Object> response) {

				if (!response.getData().isStatus()) {
					Toast.makeText(PublishPriceActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT)
							.show();

				} else {

					Toast.makeText(PublishPriceActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT)
							.show();
					// Finishing only on a true status leaves the form open with its input for
					// another attempt after a refusal.
					finish();
				}
			}


		}, publishPriceSaveRequest);

	}


	public void chooseDanwei(View view) {
		new DanweiPopUpWindow(this, titleBarView, new ClickCallback() {
			@Override
			public void success(Object type, int position) {
				Type t = (Type) type;
				// The unit's id, not its display name, is what gets sent as pts.
				danwei = t.id;

			}
		}).showAsDropDown(titleBarView);
	}

}
