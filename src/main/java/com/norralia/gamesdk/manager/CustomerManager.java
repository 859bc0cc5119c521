/*
 * Sends signed customer-service requests (question types, past questions and answers, new
 * questions, login on another platform) and turns the JSON replies into entity objects or maps.
 * Each method first checks the network: when offline it posts the stored toast runnable to the
 * caller's handler and returns null, and when online it reads its endpoint from properties, adds
 * the common parameters and a signature, and posts. Parsing and network errors are not caught and
 * reach the caller.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.os.Handler;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.entity.Question;
import com.norralia.gamesdk.entity.QuestionType;
import com.norralia.gamesdk.entity.Reslut;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerManager {

	PropertiesUtils mProperties = new PropertiesUtils();
	Context mContext;
	/**
	 * May be null; then an offline call only returns null without the toast.
	 */
	Handler mHandler;
	Runnable mRunnable;

	public static final String GAME_LIST = "gameList";
	public static final String NEXT = "next";

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param handler
	 *            无网络时用于提示
	 */
	public CustomerManager(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		// Built once and reused for every offline call; it uses the context passed to the
		// constructor.
		mRunnable = new Runnable() {

			@Override
			public void run() {
				Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_net")));
			}

		};
	}

	// 获取问题类型
	public List<QuestionType> getQuestionType() throws Exception {
		if (CheckNetUtils.isNetworkConnected(mContext)) {
			String url = mProperties.getProerties(mContext, "get_service_type_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			// Signed after all fields are added, here only the common ones.
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext, "questionTypes", url, params);
			String result = StreamUtils.read(is);
			// Expects {"data":[...]} and turns each array element into a QuestionType in order; an
			// empty array gives an empty list.
			JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
			int len = jsonArray.length();
			ArrayList<QuestionType> list = new ArrayList<QuestionType>();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				QuestionType questionType = new QuestionType(jsonObject);
				list.add(questionType);
			}
			return list;
		} else {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}
		}
		return null;
	}

	// 获取问答记录
	public HashMap<String, Object> getInterlocutionRecords() throws Exception {
		if (CheckNetUtils.isNetworkConnected(mContext)) {
			String url = mProperties.getProerties(mContext, "get_com_questions_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("username", UserManager.getCurrentName(mContext));
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext, "getInterlocutionRecords", url, params);
			String result = StreamUtils.read(is);
			JSONObject jsonObjects = new JSONObject(result);
			// The same reply object supplies the status wrapper and the "data" array.
			Reslut reslut = new Reslut(jsonObjects);
			JSONArray jsonArray = jsonObjects.getJSONArray("data");
			int len = jsonArray.length();
			HashMap<String, Object> map = new HashMap<String, Object>();
			ArrayList<InterlocutionRecord> list = new ArrayList<InterlocutionRecord>();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				InterlocutionRecord interlocutionRecord = new InterlocutionRecord(jsonObject);
				list.add(interlocutionRecord);
			}
			// The caller reads the status under "result" and the records under "list".
			map.put("result", reslut);
			map.put("list", list);
			return map;
		} else {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}
		}
		return null;
	}

	// 提交问题
	public JSONObject submitQuestion(Question question) throws Exception {
		if (CheckNetUtils.isNetworkConnected(mContext)) {
			String url = mProperties.getProerties(mContext, "submiti_ssues_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			// Server and role come from the stored user, so a user must be saved before this call.
			params.put("server", UserDeclare.getUser(mContext).getServerid());
			params.put("role", UserDeclare.getUser(mContext).getRolename());
			params.put("username", UserManager.getCurrentName(mContext));
			params.put("tid", question.getTid());
			params.put("content", question.getContent());
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext, "submitQuestion", url, params);
			String result = StreamUtils.read(is);
			return new JSONObject(result);
		} else {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}
		}
		return null;
	}

	// 登录其他的UCAPP登录平台
	public JSONObject loginOtherUcapp(String target) throws Exception {
		JSONObject jsonObject = null;
		if (CheckNetUtils.isNetworkConnected(mContext)) {
			String url = mProperties.getProerties(mContext, "login_other_ucapp_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("target", target);
			params.put("username", UserManager.getCurrentName(mContext));
			params.put("accesstoken", UserDeclare.getUser(mContext).getAccesstoken());
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext, "loginOtherUcapp", url, params);
			String result = StreamUtils.read(is);
			// optString gives "" when "data" is missing, so the method returns null; when "data"
			// holds an object, its JSON text is parsed again here.
			String data = new JSONObject(result).optString("data");
			if (data != null && !"".equals(data)) {
				jsonObject = new JSONObject(data);
			}
		} else {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}
		}
		return jsonObject;
	}
}
