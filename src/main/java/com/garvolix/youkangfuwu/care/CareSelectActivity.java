/*
 * Generic picker used by the application screens. It reads the category name sent as selecttype,
 * requests the matching dictionary through CareReq.getDic, lists the returned entries, and returns
 * the tapped entry to the caller with result code 100. A progress layout stays visible from the
 * request until the handler receives a reply. The list field starts empty and is replaced by the
 * server's list, which both the adapter and the click handler then read.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

import java.util.ArrayList;
import java.util.List;

public class CareSelectActivity extends Activity{
    private TextView mTvTitle;
    private ImageView ivLeft;
    private ListView mLvSelect;
    private View progressLayout;
    private String selectType;
    /**
     * Starts empty, so no row exists to tap before data arrives. After loading it is the same list
     * instance the adapter holds, so positions in both agree.
     */
    private List<SelectObject.Select> mSelectObjectList=new ArrayList<SelectObject.Select>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.care_select);
		findView();
		initData();
		addAction();
	}
	
	private void findView() {
		mLvSelect=(ListView) findViewById(R.id.care_select_lv);
		mTvTitle=(TextView) findViewById(R.id.title_title);
		ivLeft=(ImageView) findViewById(R.id.title_left);
		progressLayout=findViewById(R.id.progress_bar_layout);
	}

	private void initData() {
		mTvTitle.setText("请选择...");
		ivLeft.setVisibility(View.VISIBLE);
		selectType=getIntent().getStringExtra("selecttype");
		
		// Runs on the main thread because it is created there. The progress layout is hidden on
		// any reply, but the list is filled only when what is 0 and the result object is non-null;
		// otherwise the list stays empty.
		Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                progressLayout.setVisibility(View.GONE);
                if (msg.what == 0) {
                    SelectObject selectObject=(SelectObject)msg.obj;
                    if(selectObject!=null){
                        mSelectObjectList=selectObject.getData();
                        mLvSelect.setAdapter(new MyAdapter(mSelectObjectList));
                    }
                }
            }
		};
		// Shown before the request. If selectType matches none of the strings below, no request is
		// sent and nothing ever hides it.
		progressLayout.setVisibility(View.VISIBLE);
		// each selection type maps to a dictionary type code on the server
		if(selectType.equals("街道")){
		    CareReq.getDic(getApplication(), handler, "100009");
		}else if(selectType.equals("所属户籍")){
		    CareReq.getDic(getApplication(), handler, "100026");
		}else if(selectType.equals("所属居委")){
		    // Neighborhood sends the same code as street, so both show entries from one
		    // dictionary.
		    CareReq.getDic(getApplication(), handler, "100009");
		}else if(selectType.equals("现实养老状态")){
		    CareReq.getDic(getApplication(), handler, "100019");
		}else if(selectType.equals("服务需求")){
		    CareReq.getDic(getApplication(), handler, "100003");
		}else if(selectType.equals("经济状况")){
		    CareReq.getDic(getApplication(), handler, "100006");
		}else if(selectType.equals("医保类别")){
		    CareReq.getDic(getApplication(), handler, "100012");
		}
	}
	
	private void addAction() {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                Bundle arguments=new Bundle();
                // The position indexes the field list directly. The Select is placed in the result
                // as a Serializable under "select", the key the application screens read back.
                SelectObject.Select select=mSelectObjectList.get(position);
                arguments.putSerializable("select", select);
                intent.putExtras(arguments);
                // 100 is the code the callers test for. Leaving through the title image or the
                // back key sets no result, so the callers receive a different code and change
                // nothing.
                CareSelectActivity.this.setResult(100,intent);
                finish();
            }
        });
	}
	
	private class MyAdapter extends BaseAdapter{

	    private List<SelectObject.Select> selectObjectList;
	    
	    private MyAdapter(List<SelectObject.Select> selectObjectList){
	        this.selectObjectList=selectObjectList;
	    }
        @Override
        public int getCount() {
            return selectObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return selectObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHodler hodler=null;
            // A row is inflated only when no recycled view is offered. A recycled row keeps its
            // holder in the tag, so the text view lookup happens once per row.
            if(view==null){
                view=getLayoutInflater().inflate(R.layout.care_select_item, null);
                hodler=new ViewHodler();
                hodler.care_select_tv=(TextView) view.findViewById(R.id.care_select_tv);
                view.setTag(hodler);
            }else{
                hodler=(ViewHodler) view.getTag();
            }
            
            if(selectObjectList!=null && selectObjectList.size()>0){
                SelectObject.Select selectObject=selectObjectList.get(position);
                if(selectObject!=null){
                    hodler.care_select_tv.setText(selectObject.getDataName());
                }
            }
            
            return view;
        }
	    
	}
	
	class ViewHodler{
	    TextView care_select_tv;
	}

}
