package com.garsalia.ytx.service;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server kept the uploaded positions and base stations: they leave the database. On a refusal
 * or a failure they stay for the next upload.
 */
final class UploadTrackCallBack extends BaseNetListener {
	final JYChatService service;
	private final JSONArray positions;
	private final JSONArray stations;

	UploadTrackCallBack(JYChatService service, JSONArray positions, JSONArray stations) {
		this.service = service;
		this.positions = positions;
		this.stations = stations;
	}

	@Override
	public void onSuccess(NetResponse response) {
		service.uploading = false;
		if (positions != null) {
			DBManager.getInstance().clearTrackPositions();
		}
		if (stations != null) {
			DBManager.getInstance().clearTrackBaseStations();
		}
		UserPrefs.setTrackLastUploadTime(System.currentTimeMillis());
	}

	@Override
	public void onJsonSuccess(JSONObject json) {
		service.uploading = false;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		service.uploading = false;
	}
}
