/*
 * Turns the help activity's question and answer arrays into list rows, one row per question.
 * Recycled rows reuse the view holder kept in the row tag. The row at the activity's helpType
 * index shows its answer and is stored as titleView, which HelpItemClickListener uses to track the
 * open answer.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class HelpAdapter extends BaseAdapter {
	
	final HelpActivity activity;

	HelpAdapter(HelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// The row count comes from questions alone, so answers must be at least as long as
		// questions or getView fails.
		return activity.questions.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.questions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 整条记录的视图
		HelpViewHolder viewHolder;
		// Only new rows are inflated and looked up; the holder goes into the tag so later reuse
		// can skip findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.help_list_item, null);
			viewHolder = new HelpViewHolder(this);
			// 问题文字
			viewHolder.questionView = (TextView) convertView.findViewById(R.id.tv_question);
			// 回答文字
			viewHolder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HelpViewHolder) convertView.getTag();
		}
		// 问题
		viewHolder.questionView.setText(activity.questions[position]);
		// 回答
		viewHolder.answerView.setText(activity.answers[position]);
		if (position == activity.helpType) {
			viewHolder.answerView.setVisibility(View.VISIBLE);
			activity.titleView = viewHolder.answerView;
		}
		return convertView;
	}
}
