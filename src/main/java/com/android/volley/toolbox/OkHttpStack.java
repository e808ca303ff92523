/*
 * Keeps all of HurlStack's request handling for Volley but opens each connection through an
 * OkUrlFactory built once from the given OkHttp client.
 */
package com.android.volley.toolbox;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A HurlStack that opens its connections through OkHttp.
 */
public class OkHttpStack extends HurlStack {

    private final OkUrlFactory urlFactory;

    public OkHttpStack(OkHttpClient client) {
        urlFactory = new OkUrlFactory(client);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return urlFactory.open(url);
    }
}
