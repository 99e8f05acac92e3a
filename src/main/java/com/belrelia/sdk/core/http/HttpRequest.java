/*
 * Sends one GET or POST for a path, adding the current access token to the query first.
 * performGetRequest and performPostRequest ask AccessToken to refresh the token when shouldRefresh
 * says so, and only then put it in the query and send. A refresh failure reaches the callback as a
 * NetworkException with status 0. The analytics and identity posts skip the token step and instead
 * switch the host to the reporting or identity API. Each send gets a fresh client from
 * HttpClientFactory for the current host.
 */
package com.belrelia.sdk.core.http;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.AccessToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HttpRequest
{
    private DefaultHttpClient httpClient;
    private HashMap postData;
    private String host;
    private boolean isSecure;
    private TargetAPIType apiType;

    private String path;
    private String httpMethod;
    /**
     * The caller's map itself is modified when the access_token entry is put into it, so it must
     * be non-null for the GET and POST paths, and the caller sees the change.
     */
    private HashMap query;
    private Type type;
    private HttpClientCallback callback;


    public HttpRequest(String path,HashMap query,Type type,TargetAPIType target, String host,HttpClientCallback callback)
    {
        this.path = path;
        this.query = query;
        this.isSecure = true;
        this.type = type;
        this.callback = callback;
        this.apiType = target;
        this.host = host;
    }

    /**
     * Defaults the target to the web API and looks up that API's host for the current environment.
     */
    public HttpRequest(String path,HashMap query,Type type,HttpClientCallback callback)
    {
        this.path = path;
        this.query = query;
        this.isSecure = true;
        this.type = type;
        this.callback = callback;
        this.apiType = TargetAPIType.TargetAPITypeWeb;
        this.host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment (),TargetAPIType.TargetAPITypeWeb);
    }

    public void performPostRequest(HashMap postData)
    {
        this.postData = postData;

            // The refresh runs asynchronously and the request starts from its callback, so in that
            // case this method returns before anything is sent.
            if (AccessToken.getCurrentAccessToken().shouldRefresh())
            {
                AccessToken.getCurrentAccessToken().refreshCurrentAccessToken(new Callback()
                {
                    @Override
                    public void onSuccess(Object result)
                    {
                        // The token is read again after the refresh so that the new value is used.
                        query.put("access_token", AccessToken.getCurrentAccessToken().getAccessToken());
                        startPostRequest();

                    }

                    @Override
                    public void onFailure(Exception exception)
                    {
                        callback.onFailure(new NetworkException(exception.getMessage(),0));
                    }
                });

            }
         else
           {
                query.put("access_token", AccessToken.getCurrentAccessToken().getAccessToken());
                startPostRequest();
            }
    }


    private void startPostRequest()
    {
        HttpClient httpClient =  HttpClientFactory.create(this.host);
        Gson gson = ResourceManager.getInstance ().getGsonInstance ();
       // The body is serialized with Gson only at send time, so changes to postData made before
       // then are included.
       httpClient.post(this.path,this.query,gson.toJson(this.postData),this.isSecure,this.type,this.callback);
    }



    public void performGetRequest()
    {
        if (AccessToken.getCurrentAccessToken().shouldRefresh())
        {
            AccessToken.getCurrentAccessToken().refreshCurrentAccessToken(new Callback()
            {
                @Override
                public void onSuccess(Object result)
                {
                    query.put("access_token", AccessToken.getCurrentAccessToken().getAccessToken());
                    startGetRequest();
                }

                @Override
                public void onFailure(Exception exception)
                {
                    callback.onFailure(new NetworkException(exception.getMessage(),0));
                }
            });

        }
        else
        {
            query.put("access_token", AccessToken.getCurrentAccessToken().getAccessToken());
            startGetRequest();

        }

    }

    private void startGetRequest()
    {
        HttpClient httpClient =  HttpClientFactory.create(this.host);
        httpClient.get(this.path,this.query,this.isSecure,this.type,this.callback);
    }


    //Analytics tracking .

    public void performAnalyticsPostRequest(HashMap postData)
    { this.postData = postData;

        // Replaces any host given to the constructor, and the request is sent without adding an
        // access token.
        this.host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(),TargetAPIType.TargetAPITypeReporting);

        startPostRequest();
    }

    public void performIdentityPostRequest(HashMap postData)
    {
        this.postData = postData;
        // As with the analytics post, but sent to the identity API host.
        this.host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(),TargetAPIType.TargetAPITypeIdentity);

        this.isSecure = false;

        startPostRequest();
    }


}
