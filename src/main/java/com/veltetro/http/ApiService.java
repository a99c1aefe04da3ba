package com.veltetro.http;

import b.ae;

import com.veltetro.http.model.Area;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.CommonUser;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.model.SocketUrl;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;

import d.c.c_2;
import d.c.o;
import d.c.w;
import d.c.x;
import d.m;

import io.a.i_2;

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
    @d.c.e
    @o(a = "login/sns")
    i_2<CommonRsp<SnsLoginData>> loginSns(@c_2(a = "account_type") int accountType, @c_2(a = "app_type") int type, @c_2(a = "wx_code") String wx_code, @c_2(a = "client_info") String client_info);

    @d.c.e
    @o(a = "login/sns")
    i_2<CommonRsp<SnsLoginData>> loginSnsWithOpenId(@c_2(a = "account_type") int accountType, @c_2(a = "openid") String openId, @c_2(a = "access_token") String accessToken,
                                                    @c_2(a = "wx_code") String wx_code, @c_2(a = "client_info") String client_info);

    @d.c.e
    @o(a = "user_info")
    i_2<CommonRsp<CommonLoginData>> getUserInfoById(@c_2(a = "uid") long uid);

    /**
     * Takes an absolute URL rather than a path; HttpClient.uploadImage calls it and writes what
     * comes back to a file.
     */
    @d.c.f
    @w
    i_2<m<ae>> downloadFile(@x String url);

    @d.c.e
    @o(a = "mobile/captcha")
    i_2<RawDataRsp> sendCaptcha(@c_2(a = "mobile") String mobile, @c_2(a = "type") String type);

    @d.c.e
    @o(a = "user_info/edit")
    i_2<CommonRsp<CommonUser>> editUserInfo(@c_2(a = "nick_name") String nick_name, @c_2(a = "avatar_id") String avatar_id, @c_2(a = "area_id") long area_id,@c_2(a = "birthday") String birthday, @c_2(a = "cover_id") long cover_id, @c_2(a = "signature") String signature);

    @d.c.e
    @o(a = "mobile/check_captcha")
    i_2<RawDataRsp> checkCaptcha(@c_2(a = "mobile") String mobile, @c_2(a = "type") String type, @c_2(a = "captcha") String captcha);

    @d.c.e
    @o(a = "login")
    i_2<CommonRsp<CommonLoginData>> loginByMobile(@c_2(a = "mobile") String mobile, @c_2(a = "captcha") String captcha, @c_2(a = "password") String password, @c_2(a = "client_info")  String clientInfo);

    /**
     * Sends no fields of its own; the interceptor still adds ts, client, session and sig to the
     * empty body.
     */
    @o(a = "logout")
    i_2<CommonRsp> logout();

    /**
     * Same path as getUserInfoById, sent without a uid.
     */
    @o(a = "user_info")
    i_2<CommonRsp<CommonLoginData>> getUserInfo();

    @d.c.e
    @o(a = "mobile/rebind")
    i_2<RawDataRsp> rebindMobile(@c_2(a = "mobile") String mobile, @c_2(a = "unbind_captcha") String unbind_captcha, @c_2(a = "bind_captcha") String bind_captcha);

    @d.c.e
    @o(a = "user_info/fill")
    i_2<CommonRsp<CommonLoginData>> fillUserInfo(@c_2(a = "nick_name") String nick_name, @c_2(a = "avatar_id") String avatar_id, @c_2(a = "gender") String gender, @c_2(a = "birthday") String birthday);

    @o(a = "areas")
    i_2<CommonRsp<Map<String, List<Area>>>> getAreas();

    @d.c.e
    @o(a = "reset_pwd")
    i_2<CommonRsp<CommonLoginData>> resetPassword(@c_2(a = "mobile") String mobile, @c_2(a = "captcha") String captcha, @c_2(a = "password") String password);

    @o(a = "config")
    i_2<CommonRsp<Map<String, List<SocketUrl>>>> getConfig();

    @d.c.e
    @o(a = "mobile/bind")
    i_2<CommonRsp<CommonLoginData>> bindMobile(@c_2(a = "mobile") String mobile, @c_2(a = "captcha") String captcha, @c_2(a = "bind_token") String bind_token);

}
