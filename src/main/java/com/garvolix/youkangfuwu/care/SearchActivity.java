/*
 * Lets a user look up service applications by ID number and a number field. Tapping the look
 * button shows the progress overlay and hands a fresh Handler to CareReq.getLookApplyInfo. That
 * Handler later hides the overlay and, when the reply carries a result, shows a summary line and
 * fills the list through MyAdpater. MyAdpater renders each record into recycled rows whose text
 * views are cached in a ViewHolder, and the back icon in the title bar closes the screen.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

import java.util.List;

/**
 * 服务查询
 */
public class SearchActivity extends Activity{
    private TextView mTvTitle;
    private ImageView ivLeft;
    private TextView mTvLook;
    private EditText mEtIdentify;
    private EditText mEtNumber;
    private ListView mLvSearch;

    private View progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: findView fills the fields that initData and addAction dereference.
        setContentView(R.layout.activity_care_search);
        findView();
        initData();
        addAction();
    }

    private TextView mTvShow;


    private void findView() {
        progressLayout = findViewById(R.id.progress_bar_layout);
        mTvTitle= (TextView) findViewById(R.id.title_title);
        ivLeft= (ImageView) findViewById(R.id.title_left);
        mLvSearch= (ListView) findViewById(R.id.mylv_care_search);
        mTvLook= (TextView) findViewById(R.id.activity_care_search_tv_look);
        mTvShow=(TextView) findViewById(R.id.care_search_tv_show);
        mEtIdentify=(EditText)findViewById(R.id.care_search_et_identify);
        mEtNumber=(EditText)findViewById(R.id.care_search_et_number);
    }

    private void initData() {
        mTvTitle.setText("服务查询");
        ivLeft.setVisibility(View.VISIBLE);

    }

    private void addAction() {
        ivLeft.setOnClickListener(new MyOnClickListener());
        mTvLook.setOnClickListener(new MyOnClickListener());
        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_care_search_tv_look:
                    progressLayout.setVisibility(View.VISIBLE);
                    // The Handler is created on the UI thread inside the click, so handleMessage
                    // runs there and may touch views; each tap makes a new one.
                    Handler handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            // The overlay is hidden for every reply. Only a message whose what is
                            // 0 and whose payload is non-null updates the results; anything else
                            // leaves the previous list in place.
                            progressLayout.setVisibility(View.GONE);
                            if (msg.what == 0&&msg.obj!=null) {
                                 CareLookObject   careLookObject = (CareLookObject) msg.obj;
                                List<CareLookObject.Look> lookList = careLookObject.getData();
                                mTvShow.setVisibility(View.VISIBLE);
                                // The ID number is re-read when the reply arrives, so if the field
                                // was edited in the meantime the summary shows the new text. For
                                // example, a reply holding three records yields a line ending in
                                // 3条.
                                String  identify=mEtIdentify.getText().toString();
                                mTvShow.setText("您搜索的内容是： 身份证号码："+identify+"符合检索条件的数据为"+lookList.size()+"条");
                                // Each successful search replaces the old list with a fresh
                                // adapter.
                                mLvSearch.setAdapter(new MyAdpater(lookList));
                            }
                        }
                    };

                    // Both fields are passed to CareReq as typed, with no trimming or emptiness
                    // check, and the results come back later through handler.
                    String  identify=mEtIdentify.getText().toString();
                    String number=mEtNumber.getText().toString();

                    //发请求 -请求服务查询数据
                    CareReq.getLookApplyInfo(getApplication(), handler,identify, number);

                    break;
                case R.id.title_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private class MyAdpater extends BaseAdapter{
        private List<CareLookObject.Look> lookList;
        private MyAdpater(List<CareLookObject.Look> lookList) {
            // The list is kept by reference, so getCount and getView read whatever the reply's
            // data list holds.
            this.lookList=lookList;

        }
        @Override
        public int getCount() {
            return lookList.size();
        }

        @Override
        public Object getItem(int position) {
            return lookList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no row to recycle, so one is inflated and its six
            // text views are cached in a ViewHolder tag. A recycled row reuses its cached holder
            // instead of calling findViewById again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.care_search_item, null);
                holder = new ViewHolder();
                holder.care_select_item_tv_name=(TextView) convertView.findViewById(R.id.care_select_item_tv_name);
                holder.care_select_item_tv_people_need=(TextView) convertView.findViewById(R.id.care_select_item_tv_people_need);
                holder.care_select_item_tv_review_need=(TextView) convertView.findViewById(R.id.care_select_item_tv_review_need);
                holder.care_select_item_tv_street_view=(TextView) convertView.findViewById(R.id.care_select_item_tv_street_view);
                holder.care_select_item_tv_area_view=(TextView) convertView.findViewById(R.id.care_select_item_tv_area_view);
                holder.care_select_item_tv_street_status=(TextView) convertView.findViewById(R.id.care_select_item_tv_street_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // If a record is null, these guards skip the updates, and a recycled row keeps showing
            // its previous content.
            if (lookList != null && lookList.size() > 0) {
                CareLookObject.Look look = lookList.get(position);
                if (look != null) {
                    // Resident and name are joined with no separator after a single label.
                    holder.care_select_item_tv_name.setText("所属老人姓名："+look.getResident()+look.getName());
                    holder.care_select_item_tv_people_need.setText("老人申请服务需求："+look.getPeopleNeed());
                    holder.care_select_item_tv_review_need.setText("审核结果服务需求："+look.getReviewNeed());
                    holder.care_select_item_tv_street_view.setText("街镇中心审核："+look.getStreetReview());
                    holder.care_select_item_tv_area_view.setText("区中心审核："+look.getAreaReview());
                    holder.care_select_item_tv_street_status.setText("审核状态："+look.getReviewStauts());
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView care_select_item_tv_name;
        TextView care_select_item_tv_people_need;
        TextView care_select_item_tv_review_need;
        TextView care_select_item_tv_street_view;
        TextView care_select_item_tv_area_view;
        TextView care_select_item_tv_street_status;
    }
}
