/*
 * Shows one of seven sales statistics screens, picked by the "currentType" intent extra stored in
 * chartType (0 to 6): a doughnut range view for types 0 and 1, a funnel of seven amounts for 2, a
 * day-by-status grid for 3, bar charts for 4 and 5 and a line chart for 6. onCreate sizes the
 * chart area, routes every filter label through one shared click listener, inflates the screen's
 * view stub and sends the first request. requestData builds POST parameters from the current
 * selection indexes and posts them with a SaleChartCallback. onDataLoaded parses a response body
 * for the current chartType, fills the option arrays, updates the labels and redraws. The option
 * arrays are allocated on the first response and reused afterwards, so the selection indexes keep
 * pointing into them across requests.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.view.RangeView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ExtraParams;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.ChartData;
import com.garsalia.ytx.prefs.ChartDataUtils;
import com.garsalia.ytx.prefs.ChartFactory;
import com.garsalia.ytx.prefs.DayRecord;
import com.garsalia.ytx.prefs.UserPrefs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.BarChart;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleChartActivity extends JYActivity 
{
  @InjectView(id = R.id.btn_sure)
  private Button btn_sure;
  
  /**
   * ll_sale_chance_data is made visible only for type 3, ll_chart is the parent that refreshChart
   * adds the GraphicalView to, and ll_bottom is made visible only for type 6.
   */
  @InjectMultiViews(fields = {
      "ll_sale_chance_data",
      "ll_chart",
      "ll_bottom"
  }, ids = {
      R.id.ll_sale_chance_data,
      R.id.ll_chart,
      R.id.ll_bottom
  }, index = 2)
  private LinearLayout ll_sale_chance_data, ll_chart,ll_bottom;
  
  /**
   * Filter and label views; onCreate gives each of these the shared clickListener, and
   * updateLabels writes the current selection names into them.
   */
  @InjectMultiViews(fields = {
      "tv_type",
      "tv_query_type",
      "tv_date",
      "tv_year",
      "tv_bt",
      "tv_query_status",
      "tv_record_type",
      "tv_more_reocrd"
  }, ids = {
      R.id.tv_type,
      R.id.tv_query_type,
      R.id.tv_date,
      R.id.tv_year,
      R.id.tv_bt,
      R.id.tv_query_status,
      R.id.tv_record_type,
      R.id.tv_more_reocrd
  }, index = 1)
  TextView tv_type,tv_query_type, tv_date, tv_year,tv_query_status,tv_record_type;
  
  /**
   * tv_bt is shown only for type 2 and tv_more_reocrd only for type 6; both send their clicks to
   * clickListener.
   */
  @InjectMultiViews(fields = {
      "tv_type",
      "tv_query_type",
      "tv_date",
      "tv_year",
      "tv_bt",
      "tv_query_status",
      "tv_record_type",
      "tv_more_reocrd"
  }, ids = {
      R.id.tv_type,
      R.id.tv_query_type,
      R.id.tv_date,
      R.id.tv_year,
      R.id.tv_bt,
      R.id.tv_query_status,
      R.id.tv_record_type,
      R.id.tv_more_reocrd
  }, index = 1)
  private TextView tv_more_reocrd,tv_bt;
  
  /**
   * Created by the first refreshChart call and added to ll_chart; later calls only hand it the new
   * chart.
   */
  private GraphicalView chartView;
  /**
   * Replaced by each load or reload; refreshChart renders whatever is stored here.
   */
  private AbstractChart chart;
  /**
   * The doughnut views are looked up only in initDoughnut, so they are set only for types 0 and 1.
   */
  private RangeView rangeView;
  private TextView totalText;
  private TextView completeText;
  private TextView predictText;
  private TextView moreDetailText;
  
  private ViewStub doughnutStub;
  
  private ViewStub funnelStub;
  /**
   * Filled only for type 2, each from one position of the seven totals parsed in onDataLoaded.
   */
  private TextView cbgtText, qryxText, zsbjText, swqtText, qyhzText, yczjeText,mbzjeText;

  /** 图表的单位说明 */
  private TextView unitText;
  
  /**
   * moneyText, dayLabels, chanceLayout and chanceDrawables are set only in the type 3 branch of
   * onCreate.
   */
  private TextView moneyText;
  /**
   * Seven column headers for the chance grid, one per day counted from the earliest record.
   */
  private TextView[] dayLabels;
  private RelativeLayout chanceLayout;
  private ViewStub chanceStub;
  /**
   * Background for a grid cell, indexed by DayRecord.status; with four entries a status must be 0
   * to 3.
   */
  private int[] chanceDrawables;
  
  AlertDialog.Builder dialogBuilder;

  /** 销售-图表 */
  int chartType;

  /** 日期列表 */
  int[] dateCodes;
  /**
   * dateNames runs parallel to dateCodes, and dateIndex picks the same position in both.
   */
  String[] dateNames;
  int dateIndex;

  /** 数据类型 */
  int subType;

  /** 用户列表 */
  String[] userNames;
  /**
   * userNames, userIds and userTypes run in parallel, and userIndex picks the same position in all
   * three.
   */
  String[] userIds;
  private String[] userTypes;
  int userIndex;
  String[] pkNames = null;
  String[] statisticNames = null;
  /**
   * Built once by setYearOptions from the first goalYear received; yearIndex selects the entry
   * that is sent as goalYear.
   */
  String[] years = null;

  int[] statusCodes;
  String[] statusNames;
  /**
   * -1 means no status chosen yet; the type 6 branch of onDataLoaded resolves it from the server's
   * statusIndex code.
   */
  int statusIndex = -1;

  int[] recordTypeCodes;
  String[] recordTypeNames;
  int recordTypeIndex;

  /**
   * -1 makes setYearOptions select the last, most recent year.
   */
  int yearIndex = -1;

  /**
   * Month names for type 6; monthIndex is zero-based, and requestData sends monthIndex + 1.
   */
  String[] monthNames;
  int monthIndex;

  /**
   * Set by drawChance on each draw and handed to the grid touch listener so it can map touches
   * back to cells.
   */
  private int cellWidth, cellHeight, cellSize;
  private int offsetX = 0;
  private int offsetY = 0;
  private int screenWidth, chartHeight;
  private float density;
  private SaleChartGridAdapter gridTouchListener;

  View.OnClickListener clickListener = new SaleChartClickListener(this);

  /**
   * Builds years once, ending at goalYear: goalYear Y with size 4 gives {Y-3, Y-2, Y-1, Y}. Later
   * responses do not rebuild it, so the list stays anchored to the first goalYear. A goalYear that
   * is not a number throws NumberFormatException; onDataLoaded catches this in types 4 and 5
   * (their outer try blocks do not catch it) and in type 6.
   */
  private void setYearOptions(String goalYear, int size)
  {
    if(null == years) {
      int year = Integer.parseInt(goalYear.trim());
      // 往前倒推几年
      years = new String[size];
      for (int i = 0; i < size; i++) {
        years[i] = (year - size + i + 1) + "";
      }
    }
    if (yearIndex == -1) {
      yearIndex = size - 1;
    }
    tv_year.setText(years[yearIndex]);
  }
  
  /**
   * Lays out the type 3 grid: seven day columns by four status rows. Each record becomes a
   * coloured square in its cell, sized by its weighted money, and a touch listener is attached
   * that can look each record up again.
   */
  private void drawChance(ArrayList<DayRecord> dayRecords)
  {
    // Old cells and day labels are cleared first, so an empty or null list leaves a blank grid and
    // no new touch listener.
    if (chanceLayout.getChildCount() > 0) {
      chanceLayout.removeAllViews();
    }
    for (TextView dayLabel : dayLabels) {
      dayLabel.setText("");
    }

    if (dayRecords == null || dayRecords.isEmpty()) {
      return;
    }

    Collections.sort(dayRecords);

    // Cells are square and centred in the longer direction. Example: screenWidth 1080, density 3,
    // chartHeight 864 gives cellWidth (1080-120)/7 = 137, viewHeight 774, cellHeight 193; the
    // width is smaller, so cellSize is 137 and offsetY is (193-137)/2 = 28.
    cellWidth = (int) (screenWidth - 40 * density) / 7;
    int viewHeight = (int) (chartHeight - 30 * density);
    cellHeight = viewHeight / 4;
    if(cellWidth > cellHeight) {
      cellSize = cellHeight;
      offsetX = (cellWidth - cellSize) / 2;
    } else {
      cellSize = cellWidth;
      offsetY = (cellHeight - cellSize) / 2;
    }
    Calendar calendar = Calendar.getInstance();

    // Set the pattern of date format
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    // Get the weighted maximal value
    double weighted = ChartDataUtils.maxWeightedValue(dayRecords);
    
    // Indexed [day column][status]; a later record with the same day and status replaces the
    // earlier one here, though both squares are drawn.
    DayRecord[][] grid = new DayRecord[7][4];
    long base = -1;
    int col = 0;
    for (DayRecord record : dayRecords) {
      try {
        calendar.setTime(formatter.parse(record.dayDate));

        // The first record after sorting sets the base day, and every later column is its
        // distance in days from that base. Records are expected to cover at most seven days.
        if (base == -1) {
          base = calendar.getTimeInMillis();
        } else {
          // The millisecond difference is divided by one day and rounded, so an hour gained or
          // lost across a daylight-saving change still gives a whole day. A record seven or more
          // days after the base makes dayLabels[col] throw; the catch below skips it.
          col = (int) Math.round((calendar.getTimeInMillis() - base) / 86400000.0);
        }

        dayLabels[col].setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");

        // Assign origin point
        int row = record.status;
        int dx = cellWidth * col + offsetX;
        // Row 0 is drawn at the bottom. With the numbers above, row 0 has dy = 774 - 193 + 28 =
        // 609 and row 3 has dy = 774 - 772 + 28 = 30.
        int dy = viewHeight - (row + 1) * cellHeight + offsetY;
        int[] pt = { dx, dy };

        // Calculate cell size
        double currentFactor = ChartDataUtils.calcRate(weighted, record.totalMoney, record.status);
        record.fraction = (float) currentFactor;
        grid[col][record.status] = record;
        int finalSize = (int) (cellSize * currentFactor);
        int statusIndex = record.status;
        View cell = new View(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalSize, finalSize);
        // Half the leftover space goes on each side, so a shrunken square stays centred in its
        // cell.
        int delta = (cellSize - finalSize) / 2;
        params.leftMargin = pt[0] + delta;
        params.topMargin = pt[1] + delta;
        cell.setLayoutParams(params);
        cell.setBackgroundResource(chanceDrawables[statusIndex]);
        chanceLayout.addView(cell);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    gridTouchListener = new SaleChartGridAdapter(this, grid, cellWidth, cellHeight);
    chanceLayout.setOnTouchListener(gridTouchListener);
  }
  
  /**
   * The arrays are sized from the first user list only; later lists are parsed into those same
   * arrays, so userIndex stays valid.
   */
  private void loadUserList(JSONArray users) throws JSONException
  {
    if (userIds == null || userNames == null || userTypes == null) {
      int length = users.length();
      userIds = new String[length];
      userNames = new String[length];
      userTypes = new String[length];
    }
    ChartDataUtils.parseUsers(users, userNames, userIds, userTypes);
  }

  /**
   * Shows an empty bar chart, for when there is no data or parsing failed; top is passed on to the
   * factory.
   */
  private void loadChart(boolean top)
  {
    chart = ChartFactory.createEmptyBarChart(getApplicationContext(), top);
    refreshChart();
  }

  /**
   * 显示"目标预测", "已完成", "预测完成"的数字数据 <br/>
   * 如果total为null,将赋0值填充
   */
  private void showTotals(double[] total)
  {
    if (total == null) {
      total = new double[] { 0, 0, 0 };
    }
    int predictId, completeId, totalId;
    if (chartType == 0) {
      predictId = R.string.string_statistic_target_predict;
      completeId = R.string.string_statistic_target_complete;
      totalId = R.string.string_statistic_target_totle;
    } else {
      predictId = R.string.string_statistic_rm_predict;
      completeId = R.string.string_statistic_rm_complete;
      totalId = R.string.string_statistic_rm_totle;
    }

    String dateName = "";
    if (dateNames != null) {
      dateName = dateNames[dateIndex];
    }

    DecimalFormat form = new DecimalFormat("#,###.##");
    Resources r = getResources();

    CharSequence text = ChartDataUtils.buildLegendText(r.getColor(R.color.dougnut_total), 
                       r.getColor(R.color.color_15),
                       dateName,
                       getString(totalId), "￥" + form.format(total[0]));
    totalText.setText(text);

    text = ChartDataUtils.buildLegendTextFromResources(r, R.color.dougnut_complete, 
            R.color.color_14, 
            dateName, getString(completeId), "￥" + form.format(total[1]));
    completeText.setText(text);

    // 销售目标的预测一项不显示日期
    if (chartType == 0) {
      dateName = "";
    }

    text = ChartDataUtils.buildLegendTextFromResources(r, R.color.dougnut_predict, 
            R.color.color_10, dateName, 
        getString(predictId), "￥" + form.format(total[2]));
    predictText.setText(text);
  }

  /**
   * The arrays are sized on the first call and refilled in place afterwards, the same way as
   * loadUserList.
   */
  private void loadDateList(JSONArray dates) throws JSONException
  {
    if (dateCodes == null || dateNames == null) {
      dateCodes = new int[dates.length()];
      dateNames = new String[dates.length()];
    }
    ChartDataUtils.parseKeyValues(dates, dateCodes, dateNames);
  }

  /**
   * 加载销售目标/回款情况的数据
   * @param json
   */
  private void loadTargetData(JSONObject json)
  {
    try {
      JSONArray dateList = json.getJSONArray("dateList");
      loadDateList(dateList);

      JSONArray userList = json.getJSONArray("userList");
      loadUserList(userList);
      updateLabels();
      JSONObject data = json.getJSONObject("data");
      double[] total = null;
      float[] percent = null;
      if (chartType == 0) {
        total = ChartDataUtils.parseMoneyByKeys(data, ChartDataUtils.setTotalMoneyKeys);
        percent = ChartDataUtils.toPercentsBy(total, false);
      } else if(chartType == 1){
        total = ChartDataUtils.parseMoneyByKeys(data, ChartDataUtils.callMoneyKeys);
        total[2] = 0;
        percent = ChartDataUtils.toPercentsBy(total, true);
      }
      showTotals(total);
      
      rangeView.setPercent(percent[0], percent[1], percent[2]);
      rangeView.animateXY(1500, 1500);
    } catch (JSONException e) {
      Logger.error("Chart", e.getLocalizedMessage());
    }
  }

  /**
   * The stub must be inflated before its child views can be found. showTotals(null) fills zeros
   * straight away, which relies on chartType already being set.
   */
  private void initDoughnut()
  {
    doughnutStub = (ViewStub) findViewById(R.id.vs_dougnut);
    doughnutStub.inflate();
    rangeView = (RangeView) findViewById(R.id.rv_range);
    totalText = (TextView) findViewById(R.id.tv_total);
    completeText = (TextView) findViewById(R.id.tv_complete);
    predictText = (TextView) findViewById(R.id.tv_predict);
    moreDetailText = (TextView) findViewById(R.id.tv_more_detail);
    moreDetailText.setOnClickListener(clickListener);

    showTotals(null);
  }

  /**
   * Only bar charts are animated. The GraphicalView is built once, and later charts go through
   * refreshView so that only one view is ever added to ll_chart.
   */
  private void refreshChart()
  {
    if(chart instanceof BarChart) {
      ((BarChart)chart).animateXY(1500, 1500);
    }
    if (chartView == null) {
      chartView = new GraphicalView(getActivity(), chart);
      ll_chart.addView(chartView);
    } else {
      chartView.refreshView(chart);
    }

  }

  /**
   * Returns {userType, userId} for the current userIndex. Before any user list exists, or when it
   * is empty, it falls back to type "2" and the logged-in user's id.
   */
  final String[] getSelectedUser()
  {
    String userTypeParam = null;
    String userIdParam = null;
    if (userTypes != null) {
      userTypeParam = userTypes[userIndex];
    }
    if (userIds != null && userIds.length > 0) {
      userIdParam = userIds[userIndex];
    } else {
      userTypeParam = "2";
      userIdParam = JYApplication.getInstance().userInfo.getUserId();
    }
    return new String[] { userTypeParam, userIdParam };
  }

  /**
   * Each label is only written once its list has entries, so labels keep their layout text until
   * the first response arrives.
   */
  private void updateLabels()
  {
    if (userNames != null && userNames.length > 0) {
      tv_query_type.setText(userNames[userIndex]);
    }
    if (dateNames != null && dateNames.length > 0) {
      tv_date.setText(dateNames[dateIndex]);
    }
    if(statusNames != null && statusNames.length > 0) {
      tv_query_status.setText(statusNames[statusIndex]);
    }
    if(recordTypeNames != null && recordTypeNames.length > 0) {
      tv_record_type.setText(recordTypeNames[recordTypeIndex]);
    }
  }

  /**
   * 打开当前图表对应的记录列表
   */
  static void openMoreRecords(SaleChartActivity activity)
  {
    int type = 1;
    String goalUserId = "";
    if (activity.userIds != null && activity.userIds.length > 0) {
      goalUserId = activity.userIds[activity.userIndex];
    }
    Intent intent = new Intent(activity, RecordListActivity.class);
    if (activity.getJYApplication().userInfo.getUserId().equals(goalUserId)) {
      // 选中的是自己时只看自己的记录
      if ((activity.userIds.length > 1 && activity.userIndex == 1) || (activity.userIds.length == 1 && activity.userIndex == 0)) {
        UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", false);
        type = 2;
      } else {
        UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", true);
      }
    } else {
      UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", true);
    }
    ExtraParams conditions = new ExtraParams();
    Map<String, String> params = new HashMap<String, String>();
    params.put("userType", String.valueOf(type));
    params.put("goalUserId", goalUserId);
    params.put("dateType", String.valueOf(activity.dateIndex));
    switch (activity.chartType) {
      case 0:
        intent.putExtra(RecordListActivity.typeKey, 3);
        params.put("selType", "1");
        conditions.setParams(params);
        intent.putExtra("ConditionsMap", conditions);
        activity.startActivity(intent);
        break;
      case 1:
        intent.putExtra(RecordListActivity.typeKey, 2);
        conditions.setParams(params);
        intent.putExtra("ConditionsMap", conditions);
        activity.startActivity(intent);
        break;
      case 2:
        intent.putExtra(RecordListActivity.typeKey, 3);
        params.put("selType", "3");
        conditions.setParams(params);
        intent.putExtra("ConditionsMap", conditions);
        activity.startActivity(intent);
        break;
    }
  }

  /**
   * Set by each requestData call from chartType and subType.
   */
  private String requestUrl;

  /**
   * 请求数据
   */
  public final void requestData()
  {
    // 网络请求
    List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    // "0" is used until a date list has arrived, for example on the first request.
    String dateType = "0";
    if (dateCodes != null && dateCodes.length != 0) {
      dateType = String.valueOf(dateCodes[dateIndex]);
    }

    // PK (type 5) sends no user parameters. The subType picks one of four endpoints, and any value
    // above 2 falls through to PK_DAYS.
    if (chartType == 5) {
      // PK的时候dateType 为日期类型
      if (dateNames != null) {
        requestParams.add(new BasicNameValuePair("dateType", dateType));
      }
      if (years != null) {
        requestParams.add(new BasicNameValuePair("goalYear", years[yearIndex]));
      }
      if (subType == 0) {
        requestUrl = ApiUrls.PK_SALE_MONEY;
      } else if (subType == 1) {
        requestUrl = ApiUrls.PK_RETURN_MONEY;
      } else if (subType == 2) {
        requestUrl = ApiUrls.PK_COUNT;
      }else {
        requestUrl = ApiUrls.PK_DAYS;
      }
    } else {
      // dateType is added first on purpose: types 3, 4 and 6 drop it with remove(0), and type 4
      // then adds its own dateType with a default of "2".
      String[] userParams = getSelectedUser();
      String userType = userParams[0];
      String userId = userParams[1];

      // 大部分网络接口都需要的参数
      requestParams.add(new BasicNameValuePair("dateType", dateType));
      requestParams.add(new BasicNameValuePair("userType", userType));
      requestParams.add(new BasicNameValuePair("goalUserId", userId));

      switch (chartType) {
        case 0:
          requestUrl = ApiUrls.SALE_TARGET;
          break;
        case 1:
          requestUrl = ApiUrls.RETURN_MONEY;
          break;
        case 2:
          requestUrl = ApiUrls.SALE_FUNNEL;
          break;
        case 3: {
          // 最近机会
          requestParams.remove(0);
          requestUrl = ApiUrls.LATEST_CHANCE;
          break;
        }
        case 4: {
          // 客户和机会分析

          // 删除第一个元素
          requestParams.remove(0);
          String dateTypeParams = "2";
          if (dateCodes != null && dateCodes.length > 0) {
            dateTypeParams = String.valueOf(dateCodes[dateIndex]);
          }
          requestParams.add(new BasicNameValuePair("dateType", dateTypeParams));

          if (years != null) {
            requestParams.add(new BasicNameValuePair("goalYear", years[yearIndex]));
          }

          if (subType == 0) {
            requestUrl = ApiUrls.STATISTIC_WIN_LOSE;
          } else if (subType == 1) {
            requestUrl = ApiUrls.STATISTIC_CUSTOMER_CHANCE;
          } else {
            requestUrl = ApiUrls.STATISTIC_WIN_CYCLE;
          }
        }
          break;
        case 6:
        {
          requestParams.remove(0);
          requestUrl = ApiUrls.TELE_STATISTIC;
          // status and recordType are only sent once their code lists have been loaded by an
          // earlier type 6 response.
          if(statusCodes != null){
            requestParams.add(new BasicNameValuePair("status",String.valueOf(statusCodes[statusIndex])));
          }
          if(recordTypeCodes != null){
            requestParams.add(new BasicNameValuePair("recordType",String.valueOf(recordTypeCodes[recordTypeIndex])));
          }
          if(years != null){
            requestParams.add(new BasicNameValuePair("goalYear",years[yearIndex]));
            // 月份的数据从0开始
            requestParams.add(new BasicNameValuePair("goalMonth",String.valueOf(monthIndex + 1)));
          }
        }
        break;
      }
    }

    // 不是PK页面而userIds为空时, 不带参数请求
    if (userIds != null || chartType == 5) {
      NetUtils.postAsync(requestUrl, requestParams, new SaleChartCallback(this));
    } else {
      requestParams.clear();
      NetUtils.postAsync(requestUrl, requestParams, new SaleChartCallback(this));
    }
  }

  /**
   * 打开最近机会中某一天某一状态的记录列表
   */
  public final void openRecords(DayRecord item)
  {
    if(null == item) {
      return;
    }
    Intent intent = new Intent(getActivity(), RecordListActivity.class);
    intent.putExtra(RecordListActivity.typeKey, 3);
    ExtraParams Conditions = new ExtraParams();
    Map<String, String> params = new HashMap<String, String>();
    int type = 1;
    String goalUserId = "";
    if (userIds != null && userIds.length > 0) {
      goalUserId = userIds[userIndex];
    }

    if (getJYApplication().userInfo.getUserId().equals(goalUserId) && userIndex == 1) {
      // 如果数组大于1，则默认选中第二个，如果数组等于一，那么则默认选中第一个。
      if ((userIds.length > 1 && userIndex == 1) || (userIds.length == 1 && userIndex == 0)) {
        type = 2;
        UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", false);
      } else {
        UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", true);
      }
    } else {
      UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", true);
    }

    params.put("status", String.valueOf(item.status));
    params.put("dateTime", item.dayDate);
    params.put("userType", String.valueOf(type));
    params.put("goalUserId", goalUserId);
    params.put("selType", "4");

    Conditions.setParams(params);
    intent.putExtra("ConditionsMap", Conditions);
    startActivity(intent);

    // Applies the custom enter and exit animations to the activity just started.
    overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
  }

  /**
   * 网络请求成功后解析数据, 解析后渲染界面
   * @param body
   */
  public final void onDataLoaded(JSONObject body)
  {
    Logger.printLine("json ======= " + body.toString());
    switch(chartType) {
      case 0: // 销售目标完成预测
        loadTargetData(body);
        break;
      case 1: // 回款情况分析
        loadTargetData(body);
        break;
      
      case 2: // 客户转换漏斗
        try {
          JSONArray dateList = body.getJSONArray("dateList");
          loadDateList(dateList);
          
          JSONArray userList = body.getJSONArray("userList");
          loadUserList(userList);
          
          JSONObject data = body.getJSONObject("data");
          // The seven parsed totals go to the seven funnel labels in a fixed order, each formatted
          // with "#,###.##".
          double[] total = ChartDataUtils.parseMoneyByType(data);
          updateLabels();
          DecimalFormat mFormat = new DecimalFormat("#,###.##");
          cbgtText.setText("￥" + mFormat.format(total[0]));
          qryxText.setText("￥" + mFormat.format(total[1]));
          zsbjText.setText("￥" + mFormat.format(total[2]));
          swqtText.setText("￥" + mFormat.format(total[3]));
          qyhzText.setText("￥" + mFormat.format(total[4]));
          yczjeText.setText("￥" + mFormat.format(total[5]));
          mbzjeText.setText("￥" + mFormat.format(total[6]));
        } catch (JSONException e) {
          Logger.error("Chart", e.getLocalizedMessage());
        }
        break;
      case 3: // 最近机会
        try {
          JSONArray userList = body.getJSONArray("userList");
          loadUserList(userList);
          JSONArray dataList = body.getJSONArray("dataList");
          ArrayList<DayRecord> dayRecords = ChartDataUtils.parseDayRecords(dataList);
          updateLabels();
          double allMoney = body.getDouble("allMoney");
          // The total amount is wrapped in a font tag and rendered through Html.fromHtml so the
          // number appears in color_10.
          String cText = getString(R.string.String_totalMoney)+"  " + "<font color='"+ getResources().getColor(R.color.color_10)+"'>" + new DecimalFormat("#,###.##").format(allMoney) + "元"+ "</font>"; 
          Spanned cSpanned = Html.fromHtml(cText);
          moneyText.setText(cSpanned);
          drawChance(dayRecords);
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
        break;
      case 4: // 客户和机会分析
        try {
          JSONArray userList = body.getJSONArray("userList");
          loadUserList(userList);
          JSONArray dateList = body.getJSONArray("dateList");
          loadDateList(dateList);
          updateLabels();
          
          // The inner try means a chart failure falls back to an empty bar chart while goalYear is
          // still read afterwards; only a JSONException from the outer steps skips the year.
          try {
            String[] labels = null;
            ChartData data = null;
            ArrayList<double[]> dataList = new ArrayList<double[]>();
            int[] nums = null;
            // subType 0 draws win and lose series; the month axis is taken from the win series, so
            // both series are expected to cover the same months.
            if(subType == 0) {
              // 如果是赢单/输单分析
              labels = new String[] { "赢单", "失单" };
              ChartData[] datas = ChartDataUtils.parseSplitByStatus(body.getJSONArray("data"));
              dataList.add(datas[0].values);
              dataList.add(datas[1].values);
              nums = datas[0].months;
              
              int[] colors = new int[] { getResources().getColor(R.color.sale_statistic_win),
                  getResources().getColor(R.color.sale_statistic_lose) };
              unitText.setText("单位: 笔");
              chart = ChartFactory.createBarChartWithLegend(getActivity(), dataList,
                  labels, nums, colors, "月");
            }else if (subType == 1) {
              labels = new String[] { "新增客户", "新增机会" };
              data = ChartDataUtils.parseMonthCountsSecond(body
                  .getJSONArray("newCustomMap"));
              ChartData dataSecond = ChartDataUtils.parseMonthCounts(body
                  .getJSONArray("newChanceMap"));
              dataList.add(data.values);
              dataList.add(dataSecond.values);
              nums = dataSecond.months;
              int[] colors = new int[] { getResources().getColor(R.color.add_customer),
                  getResources().getColor(R.color.add_chance) };
              unitText.setText("单位: 个");
              chart = ChartFactory.createBarChartWithLegend(getActivity(), dataList,
                  labels, nums, colors, "月");
            } else {
              labels = new String[] {"成单" };
              data = ChartDataUtils.parseMonthCycles(body.getJSONArray("data"));
              dataList.add(data.values);
              nums = data.months;
              int[] colors = new int[] { getResources().getColor(R.color.win_cycle) };
              unitText.setText("单位: 天");
              chart = ChartFactory.createBarChartWithLegend(getActivity(), dataList,
                  labels, nums, colors, "月");
            }

            refreshChart();
          }catch (Exception e) {
            loadChart(false);
            e.printStackTrace();
          }

          String goalYear = body.getString("goalYear");
          setYearOptions(goalYear, 4);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        break;
      
      case 5: // PK
        try {
          JSONArray dateList = body.getJSONArray("dateList");
          loadDateList(dateList);
          updateLabels();
          String goalYear = body.getString("goalYear");
          setYearOptions(goalYear, 4);
          
          ChartData nums = ChartDataUtils.parseUserStats(body.getJSONArray("dataList"), subType);
          String[] labels;
          ArrayList<double[]> data1 = new ArrayList<double[]>();
          // Each user name is truncated so it fits as an axis label. Bars are drawn rotated only
          // for subType 3, and an empty list shows an empty chart.
          int count = nums.values.length;
          if(count > 0) {
            labels = new String[count];
            for(int i=0; i<count; i++) {
              labels[i] = ChartDataUtils.truncateToWidth(nums.userNames[i]);
            }
            data1.add(nums.values);
            
            int[] colors = new int[] { getResources().getColor(R.color.pk) };
            boolean isRotated = subType == 3;
            chart = ChartFactory.createBarChart(getActivity(), data1, labels, colors, isRotated);
            refreshChart();
          } else {
            loadChart(true);
          }

          if (subType == 0 || subType == 1) {
            unitText.setText("单位: 元");
          } else if(subType == 2) {
            unitText.setText("单位: 次");
          } else if(subType == 3) {
            unitText.setText("单位: 天");
          }
        } catch (Exception e) {
          loadChart(true);
          e.printStackTrace();
        }
        break;
        
      case 6:
      {
        try
         {
           JSONArray sourceList = body.getJSONArray("recordTypeList");
           // Record types and statuses are allocated on the first response only and refilled after
           // that, like the date and user lists.
           if (recordTypeCodes == null || recordTypeNames == null) {
             recordTypeCodes = new int[sourceList.length()];
             recordTypeNames = new String[sourceList.length()];
           }
           ChartDataUtils.parseKeyValues(sourceList, recordTypeCodes, recordTypeNames);
           
           JSONArray statusList = body.getJSONArray("statusList");
           if(statusCodes == null || statusNames == null){
             statusCodes = new int[statusList.length()];
             statusNames = new String[statusList.length()];
           }
           ChartDataUtils.parseKeyValues(statusList,statusCodes,statusNames);
           
           // The server sends a status code, not a position, so it is mapped to its array index
           // once; if no code matches, statusIndex stays -1.
           if(statusIndex == -1) {
             int statusToIndex = body.getInt("statusIndex");
             if(statusCodes != null) {
               for(int i=0; i<statusCodes.length; i++) {
                 if(statusToIndex == statusCodes[i]) {
                   statusIndex = i;
                   break;
                 }
               }
             }
           }
           
           JSONArray userList = body.getJSONArray("userList");
           loadUserList(userList);
           updateLabels();
           if(userNames != null && userNames.length > 0){
             tv_type.setText(userNames[userIndex]);
           }
           
           String goalYear = body.getString("goalYear");
           setYearOptions(goalYear, 2);
           
           // 月份数据
           String goalMonth = body.getString("goalMonth");
           // goalMonth is one-based while monthIndex is zero-based: "3" selects monthNames[2].
           monthIndex = Integer.parseInt(goalMonth) - 1;
           tv_date.setText(monthNames[monthIndex]);
           JSONArray countArray = body.getJSONArray("count");
           
           double[] records = ChartDataUtils.parseReversedDoubles(countArray);
           int[] dateArr = null;
           // dateArr is {month number, count of values}, for example {3, 31}; it stays null when
           // no counts were parsed.
           if (records != null) {
             dateArr = new int[] {
               monthIndex + 1,
               records.length
             };
           }

           int color = getResources().getColor(R.color.broken_line);
           chart = ChartFactory.createLineChart(getActivity(), records, color, dateArr);
           unitText.setText("单位: 次");
           refreshChart();
         }catch (Exception e) {
           chart = ChartFactory.createEmptyLineChart(getActivity());
           unitText.setText("单位: 次");
           refreshChart();
           e.printStackTrace();
         }
      }
      break;
    }
  }

  /**
   * 清空图表, 显示空数据
   */
  public final void reloadChart()
  {
    switch(chartType) {
      case 0: // 销售目标完成预测
      case 1: // 回款情况分析
        rangeView.setPercent(100, 0, 0);
        rangeView.animateXY(1500, 1500);
        showTotals(null);
        break; 
      case 4: // 客户和机会分析
        // 清空前一次的数据
        loadChart(false);
      break;
      case 5: // PK
        loadChart(true);
        // 清空前一次的数据
        break;
        
      case 6: 
      {
        chart = ChartFactory.createEmptyLineChart(getActivity());
        unitText.setText("单位: 次");
        refreshChart();
      }
      break;
    }
  }
  
  /**
   * The layout must be set before the injected views are used. Listeners are attached for every
   * screen, and then the switch configures the one chosen.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v5_customer_chart);

    Intent intent = getIntent();
    // A missing extra falls back to type 0.
    chartType = intent.getIntExtra("currentType", 0);

    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_chart
        .getLayoutParams();
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    screenWidth = metrics.widthPixels;
    // The chart height follows the screen width: 1080 px wide gives 648 for type 6 and 864 for
    // every other type.
    chartHeight = (int)(screenWidth * (chartType == 6 ? 0.6f : 0.8f));
    lp.height = chartHeight;
    // Only types 0 to 3 get a 20 dp top margin above the chart.
    if (chartType != 4 && chartType != 5 && chartType != 6) {
      lp.topMargin = (int) (20 * metrics.density);
    }
    ll_chart.setLayoutParams(lp);
    // The density is stored because drawChance needs it to convert its dp margins.
    density = metrics.density;

    tv_type.setOnClickListener(clickListener);
    tv_query_type.setOnClickListener(clickListener);
    tv_date.setOnClickListener(clickListener);
    tv_year.setOnClickListener(clickListener);

    tv_query_status.setOnClickListener(clickListener);
    tv_record_type.setOnClickListener(clickListener);
    tv_bt.setOnClickListener(clickListener);
    btn_sure.setOnClickListener(clickListener);
    tv_more_reocrd.setOnClickListener(clickListener);
    
    TitleFragment_Login frg = (TitleFragment_Login)getSupportFragmentManager().findFragmentById(R.id.title_fragment);
    String title = null;
    // Types 0 and 1 set their own title and send the request inside their case, then return early;
    // the others fall through to the common title and request below.
    switch(chartType) {
      case 0: // 销售目标完成预测
        title = getString(R.string.string_sale_target);
        initDoughnut();
        frg.setTitle(title);
        moreDetailText.setVisibility(View.VISIBLE);
        moreDetailText.setText(R.string.string_chart_bt_pms);
        requestData();
        return;
        
      case 1: // 回款情况分析
        title = getString(R.string.string_return_money_situation);
        initDoughnut();
        frg.setTitle(title);
        moreDetailText.setVisibility(View.GONE);
        predictText.setVisibility(View.GONE);
        moreDetailText.setText(R.string.string_chart_bt_rms);
        requestData();
        return;
        
      case 2: // 客户转化漏斗
        funnelStub = (ViewStub)findViewById(R.id.vs_funnel);
        funnelStub.inflate();
        
        ImageView ivFunnel = (ImageView) findViewById(R.id.iv_funnel);
        DisplayMetrics metrics2 = getResources().getDisplayMetrics();
        // The funnel image is the screen width minus 100 dp and keeps an aspect of 0.6507: 1080 px
        // at density 3 gives 780 by 507.
        int funnelWidth = (int) (metrics2.widthPixels - metrics2.density * 100);
        ViewGroup.LayoutParams lp2 = ivFunnel.getLayoutParams();
        lp2.width = funnelWidth;
        lp2.height = (int) (funnelWidth * 0.6507);
        ivFunnel.setLayoutParams(lp2);
        
        cbgtText = (TextView) findViewById(R.id.tv_cbgt);
        qryxText = (TextView) findViewById(R.id.tv_qryx);
        zsbjText = (TextView) findViewById(R.id.tv_zsbj);
        swqtText = (TextView) findViewById(R.id.tv_swqt);
        qyhzText = (TextView) findViewById(R.id.tv_qyhz);
        yczjeText = (TextView) findViewById(R.id.tv_yczje);
        mbzjeText = (TextView) findViewById(R.id.tv_mbzje);   
        title = getString(R.string.string_sale_funnel);
        tv_bt.setVisibility(View.VISIBLE);
        tv_bt.setText(R.string.string_chart_bt_cs);
        break;
        
      case 3: // 最近机会
        title = getString(R.string.string_sale_latest_chance);
        
        tv_date.setVisibility(View.GONE);
        findViewById(R.id.v_line_0).setVisibility(View.VISIBLE);
        btn_sure.setVisibility(View.GONE);
        ll_sale_chance_data.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_parent).setBackgroundColor(getResources().getColor(R.color.white));
        
        chanceStub = (ViewStub)findViewById(R.id.vs_chance);
        chanceStub.inflate();
        chanceLayout = (RelativeLayout) findViewById(R.id.rl_chance);
        moneyText = (TextView) findViewById(R.id.tv_money);
        
        // The seven labels are looked up only after the stub is inflated, because they live inside
        // it.
        dayLabels = new TextView[7];
        dayLabels[0] = (TextView) findViewById(R.id.tv_0);
        dayLabels[1] = (TextView) findViewById(R.id.tv_1);
        dayLabels[2] = (TextView) findViewById(R.id.tv_2);
        dayLabels[3] = (TextView) findViewById(R.id.tv_3);
        dayLabels[4] = (TextView) findViewById(R.id.tv_4);
        dayLabels[5] = (TextView) findViewById(R.id.tv_5);
        dayLabels[6] = (TextView) findViewById(R.id.tv_6);
        
        chanceDrawables = new int[] {
            R.drawable.v5_sale_chance_shap_0, R.drawable.v5_sale_chance_shap_1,
            R.drawable.v5_sale_chance_shap_2, R.drawable.v5_sale_chance_shap_3
        };
        break;
        
      case 4: // 客户和机会分析
        title = getString(R.string.string_sale_statistics);
        tv_type.setVisibility(View.VISIBLE);
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        tv_year.setVisibility(View.VISIBLE);
        // The first statistics name is shown as the initial subType label.
        statisticNames = getResources().getStringArray(R.array.array_statistics);
        tv_type.setText(statisticNames[0]);
        unitText = (TextView) findViewById(R.id.tv_dw);
        unitText.setVisibility(View.VISIBLE);
        break;
        
      case 5: // PK
        title = getString(R.string.string_sale_pk);
       
        tv_type.setVisibility(View.VISIBLE);
        tv_query_type.setVisibility(View.GONE);
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        tv_year.setVisibility(View.VISIBLE);
        findViewById(R.id.v_line_0).setVisibility(View.GONE);
        pkNames = getResources().getStringArray(R.array.array_pks);
        tv_type.setText(pkNames[0]);
        unitText = (TextView) findViewById(R.id.tv_dw);
        unitText.setVisibility(View.VISIBLE);
        break;
        
      case 6: // 电访量统计
      {
        title = getString(R.string.string_sale_tele_statistic);
        tv_type.setVisibility(View.VISIBLE);
        tv_query_type.setVisibility(View.GONE);
        findViewById(R.id.v_line_0).setVisibility(View.GONE);
        tv_year.setVisibility(View.VISIBLE);
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        tv_date.setVisibility(View.VISIBLE);
        unitText = (TextView) findViewById(R.id.tv_dw);
        unitText.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        // monthNames must exist before the first type 6 response arrives, because onDataLoaded
        // reads it when the month comes in.
        this.monthNames = getResources().getStringArray(R.array.month_array);
        tv_more_reocrd.setVisibility(View.VISIBLE);
      }
      break;
    }
    
    // The title is set only when the case gave one.
    if(!TextUtils.isEmpty(title)) {
      frg.setTitle(title);
    }
    requestData();
  }
}
