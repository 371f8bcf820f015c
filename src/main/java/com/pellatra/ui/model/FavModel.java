/*
 * Adds an item to the current user's favourites through a static API created once when the class
 * loads, with the reply passed through RetrofitCallBack.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.FavApi;
import com.pellatra.ui.api.request.FavouriteRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.util.GlobalUtils;

import retrofit2.Call;

public class FavModel extends BaseModel {

    private static final FavApi favApi =
            RetrofitClient.getInstance().getServer("https://api.farm.example/app/", FavApi.class);

    public static void addFav(Context context, HttpCallback<ResponseData<Object>> callback, String title, String aid, String types) {
        FavouriteRequest request = new FavouriteRequest(GlobalUtils.getAuth(context));
        // Title, type and item id are sent as given; nothing here checks for null or empty values.
        request.title = title;
        request.types = types;
        request.aid = aid;
        Call<ResponseData<Object>> call = favApi.addFav(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

}
