/*
 * Declares how a holder of contact records exposes its list, replaces it, and takes a pending
 * list.
 */
package com.garsalia.ytx.adapter;

import com.garsalia.ytx.bean.Contact;

import java.util.List;

/**
 * 记录列表的回调
 * 
 */
public interface RecordListCallback {
  
  List<Contact> getRecords();
  
  void setRecords(List<Contact> records);
  
  void setPendingRecords(List<Contact> records);
}
