/*
 * Shows advertisements near the device as a pull-to-refresh list plus a web view that plays them
 * as a slideshow of HTML cards. Location fixes, a pull on the list or the refresh menu item start
 * GetAds. GetAds reads nine-line ad records from the server for the current position and distance
 * preference, and builds a Result and a matching HTML card for each ad. When it finishes, the
 * adapter is refilled and a Timer is restarted that shows the next card every 15 seconds on the UI
 * thread. The field count is the shared slideshow position, and clicks, swipes, location fixes and
 * timer ticks all move it. allow records whether the slideshow should run.
 */
package vsa.virtualspaceadvertising.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import vsa.virtualspaceadvertising.com.PullToRefreshListView.OnRefreshListener;

public class VirtualSpaceAdvertisingActivity extends Activity {
	final Activity activity = this;
	
	
	
	
	
	
	/**
	 * Passed to MyAdapter once at creation; later refreshes change the shown rows through
	 * adapter.arrayClear and addItem, not through this field.
	 */
	ArrayList<Result> advertisementList = new ArrayList<Result>(); 
	/**
	 * Scratch reference that is reassigned for every record parsed in doInBackground and for every
	 * copy made in onPostExecute; it carries no meaning between those loops.
	 */
	Result mResult;
	/**
	 * One HTML card per ad, in server order, so index n matches the nth parsed Result. Each GetAds
	 * run replaces the whole list in onPreExecute.
	 */
	ArrayList<String> webViewList = new ArrayList<String>();  
	PullToRefreshListView list1;   
	WebView webView; 
	MyAdapter adapter;  
	/**
	 * A cancelled java.util.Timer cannot schedule again, so every restart of the slideshow cancels
	 * this one and assigns a new Timer.
	 */
	Timer timer = new Timer();
	/**
	 * Index of the next card to show: a timer tick shows webViewList.get(count) and then
	 * increments it. An item click sets it to the clicked row, and a new location fix resets it to
	 * 0.
	 */
	int count = 0;
	/**
	 * True while the slideshow should run. Double tap toggles it, and onDestroy clears it so a
	 * late onPostExecute does not start a new timer.
	 */
	boolean allow = true;
	HashMap<String, String> map;
	MyLocationListener locListen;
	LocationManager locMan;
	SharedPreferences prefs;
	/**
	 * Only the task started by location fixes is kept here, so a new fix starts a fetch only when
	 * this one is not running. Tasks started by pull or menu refresh are not stored.
	 */
	GetAds getAds;
	Location mLoc;
	/**
	 * Swipe limits in pixels and pixels per second: horizontal travel must exceed 120, vertical
	 * drift must stay within 250, and horizontal speed must exceed 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	/**
	 * Read once here, so a changed interval preference is used only after the activity is created
	 * again. It is parsed with Integer.parseInt, so a non-numeric value would throw.
	 */
	String updateTime;
	/**
	 * True until the first fix arrives; that fix moves location updates from the previous provider
	 * to GPS at the preference interval.
	 */
	boolean first;
	
	 /** Called when the activity is first created. */
	 @Override
	 @SuppressLint("SetJavaScriptEnabled")
     public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.main);
	    
	     // Setup goes on after the dialog is shown; the activity ends only when the user presses
	     // its button.
	     if(!checkConnectivity()){
	    	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Connection");
                builder.setMessage("Can not access network please check settings");
                
                //Creating the dialog box
                builder.setPositiveButton("Close Grab-A-Deal", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	finish();
                        }
                });
                builder.show();
	     }
	     
	     // With readAgain false, defaults from the preference XML are written only if they have
	     // not been applied before; existing user values are kept.
	     PreferenceManager.setDefaultValues(this, R.layout.preferencescreen, false);
	     prefs = PreferenceManager.getDefaultSharedPreferences (this);
		 updateTime = prefs.getString("updates_interval", "15000");
		 
	     getAds = new GetAds();
	     first = true;
	     
	     locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	     locListen = new MyLocationListener();
	     
	     
	     // Touches on the web view go to this detector first. When the detector returns false, the
	     // web view also handles the touch itself, so scrolling still works.
	     gestureDetector = new GestureDetector(new MyGestureDetector());
         // Assigns the gestureListener field declared further down; it must be set before
         // setOnTouchListener uses it below.
         gestureListener = new View.OnTouchListener() {
             public boolean onTouch(View v, MotionEvent event) {
                
            	 return gestureDetector.onTouchEvent(event);
            	 }
         	};
	     
	     //Set up the web view
	     webView = (WebView) findViewById(R.id.webView1); 
	     WebSettings webSettings = this.webView.getSettings();  
	     webSettings.setJavaScriptEnabled(true); 
	     webSettings.setDomStorageEnabled(true);
	     webSettings.setPluginsEnabled(true);
	     webView.clearCache(true);
	     webSettings.setPluginsEnabled(true);
	     webView.setBackgroundColor(Color.parseColor("#ff9900"));
	     webView.setOnTouchListener(gestureListener);
	     
	     
	     //Set up list view
	     list1 = (PullToRefreshListView) findViewById(R.id.listView1);
	     // A refresh needs a stored fix. These tasks are not assigned to getAds, so the
	     // running-task check in onLocationChanged does not see them.
	     list1.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					if(mLoc!=null){
						Toast.makeText(VirtualSpaceAdvertisingActivity.this, "Refreshing", Toast.LENGTH_LONG).show();
				    	GetAds task = new GetAds();
				    	task.execute(mLoc);
				    	
				    	
					}else Toast.makeText(VirtualSpaceAdvertisingActivity.this, "Still Searching for GPS...", Toast.LENGTH_LONG).show();
					
				}
	    	 
	     });
	     
	     list1.setOnItemLongClickListener(new OnItemLongClickListener() {

				/**
				 * Item was long-clicked
				 */
				@Override
				public boolean onItemLongClick(AdapterView<?> a, View v, int i,
						long l) {
					// The same three-choice dialog is also built by MyGestureDetector.onLongPress;
					// the two copies should be changed together.
					final Result fullObject = (Result) list1.getItemAtPosition(i);
					AlertDialog.Builder builder = new AlertDialog.Builder(VirtualSpaceAdvertisingActivity.this);
	                builder.setTitle("Advertisment");
	                builder.setMessage("What would you like to do with this ad?");
	                
	                //Creating the dialog box
	                builder.setPositiveButton("Navigate To Location", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	// Latitude and longitude go into the navigation URI as the raw
	                        	// strings received from the server.
	                        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+fullObject.getLatitude()+","+fullObject.getLongitude()));
	                        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        	startActivity(intent);
	                        }
	                });
	                 
	                //Create the neutral button
	                builder.setNeutralButton("Share with Facebook", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	// FbConnector receives the list message as the caption and the
	                        	// image file name as the image.
	                        	Intent intent = new Intent(getApplicationContext(),FbConnector.class);
	                        	intent.putExtra("caption", fullObject.getMessage()); 
								intent.putExtra("image", fullObject.getImage());
								startActivity(intent);
	                        }
	                });
	                
	                // Only a video value longer than one character counts as present. The negative
	                // button is either Watch Video or Cancel, never both.
	                if(fullObject.getVideo().length()>1){
	                	builder.setNegativeButton("Watch Video", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	Toast.makeText(getApplicationContext(), "Show Video", Toast.LENGTH_LONG).show();
	                        	String url = fullObject.getVideo();
	                        	Intent i = new Intent(Intent.ACTION_VIEW);
	                        	i.setData(Uri.parse(url));
	                        	startActivity(i);
	                        }
	                	});
	                }else{
		                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                        	Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_LONG).show();
		                        }
		                });
	                }
	                
	                //Showing the dialog
	                builder.show();
					return false;
				}
		     });
	     
	     list1.setOnItemClickListener(new OnItemClickListener() {

			/**
			 * Single item was clicked
			 */
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i,
					long l) {
				// Rebuilds the same card that GetAds builds for this ad, so the click shows what
				// the slideshow would show.
				Result fullObject = (Result) list1.getItemAtPosition(i);
				String stringOutput  = "";
				 
			    // Fields count as present when they are longer than one character after trimming.
			    // With all three present you get the full card with a 60%-high image; with no
			    // image, a text card; with image only, a bare image; otherwise the full card with
			    // a 100%-high image. Example: title "Sale", message "", image "a.png" fails the
			    // first three tests and gets the last layout.
			    if(fullObject.getWebTitle().trim().length()>1 && fullObject.getWebMessage().trim().length()>1 && fullObject.getImage().trim().length()>1){
			    stringOutput += "<center>" ; stringOutput += "<div style='background:"+TextUtils.htmlEncode(fullObject.getHex())+" ; width:95%;height:95%; text-align:center' >" ;stringOutput += "<h3>" ;stringOutput += TextUtils.htmlEncode(fullObject.getWebTitle()) ; stringOutput += "</h3>" ; 
			    	// The image is embedded only when its name contains a .jpg, .png or .gif
			    	// extension in all-lower or all-upper case, so "a.Png" is dropped. All server
			    	// text is HTML-encoded, so markup inside it is shown as plain text.
			    	if(fullObject.getImage().contains(".jpg")||fullObject.getImage().contains(".JPG")||fullObject.getImage().contains(".png")||fullObject.getImage().contains(".PNG")||fullObject.getImage().contains(".gif")||fullObject.getImage().contains(".GIF")){stringOutput += "<img style='width:100%;height:60%;' src='http://adserver.example/AdvertisingImageUploads/"+TextUtils.htmlEncode(fullObject.getImage())+"' alt=noImage />" ; }
			    stringOutput += "<p>";
			    stringOutput += TextUtils.htmlEncode(fullObject.getWebMessage());
			    stringOutput += "</p></div></center>";
			    }else if(fullObject.getImage().trim().length()<1&&(fullObject.getWebTitle().trim().length()>1||fullObject.getWebMessage().trim().length()>1)){
			    	stringOutput += "<center>" ; stringOutput += "<div style='background:"+TextUtils.htmlEncode(fullObject.getHex())+" ; width:95%;height:95%; text-align:center' >" ;stringOutput += "<h3>" ;stringOutput += TextUtils.htmlEncode(fullObject.getWebTitle()) ; stringOutput += "</h3>" ; 
			    	stringOutput += "<p>";
				    stringOutput += TextUtils.htmlEncode(fullObject.getWebMessage());
				    stringOutput += "</p></div></center>";
			    }else if(fullObject.getImage().trim().length()>1&&fullObject.getWebTitle().trim().length()<1&&fullObject.getWebMessage().trim().length()<1){
			    	 stringOutput += "<center>" ; stringOutput += "<div style='width:99%;height:95%;' >" ;
			    	
			    	if(fullObject.getImage().contains(".jpg")||fullObject.getImage().contains(".JPG")||fullObject.getImage().contains(".png")||fullObject.getImage().contains(".PNG")||fullObject.getImage().contains(".gif")||fullObject.getImage().contains(".GIF")){stringOutput += "<img style='width:100%;height:100%;' src='http://adserver.example/AdvertisingImageUploads/"+TextUtils.htmlEncode(fullObject.getImage())+"' alt=noImage />" ; }
				    stringOutput += "</div></center>";
			    	
			    }else{
			    stringOutput += "<center>" ; stringOutput += "<div style='background:"+TextUtils.htmlEncode(fullObject.getHex())+" ; width:95%;height:95%; text-align:center' >" ;stringOutput += "<h3>" ;stringOutput += TextUtils.htmlEncode(fullObject.getWebTitle()) ; stringOutput += "</h3>" ; 
			    	if(fullObject.getImage().contains(".jpg")||fullObject.getImage().contains(".JPG")||fullObject.getImage().contains(".png")||fullObject.getImage().contains(".PNG")||fullObject.getImage().contains(".gif")||fullObject.getImage().contains(".GIF")){stringOutput += "<img style='width:100%;height:100%;' src='http://adserver.example/AdvertisingImageUploads/"+TextUtils.htmlEncode(fullObject.getImage())+"' alt=noImage />" ; }
			    stringOutput += "<p>";
			    stringOutput += TextUtils.htmlEncode(fullObject.getWebMessage());
			    stringOutput += "</p></div></center>";
			    }
			    
				 
			    // The card goes straight into the web view without waiting for the timer.
			    webView.loadDataWithBaseURL("", stringOutput, "text/html", "utf-8", null);
				 // Moves the slideshow to the clicked row, so the next tick shows this card again
				 // and then moves to the one after it. This relies on list positions matching
				 // webViewList indices.
				 count = i;
			}
	     });
	     
	     webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 

	     adapter = new MyAdapter(this, advertisementList);
	     list1.setAdapter(adapter);
	     
	     // Starts with the network provider with no time or distance limit, so the first fix comes
	     // quickly. Because onResume runs right after onCreate and re-registers the listener for
	     // GPS, only GPS updates stay active after that.
	     if (prefs.getBoolean("perform_updates", true)) { 
		    	locMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListen);
		    }
	     
	     list1.onRefresh();
	     
	}
	 
	 public class MyLocationListener implements LocationListener {  

		 @Override  
		 public void onLocationChanged(Location loc) {
			// Each fix is stored for later manual refreshes and restarts the slideshow from the
			// first card.
			mLoc = loc;
			count=0;
			// Runs once: the listener is re-registered for GPS with updateTime as the minimum time
			// between updates in milliseconds.
			if(first && prefs.getBoolean("perform_updates", true)){
				first = false;
				locMan.removeUpdates(locListen);
				locMan.requestLocationUpdates( LocationManager.GPS_PROVIDER, Integer.parseInt(updateTime), 0, locListen);
			} 
			// An AsyncTask runs only once, so a new instance is made. A fix that arrives while the
			// stored task is RUNNING starts no fetch, though mLoc is still updated.
			if(getAds.getStatus() == AsyncTask.Status.PENDING||getAds.getStatus() == AsyncTask.Status.FINISHED){
				getAds = new GetAds();
				getAds.execute(loc);
			}
		 }  

		 @Override  
		 public void onProviderDisabled(String provider) {  
			 Toast.makeText( getApplicationContext(), "Gps Disabled", Toast.LENGTH_SHORT ).show();  
		 }  

		 @Override  
		 public void onProviderEnabled(String provider) {  
			 Toast.makeText( getApplicationContext(), "Gps Enabled", Toast.LENGTH_SHORT).show();  
		 }  
    	 
    	/* This is called when the GPS status alters */  
		 @Override  
		 public void onStatusChanged(String provider, int status, Bundle extras) {  
		 }  
	 }   
	 
	 /**
	  * A network that is still connecting counts as available; with no active network,
	  * getActiveNetworkInfo gives null and the result is false.
	  */
	 public boolean checkConnectivity() {
           ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo netInfo = cm.getActiveNetworkInfo();
           return netInfo != null && netInfo.isConnectedOrConnecting();
   }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(locListen != null){   
            // Stops location updates as the activity closes from the back key.
            locMan.removeUpdates(locListen);
        }
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Stops location delivery while the activity is not in the foreground; onResume registers
		// the listener again.
		if(locListen != null){   
            locMan.removeUpdates(locListen);
        }
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clears allow before cancelling, so an onPostExecute that runs after this does not create
		// and schedule a new timer.
		allow = false;
		timer.cancel();
	}
	@Override
	public void onResume(){
		super.onResume();
		 // Removing first keeps a single registration for the listener, whatever provider it had
		 // before.
		 locMan.removeUpdates(locListen);
		 if (prefs.getBoolean("perform_updates", true)) {
	     locMan.requestLocationUpdates( LocationManager.GPS_PROVIDER, Integer.parseInt(updateTime), 0, locListen);
		 }
	}
	 
	 @Override
     public boolean onCreateOptionsMenu(Menu menu)
     {
             MenuInflater inflater = getMenuInflater();
             inflater.inflate(R.menu.menu, menu);
             return true;
             
     }
         
     @Override
     public boolean onOptionsItemSelected(MenuItem item)
     {
             // icontext refreshes just like the pull gesture, icontext2 ends the process, and
             // icontext3 opens the preferences screen.
             switch (item.getItemId())
             {
             case R.id.icontext:
            	 if(mLoc!=null){
 			    	Toast.makeText(VirtualSpaceAdvertisingActivity.this, "Refreshing", Toast.LENGTH_LONG).show();
 			    	GetAds task = new GetAds();
 			    	task.execute(mLoc);
 			    	
 			    	
 				}else Toast.makeText(VirtualSpaceAdvertisingActivity.this, "Still Searching for GPS...", Toast.LENGTH_LONG).show();
            
                     break;
             case R.id.icontext2:
                    // System.exit ends the whole process at once, without running the remaining
                    // activity lifecycle callbacks.
                    System.exit(0);
            
             break;
             case R.id.icontext3:
            	 showPreferenceActivity();
             	break;
             }
             // Reports every item as handled, including ids this switch does not list.
             return true;
     }

	 protected void showPreferenceActivity() {
		 Intent i = new Intent(this, Preferences.class);
		 startActivity(i);
	 }

	 View.OnTouchListener gestureListener;
	 
	 class MyGestureDetector extends SimpleOnGestureListener {
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	            try {
	                // A fling that drifts more than 250 pixels vertically counts as no swipe at
	                // all.
	                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                    return false;
	                // right to left swipe
	                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                	// Right-to-left shows the card at count, which is the next card, wrapping
	                	// at the end. Example: with 3 cards and count 3, count wraps to 0, card 0
	                	// is shown, and count becomes 1.
	                	if(count>=webViewList.size())
							count = 0;
						if(count<0)
							count=webViewList.size()-1;
						
						
							
							
							
						webView.loadDataWithBaseURL("", webViewList.get(count), "text/html", "utf-8", null);
						count++;
	                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                	// count sits one past the card on screen, so subtracting 2 reaches the
	                	// previous card. Example: card 1 shown, count 2, count becomes 0 and card
	                	// 0 is shown; from count 1 it becomes -1 and wraps to the last card.
	                	count-=2;
	                	if(count>=webViewList.size())
							count = 0;
						if(count<0)
							count=Math.max(0, webViewList.size()-1);
						
						
							
						webView.loadDataWithBaseURL("", webViewList.get(count), "text/html", "utf-8", null);
						count++;
	                }
	            } catch (Exception e) {
	            }
	            // Always false, so the web view still receives the touch events.
	            return false;
	        }
	        
	        @Override
	        public boolean onDoubleTap(MotionEvent e) {
	        	
	        	// First branch pauses: it cancels the timer and purges its cancelled tasks. Second
	        	// branch resumes with a new Timer, because a cancelled one cannot schedule again.
	        	if(allow){
	        		allow  = !allow;
	        		timer.cancel();
	        	    timer.purge();
	        	}else{
	        		allow  = !allow;
	        		timer = new Timer();
	        		// With no cards no task is scheduled, yet allow is still set, so the next
	        		// fetch result will start the slideshow.
	        		if(webViewList!=null&&webViewList.size()>=1)
	        			timer.schedule(new TimerTask() {          
		        	    @Override
		        	    public void run() {
		        	       // Timer ticks run on a background thread, and WebView must be used on
		        	       // the UI thread, so each tick is posted there.
		        	       runOnUiThread(new Runnable() {
		        	            @Override
		        	            public void run() {
		        	            	
		        	            	if(count>=webViewList.size())
		        	            		count = 0;
		        	            	// Checked again at each tick because a new fetch may have
		        	            	// replaced webViewList with an empty list since the schedule.
		        	            	if(webViewList.size()>=1)
		        	                webView.loadDataWithBaseURL("", webViewList.get(count), "text/html", "utf-8", null);
		        	            	count++;
		        	            }
		        	        });
		        	    }
		        	}, 0, 15000);
	        	}
	            return false;
	            
	        }
	        
	        @Override
	        public void onLongPress(MotionEvent e) {
	            super.onLongPress(e);
	           
	            // Uses the slideshow index count as the list position; it returns quietly when no
	            // item exists there.
	            final Result fullObject = (Result) list1.getItemAtPosition(count);
				if(fullObject == null)
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(VirtualSpaceAdvertisingActivity.this);
                builder.setTitle("Advertisment");
                builder.setMessage("What would you like to do with this ad?");
                
                //Creating the dialog box
                builder.setPositiveButton("Navigate To Location", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+fullObject.getLatitude()+","+fullObject.getLongitude()));
                        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	startActivity(intent);
                        }
                });
                 
                //Create the neutral button
                builder.setNeutralButton("Share with Facebook", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	Intent intent = new Intent(getApplicationContext(),FbConnector.class);
                        	intent.putExtra("caption", fullObject.getMessage()); 
							intent.putExtra("image", fullObject.getImage());
							startActivity(intent);
                        }
                });
                
                if(fullObject.getVideo().length()>1){
                	builder.setNegativeButton("Watch Video", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	Toast.makeText(getApplicationContext(), "Show Video", Toast.LENGTH_LONG).show();
                        	String url = fullObject.getVideo();
                        	Intent i = new Intent(Intent.ACTION_VIEW);
                        	i.setData(Uri.parse(url));
                        	startActivity(i);
                        }
                	});
                }
                else{
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_LONG).show();
                        }
                });
                }
                
                //Showing the dialog
                builder.show();
	        }
	    }
	 	 
	 	/**
	 	 * Runs one server fetch for a Location. It prepares fresh lists on the UI thread, parses
	 	 * and builds cards in the background, then refills the list and restarts the slideshow on
	 	 * the UI thread.
	 	 */
	 	class GetAds extends AsyncTask<Location, Void, ArrayList<Result>> {
			ArrayList<Result> list;
			/**
			 * Set only when the fetch fails; onPostExecute shows it when the result is null.
			 */
			String error;
			
			@Override 
			protected void onPreExecute() {
			    super.onPreExecute();
			    list = new ArrayList<Result>();
			    // Replacing the list before the fetch means running timer ticks see an empty list
			    // until cards are added, which the size checks in the ticks allow for.
			    webViewList = new ArrayList<String>();  
			    
			}
			
			@Override
			protected ArrayList<Result> doInBackground(Location... loc) {

				try {

					// Latitude, longitude and the distance preference (default "100") are joined
					// into the query string as they are.
					URL url = new URL("http://adserver.example/"
										+ "Pages/php/getAds.php?lat=" + loc[0].getLatitude() + "&lng=" + loc[0].getLongitude() + "&dist=" + prefs.getString("distance", "100"));
					HttpURLConnection urlConn = (HttpURLConnection) url
							.openConnection();

					String inputLine;

					BufferedReader in = new BufferedReader(
							new InputStreamReader(urlConn.getInputStream()));
					// each ad is sent as nine consecutive lines
					while ((inputLine = in.readLine()) != null) {
						// Field order per record: web title, web message, image, list message,
						// list title, hex colour, latitude, longitude, video. If the stream ends
						// partway through a record, readLine gives null, trim throws, and the
						// catch discards every ad read so far.
						String title = inputLine.trim();
						String webMessage = in.readLine().trim();
						String image = in.readLine().trim();
						String listMessage = in.readLine().trim();
						String listTitle = in.readLine().trim();
						String hex = in.readLine().trim();
						String latitude = in.readLine().trim();
						String longitude = in.readLine().trim();
						String video = in.readLine().trim();
						
						// The list row uses listTitle and listMessage, while the web card uses
						// title and webMessage.
						mResult = new Result();
						mResult.setTitle(listTitle);
						mResult.setMessage(listMessage);
						mResult.setImage(image);
						mResult.setWebMessage(webMessage);
						mResult.setWebTitle(title);
						mResult.setHex(hex);
						mResult.setLatitude(latitude);
						mResult.setLongitude(longitude);
						mResult.setVideo(video);
						
						String stringOutput  = "";
						
					    // Same four-way layout as the item click handler; keep both in step so a
					    // clicked card matches the slideshow card.
					    if(title.trim().length()>1 && webMessage.trim().length()>1 && image.trim().length()>1){
					    stringOutput += "<center>" ; stringOutput += "<div style='background:"+TextUtils.htmlEncode(hex)+" ; width:95%;height:95%; text-align:center' >" ;stringOutput += "<h3>" ;stringOutput += TextUtils.htmlEncode(title) ; stringOutput += "</h3>" ; 
					    	if(image.contains(".jpg")||image.contains(".JPG")||image.contains(".png")||image.contains(".PNG")||image.contains(".gif")||image.contains(".GIF")){stringOutput += "<img style='width:100%;height:60%;' src='http://adserver.example/AdvertisingImageUploads/"+TextUtils.htmlEncode(image)+"' alt=noImage />" ; }
					    stringOutput += "<p>";
					    stringOutput += TextUtils.htmlEncode(webMessage);
					    stringOutput += "</p></div></center>";
					    }else if(image.trim().length()<1&&(title.trim().length()>1||webMessage.trim().length()>1)){
					    	stringOutput += "<center>" ; stringOutput += "<div style='background:"+TextUtils.htmlEncode(hex)+" ; width:95%;height:95%; text-align:center' >" ;stringOutput += "<h3>" ;stringOutput += TextUtils.htmlEncode(title) ; stringOutput += "</h3>" ; 
					    	stringOutput += "<p>";
						    stringOutput += TextUtils.htmlEncode(webMessage);
						    stringOutput += "</p></div></center>";
					    }else if(image.trim().length()>1&&title.trim().length()<1&&webMessage.trim().length()<1){
					    	 stringOutput += "<center>" ; stringOutput += "<div style='width:99%;height:95%;' >" ;
					    	
					    	if(image.contains(".jpg")||image.contains(".JPG")||image.contains(".png")||image.contains(".PNG")||image.contains(".gif")||image.contains(".GIF")){stringOutput += "<img style='width:100%;height:100%;' src='http://adserver.example/AdvertisingImageUploads/"+TextUtils.htmlEncode(image)+"' alt=noImage />" ; }
						    stringOutput += "</div></center>";
					    	
					    }else{
					    stringOutput += "<center>" ; stringOutput += "<div style='background:"+TextUtils.htmlEncode(hex)+" ; width:95%;height:95%; text-align:center' >" ;stringOutput += "<h3>" ;stringOutput += TextUtils.htmlEncode(title) ; stringOutput += "</h3>" ; 
					    	if(image.contains(".jpg")||image.contains(".JPG")||image.contains(".png")||image.contains(".PNG")||image.contains(".gif")||image.contains(".GIF")){stringOutput += "<img style='width:100%;height:100%;' src='http://adserver.example/AdvertisingImageUploads/"+TextUtils.htmlEncode(image)+"' alt=noImage />" ; }
					    stringOutput += "<p>";
					    stringOutput += TextUtils.htmlEncode(webMessage);
					    stringOutput += "</p></div></center>";
					    }
						
						webViewList.add(stringOutput);  
						
						list.add(mResult);
					}

					// close the stream
					in.close();

					return list;
				} catch (Exception e) { 

					// A null return marks the failure for onPostExecute, which tells it apart from
					// an empty but successful list.
					error = "Cannot connect to server to retrieve locations ... try again later. " + e.getMessage(); 
					
					return null; 
				} 
			}  
			@Override
			protected void onPostExecute(ArrayList<Result> result) {
			    super.onPostExecute(result);
			    // On failure the toast is shown and the steps below still run, so the list is
			    // cleared and the no-ads card appears if the slideshow is allowed.
			    if(result == null)
			    	Toast.makeText(VirtualSpaceAdvertisingActivity.this, error, Toast.LENGTH_LONG).show();
			    // The old timer is always cancelled, so a paused slideshow stays paused. A running
			    // one restarts with delay 0, showing the card at count at once.
			    timer.cancel();
				timer.purge();
				if(allow){
					
					timer = new Timer();
					
					if(webViewList!=null&&webViewList.size()>=1)
			        	timer.schedule(new TimerTask() {            
			        	    @Override
			        	    public void run() {
			        	       runOnUiThread(new Runnable() {
			        	            @Override
			        	            public void run() {
			        	            	
			        	            	if(count>=webViewList.size())
			        	            		count = 0;
			        	            	if(webViewList.size()>=1)
			        	                webView.loadDataWithBaseURL("", webViewList.get(count), "text/html", "utf-8", null);
			        	            	count++;
			        	            }
			        	        });
			        	    }
			        	}, 0, 15000);
					else{
						// Shown when the fetch returned no cards, including after a failure, and
						// only while the slideshow is allowed.
						String HTML = "<center>" ; HTML += "<div style='border-color: #fe9900;border-width: 5px; border-style: solid; background:0 ; width:305px; text-align:center' >" ; HTML += "<h3>" ; HTML += "We're Sorry." ; HTML += "</h3>" ; 
					    HTML += "<p>";
					    HTML += "No Ads Currently Available in your area.";
					    HTML += "</p></div></center>";
						webView.loadDataWithBaseURL("", HTML, "text/html", "utf-8", null);
					}
				}
				// The adapter gets field-by-field copies of each Result rather than the parsed
				// objects themselves.
				adapter.arrayClear();
		        if(result!=null && !result.isEmpty())
		        {
		            for(int i=0; i < result.size(); i++) {
	
		            	mResult = new Result();
						mResult.setTitle(result.get(i).getTitle());
						mResult.setMessage(result.get(i).getMessage());
						mResult.setImage(result.get(i).getImage());
						mResult.setWebMessage(result.get(i).getWebMessage());
						mResult.setWebTitle(result.get(i).getWebTitle());
						mResult.setHex(result.get(i).getHex());
						mResult.setLatitude(result.get(i).getLatitude());
						mResult.setLongitude(result.get(i).getLongitude());
						mResult.setVideo(result.get(i).getVideo());
						
		                  adapter.addItem(mResult);  
		            }
		           adapter.notifyDataSetChanged();
		        }
		        // Always called, so the pull indicator ends after success, failure or an empty
		        // result.
		        list1.onRefreshComplete();
			}
		}
}
