/*
 * Runs a full-screen game activity that hosts an OpenGL renderer view and checks the user's
 * license through the Market licensing library. onCreate measures the display, picks a scale
 * factor and whether the large-screen layout is used, then builds the renderer and starts a
 * license check. The renderer holds the shared state: the error, menu, retry, loading and pause
 * flags. The inner callback sets these flags, and the touch and key handlers read them to decide
 * which on-screen buttons respond. Touches go to one of two handlers whose hit boxes match the
 * renderer's layout, and lifecycle calls pause, resume and release the renderer.
 */
package com.briberex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;
import com.android.vending.licensing.ServerManagedPolicy;

public class BribeRex extends Activity {
	
	/**
	 * Created once in onCreate and used by every other method, so none of them may run before
	 * onCreate has set it.
	 */
	private OpenGLRenderer glRenderer;
	  /**
	   * Built in onCreate and released in onDestroy; doCheck reuses it for every retry.
	   */
	  private LicenseChecker mChecker;
	  private LicenseCheckerCallback mLicenseCheckerCallback;
	  /**
	   * x and y keep the last ACTION_DOWN position seen while an error or refusal menu is up.
	   * density scales every hit box in both touch handlers and is the same factor given to the
	   * renderer.
	   */
	  float x, y, density;
	  /**
	   * Counts refusals received while online; dontAllow uses it to recheck once before showing
	   * the refusal menu.
	   */
	  int num = 0;
	  int widthScreen, heightScreen, texture;
	  /**
	   * bigScreen chooses onTouchBig over onTouchNormall. active gates touch, key and lifecycle
	   * handling, and every branch of onCreate sets it true.
	   */
	  boolean bigScreen, active, saveLicense;
	  // Generate your own 20 random bytes, and put them here.
	  private static final byte[] SALT = new byte[] { 
		  0, 0, 0, 0, 0,
		  0, 0, 0, 0, 0,
		  0, 0, 0, 0, 0,
		  0, 0, 0, 0, 0
	  };
	  
	  private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	  
    public int getTexture() {
		return texture;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
	
     super.onCreate(savedInstanceState);

     // The window feature must be requested before setContentView, which the branches below call.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
     
     //Constante para diferenciar las resoluciones de pantalla
     widthScreen = this.getWindowManager().getDefaultDisplay().getWidth();
     heightScreen = this.getWindowManager().getDefaultDisplay().getHeight();
     
     // Branch order matters: 1024x600 and 960x540 would also satisfy widthScreen >= 800, so they
     // must be tested first to get the bottom-anchored layout. Both orientations of each size are
     // listed.
     if((widthScreen == 600 && heightScreen == 1024) || (widthScreen == 1024 && heightScreen == 600)){
   	  bigScreen = true;
   	  active = true;
   	  density = 1.5f;
   	  glRenderer = new OpenGLRenderer(this, 1.5f);    
   	  // Both big-screen branches tell the renderer, so it draws where onTouchBig measures.
   	  glRenderer.setBigScreen(true);
   	  setContentView(glRenderer);
     }else if((widthScreen == 960 && heightScreen == 540) || (widthScreen == 540 && heightScreen == 960)){
   	  active = true;
   	  density = 1.5f;
   	  glRenderer = new OpenGLRenderer(this, 1.5f);    
   	  glRenderer.setBigScreen(true);
   	  setContentView(glRenderer);
   	  bigScreen = true;
     }else if(widthScreen >= 800 || (widthScreen == 480 && heightScreen == 640) || (widthScreen == 640 && heightScreen == 480)){
   	  //Define si la aplicación continúa o no
   	  active = true;    
   	  density = 1.5f;
   	  glRenderer = new OpenGLRenderer(this, 1.5f);    
   	  setContentView(glRenderer);
     }else if((widthScreen == 480 && heightScreen == 320) || (widthScreen == 320 && heightScreen == 480)){
   	  active = true;
   	  density = 1.0f;
   	  glRenderer = new OpenGLRenderer(this, 1.0f);    
   	  setContentView(glRenderer);
     }else if((widthScreen == 400 && heightScreen == 240) || (widthScreen == 240 && heightScreen == 400)
   	  || (widthScreen == 432 && heightScreen == 240) || (widthScreen == 240 && heightScreen == 432)
   	  || (widthScreen == 320 && heightScreen == 240) || (widthScreen == 240 && heightScreen == 320)){
   	  active = true;
   	  density = 0.75f;
   	  glRenderer = new OpenGLRenderer(this, density);    
   	  setContentView(glRenderer);
     }else{
   	  active = true;
   	  density = 1.5f;
   	  glRenderer = new OpenGLRenderer(this, 1.5f);    
   	  setContentView(glRenderer);
     }
	     
      String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      
      // Construct the LicenseCheckerCallback. The library calls this when done.
      mLicenseCheckerCallback = new LicenseCheck();
      // Construct the LicenseChecker with a Policy.
      mChecker = new LicenseChecker(
              this, new ServerManagedPolicy(this,new AESObfuscator(SALT, getPackageName(), deviceId)),
              BASE64_PUBLIC_KEY);
      
		// Whatever checkLicense reports, a fresh check is started. When it returns true, the
		// renderer is also told to save the license.
		if(active){
			glRenderer.setRetryLicense(true);
	      	if(!glRenderer.checkLicense())
	      		doCheck();
	      	else{
	      		 doCheck();
	      		 glRenderer.setSaveLicense(true);
	      	}
		}
 }

	/**
	 * Handles touches for the normal layout, where the menu buttons are placed at fixed distances
	 * from the top of the screen. Every event is still forwarded to the renderer afterward.
	 */
	public boolean onTouchNormall(MotionEvent event){
		boolean action;
		//Posiciona los controles
		if (active){
			//Sale de la aplicacion
			if(event.getX() >= (widthScreen/2) - 92 * density && event.getX() <= (widthScreen/2) - 8 * density
			 && event.getY() >= 162 * density && event.getY() <= 204 * density
			 && glRenderer.getQuit())
				finish();
			// Error-screen taps count only on ACTION_DOWN, and only when no check is pending and
			// nothing is loading. doCheck sets the retry flag, so repeated taps cannot queue
			// further checks until a callback clears it.
			if (glRenderer.isErrorLicense() && event.getAction() == MotionEvent.ACTION_DOWN && !glRenderer.isRetryLicense() 
				&& !glRenderer.getLoading()){
				//Guarda la localizacion en x, y del evento
				x = event.getX();
				y = event.getY();
				
				//Verifica tipo de error
				switch (glRenderer.getErrorCode()) {
		        	// OFFLINE, CONTACTING_SERVER and SERVER_FAILURE show two buttons: a left one
		        	// that retries and a right one that quits. With width 800 and density 1.5,
		        	// retry spans x 241 to 386.5 and quit spans x 413.5 to 562, both for y 324 to
		        	// 400.5.
		        	case OFFLINE:
		        		if (x > (widthScreen/2) - 106 * density && x < (widthScreen/2) - density * 9.0f 
		        				&& y > density * 216.0f && y < density * 267.0f)
		        			doCheck();
		        		if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + density * 108.0f 
		        				&& y > density * 216.0f && y < density * 267.0f)
		        			finish();
		        		break;
		        	case CONTACTING_SERVER:
		        		if (x > (widthScreen/2) - 106 * density && x < (widthScreen/2) - density * 9.0f 
		        				&& y > density * 216.0f && y < density * 267.0f)
		        			doCheck();
		        		if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + density * 108.0f 
		        				&& y > density * 216.0f && y < density * 267.0f)
		        			finish();
		        		break;
		        	case SERVER_FAILURE:
		        		if (x > (widthScreen/2) - 106 * density && x < (widthScreen/2) - density * 9.0f 
		        				&& y > density * 216.0f && y < density * 267.0f)
		        			doCheck();
		        		if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + density * 108.0f 
		        				&& y > density * 216.0f && y < density * 267.0f)
		        			finish();
		        		break;
		        	// The remaining error codes offer only a centered quit button, 106 units wide,
		        	// because retrying would not change the result.
		        	case INVALID_PACKAGE_NAME:
		        		if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > 212.0f * density && y < 268.0f * density)
		        			finish();
		        		break;
		        	case NON_MATCHING_UID:
		        		if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > 212.0f * density && y < 268.0f * density)
		        			finish();
		        		break;
		        	case NOT_MARKET_MANAGED:
		        		if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > 212.0f * density && y < 268.0f * density)
		        			finish();
		        		break;
					default:
						if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > 212.0f * density && y < 268.0f * density)
		        			finish();
						break;
		        }
		        
			}else if (glRenderer.isDontAllowMenu()  && event.getAction() == MotionEvent.ACTION_DOWN && !glRenderer.isRetryLicense() 
					 && !glRenderer.getLoading()){
					 //Guarda la localizacion en x, y del evento
					 x = event.getX();
					 y = event.getY();
					 
					 //iconoBuscar
					 if (x > (widthScreen/2) - 117 * density && x < (widthScreen/2) - density * 9.0f 
							 && y > density * 216.0f && y < density * 267.0f){
						 Intent intent = new Intent(Intent.ACTION_VIEW, 
						         Uri.parse("http://market.android.com/details?id=" + getPackageName()));
						 startActivity(intent);
					 }
					 
					 //iconoCancel
					 if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + density * 108.0f 
							 && y > density * 216.0f && y < density * 267.0f)
						 finish();
			}
			glRenderer.onTouchEventGL(event);
			action = true;
		}
		else
			action = false;
		
		return action;
	}
	
	/**
	 * Same logic as onTouchNormall, but the button rows are measured up from the bottom of the
	 * screen. For a 1024x600 landscape screen at density 1.5, the retry and quit row spans y 444
	 * to 522.
	 */
	public boolean onTouchBig(MotionEvent event){
		boolean action;
		//Posiciona los controles
		if (active){
			//Sale de la aplicacion
			if(event.getX() >= (widthScreen/2) - 92 * density && event.getX() <= (widthScreen/2) - 8 * density
			 && event.getY() >= heightScreen - 158 * density && event.getY() <= heightScreen - 113 * density
			 && glRenderer.getQuit())
				finish();
			if (glRenderer.isErrorLicense() && event.getAction() == MotionEvent.ACTION_DOWN && !glRenderer.isRetryLicense() && !glRenderer.getLoading()) {
				//Guarda la localizacion en x, y del evento
				x = event.getX();
				y = event.getY();
				
				//Verifica tipo de error
				switch (glRenderer.getErrorCode()) {
		        	case OFFLINE:
		        		if (x > (widthScreen/2) - 106 * density && x < (widthScreen/2) - density * 9.0f 
		        				&& y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f)
		        			doCheck();
		        		if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + 108 * density 
		        				&& y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f)
		        			finish();
		        		break;
		        	case CONTACTING_SERVER:
		        		if (x > (widthScreen/2) - 106 * density && x < (widthScreen/2) - density * 9.0f 
		        				&& y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f)
		        			doCheck();
		        		if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + 108 * density 
		        				&& y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f)
		        			finish();
		        		break;
		        	case SERVER_FAILURE:
		        		if (x > (widthScreen/2) - 106 * density && x < (widthScreen/2) - density * 9.0f 
		        				&& y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f)
		        			doCheck();
		        		if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + 108 * density 
		        				&& y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f)
		        			finish();
		        		break;
		        	case INVALID_PACKAGE_NAME:
		        		if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > heightScreen - 161 && y < heightScreen - density * 51.0f)
		        			finish();
		        		break;
		        	case NON_MATCHING_UID:
		        		if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > heightScreen - 107.0f * density && y < heightScreen - density * 51.0f)
		        			finish();
		        		break;
		        	case NOT_MARKET_MANAGED:
		        		if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > heightScreen - 107.0f * density && y < heightScreen - density * 51.0f)
		        			finish();
		        		break;
					default:
						if (x > (widthScreen/2) - density * 53.0f && x < (widthScreen/2) + density * 53.0f 
		        				&& y > heightScreen - 107.0f * density && y < heightScreen - density * 51.0f)
		        			finish();
						break;
		        }
		        
			}else if (glRenderer.isDontAllowMenu()  && event.getAction() == MotionEvent.ACTION_DOWN && !glRenderer.isRetryLicense() && !glRenderer.getLoading()) {
				 //Guarda la localizacion en x, y del evento
				 x = event.getX();
				 y = event.getY();
				 
				 //iconoBuscar
				 if (x > (widthScreen/2) - 117 * density && x < (widthScreen/2) - density * 9.0f 
						 && y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f){
					 Intent intent = new Intent(Intent.ACTION_VIEW, 
					         Uri.parse("http://market.android.com/details?id=" + getPackageName()));
					 startActivity(intent);
				 }
				 
				 //iconoCancel
				 if (x > (widthScreen/2) + density * 9.0f && x < (widthScreen/2) + 108 * density 
						 && y > heightScreen - density * 104.0f && y < heightScreen - density * 52.0f)
				    finish();
			}
			glRenderer.onTouchEventBigGL(event);
			action = true;
		}
		else
			action = false;
		
		return action;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// bigScreen is fixed in onCreate, so one layout is used for the activity's whole life.
		return bigScreen ? onTouchBig(event) : onTouchNormall(event);                
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean action;
       if (active){
         // Back closes the app from the loading screen, the license error menu or the refusal
         // menu. The key is still passed to the renderer after that.
         if(glRenderer.getLoading() && keyCode == KeyEvent.KEYCODE_BACK)
    		   finish();
         if (glRenderer.isErrorLicenseMenu() && keyCode == KeyEvent.KEYCODE_BACK)
        	 finish();
         else if (glRenderer.isDontAllowMenu() && keyCode == KeyEvent.KEYCODE_BACK)
    		 finish();
    	 // Volume keys return false so the system still adjusts the volume. Every other key is
    	 // forwarded to the renderer and reported as handled.
    	 if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN){
           	glRenderer.onKeyDown(keyCode, event);
            action = true;
    	 }else
    		 action = false;
       }else
    	   action = false;
   
       return action;
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the license checker's service connection and closes the renderer's database
        // when the activity is gone.
        mChecker.onDestroy();
        glRenderer.closeDB();
    }
    
    @Override
    protected void onPause() {
      
    	super.onPause();

    	if (active){
    	// The pause menu is turned on here and onResume leaves it on, so play resumes behind the
    	// pause menu instead of running straight away.
    	glRenderer.setPause(true);
		glRenderer.setPauseMenu(true);
    	if(glRenderer.isPlay())
    		glRenderer.setPlay(false);	
    	}
    }
    
	@Override
	protected void onResume() {
		
		super.onResume();
		
		if (active){
			glRenderer.setPause(false);
			// Resets the renderer's timing on return so the paused span is handled by the
			// renderer's reset rather than left to the old start value.
			glRenderer.setResetTime(true);
			glRenderer.setStart(0);
		}
	}

    /**
     * Receives the result of each checkAccess call. Each method sets the renderer's state and,
     * except in the first-refusal case, clears the retry flag so the error buttons respond again.
     */
    private class LicenseCheck implements LicenseCheckerCallback {
        public void allow() {
        	 if (isFinishing()) {
                 // Don't update UI if Activity is finishing.
                 return;
             }
        	 
             // Should allow user access.
        	 if(isOnline()){
        		 glRenderer.setAllow(true);
        		 // The allow time is kept in milliseconds; setErrorDown(true) is sent only when an
        		 // error screen is currently up.
        		 glRenderer.setTimeLicense(System.currentTimeMillis());
        		 if(glRenderer.isErrorLicense()){
                 	glRenderer.setErrorDown(true);
                 }
        	 }else{
        		 glRenderer.setErrorLicense(true, ApplicationErrorCode.OFFLINE);	 
        	 }
        	 
        	 glRenderer.setRetryLicense(false);
        	 glRenderer.saveLicense();
        }

        public void dontAllow() {
        	if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
        	
            // Should not allow access. The first refusal is checked once
            // more; after that the menu that leads to Market is shown.
        	if(isOnline()){
        		// Trace: on the first online refusal num is 0, so doCheck asks again and num
        		// becomes 1. On the second, the refusal menu is shown, any error screen is cleared
        		// and num becomes 2.
        		if (num >= 1) {
           		 glRenderer.setDontAllowMenu(true);
                 glRenderer.setDontAllow(true);
                 
                 if(glRenderer.isErrorLicense()){
                     glRenderer.setErrorLicenseMenu(false);
                     glRenderer.setErrorLicense(false);
                 }
        		}else
            		 doCheck();
        		++num;
        	}else{
        		 glRenderer.setErrorLicense(true, ApplicationErrorCode.OFFLINE);
        		 glRenderer.setDontAllow(false);
        		 glRenderer.setDontAllowMenu(false);
        	}
        	
        	// When num is exactly 1, a recheck is pending, so the retry flag doCheck set is left
        	// on and nothing is saved until that recheck answers.
        	if(num != 1){
        		glRenderer.setRetryLicense(false);
                glRenderer.saveLicense();
        	}
        }

        public void applicationError(ApplicationErrorCode errorCode) {
        	if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
        	 
            // The license check could not be completed; show the error.
        	if(isOnline()){
        		 // The library's error code is shown only when a network is up; otherwise OFFLINE
        		 // replaces it.
        		 glRenderer.setErrorLicense(true, errorCode);
        	}else{
        		 glRenderer.setErrorLicense(true, ApplicationErrorCode.OFFLINE);
        	}
        	 
        	glRenderer.setRetryLicense(false);
        	glRenderer.saveLicense();
        }
    }

    private void doCheck() {
    	// Sets the retry flag before the asynchronous check, so the touch handlers ignore
    	// error-screen taps until a callback clears it.
    	glRenderer.setRetryLicense(true);
        mChecker.checkAccess(mLicenseCheckerCallback);
    }
    
    boolean isOnline() {
    	boolean online;
    	
        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, which counts as
                // offline. The result is mirrored into the renderer, and being offline also raises
                // the OFFLINE license error.
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                	glRenderer.setOnline(true);
                	online = true;
                }else{
                	glRenderer.setOnline(false);
                	glRenderer.setErrorLicense(true, ApplicationErrorCode.OFFLINE);
                	online = false;
                }
                
                return online;
    }
}
