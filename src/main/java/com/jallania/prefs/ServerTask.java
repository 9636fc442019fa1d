package com.jallania.prefs;

import android.os.AsyncTask;

import com.jallania.core.ServerRequest;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Envoi en tâche de fond d'une requête au serveur ; success indique qu'un tableau JSON est revenu.
 */
public abstract class ServerTask extends AsyncTask<Void, Void, Object> {

    private final String url;
    private final HashMap<String, String> parms;
    protected boolean success = false;

    public ServerTask(String url, HashMap<String, String> parms)
    {
        this.url = url;
        this.parms = parms;
    }

    @Override
    protected Object doInBackground(Void... args)
    {
        return ServerRequest.post(url, parms);
    }

    protected void onPostExecute(JSONArray result)
    {
        success = result != null;
    }
}
