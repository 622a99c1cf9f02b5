/*
 * Shows one sales opportunity and lets the user create or edit it. The layout starts read-only in
 * onCreateView: labels show the values and the two edit boxes are hidden. setupEditMode, reached
 * through refresh or setCustomer, swaps in the edit boxes and turns the other labels into pickers.
 * showOpportunity and fillEditFields copy a SalesChance into the labels or the boxes, and
 * onActivityResult stores a picked product or customer. save, update and loadOpportunity each set
 * requestType and post form parameters through post. stateNames, loaded in onCreate, must exist
 * before any method indexes it by stage.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.RecordSummary;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OpportunityDetialFragment extends JYFragment {

    DateTimePickerDialog pendingView;
    /**
     * Holds the flag passed to save, recorded before validation runs.
     */
    boolean submitting;

    @InjectMultiViews(fields = {"tv_opportunityName", "tv_pre_SubMoney"}, ids = {
            R.id.tv_opportunityName, R.id.tv_pre_SubMoney
    }, index = 2)
    private TextView tv_opportunityName;

    @InjectMultiViews(fields = {"tv_opportunityName", "tv_pre_SubMoney"}, ids = {
            R.id.tv_opportunityName, R.id.tv_pre_SubMoney
    }, index = 2)
    private TextView tv_pre_SubMoney;

    @InjectMultiViews(fields = {"tv_SaleStage", "tv_product", "tv_customerName", "tv_pre_SubDate"},
                      ids = {R.id.tv_SaleStage, R.id.tv_product,
                             R.id.tv_customerName, R.id.tv_pre_SubDate
    }, index = 3)
    TextView tv_SaleStage;

    @InjectMultiViews(fields = {"tv_SaleStage", "tv_product", "tv_customerName", "tv_pre_SubDate"},
                      ids = {R.id.tv_SaleStage, R.id.tv_product,
                             R.id.tv_customerName, R.id.tv_pre_SubDate
    }, index = 3)
    private TextView tv_product;

    @InjectMultiViews(fields = {"tv_SaleStage", "tv_product", "tv_customerName", "tv_pre_SubDate"},
                      ids = {R.id.tv_SaleStage, R.id.tv_product,
                             R.id.tv_customerName, R.id.tv_pre_SubDate
    }, index = 3)
    private TextView tv_customerName;

    @InjectMultiViews(fields = {"tv_SaleStage", "tv_product", "tv_customerName", "tv_pre_SubDate"},
                      ids = {R.id.tv_SaleStage, R.id.tv_product,
                             R.id.tv_customerName, R.id.tv_pre_SubDate
    }, index = 3)
    TextView tv_pre_SubDate;

    @InjectMultiViews(fields = {"edt_opportunityName", "ed_pre_SubMoney"}, ids = {
            R.id.edt_opportunityName, R.id.ed_pre_SubMoney
    }, index = 1)
    private EditText edt_opportunityName;

    @InjectMultiViews(fields = {"edt_opportunityName", "ed_pre_SubMoney"}, ids = {
            R.id.edt_opportunityName, R.id.ed_pre_SubMoney
    }, index = 1)
    private EditText ed_pre_SubMoney;

    /**
     * Index into stateNames for the chosen stage, sent as the status field; it starts at 0, the
     * first entry, so a new opportunity already has a stage.
     */
    int saleStage = 0;
    /**
     * Marks the last request started: 0 for save, 1 for loading details, 2 for update, and -1
     * before any.
     */
    int requestType = -1;

    /**
     * Customer picked in onActivityResult or passed to setCustomer; save will not post while it is
     * null, and update uses it to replace the record's customer.
     */
    CompanyInfo customer = null;
    /**
     * Picked product, or null when none; save and update read the product id from getCount and the
     * product name from getDate.
     */
    RecordSummary product = null;
    /**
     * Stage names from R.array.opportunity_states, indexed by saleStage or a SalesChance status;
     * any status outside the array throws ArrayIndexOutOfBoundsException.
     */
    public String[] stateNames = null;
    /**
     * Last record built by save or passed to update.
     */
    SalesChance opportunity;

    /**
     * Every request goes through here with a new OpportunitySaveResponseHandler bound to this
     * fragment, so save, load and update share one handler type.
     */
    private void post(String url, List<NameValuePair> params) {
        NetUtils.postAsync(url, params, new OpportunitySaveResponseHandler(OpportunityDetialFragment.this));
    }

    //编辑模式.
    private void setupEditMode() {
        // The two arrays pair each read-only label with its edit box by index, so in each pair the
        // loop shows one view and hides the other; both arrays must keep the same length.
        TextView[] traViews = {tv_opportunityName, tv_pre_SubMoney};
        EditText[] edits = {
                edt_opportunityName, ed_pre_SubMoney
        };

        for (int i = 0; i < edits.length; i++) {
            edits[i].setVisibility(View.VISIBLE);
            traViews[i].setVisibility(View.GONE);
        }

        // The spinner background marks the stage, product, customer and date labels as tappable
        // pickers in edit mode.
        tv_SaleStage.setBackgroundResource(R.drawable.background_spinner_selector);
        // The stage label shows the name of the current saleStage, so the label and the value
        // stay in step.
        tv_SaleStage.setText(stateNames[saleStage]);
        tv_SaleStage.setOnClickListener(new OpportunityClickListener(this));

        tv_product.setBackgroundResource(R.drawable.background_spinner_selector);
        tv_customerName.setBackgroundResource(R.drawable.background_spinner_selector);
        tv_pre_SubDate.setBackgroundResource(R.drawable.background_spinner_selector);
        tv_product.setOnClickListener(new OpportunityClickListener(this));
        tv_customerName.setOnClickListener(new OpportunityClickListener(this));
        // The date label gets its own DateClickListener, while the other three share the
        // OpportunityClickListener type.
        tv_pre_SubDate.setOnClickListener(new DateClickListener(this));
    }

    /**
     * Fills the read-only labels from a record and takes its status as saleStage, so a later save
     * or update sends the same stage unless the user picks another; null data changes nothing.
     */
    public final void showOpportunity(SalesChance data) {
        if (data != null) {
            tv_opportunityName.setText(data.getChanceName());
            tv_pre_SubMoney.setText(data.getPredictMoney());

            saleStage = data.getStatus();
            tv_SaleStage.setText(stateNames[data.getStatus()]);
            tv_product.setText(data.getProductName());
            tv_customerName.setText(data.getCustomName());
            tv_pre_SubDate.setText(data.getPredictDateText());

        }
    }

    /**
     * Fixes the customer from outside: the label shows the company, edit mode starts, and the
     * label is then locked white and unclickable. setClickable(false) must come after
     * setupEditMode, because setOnClickListener there makes the view clickable again. Null only
     * clears the field and leaves the views as they are.
     */
    public final void setCustomer(CompanyInfo company) {
        this.customer = company;
        if (company != null) {
            tv_customerName.setText(company.getCompany());
            setupEditMode();
            tv_customerName.setClickable(false);
            tv_customerName.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    /**
     * Checks name, money, stage, customer and date in that order; the first failure shows a toast
     * and nothing is posted. On success it builds a SalesChance and a matching JSON object and
     * posts the JSON as formData to ADD_OPPORTUNITY.
     */
    public final void save(boolean sumited) {
        this.submitting = sumited;
        requestType = 0;

        String name = edt_opportunityName.getText().toString().trim();
        String money = ed_pre_SubMoney.getText().toString().trim();
        String date = tv_pre_SubDate.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入机会名称");
        } else if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast("请输入预计成交金额");
        } else if (saleStage == -1) {
            ToastUtil.showToast("请选择销售阶段");
        } else if (customer == null) {
            ToastUtil.showToast("请选择所属客户");
        } else if (TextUtils.isEmpty(date)) {
            ToastUtil.showToast("请选择预计成交日期");
        } else {
            JSONObject jsonObj = new JSONObject();
            try {
                opportunity = new SalesChance();
                opportunity.setChanceName(name);
                opportunity.setCustomId(customer.getId() + "");
                opportunity.setCustomName(customer.getCompany());
                opportunity.setChanceName(name);

                if (product != null) {
                    opportunity.setProductId(product.getCount());
                    opportunity.setProductName(product.getDate());
                }
                opportunity.setPredictMoney(money);
                // The picker gives only a date, and appending " 00:00:00" turns it into a
                // date-time at midnight, the same form update sends.
                opportunity.setPredictDate(date + " 00:00:00");

                jsonObj.put("chanceName", name);
                jsonObj.put("customId", customer.getId() + "");
                jsonObj.put("customName", customer.getCompany());
                jsonObj.put("status", "" + saleStage);

                // Product keys are added only when a product was picked; otherwise the JSON has no
                // productId or productName.
                if (product != null) {
                    jsonObj.put("productId", product.getCount() + "");
                    jsonObj.put("productName", product.getDate());
                }
                jsonObj.put("predictMoney", money);
                jsonObj.put("predictDate", date + " 00:00:00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String uri = ApiUrls.ADD_OPPORTUNITY;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("formData", jsonObj.toString()));
            post(uri, params);
        }
    }

    /**
     * Only re-enters edit mode and reloads no data.
     */
    public final void refresh() {
        setupEditMode();
    }

    /**
     * Requests one opportunity by id, sent as a plain id parameter rather than as formData.
     */
    public final void loadOpportunity(int id) {
        requestType = 1;
        //访问网络.
        String uri = ApiUrls.OPPORTUNITY_DETAIL;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id + ""));
        post(uri, params);
    }

    /**
     * Like showOpportunity, but puts the name and money into the edit boxes so an existing record
     * can be edited.
     */
    public final void fillEditFields(SalesChance data) {
        if (data != null) {
            edt_opportunityName.setText(data.getChanceName());
            ed_pre_SubMoney.setText(data.getPredictMoney());

            saleStage = data.getStatus();
            tv_SaleStage.setText(stateNames[data.getStatus()]);
            tv_product.setText(data.getProductName());
            tv_customerName.setText(data.getCustomName());
            tv_pre_SubDate.setText(data.getPredictDateText());

        }
    }

    /**
     * Checks name, money, stage and date, with no customer check because the record already has a
     * customer. opportunity is set to data itself, so setters called on either one change the same
     * object.
     */
    public final void update(SalesChance data) {
        this.opportunity = data;
        requestType = 2;
        String name = edt_opportunityName.getText().toString().trim();
        String money = ed_pre_SubMoney.getText().toString().trim();
        String date = tv_pre_SubDate.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入机会名称");
        } else if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast("请输入预计成交金额");
        } else if (saleStage == -1) {
            ToastUtil.showToast("请选择销售阶段");
        } else if (TextUtils.isEmpty(date)) {
            ToastUtil.showToast("请选择预计成交日期");
        } else {

            opportunity.setChanceName(name);
            opportunity.setCustomId(data.getCustomId());
            opportunity.setCustomName(data.getCustomName());
            opportunity.setStatus(saleStage);

            // A newly picked customer or product is written into data, which feeds the JSON below;
            // without a new pick, the record's stored values are sent unchanged.
            if (customer != null) {
                data.setCustomId(customer.getId() + "");
                data.setCustomName(customer.getCompany());

            } else {

                opportunity.setCustomId(data.getCustomId());
                opportunity.setCustomName(data.getCustomName());

            }

            if (product != null) {
                data.setProductId(product.getCount());
                data.setProductName(product.getDate());
            } else {
                opportunity.setProductId(data.getProductId());
                opportunity.setProductName(data.getProductName());

            }
            opportunity.setPredictMoney(money);

            opportunity.setPredictDate(date + " 00:00:00");

            // Unlike save, this JSON carries the record's id and always includes productId and
            // productName, both taken from data.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", data.getId() + "");
                jsonObj.put("chanceName", name);
                jsonObj.put("customId", data.getCustomId() + "");
                jsonObj.put("customName", data.getCustomName());
                jsonObj.put("status", "" + saleStage);
                jsonObj.put("productId", data.getProductId() + "");
                jsonObj.put("productName", data.getProductName());
                jsonObj.put("predictMoney", money);
                jsonObj.put("predictDate", date + " 00:00:00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String uri = ApiUrls.UPDATE_OPPORTUNITY;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("formData", jsonObj.toString()));
            post(uri, params);
        }
    }

    /**
     * Request code 100 returns a product and 101 a customer, each as a Serializable extra. A
     * result without the extra sets the field to null but leaves the label's old text, and a null
     * Intent changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 100:
                    this.product = (RecordSummary) data.getSerializableExtra("product");
                    if (this.product != null) {
                        tv_product.setText(this.product.getDate());
                    }
                    break;
                case 101:
                    this.customer = (CompanyInfo) data.getSerializableExtra("customer");
                    if (this.customer != null) {
                        tv_customerName.setText(this.customer.getCompany());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before onCreateView runs, so every later stateNames lookup finds the array.
        stateNames = getResources().getStringArray(R.array.opportunity_states);
    }

    /**
     * Builds the read-only view with the edit boxes hidden, the labels shown and plain white
     * backgrounds; setupEditMode reverses each of these.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //加载布局文件.
        View detialLayout = findView(R.layout.include_opportunitydetail);

        TextView[] traViews = {tv_opportunityName, tv_pre_SubMoney};
        EditText[] edits = {
                edt_opportunityName, ed_pre_SubMoney
        };

        for (int i = 0; i < edits.length; i++) {
            edits[i].setVisibility(View.GONE);
            traViews[i].setVisibility(View.VISIBLE);
        }

        tv_SaleStage.setBackgroundColor(this.getResources().getColor(R.color.white));
        tv_product.setBackgroundColor(this.getResources().getColor(R.color.white));
        tv_customerName.setBackgroundColor(this.getResources().getColor(R.color.white));
        tv_pre_SubDate.setBackgroundColor(this.getResources().getColor(R.color.white));

        return detialLayout;
    }
}
