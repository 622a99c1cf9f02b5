/*
 * Network callback for the add/edit contact screen. On success it writes a contact into the local
 * database, then sends the screen's handler the same action code it was built with. For action 11
 * it saves the contact passed in, after copying the screen's birthday onto it. For any other
 * action it builds a new contact from the "formData" JSON string in the response. The handler
 * message is sent only after the save, so the screen reacts once the database holds the record.
 */
package com.garsalia.messaging;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;

import org.json.JSONObject;

final class ContactSaveCallback extends BaseNetListener {
    final AddContactActivity activity;
    /**
     * Picks the branch in onSuccess and is sent back as the handler message's what value.
     */
    private final int actionType;
    /**
     * Contact prepared by the screen; it is read only when actionType is 11.
     */
    private final Contact contact;

    ContactSaveCallback(AddContactActivity paramAddContactActivity, int paramInt, Contact paramContact) {
        this.activity = paramAddContactActivity;
        this.actionType = paramInt;
        this.contact = paramContact;
    }

    @Override
    public final void onSuccess(NetResponse paramResponse) {
        JSONObject localJSONObject1 = paramResponse.json;
        DBManager localDBManager = DBManager.getInstance();


        // Action 11 does not parse the response: the local contact is saved with the birthday
        // taken from the screen.
        if (this.actionType == 11) {
            this.contact.setBirthday(this.activity.birthday);
            localDBManager.saveContact(this.contact);
            this.activity.handler.sendEmptyMessage(this.actionType);
        } else {
            try {
                // formData arrives as a string that holds JSON, so it is parsed a second time. A
                // missing key or wrong type throws, which skips both the save and the handler
                // message.
                JSONObject localJSONObject2 = new JSONObject(localJSONObject1.getString("formData"));
                Contact localContact = new Contact();
                // Server fields land in differently named contact properties; for example id goes
                // to level, syncDate to department and groupId to priority.
                localContact.setLevel(localJSONObject2.getInt("id"));
                localContact.setDepartment(localJSONObject2.getString("syncDate"));
                localContact.setPriority(localJSONObject2.getInt("groupId"));
                localContact.setTitle(localJSONObject2.getString("memo1"));
                localContact.setOfficePhone(localJSONObject2.getString("phone1"));
                localContact.setMobile(localJSONObject2.getString("mobile1"));
                localContact.setUserId(localJSONObject2.getString("userId"));
                localContact.setName(localJSONObject2.getString("name"));
                // Postcode is always stored empty rather than read from the response.
                localContact.setPostcode("");
                localContact.setInitials(localJSONObject2.getString("initial"));
                localContact.setFullPinyin(localJSONObject2.getString("pinyin"));
                localContact.setIdCard(localJSONObject2.getString("companyName"));
                localContact.setLastName(localJSONObject2.getString("office"));
                localContact.setFirstName(localJSONObject2.getString("position"));
                localContact.setBackupPhone2(localJSONObject2.getString("phone2"));
                localContact.setHomePhone(localJSONObject2.getString("phone3"));
                localContact.setBackupPhone1(localJSONObject2.getString("mobile2"));
                localContact.setHomeMobile(localJSONObject2.getString("mobile3"));
                localContact.setPosition(localJSONObject2.getString("location1"));
                localContact.setWechat(localJSONObject2.getString("location2"));
                localContact.setQq(localJSONObject2.getString("location3"));
                localContact.setEmail(localJSONObject2.getString("email"));
                localContact.setFax(localJSONObject2.getString("fax"));
                localContact.setGender(localJSONObject2.getInt("sex"));
                localContact.setAddress(localJSONObject2.getString("address"));
                localContact.setBirthday(localJSONObject2.getString("birthday"));
                localContact.setNickname(localJSONObject2.getString("qq"));
                localContact.setRemark(localJSONObject2.getString("addTime"));
                localDBManager.saveContact(localContact);
                this.activity.handler.sendEmptyMessage(this.actionType);
            } catch (Exception localException) {
                localException.printStackTrace();
            }

        }
    }

}
