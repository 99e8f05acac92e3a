/*
 * Keeps the device's identity record in memory and in SharedPreferences, in step with the remote
 * identity service. initialize builds an identity from DeviceManager data when none is loaded or
 * stored, and updateIdentity posts it and persists it on success. linkIdentity,
 * linkExternalIdentity and push registration each end by posting or persisting changed identity
 * data. The identity field is the shared state: linkIdentity and updateLocationForIdentity throw
 * while it is null. A push registration that arrives before an identity exists is parked in
 * deviceToken and replayed after the next successful updateIdentity.
 */
package com.belrelia.sdk.core.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.enums.Environment;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.enums.proximity.RegionAction;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClient;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.models.Device;
import com.belrelia.sdk.core.models.Identity;
import com.belrelia.sdk.core.models.Location;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.core.models.proximity.LatLngNode;
import com.belrelia.sdk.core.models.proximity.Region;
import com.belrelia.sdk.core.utils.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AXSIdentityManager implements IdentityManager
{
	public static String TAG = "AXSIdentityManager";

	/**
	 * Chosen by getAccessToken for development, QA and staging, and sent as the access_token
	 * parameter on identity requests.
	 */
	private static final String ACCESS_TOKEN_QA = "YOUR_QA_ACCESS_TOKEN";
	private static final String ACCESS_TOKEN_PRODUCTION = "YOUR_PRODUCTION_ACCESS_TOKEN";
	private static final String IDENTITY_PREFERENCES_KEY = "identity_preferences";
	/**
	 * Name of the private preferences file. IDENTITY_PREFERENCES_KEY is the entry in it that holds
	 * the identity as Gson JSON.
	 */
	private static final String SHARED_PREFERENCES_KEY = "com.belrelia.sdk.core.shared_preferences";
	/**
	 * Created once in the constructor for the identity host of the environment current at that
	 * moment. Push registration builds its own client for the notification host instead.
	 */
	private final HttpClient httpClient;
	/**
	 * Built while the class loads, when instance is still null, so the constructor guard passes
	 * this one time and any later new AXSIdentityManager throws. Settings must already hold a
	 * context when this class is first used.
	 */
	private static AXSIdentityManager instance = new AXSIdentityManager(Settings.getInstance().getContext());
	private Gson serializer;
	private Context context;
	/**
	 * Cached identity. It stays null until getIdentity loads a stored one, setIdentity stores one,
	 * or an updateIdentity post succeeds.
	 */
	private Identity identity;
	//Push token kept until the identity is available for push registration.
	private String deviceToken;
	/**
	 * Callback given along with the parked push token. It is replayed together with deviceToken
	 * from updateIdentity's success path.
	 */
	private Callback deviceTokenCallback;

	/**
	 * Binds the preferences context, takes the Gson from ResourceManager and creates the identity
	 * HTTP client. It does no network or storage work itself.
	 */
	public AXSIdentityManager(Context context)
	{
		if (instance != null)
		{
			throw new IllegalStateException("Already instantiated");
		}

		this.context = context;
		serializer = ResourceManager.getInstance().getGsonInstance();

		// Uses the two-argument getHost, so the identity host is resolved for API version 1.
		String baseUrl = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeIdentity);
		httpClient = HttpClientFactory.create(baseUrl);

	}

	/**
	 * Guards methods that read the cached field directly. It checks the field only, so a stored
	 * identity counts as missing until getIdentity or initialize has loaded it.
	 */
	private void assertIdentityNotNull()
	{
		if (identity  == null)
		{
			throw new IllegalStateException("Identity must be set before calling this method");
		}
	}

	/**
	 * Maps the current API environment to a token on each call rather than caching it, so a
	 * changed environment in Settings affects the next request.
	 */
	private String getAccessToken()
	{
		String token = "";

		Environment environment = Settings.getInstance().getApiEnvironment();

		switch(environment)
		{
			case DEVELOPMENT:
			case QA:
			case STAGING:
				token = ACCESS_TOKEN_QA;
				break;
			case PRODUCTION:
				token = ACCESS_TOKEN_PRODUCTION;
				break;
			default:
				token = "";
				break;

		}

		return token;
	}

	public static AXSIdentityManager getInstance()
	{
		return instance;
	}

	/**
	 * Lazily loads the stored JSON into the cache. Once the cache is non-null, it is returned
	 * without rereading preferences.
	 */
	public Identity getIdentity()
	{
		if (identity == null)
		{
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
			String identityPrefsJson = sharedPrefs.getString(IDENTITY_PREFERENCES_KEY, null);
			// With no stored entry the string is null, and Gson returns null for null input. The
			// cache then stays null, and the next call reads preferences again.
			identity = serializer.fromJson(identityPrefsJson, Identity.class);
		}

		return identity;
	}

	@Override
	public void initialize(final Callback callback)
	{
		// Builds and posts a fresh identity only when none is cached or stored; otherwise it
		// reports the existing identity through the callback.
		if (getIdentity() == null)
		{
			// The new identity copies the device's ID, type, name, OS and app version, plus the
			// short client ID and network carrier. It is posted before being cached, so a failed
			// post leaves no identity stored.
			final Device currentDevice = DeviceManager.getInstance().getCurrentDevice();

			Identity ident = new Identity();
			ident.setAxsAppId(currentDevice.getId());
			ident.setClientId(Settings.getInstance().getShortClientId());
			ident.setType(currentDevice.getType());
			ident.setDeviceName(currentDevice.getName());
			ident.setOperatingSystem(currentDevice.getOs());
			ident.setAppVersion(currentDevice.getAppVersion());
			ident.setCarrier(DeviceUtils.getNetworkCarrier());

			updateIdentity(ident, callback);
		}
		else
		{
			// Reports the loaded identity object itself, not the server response that the creation
			// path passes.
			callback.onSuccess(getIdentity());
		}
	}


	/**
	 * Allows external app to attach additional data the SDK does not capture.
	 */
	@Override
	public void linkExternalIdentity(final Map<String,String> map)
	{
		// A null or empty map is ignored. Otherwise the cached identity is changed in place before
		// the post, so it keeps the map even if the post fails, and the outcome is only logged.
		if (map != null && map.size() > 0)
		{
			identity.setExternalIdentity(map);
			updateIdentity(identity, new Callback()
			{
				@Override public void onSuccess(Object result)
				{
					Log.i(TAG, "External Identity Updated");
				}

				@Override public void onFailure(Exception ex)
				{
					Log.i(TAG, "Failed to update external identity");
				}
			});
		}
	}

	@Override
	public void linkIdentity(final int userID,  final Callback callback)
	{
		// Throws IllegalStateException to the caller instead of reporting through the callback.
		assertIdentityNotNull();

		HashMap<String, Object> params = new HashMap<>();
		params.put("access_token", getAccessToken());

		String jsonString = null;

		try {
			// The user ID goes on a clone, so the cached identity changes only after the server
			// accepts it. Any exception thrown while cloning, serializing or starting the post
			// lands in the catch and goes to the callback.
			Identity identityToLink = (Identity)getIdentity().clone();
			identityToLink.setUserId(userID);
			jsonString = serializer.toJson(identityToLink);

			httpClient.post("identity/named", params, jsonString, false, JsonObject.class, new HttpClientCallback()
			{
				public void onSuccess(Object response)
				{
					// The cache is read again at response time rather than captured at call time.
					// A null cache or a false success flag fails the link.
					if (AXSIdentityManager.this.identity == null || !HttpUtils.isResponseSuccessful((JsonObject)response))
					{
						callback.onFailure(new Exception("Unable to create identity"));

						return;
					}

					AXSIdentityManager.this.identity.setAxsAppId(AXSIdentityManager.this.identity.getAxsAppId());
					AXSIdentityManager.this.identity.setUserId(userID);

					// Persists the updated identity, then notifies the callback.
					setIdentity(AXSIdentityManager.this.identity);
					callback.onSuccess(response);
				}

				public void onFailure(NetworkException networkException)
				{
					callback.onFailure(new Exception("Unable to create identity"));
				}
			});
		} catch (Exception ex) {
			callback.onFailure(ex);
		}
	}



	/**
	 * Builds and posts a region hit for the current identity, and needs a stored or loaded
	 * identity with a non-null app ID. An empty app ID skips the call. There is no callback, so
	 * outcomes reach only the log.
	 */
	public void postIdentityLocation(Region region, RegionAction action, HashMap<String, String> proxyServiceURL) {

		if(!AXSIdentityManager.getInstance().getIdentity().getAxsAppId().isEmpty()){

			final JSONObject placeHitBody = new JSONObject() {{

			}};

			try {

				JSONObject coordinateObjectInner = new JSONObject();
				// A geofence adds its own longitude and latitude as location. Without one, the
				// body has no location and the coordinates array below stays empty.
				if(region.getGeofence() != null){

					coordinateObjectInner.put("longitude", region.getGeofence().getLongitude());
					coordinateObjectInner.put("latitude", region.getGeofence().getLatitude());

					placeHitBody.put("location", coordinateObjectInner);
				}

				JSONObject region_json = new JSONObject();
				region_json.put("typeId", region.getType().getVal());
				region_json.put("id", region.getIdentifier());
				region_json.put("action", action.getVal());
				// Seconds since the epoch, by integer division: 5,250 ms gives 5. meta.createdOn
				// below keeps milliseconds.
				region_json.put("timestamp", System.currentTimeMillis()/ 1000L) ;

				JSONArray coordinateNodeArray = new JSONArray();
				if(region.getGeofence() != null && region.getGeofence().getCoordinates() != null){

					// Each geofence node becomes one entry with its longitude, latitude and a
					// seconds timestamp taken as the loop runs.
					for (final LatLngNode node : region.getGeofence().getCoordinates()) {

						JSONObject coords = new JSONObject() {{
							put("longitude", node.getLongitude());
							put("latitude", node.getLatitude());
							put("latitude", node.getLatitude());
							put("timestamp", System.currentTimeMillis()/ 1000L);
						}};

						coordinateNodeArray.put(coords);
					}
				}
				region_json.put("coordinates", coordinateNodeArray);
				placeHitBody.put("region", region_json);

				placeHitBody.put("app", new JSONObject() {{
					put("appId", AXSIdentityManager.getInstance().getIdentity().getAxsAppId());
					put("clientId", Settings.getInstance().getShortClientId());

				}});

				placeHitBody.put("meta", new JSONObject() {{
					put("createdOn", System.currentTimeMillis());
					put("platform", "Android");
				}});

				// The user block appears only when UserPreference holds a user ID.
				final String userId = UserPreference.getInstance().getUserId();
				if(userId != null){
					placeHitBody.put("user", new JSONObject() {{
						put("userId", userId);
					}});
				}

			} catch (JSONException e) {
				// A JSON error is logged, and the post still goes out with whatever fields were
				// added before it.
				Log.e(TAG, "Invalid json for place hit post");
			}

			HashMap<String, Object> params = new HashMap<String, Object>() {{
				put("access_token", getAccessToken());
			}};

			HashMap<String, Object> headers = new HashMap<String, Object>() {{
				put("Content-Type", "application/json");
			}};
			Log.i(TAG, "headers"+headers.toString());
			Log.i(TAG, "JSON Data"+placeHitBody.toString());

			// Posts to the identity host with an explicit JSON content type. Both outcomes only
			// log.
			httpClient.post("identity/location", params, headers, placeHitBody.toString(), false, JsonObject.class, new HttpClientCallback() {
				@Override
				public void onFailure(NetworkException ex) {
					Log.e(TAG, "Failed to post place hit");
				}

				@Override
				public void onSuccess(Object response) {
					Log.d(TAG, "Place hit success");
				}
			});

		}
	}

	/**
	 * Registers a push token with the notification service for the current identity. It then
	 * records the token on a copy of the identity and on the current device, and posts that copy
	 * through updateIdentity, whose result reaches the callback.
	 */
	@Override
	public void registerForPushNotifications(final String deviceToken, final Callback callback)
	{
		// An empty token ends the call without using the callback.
		if(deviceToken.isEmpty())
		{
			Log.d(TAG, "Register for push failed. No push token");
			return;
		}
		// Reads the field directly, so an identity held only in preferences counts as missing. The
		// token and callback are parked, replacing any earlier pair, until updateIdentity next
		// succeeds.
		if (identity == null || identity.getAxsAppId() == null)
		{
			Log.d(TAG, "identity is missing, will retry push registration when identity call is complete.");
			this.deviceToken = deviceToken;
			this.deviceTokenCallback = callback;
			return;
		}

		// A missing short client ID ends the call without a callback and leaves any parked token
		// as it was.
		if (Settings.getInstance().getShortClientId() == null)
		{
			Log.d(TAG, "Register for push failed. Invalid client id.");
			return;
		}

		// Clearing the parked token before sending stops a loop. The success path below calls
		// updateIdentity, whose own success would otherwise replay this same registration.
		this.deviceToken = null;
		final PackageInfo packageInfo = DeviceUtils.getPackageInfo();

		final JSONObject postData = new JSONObject();

		try {
			postData.put("pushToken", deviceToken);
			postData.put("platformType", "gcm");
			postData.put("applicationName", packageInfo.packageName);
			postData.put("platformEnvironment", "production");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, Object> params = new HashMap<String, Object>()
		{{
				put("access_token", getAccessToken());
		}};

		final HashMap<String, Object> headers = new HashMap<String, Object>() {{
			put("CLIENT-ID", Settings.getInstance().getShortClientId());
		}};
		String url = String.format("identity/%s/push/registration", identity.getAxsAppId());

		// A separate client for the notification host at API version 1. This local variable hides
		// the identity client field.
		HttpClient httpClient = HttpClientFactory.create(HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeNotification));
		httpClient.put(url, params, headers, postData.toString(), false, JsonObject.class,  new HttpClientCallback()
		{
			public void onFailure(NetworkException networkException) {
				callback.onFailure(new Exception("Unable to register identity for push notifications"));
			}

			public void onSuccess(Object response)
			{
				if (!HttpUtils.isResponseSuccessful((JsonObject)response))
				{
					callback.onFailure(new Exception("Unable to register identity for push notifications"));
				} else {
					// The token read back from postData is set on a clone and on the current
					// device. updateIdentity then posts the clone and caches it only if that post
					// succeeds.
					Identity identityToUpdate = (Identity)AXSIdentityManager.this.identity.clone();

					try {
						String pushToken = postData.get("pushToken").toString();
						identityToUpdate.setDeviceToken(pushToken);

						DeviceManager.getInstance().getCurrentDevice().setPushId(pushToken);
					} catch (JSONException jsonException) {
						callback.onFailure(new Exception("Unable to create identity"));
					}

					updateIdentity(identityToUpdate, callback);
				}

			}
		});
	}

	/**
	 * Replaces the cache and writes its Gson JSON under the identity key, which getIdentity reads
	 * back after a restart.
	 */
	public void setIdentity(Identity identity)
	{
		this.identity = identity;
		String identityJson = serializer.toJson(this.identity);
		SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(IDENTITY_PREFERENCES_KEY, identityJson);
		// apply writes to disk asynchronously, while the in-memory preferences hold the new value
		// at once.
		editor.apply();
	}

	/**
	 * Posts the full identity to the identity endpoint with an SDK version header. On success it
	 * caches and persists the identity, reports the raw response, replays any parked push
	 * registration and records the first install.
	 */
	@Override
	public void updateIdentity(final Identity identityToUpdate, final Callback callback) {

		HashMap<String, Object> params = new HashMap<String, Object>() {{
			put("access_token", getAccessToken());
		}};
		HashMap<String, Object> headers = new HashMap<String, Object>() {{
			put("AXSSDK-Version", "2.0");
		}};

		String jsonString;

		try {
			jsonString = serializer.toJson(identityToUpdate);
			httpClient.post("identity", params, headers, jsonString, false, JsonObject.class, new HttpClientCallback() {
				public void onSuccess(Object response) {
					if (!HttpUtils.isResponseSuccessful((JsonObject)response)) {
						callback.onFailure(new Exception("Unable to create identity"));
						return;
					}

					// The cache changes only after the server accepts, so a failed update leaves
					// the previous identity in place.
					AXSIdentityManager.this.setIdentity(identityToUpdate);
					callback.onSuccess(response);
					// A push registration that waited for the identity goes ahead now.
					if (deviceToken != null) {
						registerForPushNotifications(deviceToken, deviceTokenCallback);
					}

					// The installed flag is saved before the event is tracked. The "app launched"
					// event with event133 is therefore sent only while the flag is unset, not on
					// every identity update.
					if(!Settings.getInstance().getSDKInstalledStatus()) {
						Settings.getInstance().saveSDKInstalled();
						Map<String, String> events = new HashMap<String, String>(){{
							put("events", "event133");
						}};
						AnalyticsManager.getInstance().trackPageView("app launched", events);
					}
				}

				public void onFailure(NetworkException networkException) {
					callback.onFailure(new Exception("Unable to create identity"));
				}
			});
		} catch (Exception ex) {
			callback.onFailure(ex);
		}


	}

	/**
	 * Posts a place for the cached identity, sending only a location with every checked field
	 * filled.
	 */
	@Override
	public void updateLocationForIdentity(Location location, final Callback callback)
	{
		assertIdentityNotNull();

		HashMap<String, Object> params = new HashMap<>();
		params.put("access_token", getAccessToken());

		// Any missing location field ends the call without using the callback, after the identity
		// check has already passed.
		if (location == null || location.getCity() == null || location.getStateProvince() == null || location.getCountryCode() == null || location.getLongitude() == null || location.getLatitude() == null)
		{
			return;
		}

		String jsonString = null;

		try {
			jsonString = serializer.toJson(location);

			httpClient.post("identity/location", params, jsonString, false, JsonObject.class, new HttpClientCallback()
			{
				public void onSuccess(Object input)
				{
					if (!HttpUtils.isResponseSuccessful((JsonObject)input))
					{
						callback.onFailure(new Exception("Unable to update identity location"));

						return;
					}

					// Reports true rather than the response body.
					callback.onSuccess(true);
				}

				public void onFailure(NetworkException networkException)
				{
					callback.onFailure(new Exception("Unable to update identity location"));
				}
			});
		} catch (Exception ex) {
			callback.onFailure(ex);
		}
	}

}
