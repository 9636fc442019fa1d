/*
 * Posts the player's login to classement.php in the background. When a JSON array comes back, it
 * finds the row the server flagged with "joueur" and passes the list and that index to
 * RankingTimeAdapter. If the request fails, no adapter is set and the list stays empty.
 */
package com.jallania.tmglibrary;

import android.app.ListActivity;
import android.os.Bundle;

import com.jallania.prefs.ServerTask;
import com.jallania.prefs.Settings;
import com.jallania.quizetatsamericains.RankingTimeAdapter;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Classement des joueurs, demandé au serveur et affiché par RankingTimeAdapter.
 */
public class ClassementActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("login", Settings.getOrCreateLogin());
        new ClassementTask(parms).execute();
    }

    final class ClassementTask extends ServerTask {
        ClassementTask(HashMap<String, String> parms) {
            super("classement.php", parms);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The parent sets success from whether the result is non-null, so it must run before
            // success is read below.
            super.onPostExecute((JSONArray) result);
            if (success) {
                JSONArray liste = (JSONArray) result;
                // la ligne du joueur est marquée par le serveur
                int iPos = -1;
                // If several rows are flagged, the last one wins; if none is, the index stays -1.
                for (int i = 0; i < liste.length(); i++) {
                    if (liste.optJSONObject(i).optBoolean("joueur")) {
                        iPos = i;
                    }
                }
                setListAdapter(new RankingTimeAdapter(ClassementActivity.this, liste, iPos));
            }
        }
    }
}
