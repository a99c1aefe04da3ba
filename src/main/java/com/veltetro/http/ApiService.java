package com.veltetro.http;

import okhttp3.ResponseBody;

import com.veltetro.http.model.Area;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.CommonUser;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.model.SocketUrl;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;

import retrofit2.http.Field;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Paths are relative to the base URL set in HttpClient. Field keys are the wire names that
 * HttpClient's interceptor reads back and signs. The signature joins values in descending key
 * order, so renaming a key can move its value within the signed string.
 */
public interface ApiService {

    /**
     * Shares the login/sns path with loginSnsWithOpenId; the two differ only in which credentials
     * are sent.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("login/sns")
    Observable<CommonRsp<SnsLoginData>> loginSns(@Field("account_type") int accountType, @Field("app_type") int type, @Field("wx_code") String wx_code, @Field("client_info") String client_info);

    @retrofit2.http.FormUrlEncoded
    @POST("login/sns")
    Observable<CommonRsp<SnsLoginData>> loginSnsWithOpenId(@Field("account_type") int accountType, @Field("openid") String openId, @Field("access_token") String accessToken,
                                                    @Field("wx_code") String wx_code, @Field("client_info") String client_info);

    @retrofit2.http.FormUrlEncoded
    @POST("user_info")
    Observable<CommonRsp<CommonLoginData>> getUserInfoById(@Field("uid") long uid);

    /**
     * Takes an absolute URL rather than a path; HttpClient.uploadImage calls it and writes what
     * comes back to a file.
     */
    @retrofit2.http.GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Url String url);

    @retrofit2.http.FormUrlEncoded
    @POST("mobile/captcha")
    Observable<RawDataRsp> sendCaptcha(@Field("mobile") String mobile, @Field("type") String type);

    @retrofit2.http.FormUrlEncoded
    @POST("user_info/edit")
    Observable<CommonRsp<CommonUser>> editUserInfo(@Field("nick_name") String nick_name, @Field("avatar_id") String avatar_id, @Field("area_id") long area_id,@Field("birthday") String birthday, @Field("cover_id") long cover_id, @Field("signature") String signature);

    @retrofit2.http.FormUrlEncoded
    @POST("mobile/check_captcha")
    Observable<RawDataRsp> checkCaptcha(@Field("mobile") String mobile, @Field("type") String type, @Field("captcha") String captcha);

    @retrofit2.http.FormUrlEncoded
    @POST("login")
    Observable<CommonRsp<CommonLoginData>> loginByMobile(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("password") String password, @Field("client_info")  String clientInfo);

    /**
     * Sends no fields of its own; the interceptor still adds ts, client, session and sig to the
     * empty body.
     */
    @POST("logout")
    Observable<CommonRsp> logout();

    /**
     * Same path as getUserInfoById, sent without a uid.
     */
    @POST("user_info")
    Observable<CommonRsp<CommonLoginData>> getUserInfo();

    @retrofit2.http.FormUrlEncoded
    @POST("mobile/rebind")
    Observable<RawDataRsp> rebindMobile(@Field("mobile") String mobile, @Field("unbind_captcha") String unbind_captcha, @Field("bind_captcha") String bind_captcha);

    @retrofit2.http.FormUrlEncoded
    @POST("user_info/fill")
    Observable<CommonRsp<CommonLoginData>> fillUserInfo(@Field("nick_name") String nick_name, @Field("avatar_id") String avatar_id, @Field("gender") String gender, @Field("birthday") String birthday);

    @POST("areas")
    Observable<CommonRsp<Map<String, List<Area>>>> getAreas();

    @retrofit2.http.FormUrlEncoded
    @POST("reset_pwd")
    Observable<CommonRsp<CommonLoginData>> resetPassword(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("password") String password);

    @POST("config")
    Observable<CommonRsp<Map<String, List<SocketUrl>>>> getConfig();

    @retrofit2.http.FormUrlEncoded
    @POST("mobile/bind")
    Observable<CommonRsp<CommonLoginData>> bindMobile(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("bind_token") String bind_token);

}
