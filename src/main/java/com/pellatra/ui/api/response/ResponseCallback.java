/*
 * Gives Retrofit callbacks a shared onFailure that prints the throwable to standard output;
 * subclasses still supply onResponse.
 */
package com.pellatra.ui.api.response;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class ResponseCallback<T>  implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // 这应该是网络错误
        System.out.println(t);
    }
}
