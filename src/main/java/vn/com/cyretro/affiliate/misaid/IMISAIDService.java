/*
 * Declares a Retrofit form-encoded POST to the connect/token path, relative to the client's base
 * URL. It sends grant type, client id, secret and refresh token, and emits the parsed response.
 */
package vn.com.cyretro.affiliate.misaid;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMISAIDService {

    @FormUrlEncoded
    @POST("connect/token")
    Observable<RefreshTokenResponseEntity> refreshToken(@Field("grant_type") String grantType,
                                                        @Field("client_id") String clientID,
                                                        @Field("client_secret") String clientSecret,
                                                        @Field("refresh_token") String refreshToken);
}
