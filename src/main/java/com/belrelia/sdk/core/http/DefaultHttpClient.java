/*
 * Implements HttpClient with HttpURLConnection, running each call off the main thread and
 * reporting back through HttpClientCallback. Every get, post, put and delete overload leads to the
 * private request(String, ...) method, with the shorter overloads passing null headers; that
 * method builds the URL and starts a RequestAsyncTask. The task's doInBackground runs the blocking
 * request(URL, ...) and stores in its TaskData either the Gson-parsed response or a
 * NetworkException. onPostExecute then calls onSuccess or onFailure on the main thread.
 */
package com.belrelia.sdk.core.http;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

final class DefaultHttpClient implements HttpClient
{
    private static final String TAG = "HttpClient";
    private static final String USER_AGENT = "AXSMobile Android SDK";


    public static final String CONTENT_TYPE = "Content-Type";

    private static final String PARAM_LOCALE = "locale";
    private static final String HEADER_AXS_CLIENT_ID = "CLIENT-ID";

    // HTTP methods
    private static final String HTTP_GET = "GET";
    private static final String HTTP_POST = "POST";
    private static final String HTTP_PUT = "PUT";
    private static final String HTTP_DELETE = "DELETE";

    /**
     * Shared Gson instance from ResourceManager, used to parse every response body.
     */
    private
    final Gson serializer;

    private
    final String host;


    /**
     * The host is stored as given; buildUri later puts it in front of paths that have no host of
     * their own.
     */
    public DefaultHttpClient(final String host)
    {

        this.host = host;
        this.serializer = ResourceManager.getInstance ().getGsonInstance ();
    }

    @Override
    public void delete(final String path, final Map<String,Object> queryParameters, final String postData, final boolean secure, final Type type, final HttpClientCallback callback)
    {
        delete(path, queryParameters, null, postData, secure, type, callback);
    }

    @Override
    public void delete(final String path, final Map<String,Object> queryParameters, final Map<String,Object> headers, final String postData, final boolean secure, final Type type, final HttpClientCallback callback)
    {
        request(path, queryParameters, headers, postData,  secure, type, HTTP_DELETE, callback);
    }

    @Override
    public void get(final String path, final Map<String,Object> queryParameters, final Map<String,Object> headers,  final boolean secure, final Type type, final HttpClientCallback callback)
    {
        request(path, queryParameters, headers, null, secure, type, HTTP_GET, callback);
    }

    @Override
    public void get(final String path, final Map<String,Object> queryParameters, final boolean secure, final Type type, final HttpClientCallback callback)
    {
        get(path, queryParameters, null, secure, type, callback);
    }

    @Override
    public void post(final String path, final Map<String,Object> queryParameters, final String postData, final boolean secure, final Type type, HttpClientCallback callback)
    {
        post(path, queryParameters, null, postData, secure, type, callback);
    }

    @Override
    public void post(final String path, final Map<String,Object> queryParameters, final Map<String,Object> headers, final String postData, final boolean secure,  final Type type, final HttpClientCallback callback)
    {
        request(path, queryParameters, headers, postData, secure, type, HTTP_POST, callback);
    }

    @Override
    public void put(final String path, final Map<String,Object> queryParameters, final String postData, final boolean secure, final Type type, final HttpClientCallback callback)
    {
        put(path, queryParameters, null, postData, secure, type, callback);
    }

    @Override
    public void put(final String path, final Map<String,Object> queryParameters, final Map<String,Object> headers, final String postData, final boolean secure, final Type type, final HttpClientCallback callback)
    {
        request(path, queryParameters, headers,  postData, secure, type, HTTP_PUT, callback);
    }


    /**
     * A path with no host of its own is appended to the host text unchanged, so the joining slash
     * must come from one of the two; a full URL keeps its own host.
     */
    private Uri buildUri(final String uri, final Map<String , Object> queryParameters, final boolean secure)
    {

        Uri parsedUri = Uri.parse(uri);
        if (TextUtils.isEmpty(parsedUri.getHost()))
        {
            parsedUri = Uri.parse(host + uri);
        }

        Uri.Builder uriBuilder = parsedUri.buildUpon();
        // The scheme is forced to https, whatever the parsed text had.
        uriBuilder.scheme("https");

        if (queryParameters != null)
        {
            for (Map.Entry<String, Object> entry : queryParameters.entrySet())
            {
                // Entries with null values are skipped rather than sent as the text "null".
                if (entry.getValue() != null)
                    uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
            }
        }

        // The locale is always added after the caller's parameters; because appending does not
        // replace, a caller-supplied locale key would appear twice.
        uriBuilder.appendQueryParameter(PARAM_LOCALE, getLocale());

        return uriBuilder.build();
    }

    private String getLocale()
    {
        // Locale.toString gives forms like en_US, which becomes en-US here; a language-only locale
        // such as en is unchanged.
        return Locale.getDefault().toString().replace("_", "-");
    }

    /**
     * Blocking, so it must run off the main thread, which RequestAsyncTask provides. Headers are
     * set before the body is written because HttpURLConnection refuses request property changes
     * once it has connected.
     */
    private <T> T request(final URL url, final String method, final Map<String,Object> headers, final String postData, final Type type) throws Exception
    {

        // show the url for debug purposes
        Log.d(TAG, method + ": " + url.toString());

        HttpURLConnection conn = null;

        try
        {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);

            // Caller headers are set first, so the two defaults below only fill in what the caller
            // left out.
            if (headers != null)
            {

                for (Map.Entry<String, Object> entry : headers.entrySet())
                {
                    conn.setRequestProperty(entry.getKey(), entry.getValue().toString());
                }
            }

            // By default, we set a JSON content type
            if ( conn.getRequestProperty ( CONTENT_TYPE ) == null  )
            {
                conn.setRequestProperty ( CONTENT_TYPE, "application/json; charset=UTF-8" );
            }

            // Set charset if not indicated in header
            if ( conn.getRequestProperty ( "Accept-Charset" ) == null )
            {
                conn.setRequestProperty ( "Accept-Charset", "UTF-8" );
            }

            // Output is enabled only when there is a body; GET requests pass null here.
            if (postData != null)
            {
                conn.setDoOutput(true);
                final OutputStream out = conn.getOutputStream();
                out.write(postData.getBytes());
                out.close();
            }

            // Any status other than 200, including other 2xx codes such as 201 or 204, becomes a
            // NetworkException that carries the status code.
            if ( conn.getResponseCode() != HttpURLConnection.HTTP_OK )
            {
                String message = "Unexpected HTTP response: " + conn.getResponseCode() + " " + conn.getResponseMessage();
                throw new NetworkException(message, conn.getResponseCode());
            }

            InputStream in = conn.getInputStream();

            // Gson returns null for an empty body, which reaches the callback as onSuccess(null).
            return serializer.fromJson(new InputStreamReader(in, "UTF-8"), type);

        } catch (final Exception e)
        {
            throw e;
        }
    }



    private void request(final String uri, final Map<String,Object> queryParameters, final Map<String,Object> headers, final String postData, final boolean secure, final Type type, final String httpMethod, HttpClientCallback callback )
    {

        URL url = null;

        try
        {
            url = new URL(buildUri(uri, queryParameters, secure).toString());
        }
        catch (MalformedURLException e)
        {
            // A malformed URL is thrown on the calling thread and never reaches the callback.
            throw new RuntimeException(e);
        }

        // Each call starts a new task, since an AsyncTask instance can be executed only once.
        new RequestAsyncTask(callback).execute(new TaskData(url,httpMethod,headers,postData,type));

    }


    /*
        Performs the request on a background thread
     */
    public class RequestAsyncTask extends AsyncTask<TaskData, Object, TaskData>
    {
        private HttpClientCallback callback;

        public RequestAsyncTask(HttpClientCallback callback)
        {
            this.callback = callback;
        }

        @Override
        protected TaskData doInBackground(TaskData... tasks)
        {
            // Only the first TaskData is used; request(String, ...) always passes exactly one.
            TaskData task = tasks[0];


            try
            {
                // NetworkException is passed on as is; other failures are printed and wrapped in a
                // NetworkException with no HTTP status (-1).
                task.result = DefaultHttpClient.this.request(task.url, task.method, task.headers, task.jsonData, task.type);
            }
            catch (NetworkException exception)
            {
                task.exception  = exception;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                task.exception = new NetworkException(exception.toString(), -1);
            }

            return task;
        }


        @Override
        protected void onPostExecute(TaskData result)
        {
            super.onPostExecute(result);

            // doInBackground stores only NetworkException instances, so this cast holds.
            if (result.exception != null)
            {
                // Calls onFailure for any error captured in doInBackground.
                callback.onFailure((NetworkException) result.exception);
            }
            else
            {
                // onPostExecute runs on the main thread, so callbacks may update the UI directly.
                callback.onSuccess(result.result);
            }
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

    }


     /**
      * Carries a request's inputs to the background thread and its outcome back; after the task,
      * at most one of result and exception is set, and both are null when the body was empty.
      */
     public static class TaskData
    {
        public Type type;
        public URL url;
        public Map<String,Object> headers;
        public String method;
        public Object result;
        public String jsonData;
        public Exception exception;

        public TaskData(URL url, String method, Map<String,Object> headers, String jsondata, Type type )
        {
            this.url = url;
            this.method = method;
            this.headers = headers;
            this.jsonData = jsondata;
            this.type = type;
        }


    }

}
