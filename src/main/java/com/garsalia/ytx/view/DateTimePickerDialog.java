/*
 * Lets the user pick a date, a time or both, starting from checked text, a given Date or the
 * current time. Constructors only store and check that start value. onCreate finds the pickers,
 * copies the value into the shared date field and attaches listeners that keep the field in step
 * with the pickers. The confirm and cancel listeners read pickerType and pickerState to run the
 * date-then-time flow before the caller's listener gets the final confirm.
 */
package com.garsalia.ytx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garsalia.messaging.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateTimePickerDialog extends Dialog {
	
	private Button positiveButton;
	private Button cancelButton;
	private TextView titleView;
	/**
	 * Live result value, written in onCreate and by both picker listeners. getDate returns this
	 * same object.
	 */
	Date date = new Date();
	private String timeText;
	/**
	 * 0 shows the date and then the time in two steps, 1 only the date, and 2 only the time.
	 * Constructors without a type leave it at 0.
	 */
	int pickerType;
	private Date initialDate;
	//日期组件
	DatePicker datePicker;
	//时间组件
	TimePicker timePicker;
	
	/**
	 * Receives the final confirm click, so it has to be set before the user can finish.
	 * setConfirmListener ignores null, so an earlier listener stays.
	 */
	View.OnClickListener confirmListener;
	
	/**
	 * Step within type 0: 0 while the date picker shows, and 1 once confirm has moved on to the
	 * time picker.
	 */
	int pickerState;
	
	
	public DateTimePickerDialog(Context context){
		super(context, R.style.Style_Dialog);
	}
	
	//如果在创建该日历时间控件时，已经有一个时间字符串，先判断该时间是否为完整的时间格式，如2016-04-26 17:22:00
	/**
	 * @param context
	 * @param timeText ----传入的时间字符串,如：2016-04-26 17:22:00
	 */
	public DateTimePickerDialog(Context context, String timeText){
		super(context, R.style.Style_Dialog);
		
		try {
			//利用一个包含完整显示形式的日期格式进行分解，看其是否可以转化成日期类型
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(timeText);
			
			// Only text that parses in the full format is kept. Anything else leaves timeText
			// null, and onCreate then falls back to initialDate or the current time.
			this.timeText = timeText;
		} catch (Exception e) {
			this.timeText = null;
			System.out.println("非时间类型---直接无视");
			e.printStackTrace();
		}
	}
	
	//另外如果之前的时间显示形式是残缺的，即只包含一部分形式，则可以通过一个参数指定对应日历控件的显示形式
	//pickerType为0时为日期+时间的完整显示样式，为1和2时分别只显示日期或只显示时间
	public DateTimePickerDialog(Context context, String timeText, int pickerType){
		super(context, R.style.Style_Dialog);
		
		if(pickerType == 1){
			try {
				//利用日期格式进行分解，看其是否可以转化成日期类型
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(timeText);
				this.timeText = timeText;
			} catch (Exception e) {
				this.timeText = null;
				System.out.println("非时间类型---直接无视");
				e.printStackTrace();
			}
		}
		
		this.pickerType = pickerType;
		// Types 0 and 2 keep the caller's string too, but only when it parses in their own format.
		if (pickerType != 1) {
			// With type 2, for example, the text 17:22:00 is kept, while text in the date-only
			// format fails the HH:mm:ss parse and is dropped.
			this.timeText = timeText;
			if (parseTimeText() == null) {
				this.timeText = null;
			}
		}
	}
	
	
	/**
	 * @param context
	 * @param initialDate ----传入的一个初始化时间
	 */
	public DateTimePickerDialog(Context context, Date initialDate){
		super(context, R.style.Style_Dialog);
		
		this.initialDate = initialDate;
	}
	//将之前设置的时间字符串转化成日期类型
	private Date parseTimeText(){
		// Chooses the pattern from pickerType, so the text must match the format the constructor
		// checked. A failed parse returns null instead of throwing.
		Date date;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		if(pickerType == 1){
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}else if(pickerType == 2){
			sdf = new SimpleDateFormat("HH:mm:ss");
		}
		
		try {
			date = sdf.parse(this.timeText);
		} catch (Exception e) {
			date = null;
			e.printStackTrace();
		}
		
		return date;
	}
	
	public final Date getDate(){
		return date;
	}
	
	public final void setConfirmListener(View.OnClickListener onClickListener){
		if(onClickListener != null){
			this.confirmListener = onClickListener;
		}
	}
	
	public final void setTitleText(String title){
		// titleView is only looked up in onCreate, so this works only after the dialog has been
		// created.
		titleView.setText(title);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.date_dialog_layout);
		//给时间控件的界面动画
		getWindow().setWindowAnimations(R.style.meal_STYLE_shake_upMenu);
		
		//初始化日历控件，并根据给定的显示形式来初始化是否可见
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		// Types 0 and 1 start on the date picker, and type 0 shows the time picker later through
		// the confirm listener.
		if(pickerType==1 || pickerType==0){
			timePicker.setVisibility(View.GONE);
		}else if(pickerType==2){
			datePicker.setVisibility(View.GONE);
		}
		
		positiveButton = (Button) findViewById(R.id.positiveButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		titleView = (TextView) findViewById(R.id.tv_title);
		positiveButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener2(this));
		//初始化日期
		Calendar calendar = Calendar.getInstance();
		
		Date initialDate2;
		//如果传入了时间字符串就解析后作为初始时间，否则使用传入的初始时间，没有则使用系统时间
		if(TextUtils.isEmpty(timeText)){
			if(initialDate == null){
				initialDate2 = new Date();
			}else{
				initialDate2 = initialDate;
			}
		}else{
			initialDate2 = parseTimeText();
		}
		//获取该时间的各个参数值
		calendar.setTime(initialDate2);
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		
		//设置该时间的各个显示形式设置
		date.setYear(year-1900);
		// Date counts years from 1900, so year 2000 was stored as 100 just above. Months are
		// zero-based in both Calendar and Date, so they need no shift.
		date.setMonth(monthOfYear);
		date.setDate(dayOfMonth);
		
		datePicker.init(year, monthOfYear, dayOfMonth, new DialogDateChangedListener(this));
		//初始化时间
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		
		//时间
		date.setHours(currentHour);
		date.setMinutes(currentMinute);
		//控件本身
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(currentHour);
		timePicker.setCurrentMinute(currentMinute);
		timePicker.setOnTimeChangedListener(new DialogTimeChangedListener(this));
	}
	
	//显示时间控件
	public final void showDateDialog(){
		if(!this.isShowing()){
			this.show();
		}
	}
	
	public final void clearPickerFocus(){
		if(datePicker != null){
			datePicker.clearFocus();
		}
		if(timePicker != null){
			timePicker.clearFocus();
		}
	}
	//关闭该日期时间控件
	public final void dismissDialog(){
		if (this.isShowing()) this.dismiss();
	}
}
