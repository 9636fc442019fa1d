/*
 * Keeps a game's player data and settings as static accessors over one private SharedPreferences
 * file named by prefsName, opened through the context from TmgBaseApplication. Most methods open
 * that file and either read a key with a fallback or write a key and call apply(), which saves the
 * change asynchronously. Some process-wide state lives only in static fields, such as the request
 * timestamp used by isRequestDue. The name, country and bug methods build a parameter map holding
 * the login and an encrypted hex copy of it, start a ServerTask subclass, and use persisted to-do
 * flags to record whether that server call still has to be done.
 */
package com.jallania.prefs;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

import com.jallania.core.TmgBaseApplication;
import com.jallania.security.CipherHelper;

/**
 * Stores game settings and player data in the shared preferences and sends some of them to the server.
 */
public class Settings {

    public static String appVersion = "";
    public static String playerId = "";
    /**
     * Every preference accessor opens the file named here, so it needs its final value before the
     * first read or write; otherwise values land in a different file.
     */
    public static String prefsName = "";
    public static String lastError = "";
    public static String deviceModel = "";
    public static String deviceManufacturer = "";
    public static String adProvider = "google";
    public static String lastSessionId = "";
    public static String lastHighscoreKey = "";
    public static String lastLogin = "";
    public static String lastNameCache = "";
    public static String countryCodeDefault = "unknown";
    public static String unknownLabel = "Unknown";
    public static boolean isPremiumCached = false;
    public static boolean synced = false;
    public static String facebookAvailable = "unknown";
    public static String androidMarket = "";
    public static String maxTexture = "";
    public static String adUnitId = "";


    /**
     * Milliseconds since the epoch of the last request; 0 means none has been recorded yet, and
     * isRequestDue treats that as due.
     */
    private static long lastRequestTime = 0;
    /**
     * Held in seconds and multiplied by 1000 in isRequestDue, so 180 gives a gap of 180000 ms.
     */
    private static long requestIntervalSeconds = 180;

    protected static Thread workerThread = null;
    protected static Runnable pendingTask = null;

    public static String getGameLanguage()
    {
        String languageCode = Locale.getDefault().getLanguage();

        // Only the case-folded code is compared, but the value returned is the one Locale gave, so
        // "de" comes back as "de" and an unlisted code such as "ja" becomes "en".
        switch(languageCode.toLowerCase()) {
            case "fr":
            case "de":
            case "es":
            case "it":
            case "nl":
            case "pt":
            case "pl":
            case "ru":
            case "sv":
                break;
            default:
                languageCode = "en";
        }
        return languageCode;
    }

    // Description courte de l'appareil et du joueur pour les événements analytics
    public static String getTrackingInfo()
    {
        // Calling this can create and persist a login as a side effect, because it goes through
        // getOrCreateLogin.
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + getOrCreateLogin();
    }

    public static void incrementHttpStatus(String status)
    {

        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Each status gets its own key, "http_status_" plus the status text; getHttpStatusSummary
        // finds the counters through that prefix.
        Long value = prefs.getLong("http_status_"+status, 0);
        // The counter stops at 20000
        if (value < 20000) {
            value++;
            editor.putLong("http_status_" + status, value);
        }
        editor.apply();

    }

    public static void updateLastRequestTime()
    {
        // Setting this pushes back the next time isRequestDue reports true, since that check
        // measures from this timestamp.
        lastRequestTime = new Date().getTime();
    }

    public static boolean isGooglePlayAvailable()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("googleplayavailable", false);
    }

    public static void setGooglePlayAvailable(boolean value)
    {
        class GooglePlayTask extends AsyncTask<Void, Integer, Void> {

            private boolean enabled = true;

            GooglePlayTask(boolean enabled)
            {
                this.enabled = enabled;
            }

            /**
             * Runs off the calling thread, so a call to isGooglePlayAvailable made right after
             * setGooglePlayAvailable may still read the old value.
             */
            @Override
            protected Void doInBackground(Void... params)
            {
                SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("googleplayavailable", this.enabled);
                editor.apply();
                return null;
            }
        }

        GooglePlayTask googlePlayTask = new GooglePlayTask(value);
        googlePlayTask.execute();

    }
    public static String getGooglePlayAvailableError()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("googleplayavailableerror", "Unknown");
    }

    public static void setGooglePlayAvailableError(String error)
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("googleplayavailableerror", error);
        editor.apply();
    }

    protected static String getOpenGlVersion()
    {
        // Returned unchanged when the system service or its configuration lookup throws, because
        // the catch swallows every exception.
        String result = "error";
        try {
            ActivityManager am=(ActivityManager) TmgBaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            result = am.getDeviceConfigurationInfo().getGlEsVersion();

        } catch(Exception ex) {
        }

        return result;
    }

    public static boolean isRequestDue()
    {
        boolean due = false;
        long currentTime = new Date().getTime();

        // Example: with lastRequestTime 1000000 and an interval of 180, a time of 1180001 gives
        // 180001 > 180000, so the call is due and the timestamp moves to 1180001; at 1180000 it is
        // not due and nothing changes.
        if (currentTime - lastRequestTime > requestIntervalSeconds * 1000 || lastRequestTime == 0) {
            due = true;
            // The timestamp is only updated when the call answers true, so repeated checks inside
            // the interval do not extend the wait.
            lastRequestTime = currentTime;
        }
        return due;
    }

    public static String getOrCreateLogin()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String login = prefs.getString("Login", "");
        // A login is made only once: after it is stored under "Login", every later call returns it
        // unchanged.
        if(login.equals("")) {

            AccountManager.get(TmgBaseApplication.getContext().getApplicationContext());

            if (login.equals("")) {
                login = String.valueOf(new Date().getTime());
                int rand = new Random().nextInt(1000);
                login = "gen_" + login + "@" + String.valueOf(rand) + ".com";
            }
            SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("Login", login);
            editor.apply();
        }
        return login;
    }

    public static int getHighscore()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt("highscore", 0);
    }

    public static String getHighscoreEncrypted()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("highscore_crypte", "");
    }

    public static void setTimePlayed(long timeplay)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong("timeplay", timeplay);
        editor.apply();
    }

    public static long getTimePlayed()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong("timeplay", 0);
    }

    public static void setHighscore(int highscore) {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        CipherHelper helper = new CipherHelper();
        // If encryption throws, the literal "error" is stored instead of a hex string.
        String encrypt = "error";
        try {
            // The score is encrypted as its decimal text, so 1500 is encrypted as "1500" and the
            // bytes are turned into hex by CipherHelper.toHex.
            encrypt = CipherHelper.toHex(helper.encrypt(String.valueOf(highscore)));
        } catch (Exception ex) {
        }
        editor.putString("highscore_crypte", encrypt);
        editor.apply();

        // Both the plain score and its encrypted copy go through the same editor, so the second
        // apply saves the int together with anything still pending.
        editor.putInt("highscore", highscore);
        editor.apply();
    }

    public static String getName()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("nom", "");
    }

    public static void setName(String name)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("nom", name);
        editor.apply();
    }

    public static String getCountryCode()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("countrycode", "");
    }

    public static void setCountryCode(String value)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("countrycode", value);
        editor.apply();
    }

    public static int getRank()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The stored key names here and elsewhere must stay exactly as written, or values saved by
        // earlier runs can no longer be read.
        return prefs.getInt("classement", 0);
    }

    public static void setRank(int rank)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt("classement", rank);
        editor.apply();
    }

    public static int getScoreCount()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt("nb_scores", 0);
    }

    public static String getInAppV3()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("inappv3", "");
    }

    public static void setInAppV3(String iab)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("inappv3", iab);
        editor.apply();
    }


    /**
     * Lists every counter written by incrementHttpStatus as "status:count;" pairs, in the order
     * the HashMap from getAll yields them.
     */
    public static String getHttpStatusSummary()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String r = "";
        Map<String,?> keys = prefs.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){

            String key = entry.getKey();

            if (key.startsWith("http_status_")) {

                String value = entry.getValue().toString();
                // 12 is the length of "http_status_", so "http_status_404" with a count of 3 adds
                // "404:3;".
                String keyValue = key.substring(12, key.length());
                r += keyValue + ":" + value + ";";
            }
        }

        return r;
    }

    public static String getInAppQuery()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("inappquery", "");
    }

    public static void setInAppQuery(String value)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("inappquery", value);
        editor.apply();
    }

    public static String getInAppPurchasing()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("inapppurchasing", "");
    }

    public static void setInAppPurchasing(String value)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("inapppurchasing", value);
        editor.apply();
    }

    public static boolean isPremium()
    {
        SharedPreferences prefs = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("premium", false);
    }

    public static void setPremium(Boolean value)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // The Boolean is unboxed for putBoolean, so a null argument throws a NullPointerException.
        editor.putBoolean("premium", value);
        editor.apply();
    }

    public static boolean isNetworkAvailable()
    {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) TmgBaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network gives false; a network that is still connecting already counts
        // as available.
        result = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return result;
    }

    public static void changeName(String name)
    {
        String login = getOrCreateLogin();
        // The name is saved locally before the request starts, so the local value changes even if
        // the server call fails; NameChangeTask then records in ChangeNameToDo whether the call
        // still has to be made.
        setName(name);
        HashMap<String, String> _parms = new HashMap<String, String>(2);
        _parms.put("login", login);
        _parms.put("name", name);

        CipherHelper helper = new CipherHelper();
        String encrypt = "error";
        try {
            // The server receives the login both in clear and encrypted as hex, or the text
            // "error" when encryption throws.
            encrypt = CipherHelper.toHex(helper.encrypt(login));
        } catch (Exception ex) {
        }

        _parms.put("encrypt", encrypt);
        NameChangeTask nameChangeTask = new NameChangeTask("change_name.php", _parms);
        nameChangeTask.execute();
    }

    public static void changeCountryCode(String code)
    {
        String login = getOrCreateLogin();
        // Same flow as changeName: the code is saved locally first, and CountryCodeTask updates
        // ChangeCountryCodeToDo from the outcome.
        setCountryCode(code);
        HashMap<String, String> _parms = new HashMap<String, String>(2);
        _parms.put("login", login);
        _parms.put("country_code", code);

        CipherHelper helper = new CipherHelper();
        String encrypt = "error";
        try {
            encrypt = CipherHelper.toHex(helper.encrypt(login));
        } catch (Exception ex) {
        }

        _parms.put("encrypt", encrypt);
        CountryCodeTask codeTask = new CountryCodeTask("change_country_code.php", _parms);
        codeTask.execute();
    }

    public static void sendBugReport(String bug)
    {
        String login = getOrCreateLogin();
        HashMap<String, String> _parms = new HashMap<String, String>(2);
        _parms.put("login", login);
        _parms.put("bug", bug);

        // This local shadows the static appVersion field, which is left unchanged; "exception" is
        // sent when the package lookup fails.
        String appVersion = "exception";
        try {
            appVersion = TmgBaseApplication.getContext().getPackageManager().getPackageInfo(TmgBaseApplication.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        _parms.put("app_version", appVersion);

        CipherHelper helper = new CipherHelper();
        String encrypt = "error";
        try {
            encrypt = CipherHelper.toHex(helper.encrypt(login));
        } catch (Exception ex) {
        }

        _parms.put("encrypt", encrypt);
        BugReportTask bugReport = new BugReportTask("send_bug.php", _parms);
        bugReport.bugText = bug;
        bugReport.execute();
        // The flag is cleared as soon as the task starts; BugReportTask sets it back and saves the
        // text only if the request does not succeed.
        setSendBugToDo(false);
    }

    public static void setChangeNameToDo(boolean todo)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ChangeNameToDo", todo);
        editor.apply();
    }

    public static void setChangeCountryCodeToDo(boolean todo)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ChangeCountryCodeToDo", todo);
        editor.apply();
    }

    public static void setSendBugToDo(boolean todo)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("SendBugToDo", todo);
        editor.apply();
    }

    public static void setBug(String bug)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("Bug", bug);
        editor.apply();
    }

    public static void setShareFacebook(String todo)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("sharefacebook", todo);
        editor.apply();
    }

    public static String getShareFacebook()
    {
        SharedPreferences p = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return p.getString("sharefacebook", "N");
    }

    public static void setDeviceRooted(String todo)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("devicerooted", todo);
        editor.apply();
    }

    public static String getDeviceRooted()
    {
        SharedPreferences p = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return p.getString("devicerooted", "");
    }

    public static String getAdProvider()
    {
        SharedPreferences p = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Reads only the stored preference; the static adProvider field is neither read nor
        // updated here.
        return p.getString("annonceurpub", "google");
    }

    public static boolean isTutoAlreadyDisplayed()
    {
        SharedPreferences p = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return p.getBoolean("tutoalreadydisplayed", false);
    }

    public static void setTutoAlreadyDisplayed(boolean todo)
    {
        SharedPreferences.Editor editor = TmgBaseApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("tutoalreadydisplayed", true);
        editor.apply();
    }

    public static final class BugReportTask extends ServerTask
    {
        private String bugText = "";

        @Override
        protected void onPostExecute(Object result)
        {
            // The result is cast to JSONArray and handed to ServerTask first; success is read only
            // after that call returns.
            super.onPostExecute((JSONArray)result);
            if (!this.success) {
                // The text is kept under "Bug" next to the to-do flag, so a failed report keeps
                // both the pending flag and the text that was not sent.
                setSendBugToDo(true);
                setBug(bugText);
            }
        }

        public BugReportTask(String url, HashMap<String, String> parms)
        {
            super(url, parms);
        }
    }

    public static final class CountryCodeTask extends ServerTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute((JSONArray)result);
            // Both branches write the flag, so its stored value always matches the outcome of the
            // latest attempt.
            if (this.success) {
                setChangeCountryCodeToDo(false);
            } else {
                setChangeCountryCodeToDo(true);
            }
        }

        public CountryCodeTask(String url, HashMap<String, String> parms)
        {
            super(url, parms);
        }
    }

    public static final class NameChangeTask extends ServerTask
    {
        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute((JSONArray)result);
            // A failed rename leaves ChangeNameToDo true, while the new name is already saved
            // locally by changeName.
            if (this.success) {
                setChangeNameToDo(false);
            } else {
                setChangeNameToDo(true);
            }
        }

        public NameChangeTask(String url, HashMap<String, String> parms)
        {
            super(url, parms);
        }
    }

}
