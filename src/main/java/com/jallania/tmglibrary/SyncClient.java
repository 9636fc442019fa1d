/*
 * Gathers device, display, app and game state on a background thread, posts it to the sync server,
 * and writes the server's reply back into Settings. send builds a Runnable, keeps it and its
 * Thread in the shared static pendingTask and workerThread, and starts it. The Runnable skips the
 * request when Settings.synced is already true (unless forced) or when no network is found.
 * SyncRequest parses the reply, sets Settings.synced once the reply has been applied, and calls
 * SyncListener.onDone afterwards. When the request is skipped, onDone is called at once instead.
 */
package com.jallania.tmglibrary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.jallania.core.ServerRequest;
import com.jallania.core.TmgBaseApplication;
import com.jallania.prefs.Settings;
import com.jallania.security.CipherHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncClient extends Settings {
	
	/**************
	 * SyncClient *
	 **************/
	public static void send(SyncListener new_listener, boolean forced) {
		// The whole sync runs inside this Runnable, off the caller's thread. forced bypasses the
		// Settings.synced check, and new_listener may be null.
		pendingTask = new Runnable() {
			public void run() {
				
				// The Facebook check is done once and cached in the shared facebookAvailable
				// field. Later runs find "O" or "N" there and skip ShareDialog.canShow.
				if(facebookAvailable.equals("unknown")) {
					if(!ShareDialog.canShow(ShareLinkContent.class)) {
						facebookAvailable = "N";
					}
					else {
						facebookAvailable = "O";
					}
				}
				
				if (!Settings.synced || forced) {
					
					// With no network, nothing is sent and synced stays false, so the next send
					// tries again.
					if (Settings.isNetworkAvailable() == true) {
						
						String login, manufacturer, model, version, langue, country, density, height, width, screensize, screensizeinches, 
							http_status, opengl_version, googleplayavailable, devicerooted;
						
						int high_score;
						
						// Every field starts as "erreur". When a lookup in one of the try blocks
						// below throws, the swallowed exception leaves that string to be sent, and
						// the sync carries on.
						login = model = manufacturer = version = langue = country = screensize = density = 
							screensizeinches = http_status = googleplayavailable = devicerooted = "erreur";
						high_score = 0;
						
						try {
							login = Settings.getOrCreateLogin();
							model = Build.MODEL;
							manufacturer = Build.MANUFACTURER;
							version = Build.VERSION.RELEASE;
							
							langue = Locale.getDefault().getLanguage();
							country = Locale.getDefault().getCountry();
						}
						catch (Exception e) {
							
						}
						
						// If the display lookup throws, width and height are sent as "0".
						width = height = "0";
						
						try {
							WindowManager wm = (WindowManager) TmgBaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
							
							Display display = wm.getDefaultDisplay();
							
							// Connaitre la résolution de l'appareil
							DisplayMetrics metrics = new DisplayMetrics();
							wm.getDefaultDisplay().getMetrics(metrics);
							
							width = String.valueOf(metrics.heightPixels);
							height = String.valueOf(metrics.widthPixels);
							
							DisplayMetrics dm = new DisplayMetrics();
							display.getMetrics(dm);
							
							float x = dm.densityDpi;
							float y = dm.densityDpi;
							
							int yPixels = dm.widthPixels;
							int xPixels = dm.heightPixels;
							
							float xDpi = xPixels / x;
							float yDpi = yPixels / y;
							
							// Pixels divided by densityDpi give inches along each side, and the
							// diagonal is their hypotenuse. For example, 1920 by 1080 at 480 dpi
							// gives 4.0 and 2.25, and sqrt(16 + 5.0625) ≈ 4.59.
							double screenInches = Math.sqrt(xDpi*xDpi + yDpi*yDpi);
							
							DecimalFormat newFormat = new DecimalFormat("#.#");
							// "#.#" keeps at most one decimal, so 4.59 becomes "4.6".
							// DecimalFormat built this way uses the default locale's decimal
							// separator.
							screensizeinches = newFormat.format(screenInches);  
						}catch(Exception e) {
							
						}
						
						density = "erreur";
						try {
							// Only the listed DisplayMetrics constants get a named bucket. Any
							// other value, such as 420 dpi, is sent as "other".
							switch (TmgBaseApplication.getContext().getResources().getDisplayMetrics().densityDpi) {
							case DisplayMetrics.DENSITY_LOW:
								density = "ldpi";
								break;
							case DisplayMetrics.DENSITY_MEDIUM:
								density = "mdpi";
								break;
							case DisplayMetrics.DENSITY_HIGH:
								density = "hdpi";
								break;
							case DisplayMetrics.DENSITY_XHIGH:
								density = "xhdpi";
								break;
							case DisplayMetrics.DENSITY_XXHIGH:
								density = "xxhdpi";
								break;
							case DisplayMetrics.DENSITY_XXXHIGH:
								density = "xxxhdpi";
								break;
							case DisplayMetrics.DENSITY_400:
								density = "DENSITY_400";
								break;
							case DisplayMetrics.DENSITY_560:
								density = "DENSITY_560";
								break;
							case DisplayMetrics.DENSITY_TV:
								density = "DENSITY_TV";
								break;
							default:
								density = "other";
								break;
							}
						}
						catch (Exception e) {
							
						}
						
						screensize = "erreur";
						try {							
							// Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size
							// bits, so the other layout flags don't affect the match.
							switch (TmgBaseApplication.getContext().getResources().getConfiguration().screenLayout
				                    & Configuration.SCREENLAYOUT_SIZE_MASK) {
				            case Configuration.SCREENLAYOUT_SIZE_SMALL:
				            	screensize = "Small screen";
				                break;
				            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				            	screensize = "Normal screen";
				                break;
				            case Configuration.SCREENLAYOUT_SIZE_LARGE:
				            	screensize = "Large screen";
				                break;
				            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				            	screensize = "X Large screen";
				                break;
				            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				            	screensize = "Undefined screen";
				                break;
				            default:
				            	screensize = "other";
				                break;
				            }
						}
						catch(Exception e) {
							
						}
						
						String app_version = "erreur";
						try {
							// A missing package gives "exception". Any other failure leaves
							// "erreur", so the server can tell the two apart.
							try {
							    PackageInfo pInfo = TmgBaseApplication.getContext().getPackageManager().getPackageInfo(TmgBaseApplication.getContext().getPackageName(), 0);
							    app_version = pInfo.versionName;
							} catch (PackageManager.NameNotFoundException e1) {
							    app_version = "exception";
							}
						}
						catch(Exception e) {
							
						}
						
						String premium = "erreur";
						String sharefacebook = "erreur";
						
						// These calls share one try block. If an early getter throws, every later
						// value in the block keeps its "erreur" default.
						try {
							high_score = Settings.getHighscore();
							
							premium = isPremium() ? "O" : "N";
							
							if(!isGooglePlayAvailable()) {
								googleplayavailable = getGooglePlayAvailableError();
							}
							else {
								googleplayavailable = "O";
							}
							
							sharefacebook = getShareFacebook();
							
							devicerooted = getDeviceRooted();
							if(!devicerooted.equals("O") && !devicerooted.equals("N")) {
								// The root check runs only while the stored value is neither "O"
								// nor "N". The result is saved with setDeviceRooted, so later
								// syncs reuse it.
								if(android.support.a.RootCheck.isDeviceRooted()) {
									devicerooted = "O";
									
									setDeviceRooted(devicerooted);
								}
								else {
									devicerooted = "N";
									
									setDeviceRooted(devicerooted);
								}
							}
						}
						catch (Exception e) {
							
						}
						
						String inapppurchasing, inappquery, inappv3;
						inappv3 = inapppurchasing = inappquery = "Erreur";
						opengl_version = "Erreur";
							
						String highscore_crypte = "erreur";
						
						long time_play = 0;
						
						// As above, a throw here skips the remaining getters. time_play then stays
						// 0 and is left out of the request.
						try {
							highscore_crypte = Settings.getHighscoreEncrypted();
							inappv3 = getInAppV3();
							inapppurchasing = getInAppPurchasing();
							inappquery = getInAppQuery();
							http_status = getHttpStatusSummary();
							opengl_version = getOpenGlVersion();
                            
                            time_play = Settings.getTimePlayed();
						}
						catch(Exception e) {
							
						}
						
						String package_installer_string = "Erreur";
						
						try {
							package_installer_string = TmgBaseApplication.getContext().getPackageManager().getInstallerPackageName(TmgBaseApplication.getContext().getPackageName());
							
							// getInstallerPackageName returns null when no installer is recorded,
							// and null is replaced so the map never holds it.
							if(package_installer_string == null) {
								package_installer_string = "unknown";
							}
						}
						catch(Exception e) {
							
						}	
                            							
					    // Despite its name, this value carries the login encrypted with
					    // CipherHelper in hex. It stays "error" if encrypt throws, and becomes
					    // "erreur" if the CipherHelper constructor throws.
					    String highscore_crypte_serveur = "error";
					    CipherHelper crypt = null;
			            try {
			                crypt = new CipherHelper();
					        
					        try {
						        highscore_crypte_serveur = CipherHelper.toHex(crypt.encrypt(login));
					        }
					        catch (Exception e) { }
			            }
			            catch (Exception e) {
			                highscore_crypte_serveur = "erreur";
			            }
			            
			            HashMap<String, String> map = new HashMap<String, String>(2);
						map.put("login", login);
						map.put("encrypt", highscore_crypte_serveur);
						map.put("highscore", String.valueOf(high_score));
						map.put("model", model);
						map.put("manufacturer", manufacturer);
						map.put("version", version);
						map.put("langue", langue);
						map.put("country", country);
						map.put("height", height);
						map.put("width", width);
						map.put("density", density);
						map.put("screensize", screensize);
						map.put("screensizeinches", screensizeinches);
						map.put("premium", premium);
						map.put("inappv3", inappv3);
						map.put("inapppurchasing", inapppurchasing);
						map.put("inappquery", inappquery);
						map.put("app_version", app_version);
						map.put("googleplayavailable", googleplayavailable);
						map.put("facebookavailable", Settings.facebookAvailable);
						map.put("sharefacebook", sharefacebook);
						map.put("devicerooted", devicerooted);
						// highscore_crypte is sent only when it is non-empty. A failed getter
						// leaves "erreur", which is still sent.
						if(!highscore_crypte.equals("")) {
							map.put("highscore_crypte", highscore_crypte);
						}
						
						if(time_play != 0) {
							map.put("time_play", String.valueOf(time_play));
						}
						
						map.put("http_status", http_status);
						map.put("opengl_version", opengl_version);
						
						map.put("android_market", androidMarket);
						map.put("andengine_supported", "Erreur");
						map.put("max_texture", Settings.maxTexture);
						
						map.put("package_installer", package_installer_string);

						map.put("langue_melimots", Settings.getGameLanguage());
						
						// The listener field defaults to null. Setting it only when one was given
						// means SyncRequest skips onDone for plain send() calls.
						SyncRequest req = new SyncRequest("sync_server_new_new_new_new.php", map);
						if (new_listener != null) {
							req.listener = new_listener;
						}
						req.execute();
					}
					else {
						// On signale que la synchro est terminée
						if (new_listener != null) {
							// The listener is released even though nothing was sent.
							new_listener.onDone();
						}
					}
				}
				else if (new_listener != null) {
					// Déjà synchronisé : rien à envoyer, la synchro est terminée
					new_listener.onDone();
				}
			}
		};
		// Each call starts a separate thread and overwrites the shared references. Earlier threads
		// keep running, so two syncs can overlap.
		workerThread = new Thread(pendingTask);
		workerThread.start();
	}
	
	/**
	 * Sends without a listener and without forcing, so it does nothing once synced is true.
	 */
	public static void send() {
		SyncClient.send(null, false);
	}
	
	public static void sendForced(boolean forced) {
		SyncClient.send(null, true);
	}
	
	/**
	 * Posts the collected map through ServerRequest. It then applies the first object of the
	 * returned array to Settings and shared preferences, and notifies the listener.
	 */
	public final static class SyncRequest extends ServerRequest {
		private SyncListener listener = null;
		public SyncRequest(String s, HashMap<String, String> map) {
			super(s, map);
		}

		@Override
		protected JSONArray execute() {
			JSONArray jArray = super.execute(); 
			 
			// A null array leaves every setting untouched and synced false.
			if (jArray != null) {
				try {
					JSONObject json = jArray.getJSONObject(0);
		    		
	    			// high score 
		    		Settings.setHighscore(json.getInt("highscore"));
		    		
		    		// Envoi de bug
		    		if((TmgBaseApplication.getContext().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE).getBoolean("SendBugToDo", false))) {
		    			// A bug report stored locally under "Bug" is resent on each successful
		    			// sync while SendBugToDo is set.
		    			Settings.sendBugReport(TmgBaseApplication.getContext().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE).getString("Bug", ""));
		    		}
		    		
		    		// While a local rename is pending, the local name is pushed to the server
		    		// instead of being replaced by the server's "nom". The country code below
		    		// follows the same rule.
		    		if((TmgBaseApplication.getContext().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE).getBoolean("ChangeNameToDo", false))) {
		    			Settings.changeName(Settings.getName());
		    		} 
		    		else {
		    			// nom
		    			Settings.setName(json.getString("nom"));
		    		}
		    		
		    		if((TmgBaseApplication.getContext().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE).getBoolean("ChangeCountryCodeToDo", false))) {
		    			Settings.changeCountryCode(Settings.getCountryCode());
		    		} 
		    		else {
		    			// CountryCode
		    			Settings.setCountryCode(json.getString("country_code"));
		    		}
	    			
		    		// classement
		    		Settings.setRank(json.getInt("classement"));
		    		
		    		// Nombre de scores
		    		int nb_scores = json.getInt("nb_scores");
		    		// getInt and getString throw JSONException on a missing key. Updates made
		    		// before the throw stay applied, but the ones after it, including synced, are
		    		// skipped.
		    		TmgBaseApplication.getContext().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE).edit().putInt("nb_scores", nb_scores).apply();
                    
		    		String premium = json.getString("premium");
		    		// Only "O" changes the premium flag here. Any other value leaves the stored
		    		// flag as it is.
		    		if(premium.trim().equals("O")) {
		    			// On set premium à true
		    			Settings.setPremium(true);
		    		}
                    
		    		String screenshot = json.getString("screenshot");
		    		if(screenshot.trim().equals("O")) {
		    			TmgBaseApplication.getContext().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE).edit().putBoolean("ScreenShotToDo", true).apply();		    			
		    		} 
		    		
		    		// nouvelle annonceur pub
		    		String annonceur = json.getString("annonceur_pub");
		    		TmgBaseApplication.getContext().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE).edit().putString("annonceurpub", annonceur).apply();
                    
		    		// synced becomes true only after every preceding key has been read, so a
		    		// partial reply leads to a retry on the next send.
		    		Settings.synced = true;
		    		
		    		// Nombre de joueurs en ligne
		    		String nb_players_online = json.getString("nb_players_online");
				
				}
				catch (JSONException e){
					
				}
			}
			
			// On signale que la synchro est terminée
			if(listener != null) {
				// Runs after a successful reply, a null reply or a JSONException alike.
				listener.onDone();
			}
			
			// The raw array is returned as well, so the caller of execute still sees the server's
			// reply.
			return jArray; 
		}
	} 
}
