/*
 * Collects one value from the user in one of two modes picked by the launching intent: free text
 * input, or a single choice from a string list. initView reads the extras, inflates only the
 * ViewStub for that mode, and wires its listeners. The text watcher or the list click handler
 * enables the confirm button once a value exists. On confirm the value goes back through setResult
 * with the caller-supplied result code, and cancel just finishes.
 */
package com.pellatra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.util.LogUtil;

public class FillUserInfoActivity extends BaseActivity {

    public static final String TITLE = "title";
    public static final String INFO_TYPE = "info_type";
    /**
     * Result code passed to setResult on confirm. The default is Activity.RESULT_OK.
     */
    public static final String INTENT_RESULT_CODE = "result_code";

    public static final String CONTENT = "content";
    public static final String TEXT_LENGTH = "text_length";

    public static final String CHOICE_TEXT_LIST = "choice_list";
    public static final String CHOSEN_POSITION = "chosen_position";

    public static final int INFO_TYPE_INPUT = 1;
    public static final int INFO_TYPE_CHOICE = 2;

    private static final int DEFAULT_MAX_ENTER_LENGTH = 30;
    //请选择的Position
    private static final int DEFAULT_CHOICE_POSITION = -1;

    private Context mContext = this;
    private int mInfoType;
    private int mEnterMaxLength;
    private String[] mChoiceTextList;
    /**
     * Read from INTENT_RESULT_CODE in initView and passed to setResult only when confirm is
     * pressed.
     */
    private int resultCode;

    private TextView mBtnConfirm;

    private EditText mEtEnter;
    private TextView mTvEnterRemainLength;
    private CheckListAdapter mAdapter;
    /**
     * Shared by the item click handler, the adapter's tag drawing and the confirm handler; -1
     * means nothing chosen yet.
     */
    private int mCurSelectedPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenName("用户信息填写");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_userinfo);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        resultCode = intent.getIntExtra(INTENT_RESULT_CODE, RESULT_OK);
        // Any value other than 1 or 2 inflates neither stub and leaves confirm disabled, so only
        // the cancel button can close the screen.
        mInfoType = intent.getIntExtra(INFO_TYPE, INFO_TYPE_INPUT);
        LogUtil.d("mInfoType=" + mInfoType);
        String title = intent.getStringExtra(TITLE);
        //标题设置
        TextView tvTitle = (TextView) findViewById(R.id.fill_userinfo_title);
        tvTitle.setText(title);
        //返回点击事件
        findViewById(R.id.fill_userinfo_cancel).setOnClickListener(new BtnClickListener());
        //保存按钮
        mBtnConfirm = (TextView) findViewById(R.id.fill_userinfo_confirm);
        mBtnConfirm.setOnClickListener(new BtnClickListener());
        // Starts disabled so an empty input or a missing choice can't be confirmed; each mode's
        // branch below turns it on.
        mBtnConfirm.setEnabled(false);
        if (INFO_TYPE_INPUT == mInfoType) {
            String content = intent.getStringExtra(CONTENT);
            // This code uses the limit only to compute the remaining-count text shown in
            // fill_hint_tv.
            mEnterMaxLength = intent.getIntExtra(TEXT_LENGTH, DEFAULT_MAX_ENTER_LENGTH);
            ViewStub vsEnter = (ViewStub) findViewById(R.id.fill_userinfo_enter_layout);
            vsEnter.inflate();
            // The EditText and hint view live in the stub's layout, so they can only be found
            // after inflate().
            mEtEnter = (EditText) findViewById(R.id.fill_enter_et);
            mTvEnterRemainLength = (TextView) findViewById(R.id.fill_hint_tv);
            // The watcher is attached before setText so the prefilled content passes through it;
            // with content "abc" and a limit of 30 the hint shows 27 and confirm is enabled.
            mEtEnter.addTextChangedListener(new EnterTextWatcher());
            mEtEnter.setText(content);

        } else if (INFO_TYPE_CHOICE == mInfoType) {
            mChoiceTextList = intent.getStringArrayExtra(CHOICE_TEXT_LIST);
            // A preset position counts as an existing answer, so confirm can be pressed without
            // tapping a row.
            mCurSelectedPosition = intent.getIntExtra(CHOSEN_POSITION, DEFAULT_CHOICE_POSITION);
            if(DEFAULT_CHOICE_POSITION != mCurSelectedPosition){
                mBtnConfirm.setEnabled(true);
            }
            ViewStub vsChecklist = (ViewStub) findViewById(R.id.fill_userinfo_checklist_layout);
            vsChecklist.inflate();
            ListView checkList = (ListView) findViewById(R.id.fill_checklist);
            mAdapter = new CheckListAdapter();
            checkList.setAdapter(mAdapter);
            checkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> lv, View view, int position, long id) {
                    // Tapping the already selected row does nothing, so a choice can be changed
                    // but never cleared.
                    if (mCurSelectedPosition == position) {
                        return;
                    }
                    if(!mBtnConfirm.isEnabled()){
                        mBtnConfirm.setEnabled(true);
                    }
                    mCurSelectedPosition = position;
                    // Redraws the rows so the tag image moves to the newly chosen row.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class CheckListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Requires CHOICE_TEXT_LIST to be supplied whenever choice mode is requested.
            return mChoiceTextList.length;
        }

        @Override
        public Object getItem(int i) {
            return mChoiceTextList[i];
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.checklist_item, null);
            TextView tvName = (TextView) root.findViewById(R.id.checklist_item_name);
            ImageView ivTag = (ImageView) root.findViewById(R.id.checklist_item_tag);
            tvName.setText(mChoiceTextList[i]);
            if(mCurSelectedPosition == i){
                // INVISIBLE rather than GONE keeps the tag's space, so unselected rows keep the
                // same layout.
                ivTag.setVisibility(View.VISIBLE);
            }else{
                ivTag.setVisibility(View.INVISIBLE);
            }
            return root;
        }
    }

    private class EnterTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Enables confirm on any change, even one that empties the field; afterTextChanged
            // runs next and disables it again when the length is 0.
            if(!mBtnConfirm.isEnabled()){
                mBtnConfirm.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int enterLength = editable.length();
            if(enterLength > 0 && !mBtnConfirm.isEnabled()){
                mBtnConfirm.setEnabled(true);
            }else if(enterLength == 0 && mBtnConfirm.isEnabled()){
                mBtnConfirm.setEnabled(false);
            }
            // Not clamped: 32 characters against a limit of 30 shows -2. Appending "" turns the
            // int into a String so setText(CharSequence) is called, not the resource-id overload.
            mTvEnterRemainLength.setText(mEnterMaxLength - editable.length() + "");
        }
    }

    private class BtnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Both the cancel and confirm views share this listener; cancel skips setResult, so
            // the caller gets RESULT_CANCELED with no data.
            if(R.id.fill_userinfo_confirm == view.getId()){
                Intent intent = new Intent();
                if(INFO_TYPE_INPUT == mInfoType){
                    intent.putExtra(CONTENT, mEtEnter.getText().toString());
                }else if(INFO_TYPE_CHOICE == mInfoType){
                    intent.putExtra(CHOSEN_POSITION, mCurSelectedPosition);
                }
                setResult(resultCode, intent);
            }
            finish();
        }
    }
}
