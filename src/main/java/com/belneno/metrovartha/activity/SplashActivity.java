/*
 * Runs startup in a fixed order. It configures the web service, fetches the English categories
 * into SQLite, then loads the ads on a background thread and publishes them to Constants.mAdMap
 * before opening HomeActivity and finishing. A failure at either step does not stop this chain:
 * the categories callback calls loadAds on success and on failure alike, and the ad loader hands
 * over an empty map when parsing fails.
 */
package com.belneno.metrovartha.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belneno.metrovartha.R;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.database.CategoriesDatabase;
import com.belneno.metrovartha.domain.Ads;
import com.belneno.metrovartha.domain.Category;
import com.belneno.metrovartha.utilities.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher: sets up the web service, loads the categories into CategoriesDatabase and the ads into
 * Constants.mAdMap, then opens HomeActivity once both have finished (either way).
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Utilities.setupServiceAdapter();

		Utilities.getMetroService().getAllCategories_English(new Callback<JsonArray>() {

			@Override
			public void success(JsonArray array, Response response) {
				try {
					List<Category> categories = new ArrayList<Category>();
					for (JsonElement element : array) {
						JsonObject category = element.getAsJsonObject();
						categories.add(new Category(category.get("ID").getAsString(),
								category.get("name").getAsString()));
					}
					// Runs only once every element has parsed. An element missing "ID" or "name"
					// throws, which skips the replace and keeps the categories stored before.
					new CategoriesDatabase(SplashActivity.this).replaceAll(categories);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				loadAds();
			}

			@Override
			public void failure(RetrofitError error) {
				loadAds();
			}
		});
	}

	/**
	 * Runs after the categories: the service's HTTP client holds one connection at a time.
	 */
	private void loadAds() {
		new AsyncTask<Void, Void, Map<String, List<Ads>>>() {

			@Override
			protected Map<String, List<Ads>> doInBackground(Void... params) {
				Map<String, List<Ads>> adMap = new HashMap<String, List<Ads>>();
				try {
					// This call returns its data directly rather than through a callback, which is
					// why it runs in doInBackground, off the main thread.
					for (Map.Entry<String, JsonElement> entry : Utilities.getMetroService()
							.getAdvertisements().entrySet()) {
						JsonObject ad = entry.getValue().getAsJsonObject();
						String type = ad.get("type").getAsString();
						// Groups ads by their "type" field. For example, two "news" entries and
						// one "fullscreen" entry give two keys, with lists of 2 and 1.
						if (!adMap.containsKey(type))
							adMap.put(type, new ArrayList<Ads>());
						adMap.get(type).add(new Ads(ad.get("image").getAsString(),
								ad.get("link").getAsString()));
					}
				} catch (RuntimeException e) {
					// Drops any ads already grouped, so HomeActivity gets either every ad or none.
					adMap.clear();
				}
				return adMap;
			}

			@Override
			protected void onPostExecute(Map<String, List<Ads>> adMap) {
				Constants.mAdMap = adMap;
				startActivity(new Intent(SplashActivity.this, HomeActivity.class));
				finish();
			}
		}.execute();
	}
}
