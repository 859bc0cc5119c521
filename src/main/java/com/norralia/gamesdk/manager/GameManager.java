/*
 * Fetches recommended games, ads and a game's details from server URLs read from properties, and
 * reports downloads. Each call first checks the network. When offline, it posts the shared
 * no-network toast through the handler, if one was given, and returns without a request. Otherwise
 * it builds the common parameters, adds a sign value, posts them with HttpUtils and parses the
 * JSON reply into entity objects.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.os.Handler;

import com.norralia.gamesdk.entity.Advertisement;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.CheckNetUtils;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameManager {

	Runnable mRunnable;
	Handler mHandler;
	Context mContext;
	PropertiesUtils mProperties = new PropertiesUtils();

	public static final String NEXT = "next";
	public static final String GAME_LIST = "gameList";
	public GameManager(final Context context, Handler handler)
	{
		this.mContext = context;
		mHandler = handler;
		// Built once, so every offline call posts the same toast, using the context given to this
		// constructor.
		mRunnable = new Runnable() {
			@Override
			public void run()
			{
				Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_net")));
			}
		};
	}

	public HashMap<String,Object> getGameList() throws Exception
	{
		if (!CheckNetUtils.isNetworkConnected(mContext))
		{
			if (mHandler != null) mHandler.post(mRunnable);
			return null;
		}
		ArrayList<RecommendGame> games = new ArrayList<RecommendGame>();
		String url = mProperties.getProerties(this.mContext, "game_list_url");
		HashMap<String,Object> params = UserManager.addCommon(mContext);
		// The sign is computed from the map as it stands, before the sign entry itself is added.
		params.put("sign", Signature.parse(mContext, params));
		InputStream is = HttpUtils.postByHttpClient(mContext, "games", url, params);
		String result = StreamUtils.read(is);
		JSONObject json = new JSONObject(result);
		// A missing data field is read as an empty object, so next becomes false. A missing rows
		// field gives an empty string, which JSONArray rejects with an exception that leaves this
		// method.
		String data = json.optString("data", "{}");
		JSONObject dataJson = new JSONObject(data);
		boolean next = dataJson.optBoolean("next");
		JSONArray array = new JSONArray(dataJson.optString("rows"));
		int len = array.length();
		if ((array != null) && (len > 0))
		{
			for (int i = 0; i < len; i++)
			{
				JSONObject gameJson = array.getJSONObject(i);
				RecommendGame recommendGame = new RecommendGame(gameJson);
				games.add(recommendGame);
			}
		}
		// The request map is reused for the result, and its keys match GAME_LIST and NEXT. For
		// example, two rows and next true give a gameList of two games and next true.
		params.clear();
		params.put("gameList", games);
		params.put("next", next);
		return params;
	}

	public ArrayList<Advertisement> getAdList() throws Exception
	{
		if (!CheckNetUtils.isNetworkConnected(mContext))
		{
			if (mHandler != null) mHandler.post(mRunnable);
			return null;
		}
		String url = mProperties.getProerties(this.mContext, "ad_list_url");
		HashMap<String,Object> params = UserManager.addCommon(mContext);
		params.put("sign", Signature.parse(mContext, params));
		InputStream is = HttpUtils.postByHttpClient(mContext, "advList", url, params);
		String result = StreamUtils.read(is);
		JSONObject json = new JSONObject(result);
		// Unlike getGameList, a missing data array throws here and the exception reaches the
		// caller. Missing fields in an item become empty strings.
		JSONArray jsonArray = json.getJSONArray("data");
		int len = jsonArray.length();
		ArrayList<Advertisement> advertisements = new ArrayList<Advertisement>();
		for (int i = 0; i < len; i++)
		{
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Advertisement advertisement = new Advertisement();
			advertisement.alias = jsonObject.optString("game");
			advertisement.image = jsonObject.optString("image");
			advertisement.type = jsonObject.optString("type");
			advertisement.link = jsonObject.optString("link");
			advertisements.add(advertisement);
		}
		return advertisements;
	}

	public RecommendGame getGameDetail(String alias)
	{
		if (!CheckNetUtils.isNetworkConnected(mContext))
		{
			if (mHandler != null) mHandler.post(mRunnable);
			return null;
		}
		RecommendGame recommendGame = null;
		try
		{
			String url = mProperties.getProerties(this.mContext, "game_detail_url");
			HashMap<String,Object> params = UserManager.addCommon(mContext);
			// alias is put into the map before the sign is computed, so the map passed to
			// Signature.parse includes it.
			params.put("alias", alias);
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
			String result = StreamUtils.read(is);
			JSONObject json = new JSONObject(result);
			JSONObject gameJson = json.optJSONObject("data");
			recommendGame = new RecommendGame(gameJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recommendGame;
	}

	public void submitDownloadRecord(String alias)
	{
		if (!CheckNetUtils.isNetworkConnected(mContext))
		{
			if (mHandler != null) mHandler.post(mRunnable);
			return;
		}
		try
		{
			String url = mProperties.getProerties(this.mContext, "download_record_url");
			HashMap<String,Object> params = UserManager.addCommon(mContext);
			params.put("alias", alias);
			params.put("username", UserManager.getCurrentName(mContext));
			params.put("sign", Signature.parse(mContext, params));
			// The reply stream is not read, and the log line runs once the post returns without
			// throwing.
			HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
			Print.out("下载成功回调");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
