package vn.com.cyretro.affiliate.misaid;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit cho máy chủ định danh (làm mới token).
 */
public class MISAIDClient {
    private static Retrofit retrofit;

    public static Retrofit getClient(String baseUrl) {
        // BASE_URL của MISAIDService có thể đổi, khi đó tạo lại client
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
