/*
 * Lets the user write a news item and publish it from the title bar's right action. The listener
 * is attached in onStart and reads the text field at click time, handing the text to newAdd, which
 * sends it through NewModel.addNew. A rejected post shows the server's info text and keeps the
 * screen open; an accepted one shows a toast and finishes the activity.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.NewModel;
import com.pellatra.ui.view.TitleBarView;

public class NewAddActivity extends BaseActivity {
    public static final boolean showLogin = true;
    @Override
    protected void onStart() {
        super.onStart();
        // Attached in onStart, so the listener is set again each time the screen becomes visible,
        // after onCreate has built the layout.
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.title_bar);
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText)findViewById(R.id.editText);
                String content = editText.getText().toString();
                newAdd(content);
            }
        });
        setScreenName("新闻添加");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist before the base class's
        // setup runs.
        setContentView(R.layout.activity_new_add);
        super.onCreate(savedInstanceState);
    }
    void newAdd(String content) {
        NewModel.addNew(this, content, new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
            @Override public void onSuccess(ResponseData<Object> data) {
                // A rejected post leaves the text in place so the user can edit and try again.
                if (!data.getData().isStatus()) {
                    Toast.makeText(NewAddActivity.this,data.getData().getInfo(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewAddActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                    finish();

                }
            }
        });
    }
}
