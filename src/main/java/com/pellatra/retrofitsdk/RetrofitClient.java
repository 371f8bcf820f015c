/*
 * Builds and caches Retrofit service proxies behind one process-wide instance. Callers get the
 * instance, call init with a context, then call getServer. Each distinct mix of base URL, service
 * class, header map and certificate names gets its own OkHttp client and Retrofit, and later
 * identical requests return the cached proxy. Every client adds a header interceptor, any shared
 * custom interceptors and a basic logging interceptor, and https clients trust certificates loaded
 * from assets. The cookie set by setCookie is shared state, read both when the default header map
 * is built and again at request time.
 */
package com.pellatra.retrofitsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.pellatra.retrofitsdk.util.HttpsUtil;
import com.pellatra.retrofitsdk.util.LogUtil;
import com.pellatra.retrofitsdk.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * des: 提供Retrofit实例
 */

public class RetrofitClient {

    /**
     * Each timeout is 10 * 1000 = 10000 and is passed with TimeUnit.MILLISECONDS, so ten seconds.
     */
    private static final long READ_TIMEOUT = 10 * 1000;
    private static final long CONNECT_TIMEOUT = 10 * 1000;
    private static final long WRITE_TIMEOUT = 10 * 1000;
    private static final String HTTPS_PREFIX = "https";
    /**
     * Asset name of the only certificate trusted by the two-argument getServer.
     */
    private static final String HTTPS_CERTIFICATE_NAME = "213968040720461.pem";

    private static RetrofitClient mInstance;
    private Context mAppContext;//实例化时上下文
    //所有的接口实例，key是RetrofitConfig，value是对应的接口实例
    private Map<RetrofitConfig, Object> mRetrofits;
    /**
     * Read when each client is built, so changing it later leaves clients that are already cached
     * unchanged.
     */
    private static List<Interceptor> interceptorList;
    /**
     * Read twice: getServer copies it into the default header map, and RequestHeaderInterceptor
     * reads it again per request when that copy is empty.
     */
    private String mCookie;

    private RetrofitClient() {
    }

    /**
     * 单例，一定要调用init方法
     *
     * @return
     */
    public static RetrofitClient getInstance() {
        synchronized (RetrofitClient.class) {
            if (mInstance == null) {
                synchronized (RetrofitClient.class) {
                    mInstance = new RetrofitClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the shared static list on every call, even with null, for all users of the
     * singleton. Each client made afterwards runs these interceptors.
     */
    public static RetrofitClient getInstance(List<Interceptor> interceptorList) {
        RetrofitClient.interceptorList = interceptorList;
        return RetrofitClient.getInstance();
    }

    /**
     * 必须调用才会初始化
     *
     * @param context
     */
    public void init(Context context) {
        if (context != null) {
            // Keeps the application context, whose assets are read later for certificates; a null
            // context leaves any earlier value in place.
            mAppContext = context.getApplicationContext();
        }
        // Each call starts a new empty cache, so proxies from earlier calls are no longer
        // returned; getServer throws NullPointerException until this has run.
        mRetrofits = new ArrayMap<>();
    }

    /**
     * 获得接口实例，证书文件将会从assets中取出。默认请求头中带上cookie
     *
     * @param baseUrl
     * @param service
     * @param <T>
     * @return
     */
    public <T> T getServer(String baseUrl, Class<T> service) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The cookie is captured now and becomes part of the cache key. After setCookie("a"), two
        // calls return one proxy, but after setCookie("b") the next call builds a new client. If
        // no cookie is set yet, the value is null and the interceptor reads mCookie at request
        // time instead.
        headers.put("Cookie", mCookie);
        return getServer(baseUrl, service, headers, HTTPS_CERTIFICATE_NAME);
    }

    /**
     * 如果指定baseUrl已存在，将会返回之前的实例。
     * 注意：不要轻易改变service。不同的service也将会返回不同的实例
     *
     * @param baseUrl base_url
     * @param service 请求接口
     * @param headers 全局请求头
     * @param trustCertificateName
     * @param <T>
     * @return 返回符合service类型的对应的接口实例，生产者
     */
    public <T> T getServer(String baseUrl, Class<T> service, Map<String, String> headers, String... trustCertificateName) {

        //check
        if (TextUtils.isEmpty(baseUrl) || service == null) {
            // An empty base URL or a missing service fails here, before the cache is touched.
            throw new NullPointerException(
                    "baseUrl is empty or service is null");
        }

        Util.checkNotNull(mRetrofits, "mRetrofits==null");
        RetrofitConfig retrofitConfig = new RetrofitConfig(baseUrl, service, headers
                , trustCertificateName);
        // The lookup relies on RetrofitConfig.equals, which compares header maps and certificate
        // arrays by content.
        if (mRetrofits.containsKey(retrofitConfig)) {
            LogUtil.d("already had this instance");
            return (T) mRetrofits.get(retrofitConfig);
        }
        LogUtil.d("init new retrofit instance");
        //create new retrofit instance
        Retrofit retrofit = createRetrofit(baseUrl, headers, trustCertificateName);
        T server = retrofit.create(service);
        mRetrofits.put(retrofitConfig, server);
        return server;
    }

    /**
     * create a retrofit instance
     *
     * @param baseUrl
     * @param headers 全局headers
     * @param trustCertificateName
     * @return
     */
    private Retrofit createRetrofit(String baseUrl, Map<String, String> headers, String... trustCertificateName) {
        Retrofit.Builder builder = new Retrofit.Builder();

        //提前验证retrofit接口是否准确
        builder.validateEagerly(true);
        //base_url
        builder.baseUrl(baseUrl);
        //builder client
        builder.client(createHttpClient(baseUrl.startsWith(HTTPS_PREFIX), headers, trustCertificateName));
        //convert factory
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

    /**
     * 获取默认OkhttpClient
     *
     * @return
     */
    private OkHttpClient createHttpClient(boolean isHttps, Map<String, String> headers, String... trustCertificateName) {
        //okhttpClient
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        //添加intercept
        if (headers != null && !headers.isEmpty()) {
            // Added first, so these headers are on the request before the custom and logging
            // interceptors run.
            clientBuilder.addInterceptor(new RequestHeaderInterceptor(headers));
        }

        if (interceptorList != null) {
            for (Interceptor custom : interceptorList) {
                clientBuilder.addInterceptor(custom);
            }
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status, so neither the Cookie header
        // nor the bodies reach the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(interceptor);
        //verify certificate
        if (isHttps && trustCertificateName != null && trustCertificateName.length > 0) {
            // Certificates come from assets, so an https client with certificate names needs init
            // to have been given a non-null context.
            Util.checkNotNull(mAppContext, "mAppContext == null");
            InputStream[] inputStreams;

            try {
                inputStreams = new InputStream[trustCertificateName.length];
                for (int i = 0, length = inputStreams.length; i < length; i++) {
                    // Each name maps to an asset stream in the same order; a missing asset throws
                    // IOException, which skips the custom trust setup.
                    inputStreams[i] = mAppContext.getAssets().open(trustCertificateName[i]);
                }

                HttpsUtil.SSLParams sslParams = HttpsUtil.getSslSocketFactory(inputStreams, null, null);
                if (sslParams != null) {
                    clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
                }
            } catch (IOException e) {
                // The error is only printed, so the client is still built, with OkHttp's default
                // trust.
                e.printStackTrace();
            }
        }
        return clientBuilder.build();
    }

    /**
     * 设置cookie
     *
     * @param cookie
     */
    public void setCookie(String cookie) {
        // Affects default header maps built later and, for clients whose Cookie entry is empty,
        // every request sent from now on.
        this.mCookie = cookie;
    }


    private class RequestHeaderInterceptor implements Interceptor {
        private Map<String, String> headers;

        public RequestHeaderInterceptor(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // A request with the query auth=noauth fails with an IOException before any header is
            // added or the call proceeds.
            String auth = url.queryParameter("auth");
            Request.Builder builder = request.newBuilder();
            //未登录Utils
            if (!TextUtils.isEmpty(auth) && "noauth".equals(auth)) {
                throw new IOException();
            }
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Only the Cookie key falls back to mCookie; other empty or null values are
                // dropped, not sent.
                if ("Cookie".equals(key) && TextUtils.isEmpty(value)) {
                    value = mCookie;
                }
                LogUtil.d("key=" + key);
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Cache key for mRetrofits. equals and hashCode must agree, or lookups miss and duplicate
     * clients get built.
     */
    private class RetrofitConfig {
        RetrofitConfig(String baseUrl, Object service, Map<String, String> headers,
                       String[] certificateName) {
            this.baseUrl = baseUrl;
            this.service = service;
            this.headers = headers;
            this.certificates = certificateName;
        }

        private String baseUrl;
        private Object service;
        private Map<String, String> headers;
        private String[] certificates;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RetrofitConfig)) return false;
            RetrofitConfig other = (RetrofitConfig) o;
            // Services match by class identity, and certificate arrays match by content and order,
            // so the same names in another order make a separate entry.
            return TextUtils.equals(baseUrl, other.baseUrl) && service == other.service
                    && (headers == null ? other.headers == null : headers.equals(other.headers))
                    && Arrays.equals(certificates, other.certificates);
        }

        @Override
        public int hashCode() {
            int result = baseUrl != null ? baseUrl.hashCode() : 0;
            result = 31 * result + (service != null ? service.hashCode() : 0);
            result = 31 * result + (headers != null ? headers.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(certificates);
            return result;
        }
    }
}
