/*
 * Holds one OkHttp/Retrofit stack whose interceptor rewrites outgoing request bodies into signed
 * JSON. getInstance builds the stack from the first base URL and converter. Every call to
 * getInstance replaces the session and sign key that the interceptor reads when each request is
 * sent. Form and JSON bodies are parsed into maps, passed through buildSignedBody to
 * CommonParameters.buildParams and serialized back with Gson, while GET requests and URLs ending
 * in upload_image go out unchanged. download chains the streaming downloadFile endpoint into a
 * DownloadWriter on the io scheduler.
 */
package com.veltetro.http;

import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import okio.Buffer;

import com.veltetro.base.util.AppLog;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadWriter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    /**
     * Retrofit proxies keyed by service interface, filled lazily by getService.
     */
    private ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<>();

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private ApiService apiService;

    private String sessionId;
    private String signKey;

    private static HttpClient instance;

    /**
     * Only the first call's baseUrl and callAdapterFactory take effect. Later calls reuse the
     * instance and only replace the credentials, which apply to requests sent afterwards.
     */
    public static synchronized HttpClient getInstance(String session, String signKey, String baseUrl, retrofit2.Converter.Factory callAdapterFactory) {

        if (instance == null) {
            instance = new HttpClient(baseUrl, callAdapterFactory);
        }

        instance.setCredentials(session, signKey);
        return instance;
    }

    public void setCredentials(String sessionId, String signKey) {
        this.sessionId = sessionId;
        this.signKey = signKey;
    }

    private HttpClient(String baseUrl, retrofit2.Converter.Factory callAdapterFactory) {

        // Each timeout is 30 seconds, and the pool keeps at most 8 idle connections, each for up
        // to 15 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                // Re-signs every non-GET request body, except image uploads.
                .addInterceptor((chain) -> {
                    Request request = chain.request();
                    Response response = null;
                    // The test is on the whole URL text, so it matches only when upload_image ends
                    // it, with no query string after it.
                    if (request.url().toString().endsWith("upload_image") || "GET".equals(request.method())) {
                        response = chain.proceed(request);
                    } else {
                        Request.Builder newBuilder = request.newBuilder();

                        String oldBody = readRequestBody(request.body());

                        // An empty or absent body is replaced by a signed body built from no
                        // caller parameters. Because the rebuilt request uses post, any non-GET
                        // method becomes POST.
                        if (TextUtils.isEmpty(oldBody)) {
                            RequestBody newBody = buildSignedBody(null, sessionId, signKey);
                            newBuilder.post(newBody);
                            response = chain.proceed(newBuilder.build());

                        } else {
                            try {
                                // A body with no content type throws here. The generic catch below
                                // turns that into an IOException, so the call fails instead of
                                // going out.
                                String contentType = request.body().contentType().toString().toLowerCase();

                                AppLog.debug("lzf", "contentType:" + contentType + ",body:" + oldBody);
                                if (contentType.contains("x-www-form-urlencoded")) {
                                    Map<String, Object> params = parseFormBody(oldBody);
                                    RequestBody newBody = buildSignedBody(params, sessionId, signKey);
                                    newBuilder.post(newBody);
                                    return chain.proceed(newBuilder.build());
                                } else if (contentType.contains("application/json")) {
                                    // Integral JSON numbers are read as Long, so a field sent as 12
                                    // is signed and re-sent as 12.
                                    Type type = new TypeToken<Map<String, Object>>(){}.getType();
                                    Map<String, Object> params = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(oldBody, type);
                                    // A JSON body already holding sig falls through and the
                                    // original request is sent. The same happens for any content
                                    // type that is neither form nor JSON.
                                    if (!params.containsKey("sig")) {
                                        RequestBody newBody = buildSignedBody(params, sessionId, signKey);
                                        newBuilder.post(newBody);
                                        return chain.proceed(newBuilder.build());
                                    }
                                    AppLog.debug("lzf", "contains sig");

                                }
                            } catch (IOException e) {
                                // Chain IOExceptions are rethrown as they are. Any other failure,
                                // such as malformed JSON, becomes an IOException so OkHttp hands
                                // it to the caller's error path.
                                throw e;
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new IOException("参数拼装错误");
                            }

                            response = chain.proceed(request);
                        }
                    }
                    return response;

                });

        // As a network interceptor it runs after the rewrite above, so it logs the signed body.
        if (AppLog.enabled) {
            builder.addNetworkInterceptor(new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY));
        }

        okHttpClient = builder.build();

        // Retrofit rejects a base URL without a trailing slash, so api/v1 becomes api/v1/.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        // A null callAdapterFactory falls back to the Gson converter. RxJava2CallAdapterFactory is
        // always added so the methods can return Observable.
        if (callAdapterFactory == null) {
            callAdapterFactory = retrofit2.converter.gson.GsonConverterFactory.create();
        }

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(callAdapterFactory)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Writes the body into a buffer and reads it back as UTF-8. A null body gives an empty string,
     * which the interceptor treats as no body.
     */
    public static String readRequestBody(final RequestBody request)
    {
        try
        {
            final Buffer buffer = new Buffer();

            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }



            final String ret = buffer.readUtf8();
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

    public <T> T getService(final Class<T> clazz) {
        Object service = serviceCache.get(clazz);
        // The isInstance check guards the cast. Two threads missing at once may each create a
        // proxy, and the later put replaces the earlier one.
        if (service != null && clazz.isInstance(service)) {
            return clazz.cast(service);
        }
        service = retrofit.create(clazz);
        serviceCache.put(clazz, service);
        return (T) service;
    }

    public static RequestBody toJsonBody(Map<String, Object> parameters) {
        // HTML escaping is off, so characters such as <, > and & are written literally instead of
        // as unicode escapes.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new GsonBuilder().disableHtmlEscaping().create().toJson(parameters));
    }

    public static RequestBody buildSignedBody(Map<String, Object> source, String sessionId, String signKey) {
        return toJsonBody(CommonParameters.buildParams(source, sessionId, signKey));
    }


    private static Map<String, Object> parseFormBody(String bodyStr) throws Exception {
        Map<String, Object> paramsMap = new HashMap<>();

        // Each pair is split at every =. So a=1 gives a:1, a= or a bare a gives an empty value,
        // and a=b=c keeps only b. A repeated key keeps its last value, and URLDecoder turns + into
        // a space.
        String[] split = bodyStr.split("&");
        for (String s : split) {
            String[] split1 = s.split("=");
            if (split1.length > 1) {
                paramsMap.put(URLDecoder.decode(split1[0], "utf-8"), URLDecoder.decode(split1[1], "utf-8"));
            } else {
                paramsMap.put(URLDecoder.decode(split1[0], "utf-8"), "");
            }
        }

        return paramsMap;
    }


    /**
     * Nothing runs until subscribed. The request and the file writing then run on the io
     * scheduler.
     */
    public Observable<DownloadEvent> download(String url, File file) {
        final io.reactivex.functions.Function<retrofit2.Response<ResponseBody>, Observable<DownloadEvent>> function = imageUploadFunction(file);

        return apiService.downloadFile(url)
              .flatMap(function)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Maps a download response to the Observable that writes it to file; download uses it as its
     * flatMap step.
     */
    public io.reactivex.functions.Function<retrofit2.Response<ResponseBody>, Observable<DownloadEvent>> imageUploadFunction(final File file) {
        return (retrofit2.Response<ResponseBody> rsp) ->
        {
            return handleUploadResponse(rsp, file);
        };
    }

    private Observable<DownloadEvent> handleUploadResponse(final retrofit2.Response<ResponseBody> rsp, final File file) {
        return Observable.create(emiter -> {

            // Writes to file and completes only when rsp.isSuccessful() holds and rsp.body() is non-null;
            // otherwise the stream ends in an error.
            if (rsp.isSuccessful() && rsp.body() != null) {
                new DownloadWriter(emiter,file).write(rsp.body());
                emiter.onComplete();
            } else {
                // The error text is the HTTP status code, a colon and the error body, so a 404
                // reply starts with 404:.
                emiter.onError(new Throwable(rsp.code() + ":" + rsp.errorBody().string()));
            }
        });
    }

}
