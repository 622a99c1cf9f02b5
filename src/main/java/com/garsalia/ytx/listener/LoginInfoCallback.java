/*
 * On a successful account info response, turns on direct dialing and starts a contact sync. It
 * then copies the account fields into shared preferences, the application's user info and
 * UserPrefs. A null response or JSON returns at once. A missing key or unparsable value stops the
 * remaining updates, and the exception is only printed.
 */
package com.garsalia.ytx.listener;

import android.content.SharedPreferences;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.contactsync.ContactSyncer;

import org.json.JSONObject;

final class LoginInfoCallback extends BaseNetListener {
	final HomeActivity_v5 activity;

	LoginInfoCallback( final HomeActivity_v5 homeActivity_v5 ) {
		this.activity = homeActivity_v5;
	}

	/**
	 * The empty body replaces any start handling inherited from BaseNetListener.
	 */
	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess( final NetResponse response ) {
		if( response == null || response.json == null ) {
			return;
		}
		try {
			JSONObject json = response.json;
			String eprTotalMoney;
			int checkType;
			float balance;
			String mySuperior;
			int roId;
			String terminal;
			// Direct dialing and the sync start before any field is read, so both happen even when
			// parsing below fails.
			PhoneCallHelper.isDirectDial = true;
			
			/** 同步通讯录 */
			new ContactSyncer( activity, null ).startSync( false );
			eprTotalMoney = json.getString( "eprTotalMoney" );
			checkType = json.getInt( "checkType" );
			// Balance arrives as text and is parsed to a float. For example, "12.50" becomes 12.5,
			// while non-numeric text throws and skips everything after it.
			balance = Float.parseFloat( json.getString( "balance" ) );
			mySuperior = json.getString( "mySuperior" );
			roId = json.getInt( "roId" );
			terminal = json.getString( "terminal" );
			SharedPreferences.Editor prefsEditor = JYApplication.getInstance().getPreferences().edit();
			prefsEditor.putString( "eprTotalMoney", eprTotalMoney );
			prefsEditor.putString( "loginMySuperior", mySuperior );
			prefsEditor.putInt( "loginCheckType", checkType );
			prefsEditor.putInt( "loginRoleId", roId );
			prefsEditor.putString( "loginMySuperior", mySuperior );
			prefsEditor.putFloat( "loginBalance", balance );
			prefsEditor.putString( "loginTerminal", terminal );

			// commit writes synchronously before the in-memory user info is updated.
			prefsEditor.commit();

			activity.getJYApplication().userInfo.setAccountDetails( eprTotalMoney, checkType, balance, roId,
					mySuperior, terminal );
			// Read last, so a missing callPrice leaves preferences and user info already updated
			// but the price unchanged.
			UserPrefs.setCallPrice( json.getString( "callPrice" ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
