package com.veltetro.http;

import android.text.TextUtils;

import b.ab;
import b.ac;
import b.ad;
import b.ae;
import b.j;
import b.v;
import b.w;
import b.y;

import c.c_2;

import com.veltetro.base.util.AppLog;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadWriter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import d.a.a.h;
import d.m;
import d.n;

import io.a.i_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    private ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<>();

    private y okHttpClient;
    private n retrofit;

    private ApiService apiService;

    private String sessionId;
    private String signKey;

    private static HttpClient instance;

    /**
     * Only the first call builds the client, so baseUrl and callAdapterFactory from later calls
     * are ignored; every call replaces the credentials.
     */
    public static synchronized HttpClient getInstance(String session, String signKey, String baseUrl, d.e.a_2 callAdapterFactory) {

        if (instance == null) {
            instance = new HttpClient(baseUrl, callAdapterFactory);
        }

        instance.setCredentials(session, signKey);
        return instance;
    }

    /**
     * The interceptor reads these fields per request, so new values apply to the next request
     * sent.
     */
    public void setCredentials(String sessionId, String signKey) {
        this.sessionId = sessionId;
        this.signKey = signKey;
    }

    private HttpClient(String baseUrl, d.e.a_2 callAdapterFactory) {

        y.a_2 builder = new y.a_2()
                .a(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .a(new j(8, 15, TimeUnit.SECONDS))
                // Re-signs every non-GET request body, except image uploads.
                .a((v) (chain) -> {
                    ab request = chain.a();
                    ad response = null;
                    // URLs ending in upload_image and GET requests pass through unsigned.
                    if (request.a().toString().endsWith("upload_image") || "GET".equals(request.b())) {
                        response = chain.a(request);
                    } else {
                        ab.a_2 newBuilder = request.f();

                        String oldBody = readRequestBody(request.d());

                        // readRequestBody returns "" when there is no body, so such requests still
                        // get ts, client, session and sig.
                        if (TextUtils.isEmpty(oldBody)) {
                            ac newBody = buildSignedBody(null, sessionId, signKey);
                            newBuilder.a(newBody);
                            response = chain.a(newBuilder.b());

                        } else {
                            try {
                                String contentType = request.d().contentType().toString().toLowerCase();

                                AppLog.debug("lzf", "contentType:" + contentType + ",body:" + oldBody);
                                // Form fields are parsed and re-sent as a JSON body.
                                if (contentType.contains("x-www-form-urlencoded")) {
                                    Map<String, Object> params = parseFormBody(oldBody);
                                    ac newBody = buildSignedBody(params, sessionId, signKey);
                                    newBuilder.a(newBody);
                                    return chain.a(newBuilder.b());
                                } else if (contentType.contains("application/json")) {
                                    // Gson maps JSON numbers to Double here, so a field sent as 12
                                    // is signed and re-sent as 12.0.
                                    Type type = new TypeToken<Map<String, Object>>(){}.getType();
                                    Map<String, Object> params = new Gson().fromJson(oldBody, type);
                                    // A body that already carries "sig" is left as it is, so it is
                                    // not signed twice.
                                    if (!params.containsKey("sig")) {
                                        ac newBody = buildSignedBody(params, sessionId, signKey);
                                        newBuilder.a(newBody);
                                        return chain.a(newBuilder.b());
                                    }
                                    AppLog.debug("lzf", "contains sig");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new IOException("参数拼装错误");
                            }

                            // Reached for JSON that already has "sig" and for other content types;
                            // the original request goes out unchanged.
                            response = chain.a(request);
                        }
                    }
                    return response;

                });

        if (AppLog.enabled) {
            builder.b(new b.b.a_2().a(b.b.a_2.a_3.BODY));
        }

        okHttpClient = builder.b();

        // Without the trailing slash, a relative path such as "login/sns" would replace the last
        // segment of the base URL instead of being appended.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        if (callAdapterFactory == null) {
            callAdapterFactory = d.b.a.a_2.a();
        }

        retrofit = new n.a_2()
                .a(okHttpClient)
                .a(baseUrl)
                .a(h.a())
                .a(callAdapterFactory)
                .a();

        apiService = retrofit.a(ApiService.class);
    }

    public static String readRequestBody(final ac request)
    {
        try
        {
            final c_2 buffer = new c_2();

            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }



            final String ret = buffer.o();
            return ret;
        }
        catch (final IOException e)
        {
            return "did not work";
        }
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Each interface class gets one cached instance, created on first request.
     */
    public <T> T getService(final Class<T> clazz) {
        Object service = serviceCache.get(clazz);
        if (service != null && clazz.isInstance(service)) {
            return clazz.cast(service);
        }
        service = retrofit.a(clazz);
        serviceCache.put(clazz, service);
        return (T) service;
    }

    public static ac toJsonBody(Map<String, Object> parameters) {
        return ac.create(w.b("application/json;charset=utf-8"), new GsonBuilder().disableHtmlEscaping().create().toJson(parameters));
    }

    public static ac buildSignedBody(Map<String, Object> source, String sessionId, String signKey) {
        return toJsonBody(CommonParameters.buildParams(source, sessionId, signKey));
    }


    private static Map<String, Object> parseFormBody(String bodyStr) throws Exception {
        Map<String, Object> paramsMap = new HashMap<>();

        String[] split = bodyStr.split("&");
        for (String s : split) {
            // A pair without "=" maps to "", and buildParams then drops it. For a repeated key,
            // the last pair wins.
            String[] split1 = s.split("=");
            if (split1.length > 1) {
                paramsMap.put(URLDecoder.decode(split1[0], "utf-8"), URLDecoder.decode(split1[1], "utf-8"));
            } else {
                paramsMap.put(URLDecoder.decode(split1[0], "utf-8"), "");
            }
        }

        return paramsMap;
    }


    public i_2<DownloadEvent> uploadImage(String url, File file) {
        final io.a.d.f<m<ae>, i_2<DownloadEvent>> function = imageUploadFunction(file);

        return apiService.downloadFile(url)
              .a(function)
                .b(io.a.h.a_2.b());
    }

    public io.a.d.f<m<ae>, i_2<DownloadEvent>> imageUploadFunction(final File file) {
        return (m<ae> rsp) ->
        {
            return handleUploadResponse(rsp, file);
        };
    }

    private i_2<DownloadEvent> handleUploadResponse(final m<ae> rsp, final File file) {
        return i_2.a(emiter -> {

            // Writes to file and completes only when rsp.c() holds and rsp.d() is non-null;
            // otherwise the stream ends in an error.
            if (rsp.c() && rsp.d() != null) {
                new DownloadWriter(emiter,file).write(rsp.d());
                emiter.onComplete();
            } else {
                emiter.onError(new Throwable(rsp.b() + ":" + rsp.e().g()));
            }
        });
    }

}
