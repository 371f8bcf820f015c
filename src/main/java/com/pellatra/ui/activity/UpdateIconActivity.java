/*
 * Shows the user's current avatar and lets them replace it. initView makes the title bar's right
 * button open ChooseImagePopUpWindow and fetches the current picture URL. The picked image comes
 * back in onActivityResult, either as a gallery content URI or as a camera bitmap that is first
 * saved to the media store. uploadPic turns that URI into a file path, uploads the file and shows
 * the returned URL in the same ImageView.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Image;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.UploadPicModel;
import com.pellatra.ui.model.UserModel;
import com.pellatra.ui.popup.ChooseImagePopUpWindow;
import com.pellatra.ui.popup.ClickCallback;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.TitleBarView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateIconActivity extends BaseActivity {

    private ImageView imageView = null;
    private static final String tag = "update_icon";
    private TitleBarView titleBarView = null;
    /**
     * A new window is created on each button press. It is kept in a field so onActivityResult can
     * close it.
     */
    private ChooseImagePopUpWindow chooseImagePopUpWindow = null;

    @Override
    protected void onCreate(Bundle saved) {
        setScreenName("更新头像信息");
        super.onCreate(saved);
        setContentView(R.layout.activity_update_icon);
        initView();
    }

    private void initView() {
        imageView = findViewById(R.id.icon_image);
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImagePopUpWindow = new ChooseImagePopUpWindow(UpdateIconActivity.this, titleBarView, new ClickCallback() {
                    @Override
                    public void success(Object value, int position) {
                        // A pick in the window only closes it; the chosen image is handled in
                        // onActivityResult.
                        chooseImagePopUpWindow.dismiss();
                    }
                });
                chooseImagePopUpWindow.showAsDropDown(titleBarView);
            }
        });
        loadFaceUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The window is closed first, even when nothing was returned.
        if (null != chooseImagePopUpWindow) {
            chooseImagePopUpWindow.dismiss();
        }
        if (data == null) {
            return;
        }
        if (data.getData() != null) {// 从相册传来的图片
            uploadPic(data.getData());
        } else if (data.getExtras() != null) { // 拍照
            // A camera capture returned this way carries a bitmap under "data". Inserting that
            // bitmap into the media store yields a content URI, so both sources go through
            // uploadPic.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
            uploadPic(uri);
        }
    }

    void uploadPic(Uri uri) {
        // The DATA column of a media store entry holds its file path, read here from the query's
        // first row.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actualimagecursor.getColumnIndex(proj[0]));

        Map<String, RequestBody> map = new HashMap<>();
        File file = new File(img_path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        // The key ends the part name and appends the file's name. When it is used as a multipart
        // part name, the part is headed as imgfile with that file name.
        map.put("imgfile\"; filename=\"" + file.getName(), body);
        UploadPicModel.uploadIcon(this, new BaseModel.AbstractHttpCallback<ResponseData<Image>>() {
            @Override
            public void onSuccess(ResponseData<Image> data) {
                // The server's info text is shown in every case; on success it is also the new
                // picture's URL.
                Toast.makeText(UpdateIconActivity.this, data.getData().getInfo(), Toast.LENGTH_SHORT).show();
                if (data.getData().isStatus()) {
                    String imgUrl = data.getData().getInfo();
                    Toast.makeText(UpdateIconActivity.this, data.getData().getInfo(), Toast.LENGTH_SHORT).show();
                    PicassoUtil.loadImg(UpdateIconActivity.this, imageView, imgUrl, tag);
                }
            }
        }, map, "1");
    }

    void loadFaceUrl() {
        UserModel.loadFaceUrl(UpdateIconActivity.this, new BaseModel.AbstractHttpCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(ResponseData<String> data) {
                if (!data.getData().isStatus()) {
                    Toast.makeText(UpdateIconActivity.this, data.getData().getInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    // Here the URL comes in the reply's arr, whereas the upload reply carries it
                    // in info.
                    String imgUrl = data.getData().getArr();
                    PicassoUtil.loadImg(UpdateIconActivity.this, imageView, imgUrl, tag);
                }
            }
        });
    }
}
