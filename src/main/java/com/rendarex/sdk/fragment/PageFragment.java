package com.rendarex.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.util.NetworkUtil;
import com.rendarex.sdk.AppResources;

import java.util.HashMap;

/**
 * Webpage Fragment used to show our dyamic content.
 * <p/>
 * Use the {@link PageFragment#newInstance(PageType, PageFormat, boolean)} factory method to
 * create an instance of this fragment.
 */
public class PageFragment extends CliveFragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeLayout;
    WebView mWebView;
    Context mContext;
    private String pageUrl;
    private String pageType;
    private String pageFormat;
    private boolean isJavascriptEnabled;
    private HashMap<String, String> params;
    private boolean mRetriedFromCache;

    /**
     * Use this factory method to create a new instance of
     * this fragment using a URL.
     *
     * @param url the page to load
     * @return A new instance of fragment PageFragment.
     */
    public static PageFragment newInstance(String url, boolean isJavascriptEnabled) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("param_url", url);
        args.putBoolean("param_javascript", isJavascriptEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using a page type and format.
     *
     * @return A new instance of fragment PageFragment.
     */
    public static PageFragment newInstance(PageType pageType, PageFormat pageFormat, boolean isJavascriptEnabled) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        // A null type or format leaves the key unset, so onCreate reads it back as an empty
        // string.
        if (pageType != null) args.putString("param_type", pageType.toString());
        if (pageFormat != null) args.putString("param_format", pageFormat.toString());
        args.putBoolean("param_javascript", isJavascriptEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        // Pages opened by URL have no type, so they are tracked by their URL.
        return pageType != null && !pageType.isEmpty()
                ? TrackingExtra.single(TrackingExtra.ExtraName.PAGE_ID, pageType)
                : TrackingExtra.single(TrackingExtra.ExtraName.PAGE_ID, pageUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The empty-string defaults make an absent type choose the URL path in onRefresh.
        if (getArguments() != null) {
            pageUrl = getArguments().getString("param_url", "");
            pageType = getArguments().getString("param_type", "");
            pageFormat = getArguments().getString("param_format", "");
            isJavascriptEnabled = getArguments().getBoolean("param_javascript", false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(AppResources.LayoutRes.fragment_page, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(AppResources.ColorResources.swipe_loading_color, AppResources.ColorResources.swipe_loading_color_2, AppResources.ColorResources.swipe_loading_color_3, AppResources.ColorResources.swipe_loading_color_4);
        mWebView = (WebView) view.findViewById(AppResources.IdRes.page_web_view);
        // A fully transparent background lets the layout behind the page show through.
        mWebView.setBackgroundColor(0x00000000);
        // Consuming long presses stops the web view's own long-press handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
        mWebView.setHapticFeedbackEnabled(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        if (isJavascriptEnabled)
            mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 8388608 bytes is an 8 MiB app cache limit.
        mWebView.getSettings().setAppCacheMaxSize(8388608);
        mWebView.getSettings().setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // When offline, loading starts from the cache so a cached page can show.
        if (NetworkUtil.isNetworkUnavailable(mContext)) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            // The cache mode follows the current network state on every resource, so a page loaded
            // offline goes back to the network once it returns.
            public void onLoadResource(WebView view, String url) {
                if (NetworkUtil.isNetworkUnavailable(mContext)) {
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                } else {
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                }
                super.onLoadResource(view, url);
                mWebView.setVisibility(View.VISIBLE);
            }

            /**
             * Turn off refreshing once the page is loaded.
             */
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.setVisibility(view.INVISIBLE);
                // Retries once from the cache; the flag is set before the reload, so a second
                // failure does not retry again.
                if (!mRetriedFromCache) {
                    mRetriedFromCache = true;
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    view.loadUrl(failingUrl);
                }
            }

            /**
             * Network URLs load in this web view; any other scheme is handed to
             * the system with a view intent.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps http and https links in this view.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this scheme; the link is ignored.
                }
                return true;
            }
        });
        //Initialize hashmap with params
        Preferences mPreferences = new Preferences(mContext);
        // Built here, so onRefresh must not run before onCreateView; onStart ensures that order.
        params = new HashMap<String, String>();
        params.put("user_id", new Preferences(mContext).getUserId());
        params.put("event_id", String.valueOf(mPreferences.getSelectedEventId()));
        params.put("venue_id", String.valueOf(mPreferences.getSelectedVenueId()));
        return view;
    }

    /**
     * Leaving this screen finishes the whole host activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Loads the content page for the page type, or the page URL when no type is set.
     * SSO URLs are opened outside the app with a view intent.
     */
    @Override
    public void onRefresh() {
        mRetriedFromCache = false;
        if (pageType == null || pageType.isEmpty()) {
            // A URL starting with the SSO address opens outside the app instead of in this web
            // view.
            if (pageUrl.startsWith(getString(AppResources.StringRes.sso_url))) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
                startActivity(i);
            } else {
                mWebView.loadUrl(pageUrl);
            }
        } else {
            mWebView.loadUrl(new UrlFactory(mContext).callContentPageURLBuilder(pageType, pageFormat, params));
        }
    }

    /**
     * The page is reloaded on every start, not only on first display.
     */
    @Override
    public void onStart() {
        super.onStart();
        onRefresh();
    }
}
