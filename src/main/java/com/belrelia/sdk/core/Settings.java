package com.belrelia.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.belrelia.sdk.core.database.provider.AXSContentProvider;
import com.belrelia.sdk.core.enums.Environment;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.ApplicationCallback;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.ErrorExceptionHandler;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.managers.AXSIdentityManager;
import com.belrelia.sdk.core.managers.DeviceManager;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.flashseats.ClientConfigsResponse;
import com.belrelia.sdk.core.utils.DeviceUtils;
import com.belrelia.sdk.core.utils.EncryptionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings class used to store all app settings and access them from framework and other parts of the apps.
 * Access to the settings is done through a singleton. Singleton object is created when the class is initialized.
 * The reference to the object is done through getInstance() method.
 */
public final class Settings {

	private static final String TAG = "Settings";
	private static final String SHARED_PREFERENCES_KEY = "com.belrelia.sdk.core.shared_preferences"; // for SharedPreferences

	private static final String SDK_INSTALLED_KEY = "axssdkInstalled";
	private static final String CLIENT_CONFIG_KEY = "client_config";

	private static final String ACCESS_TOKEN_QA_CONFIGS = "YOUR_QA_CONFIGS_ACCESS_TOKEN";
	private static final String ACCESS_TOKEN_PRODUCTION_CONFIGS = "YOUR_PRODUCTION_CONFIGS_ACCESS_TOKEN";

	private static final Settings instance = new Settings(); //singleton pattern

	private Environment apiEnvironment;
	private TargetAPIType apiType;
	private String clientId;
	private String clientSecret;
	private String partnerClientId;
	private Context context;

	private Drawable clientLogo;
	private int toolbarStyle;

	// FlashSeats information
	private String flashSeatsBasicAuth;
	private Boolean enableFlashSeatsMarketPlace = false;
	private Boolean hasCustomToolBarTheme = false;

	private Settings() {
		// Prevent built-in default constructors so it cannot be instantiated
		if (instance != null) {
			throw new IllegalStateException("Already instantiated");
		}
	}

	/**
	 * Builds the path from partnerClientId and the short client id, so setClientProperties must
	 * have set both first; a null clientId throws in getShortClientId.
	 */
	private void fetchClientConfigs(){

		String resourcePath = String.format("axsid/%s/%s/configurations", this.partnerClientId, getShortClientId());

		final Map<String, Object> params = new HashMap<String, Object>(){{
			put("access_token", getAccessTokenForClientConfigs());
		}};

		String host = HttpUtils.getHost(getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeWeb, 2);

		HttpClientFactory
				.create(host)
				.get( resourcePath, params, null, true, ClientConfigsResponse.class, new HttpClientCallback() {
					@Override
					public void onSuccess(Object response) {
						ClientConfigsResponse clientConfigs = (ClientConfigsResponse) response;
						// A response with a non-zero errorCode and at least one error message is
						// replaced by an empty ClientConfigsResponse, so a failed lookup
						// overwrites any saved configs with defaults. A null errorMessages array
						// with a non-zero errorCode throws here.
						if (clientConfigs == null || (clientConfigs.errorCode != 0 && clientConfigs.errorMessages.length > 0)){
							clientConfigs = new ClientConfigsResponse();
						}
						saveClientConfigs(clientConfigs);
					}

					// On network failure nothing is saved, so the configs saved by an earlier run
					// stay in place.
					@Override
					public void onFailure(NetworkException ex) {
					}
				});
	}

	/**
	 * DEVELOPMENT and QA share one token; every other environment, including a null one, gets the
	 * production token.
	 */
	private String getAccessTokenForClientConfigs() {
		return (apiEnvironment == Environment.DEVELOPMENT
				|| apiEnvironment == Environment.QA)?
				ACCESS_TOKEN_QA_CONFIGS : ACCESS_TOKEN_PRODUCTION_CONFIGS;
	}

	public static Settings getInstance() {
		return instance;
	}

	/**
	 * Only the exact stored string "YES" counts as installed; a missing key or any other value
	 * gives false.
	 */
	public static boolean getSDKInstalledStatus() {
		String isInstalled = getInstance().getSharedPreferences().getString(SDK_INSTALLED_KEY, null);
		return (isInstalled != null && isInstalled.equals("YES"));
	}

	/**
	 * With no saved key Gson gets null and returns null, so callers always get a
	 * ClientConfigsResponse, never null.
	 */
	public static ClientConfigsResponse getSavedClientConfigs() {
		String clientConfigs = getInstance().getSharedPreferences().getString(CLIENT_CONFIG_KEY, null);
		ClientConfigsResponse savedClientConfigs = ResourceManager.getInstance().getGsonInstance().fromJson(clientConfigs, ClientConfigsResponse.class);
		if (savedClientConfigs == null) {
			savedClientConfigs = new ClientConfigsResponse();
		}

		return savedClientConfigs;
	}

	private void saveClientConfigs (ClientConfigsResponse clientConfigs) {
		SharedPreferences.Editor editor = getInstance().getSharedPreferences().edit();
		editor.putString(CLIENT_CONFIG_KEY, clientConfigs.toJson());
		editor.apply();
	}

	private void setFlashSeatsBasicAuth(String flashSeatsBasicAuth) {
		this.flashSeatsBasicAuth = flashSeatsBasicAuth;
	}
	
	/* GETTERS AND SETTERS */

	public Environment getApiEnvironment() {
		// A null environment falls back to PRODUCTION and is stored, so later reads keep returning
		// PRODUCTION until it is set again.
		if (apiEnvironment==null) {
			apiEnvironment = Environment.PRODUCTION;
		}
		return apiEnvironment;
	}

	public TargetAPIType getApiType() { return apiType; }

	public String getClientId() { return clientId; }

	public Drawable getClientLogo(){ return clientLogo; }

	public String getClientSecret() { return clientSecret; }

	public Context getContext() {
		return context;
	}

	public Boolean getEnableFlashSeatsMarketPlace() { return enableFlashSeatsMarketPlace; }

	public String getFlashSeatsBasicAuth() { return flashSeatsBasicAuth; }

	public Boolean getHasCustomToolBarTheme() {
		return hasCustomToolBarTheme;
	}

	public String getPartnerClientId() {
		return partnerClientId;
	}

	/**
	 * Every preference read and write goes through here and throws until setClientProperties has
	 * supplied a context.
	 */
	public SharedPreferences getSharedPreferences() {
		if (context != null)
			return context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		else
			throw new IllegalStateException("Settings are not instantiated properly. Please call setClientProperties() before using it");
	}

	/**
	 * Keeps the part before the first underscore, e.g. "abc_web" gives "abc"; an id with no
	 * underscore is returned whole.
	 */
	public String getShortClientId() {
		return clientId.split("_")[0];
	}

	public int getToolbarStyle() {
		return toolbarStyle;
	}

	public void saveSDKInstalled() {
		SharedPreferences.Editor editor = getInstance().getSharedPreferences().edit();
		editor.putString(SDK_INSTALLED_KEY, "YES");
		editor.apply();
	}

	public void setApiEnvironment(Environment environment){
		apiEnvironment = environment;
	}

	public void setApiType(TargetAPIType ApiType) {
		this.apiType = ApiType;
	}

	public void setClientLogo(Drawable clientLogo) { getInstance().clientLogo = clientLogo; }

	/**
	 * The context is cast to Application further down, so passing an Activity or other
	 * non-Application context throws ClassCastException after the earlier steps have already run.
	 */
	public void setClientProperties(String partnerClientId,
								String clientId,
								String clientSecret,
								Context context) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.partnerClientId = partnerClientId;
		this.context =  context;

		// Set an error exception handler to be used by the app.
		ErrorExceptionHandler exceptionHandler = new ErrorExceptionHandler();
		// Replaces the process-wide default handler, so any handler installed before this call
		// stops being the default.
		Thread.setDefaultUncaughtExceptionHandler( exceptionHandler );

		// make sure the device manager singleton is created
		DeviceManager.getInstance();

		AXSIdentityManager.getInstance().initialize(new Callback() {
			@Override
			public void onSuccess(Object response) {
				Log.i(TAG, response.toString());
			}

			@Override
			public void onFailure(Exception ex) {
				Log.e(TAG, ex.toString());
			}
		});

		// The content provider authority is the host package name plus ".provider" and has to
		// match the authority the app declares.
		String providerName = DeviceUtils.getPackageInfo().packageName + ".provider";
		AXSContentProvider.setProviderAuthority(providerName);

		// setup application life cycle callbacks
		this.context.registerComponentCallbacks(ApplicationCallback.getInstance());
		((Application) this.context).registerActivityLifecycleCallbacks(ApplicationCallback.getInstance());

		// Runs last because it needs clientId, partnerClientId and the context set above; the
		// result is saved asynchronously.
		fetchClientConfigs();
	}

	public void setEnableFlashSeatsMarketPlace(Boolean flashSeatsAuthEnabled){
		this.enableFlashSeatsMarketPlace = flashSeatsAuthEnabled;
	}

	public void setFlashSeatsUser(String username, String password){
		String basicAuthValue = EncryptionUtils.httpAuthHeaderValue(username, password);
		setFlashSeatsBasicAuth(basicAuthValue);
	}

	/**
	 * Setting any style, including 0, marks the toolbar theme as custom; nothing here clears the
	 * flag again.
	 */
	public void setToolbarStyle(int toolbarStyle) {
		this.hasCustomToolBarTheme = true;
		this.toolbarStyle = toolbarStyle;
	}


}
