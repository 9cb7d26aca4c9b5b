/*
 * Declares the app server's endpoints for Retrofit. Paths are relative to
 * OriginalSoundApiProvider.baseUrl. Each method returns an e_2 wrapped as ApiCall, so nothing is
 * sent until enqueue() or execute(). Form posts send their @Field values as a URL-encoded body.
 * GETs add @Query values to the URL.
 */
package net.api;

import com.selviro.ai.data.response.AuthDeviceInfo;
import com.selviro.ai.data.response.ChargeListResponse;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.data.response.SetInfo;
import com.selviro.ai.data.response.UploadFileResponse;
import com.selviro.ai.data.response.UserInfoResponse;

import java.util.List;

import fa.e_2;
import http.MultipartPart;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's HTTP API (accounts, profile, device licences, charges, orders). Calls carry the
 * session token in the "token" header.
 */
public interface UserApi {

    /**
     * Goes through the provider each time, so a changed baseUrl gives an interface bound to the
     * new server.
     */
    static UserApi getInstance() {
        return OriginalSoundApiProvider.getOriginalSoundApi();
    }

    /**
     * Account login; the LoginResponse is what the caller reads to set up the session.
     */
    @FormUrlEncoded
    @POST("user/login")
    e_2<LoginResponse> login(@Field("type") String type, @Field("countryCode") String countryCode, @Field("account") String account, @Field("password") String password);

    /**
     * Login with a third-party identity, such as the openid, nickname and avatar from a WeChat
     * authorization.
     */
    @FormUrlEncoded
    @POST("user/thirdLogin")
    e_2<LoginResponse> thirdLogin(@Field("type") String type, @Field("openId") String openId, @Field("nickName") String nickName, @Field("iconUrl") String iconUrl);

    // type "1" register, "2" reset password, "3" change or bind phone / email
    @FormUrlEncoded
    @POST("user/sendCode")
    e_2<CommonResponse> sendVerifyCode(@Field("countryCode") String countryCode, @Field("account") String account, @Field("type") String type, @Field("language") String language);

    /**
     * The code is the one requested from sendVerifyCode with type "1".
     */
    @FormUrlEncoded
    @POST("user/register")
    e_2<CommonResponse> register(@Field("countryCode") String countryCode, @Field("account") String account, @Field("code") String code, @Field("password") String password);

    /**
     * Uses a sendVerifyCode type "2" code; the server receives both password fields.
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    e_2<CommonResponse> resetPassword(@Field("countryCode") String countryCode, @Field("account") String account, @Field("code") String code, @Field("password") String password, @Field("confirmPassword") String confirmPassword);

    /**
     * changePhone and bindPhone send the same three fields to different paths, each with a type
     * "3" code.
     */
    @FormUrlEncoded
    @POST("user/changePhone")
    e_2<CommonResponse> changePhone(@Field("countryCode") String countryCode, @Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/bindPhone")
    e_2<CommonResponse> bindPhone(@Field("countryCode") String countryCode, @Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/updateEmail")
    e_2<CommonResponse> updateEmail(@Field("countryCode") String countryCode, @Field("email") String email, @Field("code") String code);

    /**
     * Only the new nickname is sent; the token header identifies the user.
     */
    @FormUrlEncoded
    @POST("user/updateNickname")
    e_2<CommonResponse> updateNickname(@Field("nickName") String nickName);

    /**
     * Takes an icon URL, such as one returned by uploadAvatar.
     */
    @FormUrlEncoded
    @POST("user/updateAvatar")
    e_2<CommonResponse> updateAvatar(@Field("iconUrl") String iconUrl);

    /**
     * Sends the part as the raw request body rather than a form.
     */
    @POST("file/upload")
    e_2<UploadFileResponse> uploadAvatar(@Body MultipartPart part);

    /**
     * Adds the uid as a query parameter, as in user/info?uid=42.
     */
    @GET("user/info")
    e_2<UserInfoResponse> getUserInfo(@Query("uid") String uid);

    /**
     * Posts with no body; only the token header tells the server whose session to end.
     */
    @POST("user/logout")
    e_2<CommonResponse> logout();

    @POST("user/delete")
    e_2<CommonResponse> deleteAccount();

    /**
     * Lists the user's licensed devices inside CommonResponse.
     */
    @GET("device/list")
    e_2<CommonResponse<List<AuthDeviceInfo>>> getAuthDevices();

    // The three fields of the licence QR code and the device's MAC; data = the licence.
    @FormUrlEncoded
    @POST("device/auth")
    e_2<CommonResponse<String>> authDevice(@Field("key") String key, @Field("secret") String secret, @Field("extra") String extra, @Field("mac") String mac);

    /**
     * Charge options for purchase.
     */
    @GET("pay/charges")
    e_2<ChargeListResponse> getChargeList();

    @GET("pay/setInfo")
    e_2<CommonResponse<SetInfo>> getSetInfo();

    /**
     * Creates a payment for a charge and the device it applies to; data holds what is needed to
     * pay.
     */
    @FormUrlEncoded
    @POST("pay/create")
    e_2<CommonResponse<PayDataInfo>> getPayData(@Field("chargeId") String chargeId, @Field("deviceName") String deviceName, @Field("mac") String mac, @Field("bid") String bid, @Field("pid") String pid);

    /**
     * Looks up one order by number, e.g. to check a payment after it is made.
     */
    @GET("pay/order")
    e_2<CommonResponse<OrderInfo>> getOrderInfo(@Query("orderNo") String orderNo);
}
