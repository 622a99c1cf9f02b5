/*
 * Shows the sales chart menu. After setting the layout and title, it attaches one shared click
 * listener to seven buttons. The buttons are fields annotated for the framework's multi-view
 * injection. The listener is created when the activity is constructed, receives this activity and
 * handles clicks from all seven buttons.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;

    public class SaleChartListActivity extends JYActivity{
        /**
         * Each of the seven button fields carries the same annotation, listing all seven field
         * names and their view ids along with the same index value. The two arrays pair names and
         * ids by position, so adding a button means extending both arrays, in the same order, on
         * every field.
         */
        @InjectMultiViews(fields={"btn_sale_target","btn_rm_situation","btn_sale_funnel","btn_sale_latest_chance","btn_sale_statistics","btn_sale_pk","btn_sale_tele_statistic"}
                ,ids = {R.id.btn_sale_target,R.id.btn_rm_situation,R.id.btn_sale_funnel,R.id.btn_sale_latest_chance,
                R.id.btn_sale_statistics,R.id.btn_sale_pk,R.id.btn_sale_tele_statistic},index=1)
        private Button btn_sale_target;

        @InjectMultiViews(fields={"btn_sale_target","btn_rm_situation","btn_sale_funnel","btn_sale_latest_chance","btn_sale_statistics","btn_sale_pk","btn_sale_tele_statistic"}
                ,ids = {R.id.btn_sale_target,R.id.btn_rm_situation,R.id.btn_sale_funnel,R.id.btn_sale_latest_chance,
                R.id.btn_sale_statistics,R.id.btn_sale_pk,R.id.btn_sale_tele_statistic},index=1)
        private Button btn_rm_situation;

        @InjectMultiViews(fields={"btn_sale_target","btn_rm_situation","btn_sale_funnel","btn_sale_latest_chance","btn_sale_statistics","btn_sale_pk","btn_sale_tele_statistic"}
                ,ids = {R.id.btn_sale_target,R.id.btn_rm_situation,R.id.btn_sale_funnel,R.id.btn_sale_latest_chance,
                R.id.btn_sale_statistics,R.id.btn_sale_pk,R.id.btn_sale_tele_statistic},index=1)
        private Button btn_sale_funnel;

        @InjectMultiViews(fields={"btn_sale_target","btn_rm_situation","btn_sale_funnel","btn_sale_latest_chance","btn_sale_statistics","btn_sale_pk","btn_sale_tele_statistic"}
                ,ids = {R.id.btn_sale_target,R.id.btn_rm_situation,R.id.btn_sale_funnel,R.id.btn_sale_latest_chance,
                R.id.btn_sale_statistics,R.id.btn_sale_pk,R.id.btn_sale_tele_statistic},index=1)
        private Button btn_sale_latest_chance;

        @InjectMultiViews(fields={"btn_sale_target","btn_rm_situation","btn_sale_funnel","btn_sale_latest_chance","btn_sale_statistics","btn_sale_pk","btn_sale_tele_statistic"}
                ,ids = {R.id.btn_sale_target,R.id.btn_rm_situation,R.id.btn_sale_funnel,R.id.btn_sale_latest_chance,
                R.id.btn_sale_statistics,R.id.btn_sale_pk,R.id.btn_sale_tele_statistic},index=1)
        private Button  btn_sale_statistics;

        @InjectMultiViews(fields={"btn_sale_target","btn_rm_situation","btn_sale_funnel","btn_sale_latest_chance","btn_sale_statistics","btn_sale_pk","btn_sale_tele_statistic"}
                ,ids = {R.id.btn_sale_target,R.id.btn_rm_situation,R.id.btn_sale_funnel,R.id.btn_sale_latest_chance,
                R.id.btn_sale_statistics,R.id.btn_sale_pk,R.id.btn_sale_tele_statistic},index=1)
        private Button  btn_sale_pk;

        @InjectMultiViews(fields={"btn_sale_target","btn_rm_situation","btn_sale_funnel","btn_sale_latest_chance","btn_sale_statistics","btn_sale_pk","btn_sale_tele_statistic"}
                ,ids = {R.id.btn_sale_target,R.id.btn_rm_situation,R.id.btn_sale_funnel,R.id.btn_sale_latest_chance,
                R.id.btn_sale_statistics,R.id.btn_sale_pk,R.id.btn_sale_tele_statistic},index=1)
        private Button  btn_sale_tele_statistic;


        /**
         * Built at construction time with this activity, before onCreate runs; this one instance
         * serves every button below.
         */
        View.OnClickListener clickListener = new SaleChartListClickListener(this);

        @Override

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.v5_customer_chart_list);
            // The title bar is a fragment declared in the layout, so it can be looked up only
            // after setContentView has inflated that layout.
            TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
            titleFragment.setTitle("销售图表");

            // All seven buttons share clickListener, so any per-button behaviour lives in
            // SaleChartListClickListener, not in separate listeners here.
            btn_sale_target.setOnClickListener(clickListener);
            btn_rm_situation.setOnClickListener(clickListener);
            btn_sale_funnel.setOnClickListener(clickListener);
            btn_sale_latest_chance.setOnClickListener(clickListener);
            btn_sale_statistics.setOnClickListener(clickListener);
            btn_sale_pk.setOnClickListener(clickListener);
            btn_sale_tele_statistic.setOnClickListener(clickListener);

        }


    }
