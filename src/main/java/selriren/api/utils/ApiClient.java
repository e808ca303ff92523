/*
 * Each endpoint method only pairs an endpoint name with its request object and hands both to post.
 * Post builds a UTF-8 JSON POST request, serializes the object with Gson when the body is asked
 * for, and queues the request on the app's shared queue under the endpoint name. Responses and
 * failures go unchanged to the caller's listeners.
 */
package selriren.api.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.UTF8StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import selriren.a0001.app.AppController;
import selriren.a0001.utils.apiJsonEntity.request.CheckVersionRequest;
import selriren.a0001.utils.apiJsonEntity.request.LoginRequest;
import selriren.a0001.utils.apiJsonEntity.request.MemberCreateRequest;
import selriren.a0001.utils.apiJsonEntity.request.MemberFavoritesUpdateRequest;
import selriren.a0001.utils.apiJsonEntity.request.ProductListRequest;

/**
 * Posts each request as JSON to the backend's base URL plus the endpoint name, tagged with that
 * name. The base URL is the system property api.url.
 */
public class ApiClient {

    private static final String DEFAULT_URL = "https://service.example:3443/app.MemberCenter/Member.svc/";
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static ApiClient instance;

    /**
     * Synchronized so that two threads making the first call cannot create two clients.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Read on every call, so setting api.url changes the target of requests created afterwards;
     * without the property, the built-in default is used.
     */
    public static String getBaseUrl() {
        return System.getProperty("api.url", DEFAULT_URL);
    }

    public void checkVersion(CheckVersionRequest request, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("CheckVersion", request, listener, errorListener);
    }

    public void getCountryList(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The country list takes no parameters, so its body is an empty JSON object, {}.
        post("CountryList", new JsonObject(), listener, errorListener);
    }

    public void memberCreate(MemberCreateRequest request, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("MemberCreate", request, listener, errorListener);
    }

    public void memberLogin(LoginRequest request, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("MemberLogin", request, listener, errorListener);
    }

    public void productList(ProductListRequest request, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("ProductList", request, listener, errorListener);
    }

    public void memberFavoritesUpdate(MemberFavoritesUpdateRequest request, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("MemberFavoritesUpdate", request, listener, errorListener);
    }

    private void post(final String name, final Object request, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        UTF8StringRequest postRequest = new UTF8StringRequest(Request.Method.POST, getBaseUrl() + name, listener, errorListener) {
            @Override
            public byte[] getBody() {
                // Gson writes the object's fields under their own names, so a request class's
                // field names become the JSON keys the backend receives.
                String jsonString = new Gson().toJson(request);
                AppLog.debug(name, "getBody:" + jsonString);
                return jsonString.getBytes(StandardCharsets.UTF_8);
            }
        };
        // 5000 ms timeout, one retry, and a zero backoff multiplier so the retry keeps the same
        // timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));
        // The tag is the endpoint name, the same tag FavoriteFragment cancels by after a
        // MemberFavorites failure.
        AppController.getInstance().addToRequestQueue(postRequest, name);
    }
}
