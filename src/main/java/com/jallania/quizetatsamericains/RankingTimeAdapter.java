/*
 * Formats ranking scores stored as whole seconds as minutes:seconds text, and returns the score
 * unchanged when it does not parse as a long.
 */
package com.jallania.quizetatsamericains;

import com.jallania.tmglibrary.ClassementActivity;
import com.jallania.tmglibrary.RankingAdapter;

import org.json.JSONArray;

public final class RankingTimeAdapter extends RankingAdapter
{
	public RankingTimeAdapter(ClassementActivity activity, JSONArray liste, int iPos) {
		super(activity, liste, iPos);
	}
	@Override
	public final String formatScore(String score) {
		try {
			long scoreTime = Long.parseLong(score);
			long minutes = scoreTime / 60;
			long seconds = scoreTime % 60;
			String strSeconds = "" + seconds;
			if (seconds < 10) {
				strSeconds = "0" + strSeconds;
			}
			// Reached only after a successful parse, so for example 125 gives 2 minutes and 5
			// seconds, padded to "2:05".
			score = minutes + ":" + strSeconds;
		} catch (Exception e) {
		}
		return score;
	}
}
