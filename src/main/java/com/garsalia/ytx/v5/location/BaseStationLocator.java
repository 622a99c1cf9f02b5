package com.garsalia.ytx.v5.location;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站定位: the cells the phone sees (GSM, WCDMA or LTE), each with its country and network code,
 * area, cell id and signal strength in dBm, for the server to locate the phone when no position
 * could be had. Null when the phone sees none.
 */
public final class BaseStationLocator {
	private final Context context;

	public BaseStationLocator(Context context) {
		this.context = context;
	}

	public JSONArray getStationInfo() {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List<CellInfo> cells;
		try {
			cells = manager.getAllCellInfo();
		} catch (SecurityException e) {
			return null;
		}
		JSONArray stations = new JSONArray();
		for (int i = 0; cells != null && i < cells.size(); i++) {
			try {
				CellInfo cell = cells.get(i);
				if (cell instanceof CellInfoGsm) {
					CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
					stations.put(station(id.getMcc(), id.getMnc(), id.getLac(), id.getCid(),
							((CellInfoGsm) cell).getCellSignalStrength().getDbm()));
				} else if (cell instanceof CellInfoWcdma) {
					CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
					stations.put(station(id.getMcc(), id.getMnc(), id.getLac(), id.getCid(),
							((CellInfoWcdma) cell).getCellSignalStrength().getDbm()));
				} else if (cell instanceof CellInfoLte) {
					CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
					stations.put(station(id.getMcc(), id.getMnc(), id.getTac(), id.getCi(),
							((CellInfoLte) cell).getCellSignalStrength().getDbm()));
				}
			} catch (JSONException e) {
				// a cell without numbers is left out
			}
		}
		return stations.length() == 0 ? null : stations;
	}

	private static JSONObject station(int mcc, int mnc, int lac, int cid, int dbm) throws JSONException {
		JSONObject station = new JSONObject();
		station.put("mcc", mcc);
		station.put("mnc", mnc);
		station.put("lac", lac);
		station.put("cid", cid);
		station.put("bsss", dbm);
		return station;
	}
}
