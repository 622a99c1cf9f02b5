/*
 * Static helpers for work-item screens. parseWorkBean reads a work record JSON into an OrderInfo
 * and hands its type and content string to parseWorkContent, which fills the type-specific fields.
 * The name lookups turn numeric type and status codes into labels. The bind methods fill TextViews
 * and attach ContactOrTaskListener or OpenTaskListener. The format methods reshape numbers and
 * date strings, and the date and thousands formatters return their input unchanged when parsing
 * fails. The two DecimalFormat fields are shared by every caller. parseYearGoal separately maps a
 * yearly goal JSON onto FormData.
 */
package com.garsalia.ytx.prefs;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.common.JsonWrapper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FormData;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.face.FaceManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WorkHelper {

  public static final String[] dynamicTypeNames = new String[]{"全部", "分享",
      "审批", "任务", "报告", "签到", "跟进记录", "项目动态"};
  public static final String[] statusFilterNames = new String[]{"全部", "待处理",
      "我发起", "已处理"};
  /**
   * Shared by parseYearGoal and formatMoney: "#.##" keeps at most two decimals, drops trailing
   * zeros and adds no grouping, so 3.10 gives "3.1" and 5.0 gives "5".
   */
  private static DecimalFormat decimalFormat = new DecimalFormat("#.##");
  /**
   * Used by formatThousands: it groups by thousands and keeps up to two decimals, so 1234567.891
   * gives "1,234,567.89".
   */
  private static DecimalFormat thousandsFormat = new DecimalFormat("#,###.##");

  /** 返回数字，解析失败返回 -1 */
  public static double parseDouble(final String num) {
    // Any failure, null or text such as "abc" included, is caught and returns -1.
    double d;
    try {
      d = Double.parseDouble(num);
    } catch (Exception e) {
      d = -1;
      e.printStackTrace();
    }
    return d;
  }

  /** 解析年度目标数据及相关人员 */
  public static FormData parseYearGoal(final JSONObject jsonObject) {
    // Each getString, getInt, getDouble and getJSONArray here throws when its key is missing or
    // mistyped. The catch blocks then make the whole method return null rather than a partly
    // filled FormData.
    try {
      final FormData formData = new FormData();
      final String goalYear = jsonObject.getString("goalYear");
      formData.setName(goalYear);
      final boolean can = jsonObject.getBoolean("haveSuperior");
      formData.setEnabled(can);
      // Only a "data" value whose string form is empty skips the block. Anything else is read as
      // an object, so a non-object value throws and the method returns null.
      final String string = jsonObject.get("data").toString();
      if (!TextUtils.isEmpty(string)) {
        final JSONObject objData = jsonObject.getJSONObject("data");
        formData.setId(objData.getInt("id"));
        formData.setLevel(objData.getInt("type"));
        formData.setCode(objData.getString("userId"));
        formData.setSummary(objData.getString("eprId"));
        formData.setNote(objData.getString("addTime"));
        formData.setAddress(objData.getString("goalYear"));
        // Each amount goes through "#.##", so a goalMoney of 120000.5 is stored as "120000.5" and
        // 80000.0 as "80000".
        formData.setZipCode(decimalFormat.format(objData
            .getDouble("goalMoney")));
        formData.setTitle(objData.getString("goalUserId"));
        formData.setPhone(decimalFormat.format(objData
            .getDouble("firstQuarter")));
        formData.setEmail(decimalFormat.format(objData
            .getDouble("secondQuarter")));
        formData.setCity(decimalFormat.format(objData
            .getDouble("thirdQuarter")));
        formData.setProvince(decimalFormat.format(objData
            .getDouble("fourthQuarter")));
        // The twelve monthly amounts, janMoney through decMoney, fill the remaining string setters
        // in key order.
        formData.setType(decimalFormat.format(objData.getDouble("janMoney")));
        formData.setStatus(decimalFormat.format(objData.getDouble("febMoney")));
        formData.setCreateTime(decimalFormat.format(objData
            .getDouble("marMoney")));

        formData.setUpdateTime(decimalFormat.format(objData
            .getDouble("fourMoney")));
        formData
            .setRemark(decimalFormat.format(objData.getDouble("fiveMoney")));
        formData.setOwner(decimalFormat.format(objData.getDouble("junMoney")));

        formData.setLabel(decimalFormat.format(objData.getDouble("julMoney")));
        formData.setTag(decimalFormat.format(objData.getDouble("augMoney")));

        formData
            .setSource(decimalFormat.format(objData.getDouble("sepMoney")));

        formData
            .setCategory(decimalFormat.format(objData.getDouble("qctMoney")));
        formData.setGroup(decimalFormat.format(objData.getDouble("novMoney")));

        formData.setRegion(decimalFormat.format(objData.getDouble("decMoney")));

      }

      // The "list" key must be present even when the list is empty. Ids and names are joined with
      // commas and the trailing comma is cut, so users u1/A and u2/B give extra "u1,u2" and detail
      // "A,B".
      final JSONArray list = jsonObject.getJSONArray("list");
      StringBuffer nameBuffer = new StringBuffer();
      StringBuffer idBuffer = new StringBuffer();
      String nameStr = null;
      String idStr = null;
      for (int i = 0; i < list.length(); i++) {
        final JSONObject object = list.getJSONObject(i);
        final String userId = object.getString("userId");
        final String userName = object.getString("userName");
        idBuffer.append(userId + ",");
        nameBuffer.append(userName + ",");
      }
      // With an empty list both buffers stay empty, so extra and detail are left unset.
      if (nameBuffer.length() > 0 && idBuffer.length() > 0) {
        nameBuffer.delete(nameBuffer.lastIndexOf(","), nameBuffer.length());
        nameStr = nameBuffer.toString();
        idBuffer.delete(idBuffer.lastIndexOf(","), idBuffer.length());
        idStr = idBuffer.toString();
        formData.setExtra(idStr);
        formData.setDetail(nameStr);
      }
      return formData;
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /** 审批状态名 */
  public static String getApprovalStatusName(int type) {
    // Codes 0 to 7 map to approval labels; any other code returns null.
    String typeName = null;
    switch (type) {
      case 0 :
        typeName = "待审批";
        break;
      case 1 :
        typeName = "转审批";
        break;
      case 2 :
        typeName = "同意";
        break;
      case 3 :
        typeName = "驳回";
        break;
      case 4 :
        typeName = "已回复";
        break;
      case 5 :
        typeName = "废弃";
        break;
      case 6 :
        typeName = "已阅";
        break;
      case 7 :
        typeName = "完成";
        break;
    }
    return typeName;
  }

  /** 保留两位小数 */
  public static String formatMoney(Double d) {
    String result;
    try {
      // "#.##" drops trailing zeros, so 12.50 gives "12.5". If format throws, the result falls
      // back to d + "".
      result = decimalFormat.format(d);
    } catch (Exception e) {
      e.printStackTrace();
      result = d + "";
    }
    return result;
  }

  /** 设置审批状态背景 */
  public static void setStatusBackground(final TextView btnDate, int stockNum,
      final Context context) {
    // Codes 2 and 7 get the green background, 3 falls through to share 5's red one, and every
    // other code, 0 included, gets blue.
    switch (stockNum) {
      case 2 :
      case 7 :
        btnDate
            .setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.icon_green));
        break;
      case 3 :

      case 5 :
        btnDate.setBackgroundDrawable(context.getResources().getDrawable(
            R.drawable.icon_red));
        break;
      default :
        btnDate.setBackgroundDrawable(context.getResources().getDrawable(
            R.drawable.icon_blue));
        break;
    }
  }

  /** 按总数计算上限，最小为 20000 */
  public static int calcPageLimit(int totalCount) {
    // A totalCount of 0 keeps 20000. Otherwise totalCount / 30 + 1 is raised to 20000 when
    // smaller, so 300 gives 11 and then 20000, while 900000 gives 30001.
    int limit = 20000;
    if (totalCount != 0) {
      limit = totalCount / 30 + 1;
      if (limit < 20000) {
        limit = 20000;
      }
    }
    return limit;
  }

  public static boolean isNumeric(String str) {
    // The pattern accepts an optional leading plus, then either 0 followed by a fraction or a
    // number with no leading zero and an optional fraction. "12", "12.5" and "+0.3" match, while
    // "0", "01", "-1" and "1." do not.
    Pattern pattern = Pattern.compile(
        "^[+]?(0\\.\\d+|[1-9][0-9]*(\\.\\d+)?)$", Pattern.CASE_INSENSITIVE);
    // matches() is used, so the whole of str must fit one of the alternatives.
    return pattern.matcher(str).matches();
  }

  /** 显示抄送人，点击打开任务人员列表 */
  public static void bindSenderLink(final TextView view, final OrderInfo info) {
    // bindCcText may hide the view with GONE, but the listener is attached either way.
    bindCcText(view, info);
    view.setOnClickListener(new OpenTaskListener(view, info));
  }

  /** 设置带表情的内容 */
  public static void setColoredFaceText(final TextView textView,
      final String content) {
    // Null or empty content returns without changing the view.
    if (!TextUtils.isEmpty(content)) {
      // 显示表情和文字
      final FaceManager faceMgr = FaceManager.getInstance();
      // The expression text is set, read back from the view and copied into a
      // SpannableStringBuilder so a color span can be laid over it.
      final CharSequence message = faceMgr.buildStaticExpression(
          textView.getContext(), content);
      textView.setText(message);
      final CharSequence text = textView.getText();
      final Spannable spannable = new SpannableStringBuilder(text);
      final ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView
          .getContext().getResources().getColor(R.color.color_1));
      // The span runs from 0 to content.length(), the length of the raw input string, not of the
      // built message.
      spannable.setSpan(colorSpan, 0, content.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textView.setText(spannable);
    }
  }

  /** 显示内容“：”之后的设置颜色 */
  public static void setColorAfterColon(final TextView textView,
      final String text, int colorId) {
    // Only the ASCII colon is searched, not the full-width "：". For "Name:Bob" the colon sits at
    // 4, so the span covers 5 to 8 and colors "Bob". With no colon the whole text is colored, and
    // a trailing colon gives an empty span.
    int startLoc = text.indexOf(":");
    if (startLoc == -1) {
      startLoc = 0;
    } else {
      startLoc = startLoc + 1;
    }
    final Spannable spannable = new SpannableStringBuilder(text);
    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView
        .getContext().getResources().getColor(colorId));
    spannable.setSpan(colorSpan, startLoc, text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spannable);
  }

  /** 将接收人的ID和名称（最多前两个）拼接为字符串 */
  public static String[] buildUserIdsAndNames(final List<Contact> users) {
    String[] userIds = new String[2];
    StringBuffer userIdBuff = new StringBuffer();
    StringBuffer userNameBuff = new StringBuffer();
    // An empty list returns null instead of an array. Otherwise the result holds the ids at index
    // 0 and the display names at index 1.
    if (users.size() == 0) {
      return null;
    } else if (users.size() == 1) {
      final Contact user = users.get(0);
      // With one user the ids and names get no comma; the display name falls back to the user id
      // when the name is empty.
      userIds[0] = user.getUserId();
      userIds[1] = TextUtils.isEmpty(user.getName()) ? user.getUserId()
          : user.getName();
    } else {
      // Every id is joined, but only the first two names are. Users u1/A, u2 with no name and u3/C
      // give ids "u1,u2,u3" and names "A,u2".
      for (int i = 0; i < users.size(); i++) {
        final Contact user = users.get(i);
        userIdBuff.append(user.getUserId() + ",");
        if (i < 2) {
          userNameBuff.append((TextUtils.isEmpty(user.getName()) ? user
              .getUserId() : user.getName()) + ",");
        }
      }
      userIds[0] = userIdBuff.toString();
      userIds[1] = userNameBuff.toString();

      // Cutting at the last comma removes the trailing separator. There are at least two users
      // here, so both strings contain a comma.
      userIds[0] = userIds[0].substring(0, userIds[0].lastIndexOf(","));
      userIds[1] = userIds[1].substring(0, userIds[1].lastIndexOf(","));
    }
    return userIds;
  }

  /** 内容非空且类型未知时返回 null */
  public static OrderInfo parseWorkBean(final JSONObject jsonObj)
      throws JSONException {
    // Each unguarded get call throws JSONException for a missing or mistyped key, and that
    // exception reaches the caller. Only isOverTime, workFileCount and, for type 11, chanceName
    // and chanceId are checked with has() first.
    final OrderInfo workBean = new OrderInfo();
    workBean.setLevel(jsonObj.getInt("id"));
    workBean.setSellerId(jsonObj.getInt("eprId"));
    // 发起人ID
    workBean.setSellerName(jsonObj.getString("userId"));
    // 发起人
    workBean.setBuyerName(jsonObj.getString("userName"));
    workBean.setBuyerPhone(jsonObj.getString("reason"));
    // 开始时间
    workBean.setProvince(jsonObj.getString("startTime"));
    // 结束时间
    workBean.setCity(jsonObj.getString("endTime"));
    // 接受人ID
    workBean.setDistrict(jsonObj.getString("recvUserId"));
    // 接受人
    workBean.setComment(jsonObj.getString("recvUserName"));
    // 接受总数
    workBean.setLength(jsonObj.getInt("recvUserCount"));
    // 抄送人数
    workBean.setPayTime(jsonObj.getString("lookUserCount"));
    // 抄送人名称
    workBean.setRemark(jsonObj.getString("lookUserName"));
    // 状态
    workBean.setStock(jsonObj.getInt("status"));
    // 是否超时
    if (jsonObj.has("isOverTime")) {
      workBean.setMaxCount(jsonObj.getInt("isOverTime"));
    }
    workBean.setBrand(jsonObj.getString("addTime"));
    workBean.setModel(jsonObj.getString("flowCount"));
    workBean.setColor(jsonObj.getString("imageUrl"));
    // 当前类型 1：请假;2：报销;3：事项;4：任务;5：签到;6：工作报告;7：外出;8：分享;9：跟进记录;11：项目动态
    int type = jsonObj.getInt("type");
    // 详情内容
    final String content = jsonObj.getString("content");
    // The raw content string is stored as-is and is also passed on to parseWorkContent, which
    // parses it as JSON.
    workBean.setSku(content);
    workBean.setBuyerId(type);
    if (jsonObj.has("workFileCount")) {
      workBean.setMinCount(jsonObj.getInt("workFileCount"));
    }
    // 机会名称
    if (type == 11) {
      workBean.setMemo((jsonObj.has("chanceName") ? jsonObj
          .getString("chanceName") : null));
      workBean.setScore((jsonObj.has("chanceId") ? jsonObj.getInt("chanceId")
          : 0));
    }
    // These reads apply to every type, so all seven keys, chanceId and chanceName included, must
    // be present or JSONException is thrown.
    workBean.setSize(jsonObj.getInt("userFlag"));
    workBean.setPayType(jsonObj.getInt("extFloat2"));
    workBean.setQuantity(jsonObj.getInt("isCRM"));
    workBean.setCount(jsonObj.getInt("cid"));
    workBean.setCouponCode(jsonObj.getString("customName"));
    workBean.setGrade(jsonObj.getInt("chanceId"));
    workBean.setExpressNo(jsonObj.getString("chanceName"));
    // The result is the same workBean, or null when content is non-empty and type has no case, as
    // with 10.
    return parseWorkContent(workBean, type, content);
  }

  /** 按类型读入 content 的内容，parseWorkBean 与保存的工作列表共用；内容非空且类型未知时返回 null */
  public static OrderInfo parseWorkContent(final OrderInfo workBean, final int type,
      final String content) throws JSONException {
    OrderInfo result = null;
    // content内容解析
    if (!TextUtils.isEmpty(content)) {
      // Non-empty content must be a JSON object string; otherwise the JSONObject constructor
      // throws JSONException to the caller.
      final JSONObject object = new JSONObject(content);
      final JsonWrapper wrapper = new JsonWrapper(object);
      // Types 3, 4, 8 and 11 only copy content into orderNo. Types 6 and 7 also copy cids and
      // customNames.
      switch (type) {
        case 1 : // 请假
          workBean.setShipCode(wrapper.getString("content"));
          workBean.setCategory(wrapper.getString("dayCount"));
          workBean.setShipName(wrapper.getString("timeCount"));
          result = workBean;
          break;
        case 2 : // 报销
          workBean.setOrderId(wrapper.getString("money"));
          workBean.setOrderNo(wrapper.getString("content"));
          result = workBean;
          break;
        case 3 : // 事项
          workBean.setOrderNo(wrapper.getString("content"));
          result = workBean;
          break;
        case 4 : // 任务
          workBean.setOrderNo(wrapper.getString("content"));
          result = workBean;
          break;
        case 5 : // 签到
          // For type 5, orderNo comes from "explain" while "content" goes to specText, unlike the
          // other types. x_index and y_index are read as doubles.
          workBean.setTotalPrice(wrapper.getDouble("x_index"));
          workBean.setFreight(wrapper.getDouble("y_index"));
          workBean.setSpecText(wrapper.getString("content"));
          workBean.setPriority(wrapper.getInt("isEqual"));
          workBean.setOrderNo(wrapper.getString("explain"));
          workBean.setAddress(wrapper.getString("cids"));
          workBean.setPhone(wrapper.getString("customNames"));
          result = workBean;
          break;
        case 6 : // 工作报告
          workBean.setOrderNo(wrapper.getString("content"));
          workBean.setAddress(wrapper.getString("cids"));
          workBean.setPhone(wrapper.getString("customNames"));
          result = workBean;
          break;
        case 7 : // 外出
          workBean.setOrderNo(wrapper.getString("content"));
          workBean.setAddress(wrapper.getString("cids"));
          workBean.setPhone(wrapper.getString("customNames"));
          result = workBean;
          break;
        case 8 : // 分享
          workBean.setOrderNo(wrapper.getString("content"));
          result = workBean;
          break;
        case 9 : // 跟进记录
          workBean.setOrderNo(wrapper.getString("content"));
          workBean.setWarnTime(wrapper.getString("warnTime"));
          result = workBean;
          break;
        case 11 : // 项目动态
          workBean.setOrderNo(wrapper.getString("content"));
          result = workBean;
          break;
      }
      // end switch
    } else {
      // Empty or null content skips JSON parsing, so any type, even an unknown one, returns
      // workBean unchanged.
      result = workBean;
    }
    return result;
  }

  /** 格式化时间，将秒去掉 */
  public static String formatDateTimeMinute(final String datetime) {
    String formatdatetime = datetime;
    try {
      // Input must match yyyy-MM-dd HH:mm:ss, and the seconds are dropped on output. A value
      // without seconds, or null, fails to parse, and the input is returned unchanged.
      final Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
          .parse(formatdatetime);
      formatdatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return formatdatetime;
  }

  /** 显示抄送人，超过两人时显示人数；无抄送人时隐藏 */
  public static void bindCcText(final TextView view, final OrderInfo info) {
    // The line shows only when the values parseWorkBean stores through setRemark and setPayTime
    // are present: names non-empty, and a count that is non-empty and not "0".
    if (!TextUtils.isEmpty(info.getRemark())
        && !TextUtils.isEmpty(info.getPayTime())
        && !"0".equals(info.getPayTime())) {
      view.setVisibility(View.VISIBLE);
      try {
        // A count of 5 with names "A,B" shows "抄送给：A,B等5人", while 1 or 2 shows only the names. A
        // non-numeric count falls into the catch and still uses the count form.
        if (Integer.parseInt(info.getPayTime()) > 2) {
          view.setText("抄送给：" + info.getRemark() + "等" + info.getPayTime() + "人");
        } else {
          view.setText("抄送给：" + info.getRemark());
        }
      } catch (Exception e) {
        e.printStackTrace();
        view.setText("抄送给：" + info.getRemark() + "等" + info.getPayTime() + "人");
      }
      view.setBackgroundDrawable(view.getContext().getResources()
          .getDrawable(R.drawable.btn_sender_link_selector));
    } else
      view.setVisibility(View.GONE);
  }

  /** 是否显示类型的判断 */
  public static boolean isDisplayType(int type) {
    // True only for types 1, 2, 3, 5 and 7. Every other type, 4, 6 and 11 included, gives false.
    switch (type) {
      case 1 :
      case 2 :
      case 3 :
      case 7 :
      case 5 :
        return true;
      default :
        return false;
    }
  }

  /** 获取处理状态 */
  public static String getHandleStatusName(int type) {
    // Only 0, 5 and 7 have labels here; any other code, such as 2, returns null.
    String typeName = null;
    switch (type) {
      case 0 :
        typeName = "待处理";
        break;
      case 5 :
        typeName = "废弃";
        break;
      case 7 :
        typeName = "完成";
        break;
    }
    return typeName;
  }

  /** 格式化时间，将时间和分秒等去掉 */
  public static String formatDateOnly(final String d) {
    String datetime = d;
    try {
      // Parsing works as in formatDateTimeMinute, but only the date part is kept; unparseable
      // input is returned unchanged.
      final Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
          .parse(datetime);
      datetime = new SimpleDateFormat("yyyy-MM-dd").format(date);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return datetime;
  }

  /** 绑定详情 */
  public static void bindClickOpen(TextView view, final OrderInfo info) {
    // Clicks then open contact details or the task user list, depending on the bean's getLength().
    view.setOnClickListener(new ContactOrTaskListener(info, view));
  }

  /** 获取工作类型 */
  public static String getWorkTypeName(int type) {
    // The codes match the cases of parseWorkContent. 10 and any code outside 1 to 11 return null.
    String typeName = null;
    switch (type) {
      case 1 :
        typeName = "请假";
        break;
      case 2 :
        typeName = "报销";
        break;
      case 3 :
        typeName = "事项";
        break;
      case 4 :
        typeName = "任务";
        break;
      case 5 :
        typeName = "签到";
        break;
      case 6 :
        typeName = "工作报告";
        break;
      case 7 :
        typeName = "外出";
        break;
      case 8 :
        typeName = "分享";
        break;
      case 9 :
        typeName = "跟进记录";
        break;
      case 11 :
        typeName = "项目动态";
        break;
    }
    return typeName;
  }

  /** 格式化与千位符 */
  public static String formatThousands(String d) {
    String formatdatetime = d;
    try {
      // "1000" gives "1,000". Null or non-numeric text makes parseDouble throw, and d is returned
      // unchanged.
      formatdatetime = thousandsFormat.format(Double.parseDouble(d));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return formatdatetime;
  }
}
