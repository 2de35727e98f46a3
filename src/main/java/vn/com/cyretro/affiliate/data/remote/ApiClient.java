package vn.com.cyretro.affiliate.data.remote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import vn.com.cyretro.affiliate.data.TokenAuthenticator;
import vn.com.cyretro.affiliate.util.CacheUtils;

/**
 * Tạo Retrofit cho API chính (kèm access token, tự làm mới token khi nhận 401) và cho máy chủ góp ý.
 * Scalars đứng trước Gson: body String gửi nguyên văn, kết quả Single&lt;String&gt; đọc nguyên văn.
 */
public class ApiClient {
    private static Retrofit retrofit;
    private static Retrofit feedbackRetrofit;

    public static Retrofit getClient(String baseUrl) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        String token = CacheUtils.getInstance().getString("ACCESS_TOKEN");
                        if (!TextUtils.isEmpty(token)) {
                            // Đăng nhập lưu token trần, làm mới token lưu "Bearer ...": luôn gửi đúng một tiền tố
                            if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
                                token = token.substring(7);
                            }
                            request.header("Authorization", "Bearer " + token);
                        }
                        return chain.proceed(request.build());
                    })
                    .authenticator(TokenAuthenticator.getInstance())
                    .build();
            retrofit = build(baseUrl, client);
        }
        return retrofit;
    }

    public static Retrofit getFeedbackClient(String baseUrl) {
        if (feedbackRetrofit == null) {
            feedbackRetrofit = build(baseUrl, new OkHttpClient());
        }
        return feedbackRetrofit;
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Callback của Call.enqueue chạy trên main thread như Retrofit làm sẵn trên Android
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
