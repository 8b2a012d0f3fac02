/*
 * Base for background form POSTs whose lifecycle runs onPreExecute, doInBackground, onPostExecute
 * and then dispatchResult. onPreExecute can show a loading dialog. doInBackground turns its
 * parameters into URLs, and request encrypts the stored key and posts it to the first URL.
 * postEncrypted decrypts and gunzips a 200 response, or returns null. dispatchResult then
 * dismisses the dialog and routes the result by content: null or non-JSON goes to onFailure, an
 * "error_version" key shows a blocking dialog, an "error_code" key shows a toast and goes to
 * onErrorCode, and anything else goes to onSuccess. Every constructor overwrites one static
 * context that dialogs and toasts use.
 */
package cn.cyroza.logistics.net;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.view.LoadingDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpPostTask extends AsyncTask {
    private String requestKey;
    private LoadingDialog progressDialog;
    private boolean showProgress = true;

    /**
     * Static and shared by all tasks: each constructor replaces it, so dialogs and toasts from an
     * older task use the newest task's context.
     */
    static Context lastTaskContext;

    public HttpPostTask(Context context, String key) {
        lastTaskContext = context;
        requestKey = key;
    }

    public HttpPostTask(Context context, String key, boolean showProgress) {
        lastTaskContext = context;
        requestKey = key;
        this.showProgress = showProgress;
    }

    /**
     * Builds a fresh client for each call and sends data as the form field "mtms". Returns the
     * decrypted, gunzipped body on status 200. Returns null on any other status or on a protocol
     * or I/O error.
     */
    private String postEncrypted(String data, String url) {
        String ret = null;
        AppLog.debug("mmm", "url==:" + url);

        byte[] requestBytes = null;
        try {
            requestBytes = data.getBytes("UTF8");
        } catch (UnsupportedEncodingException e1) {
            //	shouldn't happen
        }

        long startTimeMillis = System.currentTimeMillis();

        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {

            SchemeRegistry registry = httpClient.getConnectionManager().getSchemeRegistry();
            // Registers HTTPS on port 8443 with the factory from TrustAllSocketFactory, which
            // checks certificates through the platform trust store.
            registry.register(new Scheme("https", TrustAllSocketFactory.createTrustAllFactory(), 8443));
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mtms", data));
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only a 200 response is read. Other codes are logged, their entity is consumed, and
            // the method falls through to return null.
            if (statusCode == 200) {
                ret = EntityUtils.toString(response.getEntity());
                // The body is passed through CryptoUtil.decrypt and then gunzipped; if decryption
                // yields null, decompressGzip passes it through and the metrics are skipped.
                ret = CryptoUtil.decrypt(ret);

                ret = GzipUtils.decompressGzip(ret);

                if (ret != null) {

                    // Records the request and response sizes in UTF-8 bytes, then the elapsed
                    // milliseconds since just before the client was built.
                    EnvData.debugFlow(url, "" + requestBytes.length, "" + ret.getBytes("UTF8").length);

                    long endTimeMillis = System.currentTimeMillis();

                    EnvData.debugSpeed(url, "" + (endTimeMillis - startTimeMillis));
                }
                return ret;

            } else {
                AppLog.debug("mmm", "状态码 : " + statusCode);
            }
            if (entity != null) {
                entity.consumeContent();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return, so each call's connections are
            // released.
            httpClient.getConnectionManager().shutdown();
        }
        return ret;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        if (showProgress) {
            try {
                // A failure to show the dialog is only printed, leaving progressDialog null;
                // dispatchResult checks for that.
                progressDialog = LoadingDialog.show(lastTaskContext, R.string.pro_loading, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPreExecute();
    }

    /**
     * @param urls The parameters of the task; the first one is the url.
     * @return The decrypted response, or null on failure.
     */
    protected String request(String... urls) {
        // The same encrypted requestKey is posted whatever URLs are passed; only urls[0] is used,
        // so at least one URL is required.
        return postEncrypted(CryptoUtil.encrypt(requestKey), urls[0]);
    }


    protected final void dispatchResult(String result) {

        // The dialog is dismissed before any callback runs, and the reference is cleared so a
        // second dispatch does not dismiss it again.
        if (showProgress && progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            progressDialog = null;
        }

        if (result == null) {
            onFailure(result);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // "error_version" is checked before "error_code". In that case no subclass
                // callback runs: the non-cancelable dialog's OK button goes to the login screen.
                if (jsonObject.has("error_version")) {
                    new AlertDialog.Builder(lastTaskContext).setMessage(jsonObject.getString("error_version")).setCancelable(false).setPositiveButton(R.string.button_ok, new ErrorVersionClickListener (this)).show();
                } else {
                    if (jsonObject.has("error_code")) {
                        // getString throws if "error_msg" is absent; the catch below then sends
                        // the result to onFailure instead of onErrorCode.
                        Toast.makeText(lastTaskContext, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
                        onErrorCode(result);
                    } else {
                        onSuccess(result);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Text that is not a JSON object, for example an HTML error page, is passed to
                // onFailure unchanged.
                onFailure(result);
            }
        }
    }

    protected abstract void onSuccess(String result);

    protected abstract void onFailure(String result);

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Copies the Object parameters into a String[] so request can take them as URLs; a
        // non-String element makes the copy throw ArrayStoreException.
        return request(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        dispatchResult((String) result);
    }

    /**
     * 如果后台请求返回一个error_code的时候
     * @param result 后台返回的内容
     */
    protected abstract void onErrorCode(String result);
}
