package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.R;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.controller.display.DensityConverter;
import com.telbero.android.lib.controller.helper.ResourceReader;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.CacheManager;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.InputStream;

/**
 * @category Container
 * 
 * This class represents the splashscreen container and takes care to load the 
 * splashscreen into the webview of this container. It extends from RelativeLayout.
 */
public class SGSplashScreenContainer extends RelativeLayout implements ActivityHost, PageLifecycleListener {
	
	final String logTag = this.getClass().getSimpleName();
	private Context context;
	public SGActivityAbstract activity;
	
	private CacheManager cacheStore;
	ImageView splashImageView;
	public SGWebView splashWebView;
	public boolean enabled = true;
	ViewGroup container;
	
	int screenHeight, screenWidth;
	private int density;
	int nativeImageId = -1;
	private int statusBarHeight;
	
	/**
	 * The value is in dp because it is subtracted from dp heights below.
	 */
	private static int baseOffset = 34; // Subtracted from the height passed to the default splash screen.
	
	
	public SGSplashScreenContainer(Context context) {
		super(context);
		initialize(context);
	}

	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				R.styleable.SGSplashScreenContainer);
		if (styledAttributes != null) {
			this.nativeImageId = styledAttributes.getResourceId(R.styleable.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
			styledAttributes.recycle();
		}
		initialize(context);
	}

	public SGSplashScreenContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				R.styleable.SGSplashScreenContainer, defStyle, 0);
		if (styledAttributes != null) {
			this.nativeImageId = styledAttributes.getResourceId(R.styleable.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
			styledAttributes.recycle();
		}
		
		initialize(context);
	}
	
	/**
	 * Initializing. <br>
	 * Initialize the native splash image view.
	 * Initialize a web API splash screen, either from the cached source or the default one.
	 */
    private void initialize(Context context) {
    	// The default splash height below is taken from screenHeight.
    	screenHeight = DeviceInfo.getScreenHeight();
    	screenWidth = DeviceInfo.getScreenWidth();
    	
    	density = DeviceInfo.getDensityDpi();
    	
    	Context app = SGAbstractApplication.getContext();
    	
    	// The platform's status bar height, or 0 when the resource is not found.
    	int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
        	statusBarHeight = app.getResources().getDimensionPixelSize(resourceId);
        } else {
        	statusBarHeight = 0;
        }
		
		// With a null context nothing is inflated and every view field stays null.
		if (context != null) {
			// Make context and activity reference available in all classes
			this.context = context;
			if (context instanceof SGActivityAbstract) {
				this.activity = (SGActivityAbstract) context;
			} else {
				// A wrapping context, such as a themed one, belongs to the current activity.
				this.activity = AppControllers.getCurrentActivity();
			}
			
			// Inflate the view from a predefined XML layout.
			View.inflate(this.context, R.layout.sg_splashscreen_container, this);
			
			this.splashWebView = (SGWebView) findViewById(R.id.wvSplashScreen);
			// The factory may return a different instance, which replaces the field.
			this.splashWebView = AppControllers.getCurrentActivity().controllerFactory.webViewLoader.setupWebView(this.splashWebView, "splashScreen", null);
			
			splashWebView.setVerticalScrollBarEnabled(false);
			splashWebView.setHorizontalScrollBarEnabled(false);
			
			splashWebView.setVisibility(View.VISIBLE, false); // Set the initial visibility.
			
			this.cacheStore = AppControllers.cacheManager;
			
			// Registered before any load starts, so the first onPageFinished is seen.
			registerWebViewListener();

			// Check for cached splashscreen url and use it if available.
			WebStorageEntry cacheItem = this.cacheStore.get("splashScreenSource", null);
			String cachedUrl = null;

			
			if (cacheItem != null) {
				cachedUrl = cacheItem.value;
			}
			
			// The cached url is loaded as setSplashScreen loaded it: API urls through the loader.
			if (cachedUrl != null && SourceUtil.isApiUrl(cachedUrl)) {
				this.activity.controllerFactory.webViewBridge.load(splashWebView, cachedUrl);
			} else if (cachedUrl != null) {
				splashWebView.loadUrl(cachedUrl);
			} else {
				int webApiSplashHeight = DensityConverter.pxToDp((float) this.screenHeight, (float) density);
				int statusBarHeightDp = DensityConverter.pxToDp((float) this.statusBarHeight, (float) density);
				// For example, if the screen height converts to 640 dp and the status bar to 24
				// dp, the content height is 640 − 34 − 24 = 582.
				int contentHeight = webApiSplashHeight - baseOffset - statusBarHeightDp;
				
				this.splashWebView.getEventCallHelper().sendContentHeight(contentHeight);

				// Set background to transparent
				this.splashWebView.setBackgroundColor(Color.TRANSPARENT);

				// load default splashscreen from raw resource
				String defaultSplash = null;
				InputStream is = getResources().openRawResource(R.raw.defaultsplashscreen);
				defaultSplash = ResourceReader.readStream(is);

				// If the raw resource cannot be read, only a warning is logged and the web view
				// stays empty.
				if (defaultSplash != null) {
					splashWebView.loadDataWithBaseURL("file:///android_res/raw/defaultsplashscreen.html", defaultSplash, "text/html", "utf-8", null);
				} else {
					Log.w(this.logTag, "cant read defaultsplashscreen content.");
				}
			}

			// Initialize the native splash image.
			this.splashImageView = (ImageView) findViewById(R.id.ivSplashScreen);
			splashImageView.setVisibility(View.VISIBLE);

			// Posted so the native image task runs after the view has been attached and laid out.
			splashImageView.post(new SplashImageLayoutTask(this));
		}
    }


    /**
     * Add listener to webapi view.
     */
    private void registerWebViewListener() {
    	if (this.splashWebView != null) {
			this.splashWebView.addPageListener(this);
		}
    }
    
    @Override
	public final void onPageFinished(SGWebView webView) {
		if (this.activity != null && !this.activity.isFinishing() && webView != null) {
			if (webView == this.splashWebView) {
				
				// A finished page takes focus and gets its visibility reset only while the splash
				// screen is enabled.
				if (this.enabled) {

					this.splashWebView.requestFocus();
					splashWebView.setVisibility(View.GONE);
					splashWebView.setVisibility(View.VISIBLE);
				}
			}
		}		
	}

	/**
     * Displays the splash screen, adding it to its container if it has no parent yet.
     */
    public final void show() {
    	// Display the splash screen.
    	if (this.enabled) {
			// Adds itself to the container only once. If container is unset, show only changes
			// visibility.
			if (container != null && this.getParent() == null) {

				container.addView(this);
			}

			this.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Load a given splashScreen webapi from outside of the SGWebView.
     * @param webView
     * @param url
     */
	public void setSplashScreen(SGWebView webView, String url) {
		// An invalid url is ignored entirely: nothing is cached, loaded or shown.
		if (CommandValidator.isValid(url)) {
			this.registerWebViewListener();
			final WebStorageEntry cacheItem = new WebStorageEntry(url, 0L);
			this.cacheStore.put("splashScreenSource", cacheItem);
			
			
			if (SourceUtil.isApiUrl(url)) {
				this.activity.controllerFactory.webViewBridge.load(splashWebView, url);
			} else {
				splashWebView.loadUrl(url);
			}
			
			this.show();
			
		}	
	}
    
}
