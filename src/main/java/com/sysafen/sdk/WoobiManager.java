/*
 * Wraps the Woobi ad SDK as one shared object that configures it once, fetches an advertising ID
 * and keeps one popup ad loaded. onCreate reads the app ID from manifest meta-data and calls
 * Woobi.init with this object as listener. The onInitialized callback then starts WoobiLaunchTask,
 * which looks up the advertising ID off the UI thread and then loads the first popup ad. The ready
 * flag set by onReady and the ad reference cleared by showWoobiPopupAd drive reloading, so closing
 * a shown popup requests the next one. Listener callbacks report availability changes, showing and
 * completion.
 */
package com.sysafen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.woobi.Woobi;
import com.woobi.WoobiError;
import com.woobi.WoobiEventListener;
import com.woobi.WoobiPopupAd;
import com.woobi.model.WoobiAdType;
import com.woobi.model.WoobiCacheListener;

public class WoobiManager implements WoobiEventListener, WoobiCacheListener
{
    private static String TAG = "FGLSDK::WoobiManager";
    private Activity m_activity;
    private String m_appId;
    private String m_advertisingId;
    private WoobiPopupAd m_woobiPopupAd;
    /**
     * Set by the first onCreate call whatever its outcome; m_configured is set only when
     * Woobi.init returns without throwing.
     */
    private boolean m_initialized;
    private boolean m_configured;
    /**
     * True from an onReady callback until the next loadWoobiPopupAd, so the popup listener hears
     * only real availability changes.
     */
    private boolean m_isPopupAdReady;
    private AdListener m_popupAdListener;
    private AdListener m_offerwallListener;

    public abstract static class AdListener
    {
        public abstract void onAdAvailabilityChanged(boolean isAvailable);
        public abstract void onAdShowing();
        public abstract void onAdCompleted();
    }

    private static WoobiManager mInstance;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static WoobiManager getInstance() {
        if(mInstance == null) {
        	mInstance = new WoobiManager();
        }
        return mInstance;
    }
    
    public boolean onCreate(Activity activity) {
        
        // save our activity
        m_activity = activity;
        
        // only do this once
        if (m_initialized)
            return m_configured;
        // Every call replaces m_activity, but only the first reaches here; later calls return the
        // first call's outcome, so a missing app ID is never looked up again.
        m_initialized = true;
        
        // read the appId from the manifest
        int appId = 0;
        try
        {
            ApplicationInfo app = m_activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            // A missing key, absent meta-data or a failed lookup all leave appId at 0, which means
            // not configured; a value of 12345 becomes the string "12345".
            appId = app.metaData.getInt("fgl.woobi.appId", 0);
        }
        catch (Exception e) {}
        if (appId == 0)
            return m_configured; // not configured
        m_appId = Integer.toString(appId);

        m_isPopupAdReady = false;

		// configure Woobi
        try
        {
            Log.d(TAG, "initialize");
            Woobi.init(m_activity, m_appId, this);
            m_configured = true;
        }
        catch (Throwable t)
        {
            Log.d(TAG, "exception in onCreate: " + t.toString(), t);
        }
        
        return m_configured;
    }
    
    public boolean isConfigured()
    {
        return m_configured;
    }
    
    //
    // popup ad related
    //

    // set the ad popup listener
    public void setPopupAdListener(AdListener listener)
    {
        m_popupAdListener = listener;
    }

    // set the offerwall listener
    public void setOfferwallListener(AdListener listener)
    {
        m_offerwallListener = listener;
    }

	// load an ad to show
    private void loadWoobiPopupAd()
    {
        try
        {
            Log.d(TAG, "load popup ad");
            // Reports unavailable only if an ad had been ready, then requests a new ad tagged with
            // the advertising ID; readiness comes back through onReady.
            if ((m_popupAdListener != null) && m_isPopupAdReady)
                m_popupAdListener.onAdAvailabilityChanged(false);
            m_isPopupAdReady = false;
            m_woobiPopupAd = Woobi.getWoobiPopupAd(m_activity, m_appId, false);
            m_woobiPopupAd.setClientId(m_advertisingId);
            m_woobiPopupAd.setWoobiAdType(WoobiAdType.AUTO_SELECT);
            m_woobiPopupAd.setWoobiCacheListener(this);
            m_woobiPopupAd.get();
        }
        catch (Throwable t)
        {
            Log.d(TAG, "exception in loadWoobiPopupAd: " + t.toString(), t);
        }
    }

    // determine if an ad is available
    public boolean isWoobiPopupAdReady()
    {
        // Also false right after showWoobiPopupAd, which clears the ad while m_isPopupAdReady
        // stays true.
        return (m_initialized && m_configured && (m_woobiPopupAd != null) && m_isPopupAdReady);
    }

	// show the ad
    public void showWoobiPopupAd()
    {
        // Does nothing until onCreate has stored an activity.
        if (m_activity != null)
        {
            m_activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        Log.d(TAG, "show popup ad");
                        if (m_woobiPopupAd != null)
                        {
                            m_woobiPopupAd.show();
                        }
                        // Clearing the ad is what tells onClosePopup to request the next one.
                        m_woobiPopupAd = null;
                    }
                    catch (Throwable t)
                    {
                        Log.d(TAG, "exception in showWoobiPopupAd: " + t.toString(), t);
                    }
                }
            });
        }
    }

    // show the offerwall
    public void showWoobiOfferwall(final Activity activity)
    {
        if (m_activity != null)
        {
            m_activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        Log.d(TAG, "show offerwall");
                        // Shows on the given activity; m_activity only supplies the UI thread.
                        Woobi.showWoobiBoard(activity, m_appId, m_advertisingId);
                    }
                    catch (Throwable t)
                    {
                        Log.d(TAG, "exception in showWoobiOfferwall: " + t.toString(), t);
                    }
                }
            });
        }
    }
    
    /**
     * Called on a background thread by WoobiLaunchTask. The first non-null ID is cached in
     * m_advertisingId, and any failure is logged and yields "unknown".
     */
    private String getAdvertisingId(Context context)
    {
        String advertisingId = null;
        try
        {
            if (m_advertisingId == null)
            {
                try
                {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "exception getting advertising ID: " + e.toString());
                }
                
                if (advertisingId != null)
                {
                    Log.d(TAG, "advertising ID obtained");
                    m_advertisingId = advertisingId;
                }
            }
            else
            {
                Log.d(TAG, "using cached advertising ID");
                advertisingId = m_advertisingId;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "exception in getAdvertisingId: " + e.toString());
            e.printStackTrace();
        }
        catch (Error er)
        {
            Log.e(TAG, "error in getAdvertisingId: " + er.toString());
            er.printStackTrace();
        }
        
        if (advertisingId == null)
            advertisingId = "unknown";
        return advertisingId;
    }

    //
    // handlers
    //

    @Override
	public void onInitialized()
	{
		Log.d(TAG, "onInitialized");
        // executeOnExecutor exists only from API 11, so older versions use execute(); either way
        // the ID lookup runs off the UI thread and the first popup loads afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            new WoobiLaunchTask(m_activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            new WoobiLaunchTask(m_activity).execute();
        }
	}

	@Override
	public void onReady()
	{
		Log.d(TAG, "onReady");
        // The popup listener hears only a false-to-true change, while the offerwall listener is
        // told on every onReady.
        if ((m_popupAdListener != null) && !m_isPopupAdReady)
            m_popupAdListener.onAdAvailabilityChanged(true);
        m_isPopupAdReady = true;
        if (m_offerwallListener != null)
            m_offerwallListener.onAdAvailabilityChanged(true);
	}

	@Override
	public void onError(WoobiError woobiError)
	{
		Log.d(TAG, "onError: " + woobiError.name());
	}
	
	@Override
	public void onShowOffers()
	{
		Log.d(TAG, "onShowOffers");
	}

	@Override
	public void onCloseOffers()
	{
		Log.d(TAG, "onCloseOffers");
	}

	@Override
	public void onShowPopup()
	{
		Log.d(TAG, "onShowPopup");
        if (m_popupAdListener != null)
            m_popupAdListener.onAdShowing();
	}

	@Override
	public void onClosePopup()
	{
		Log.d(TAG, "onClosePopup");
		// The ad is null only after showWoobiPopupAd, so the next ad is requested before
		// completion is reported.
		if (m_woobiPopupAd == null)
		{
			loadWoobiPopupAd();
		}
        if (m_popupAdListener != null)
            m_popupAdListener.onAdCompleted();
	}

	@Override
	public void onShowWoobiBoard()
	{
		Log.d(TAG, "onShowWoobiBoard");
	}

	@Override
	public void onCloseWoobiBoard()
	{
		Log.d(TAG, "onCloseWoobiBoard");
	}

	@Override
	public void onShowWoobProDialog()
	{
		Log.d(TAG, "onShowWoobProDialog");
	}

	@Override
	public void onCloseWoobProDialog()
	{
		Log.d(TAG, "onCloseWoobProDialog");
	}

	@Override
	public void onShowCarousel()
	{
		Log.d(TAG, "onShowCarousel");
	}

	@Override
	public void onCloseCarousel()
	{
		Log.d(TAG, "onCloseCarousel");
	}

	@Override
	public void onShowSplash()
	{
		Log.d(TAG, "onShowSplash");
	}

	@Override
	public void onCloseSplash()
	{
		Log.d(TAG, "onCloseSplash");
	}

	@Override
	public void onShowVidget()
	{
		Log.d(TAG, "onShowVidget");
	}

	@Override
	public void onCloseVidget()
	{
		Log.d(TAG, "onCloseVidget");
	}

	@Override
	public void onShowDisplay()
	{
		Log.d(TAG, "onShowDisplay");
	}

	@Override
	public void onCloseDisplay()
	{
		Log.d(TAG, "onCloseDisplay");
	}

	class WoobiLaunchTask extends AsyncTask<String, Void, String>
	{
		Context m_context;

		WoobiLaunchTask(Context context)
		{
			m_context = context;
		}

		@Override
		protected String doInBackground(String... params)
		{
			return getAdvertisingId(m_context);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// Runs on the UI thread and stores the result even when it is "unknown", which
			// getAdvertisingId then reuses as the cached ID.
			m_advertisingId = result;
			loadWoobiPopupAd();
		}
	}
}
