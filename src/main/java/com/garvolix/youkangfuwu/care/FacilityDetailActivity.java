/*
 * Shows the elderly-care facilities of one category, chosen by the launching Intent, as an
 * expandable list in which each facility is a group with a single child holding its details.
 * onCreate binds the views, then initData reads the "facilityType" extra, fills the matching set
 * of parallel string arrays, turns each index into a FacilityObject and hands the finished list to
 * ExpandableAdapter. The adapter draws each group as a 1-based number plus the facility name. Each
 * child shows labelled institution, address and phone, followed by either a bed count or a service
 * type. The left title image is made visible and closes the activity when tapped.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

import java.util.ArrayList;
import java.util.List;

public class FacilityDetailActivity extends Activity {

	private TextView mTvTitle ;
	private ImageView ivLeft ,ivShow ;
	private ExpandableListView mEdlv ;
	
	/**
	 * Filled once by initData and passed by reference to ExpandableAdapter, so the adapter reads
	 * these same objects.
	 */
	private List<FacilityObject> facilityObjectList = new ArrayList<FacilityObject>();
	
	/**
	 * These values must match the numeric strings sent in the "facilityType" extra, since initData
	 * parses that extra and switches on the result.
	 */
	private final static int TYPE_ONE = 1 ;	//居家养老服务中心数据
	private final static int TYPE_TWO = 2 ;	//日间服务中心数据
	private final static int TYPE_THREE = 3 ;	//助餐点数据
	private final static int TYPE_FOUR = 4 ;	//养老机构(社会办)数据
	private final static int TYPE_FIVE = 5 ;	//养老机构(政府办)数据
	
	/**
	 * Each group of arrays is parallel: index i across names, institutions, addresses, phones (and
	 * types or beds where present) describes one facility.
	 */
	private String[] names1 ;
	private String[] institutions1 ;
	private String[] addresses1 ;
	private String[] phones1 ;
	
	private String[] names2 ;
	private String[] institutions2 ;
	private String[] addresses2 ;
	private String[] phones2 ;
	
	private String[] names3 ;
	private String[] institutions3 ;
	/**
	 * Only the meal-point category has a type array; its values end up in the fourth child row
	 * when no bed count is set.
	 */
	private String[] types3 ;
	private String[] addresses3 ;
	private String[] phones3 ;
	
	private String[] names4 ;
	private String[] institutions4 ;
	private String[] addresses4 ;
	private String[] phones4 ;
	/**
	 * Only the two institution categories carry bed counts, which take priority over type in the
	 * child view.
	 */
	private String[] beds4 ;
	
	private String[] names5 ;
	private String[] institutions5 ;
	private String[] addresses5 ;
	private String[] phones5 ;
	private String[] beds5 ;
	
	/**
	 * Stays 0 when the extra is missing or empty, and 0 matches no case in the switch.
	 */
	private int type ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the title, left-image and expandable-list ids looked up in
		// findView.
		setContentView(R.layout.activity_care_consult_detail);
		// findView must run before initData, which writes to mTvTitle, mEdlv and ivLeft, and
		// before addAction, which attaches the listener to ivLeft.
		findView();
		initData();
		addAction();
	}
	
	private void findView(){
		mTvTitle = (TextView) findViewById(R.id.title_title);
		ivLeft = (ImageView) findViewById(R.id.title_left);
		mEdlv = (ExpandableListView) findViewById(R.id.care_consult_detail_explv);
	}
	
	private void initData(){
		// The extra arrives as a string; for example "3" parses to 3 and selects the meal-point
		// arrays.
		String facilityType = getIntent().getStringExtra("facilityType");
		// A missing or empty extra leaves type at 0, so no case runs, the list stays empty and the
		// title keeps its layout text; a non-numeric value makes parseInt throw
		// NumberFormatException.
		if(facilityType != null && !facilityType.equals("")){
			type = Integer.parseInt(facilityType);
		}
		
		switch(type){
		case TYPE_ONE:
			// Each case sets the title, builds only its own arrays, then converts them into list
			// entries; arrays of other categories stay null.
			mTvTitle.setText("居家养老服务中心");
			names1 = new String[]{"徐汇区久久关爱为老信息服务平台","徐汇区居家养老服务指导中心",
				"湖南社区居家养老服务中心","天平社区居家养老服务中心",
				"斜土社区居家养老服务中心","枫林社区居家养老服务中心",
				"徐家汇社区居家养老服务中心","田林社区居家养老服务中心",
				"虹梅社区居家养老服务中心","康健社区居家养老服务中心",
				"漕河泾社区居家养老服务中心","龙华社区居家养老服务中心",
				"长桥社区居家养老服务中心","凌云社区居家养老服务中心",
				"华泾社区居家养老服务中心"
				};
			institutions1 = new String[]{"区级","区级","湖南街道","天平街道",
				"斜土街道","枫林街道","徐家汇街道","田林街道",
				"虹梅街道","康健街道","漕河泾街道","龙华街道"
				,"长桥街道","凌云街道","华泾镇"
				};
			addresses1 = new String[]{"龙田路195号3Ａ幢4楼","漕溪北路336号107室",
				"复兴西路230弄2号3楼","建国西路354弄21号",
				"大木桥路317号二楼","东安路180号",
				"凯旋一村21号","宜山路655弄3号",
				"虹梅路2103号","百花街345弄118号",
				"三江路309号204室","天钥桥南路399号",
				"罗秀新村112号","老沪闵路875弄30号",
				"华泾路505号"
				};
			phones1 = new String[]{"962899","64872222-2016",
				"54651282","64313326",
				"64045152","64387368",
				"64070956","64839522",
				"64140071","54187275",
				"54487291","54121103",
				"54302512","54302165",
				"54829333"};
			
			// The bound comes from names1, so every other array in this group must have at least
			// as many entries or the indexed reads throw ArrayIndexOutOfBoundsException; the same
			// holds for the loops below.
			for(int i =0 ;i<names1.length;i++){
				FacilityObject facilityObject = new FacilityObject();
				facilityObject.setName(names1[i]);
				facilityObject.setInstitution(institutions1[i]);
				facilityObject.setAddress(addresses1[i]);
				facilityObject.setPhone(phones1[i]);
				facilityObjectList.add(facilityObject);
			}
			break;
		case TYPE_TWO:
			mTvTitle.setText("日间服务中心");
			names2 = new String[]{"徐家汇社区老年人日间服务中心", "天平社区老年人日间服务中心",
					"湖南社区老年人日间服务中心", "斜土社区老年人日间服务中心",
					"枫林社区老年人日间服务中心", "枫林社区老年人日间服务中心",
					"长桥社区老年人日间服务中心", "长桥社区老年人日间服务中心",
					"虹梅社区老年人日间服务中心", "康健社区老年人日间服务中心",
					"凌云社区老年人日间服务中心", "漕河泾社区老年人日间服务中心",
					"龙华社区老年人日间服务中心", "华泾社区老年人日间服务中心"};
			// Empty strings here still reach the child view, which then shows the institution
			// label followed by nothing.
			institutions2 = new String[]{"", "天平", "湖南", "斜土", "枫林",
					"", "长桥", "", "虹梅", "康健", "凌云", "漕河泾", "龙华", "龙华"};
			addresses2 = new String[]{"凯旋一村21号","襄阳南路452弄88号",
					"湖南路298弄2号", "大木桥路317号2楼",
					"中山南二路790号", "东安路180号",
					"罗城路651弄65号1楼", "罗秀新村112号1楼",
					"莲花路1030号", "百花街345弄118号",
					"老沪闵路875弄30号", "冠生园路230弄59号",
					"龙华西路21弄80号2楼", "龙吴路2221弄29号"};
			phones2 = new String[]{"64070956", "64731360",
					"54662325", "64045152",
					"64030620", "64043787",
					"54112932", "54297229",
					"54276066", "54187275",
					"54302162", "64831375",
					"64567718-134", "54829333"};
			// Categories one and two never call setBed or setType, so their fourth child row is
			// hidden whenever those getters yield null or empty.
			for(int i =0 ;i<names2.length;i++){
				FacilityObject facilityObject = new FacilityObject();
				facilityObject.setName(names2[i]);
				facilityObject.setInstitution(institutions2[i]);
				facilityObject.setAddress(addresses2[i]);
				facilityObject.setPhone(phones2[i]);
				facilityObjectList.add(facilityObject);
			}
			break;
		case TYPE_THREE:
			mTvTitle.setText("助餐点");
			names3 = new String[]{"湖南社区综合型助餐服务示范点", "湖南社区武康助餐服务点",
					"湖南社区春华助餐服务点", "湖南社区陕新助餐服务点",
					"天平社区康平路助餐服务点", "天平社区吴兴路助餐服务点",
					"天平社区安亭路助餐服务点", "天平社区永康路助餐服务点",
					"天平社区襄阳南路助餐点", "天平社区嘉善路助餐点",
					"天平社区天平居委助餐服务点", "斜土社区综合型助餐服务示范点",
					"斜土社区日新居委助餐点", "斜土社区日二居委助餐点",
					"斜土社区江南居委助餐点", "枫林社区综合型助餐服务示范点",
					"枫林社区西木北居委助餐服务点", "徐家汇社区综合型助餐服务示范点",
					"徐家汇社区爱华居委助餐服务点", "徐家汇社区汇站居委助餐服务点",
					"徐家汇社区徐汇新村居委助餐服务点", "徐家汇社区沈马居委助餐服务点",
					"徐家汇社区陈家宅居委助餐服务点", "徐家汇社区王家堂居委助餐服务点",
					"徐家汇社区殷家角居委助餐服务点", "徐家汇社区科汇居委助餐点",
					"虹梅社区综合型助餐服务点", "虹梅社区永兆助餐服务点",
					"康健社区第一福利院综合型助餐服务点", "康健社区康健敬老院助餐服务点",
					"康健社区为老服务中心助餐服务点", "康健社区长兴坊助餐服务点",
					"康健社区康乐小区助餐服务点", "康健社区桂花园居委会助餐点",
					"康健社区茶花园社区老年人助餐服务点", "康健社区月季园老年人助餐服务点",
					"漕河泾社区冠生园路助餐服务点", "漕河泾社区乐缘敬老院社区老年人综合型助餐服务点",
					"漕河泾社区绿挹翠苑助餐服务点", "龙华社区综合性助餐服务示范点",
					"龙华社区金色港湾助餐服务点", "龙华社区龙南七村老年人助餐服务点",
					"龙华社区上缝助餐服务点", "龙华社区龙华街道敬老院老年人助餐服务点",
					"长桥社区综合型助餐服务示范点", "长桥社区长桥四村老年人助餐服务点",
					"长桥社区园南三村老年人助餐服务点", "长桥社区光华老年人助餐服务点",
					"长桥社区汇成四村老年人助餐服务点", "长桥社区（罗秀）老年人日间服务中心助餐服务点",
					"长桥社区（罗城）老年人日间服务中心助餐服务点", "凌云社区梅陇敬老院综合型助餐服务点",
					"凌云社区第二福利院综合型助餐服务点", "凌云社区梅陇四村助餐服务点",
					"凌云社区梅陇六村助餐服务点", "凌云社区家乐苑居委助餐服务点",
					"凌云社区梅陇七村助餐服务点", "凌云社区阳光居委助餐服务点",
					"凌云街道金塘社区老年人助餐服务点", "华泾社区综合型助餐服务点 ",
					"华泾社区华阳居委会老年人助餐服务点", "华泾社区名苑居委会老年人助餐服务点",
					"华泾社区大桥居委会老年人助餐服务点"
					};
			institutions3 = new String[]{"", "湖南", "湖南", "湖南", "天平",
					"天平", "天平", "天平", "天平", "天平", "天平", "斜土",
					"斜土", "斜土", "斜土", "枫林", "枫林", "徐家汇", "徐家汇",
					"徐家汇", "徐家汇", "徐家汇", "徐家汇", "徐家汇", "徐家汇",
					"徐家汇", "虹梅", "虹梅", "康健", "康健", "康健", "康健",
					"康健", "康健", "康健", "康健", "漕河泾", "漕河泾", "漕河泾",
					"龙华", "龙华", "龙华", "龙华", "龙华", "长桥", "长桥", "长桥",
					"长桥", "长桥", "长桥", "长桥", "凌云", "凌云", "凌云", "凌云",
					"凌云", "凌云", "凌云", "凌云", "华泾", "华泾", "华泾", "华泾"
					};
			// The only array that feeds setType; its entries must line up index by index with
			// names3.
			types3 = new String[]{"综合示范", "单一", "单一", "单一", "单一",
					"单一", "单一", "单一", "单一", "单一", "单一",
					"示范", "单一", "单一", "单一", "综合示范",
					"单一", "示范", "单一", "单一", "单一", "单一",
					"单一", "单一", "单一", "单一", "综合",
					"单一", "综合", "单一", "单一", "单一",
					"单一", "单一", "单一", "单一", "单一",
					"综合", "单一", "综合示范", "单一", "单一",
					"单一", "单一", "综合示范", "单一", "单一",
					"单一", "单一", "单一", "单一", "综合",
					"综合", "单一", "单一", "单一", "单一",
					"单一", "单一", "综合", "单一", "单一",
					"单一"};
			addresses3 = new String[]{"湖南路298号",
					"淮海中路1704号",
					"常熟路228弄10号",
					"长乐路339弄甲11号",
					"康平路100弄2号",
					"吴兴路270弄",
					"安亭路71号",
					"永康路38弄61号101室",
					"襄阳南路452弄88号",
					"嘉善路101弄61号",
					"天平路222弄3号",
					"大木桥路317号",
					"零陵北路9弄1号101-103室",
					"日晖二村97号",
					"江南二村21号甲",
					"东安路182号",
					"小木桥路360弄10号101室",
					"凯旋一村21号",
					"双峰路6号",
					"南丹路189弄2号103室",
					"漕溪北路810号",
					"天钥桥路180弄2号107室",
					"中漕路92号",
					"南丹东路100弄3号101室",
					"天钥桥路380弄28号102室",
					"天钥桥路69弄2号103室",
					"钦洲北路900号",
					"虹梅路2588弄3号101室",
					"虹漕南路601号",
					"桂林西街30弄41号",
					"桂林西街30弄41号",
					"桂林西街15弄1号",
					"桂林东街195号",
					"江安路58弄65号",
					"浦北路959弄47号",
					"桂平路67弄95号",
					"冠生园路230弄59号",
					"宾阳路36号二楼",
					"龙吴路555弄12号",
					"龙华西路21弄80号二楼",
					"龙水南路龙南三村85号",
					"龙吴路410弄91号",
					"龙华西路285弄30号乙",
					"天钥桥南路1199弄38号",
					"龙川路105号",
					"长桥四村97号",
					"园南三村居委",
					"老沪闵路790弄20号",
					"百色路汇成四村44号",
					"罗秀路罗秀新村112号",
					"罗城路651弄65号",
					"虹梅南路126弄55号",
					"龙州路600号",
					"梅陇四村39号103",
					"梅陇六村24号",
					"上中西路55弄62号",
					"梅陇七村47号101室",
					"天等路258弄3号",
					"老沪闵路333弄30号",
					"华泾路186号",
					"龙吟路501弄4号103室",
					"龙吴路2525弄41-1号",
					"龙吴路2388弄119号"};
			phones3 = new String[]{"54651282", "54651282", "54651282",
					"54651282", "64313326", "64313326", "64313326", "64313326",
					"64313326", "64313326", "64313326", "64045252", "64045252",
					"64045252", "64045252", "64387368", "64387368", "64417352",
					"64417352", "64417352", "64417352", "64417352", "64417352",
					"64417352", "64417352", "64417352", "64140071", "64140071",
					"54187275", "54187275", "54187275", "54187275", "54187275",
					"54187275", "54187275", "54187275", "54487291", "54487291",
					"54487291", "54121103", "54121103", "54121103", "54121103",
					"54121103", "54293008", "54293008", "54293008", "54293008",
					"54293008", "54293008", "54293008", "54302165-809", "54302165-809", "54302165-809", "54302165-809",
					"54302165-809", "54302165-809", "54302165-809", "54302165-809", "54829333", "54829333", "54829333", "54829333"};
			// Unlike the other loops, this one also sets the type, so each meal point's child row
			// shows its service type.
			for(int i =0 ;i<names3.length;i++){
				FacilityObject facilityObject = new FacilityObject();
				facilityObject.setName(names3[i]);
				facilityObject.setInstitution(institutions3[i]);
				facilityObject.setType(types3[i]);
				facilityObject.setAddress(addresses3[i]);
				facilityObject.setPhone(phones3[i]);
				facilityObjectList.add(facilityObject);
			}
			break;
		case TYPE_FOUR:
			mTvTitle.setText("养老机构(社会办)");
			names4 = new String[]{"湖南敬老院", "新乐养老院", "上达天平养老院", "凌云敬老院",
					"梅陇敬老院", "徐汇区兰公馆老年公寓", "日月星养老院", "日晖养老院",
					"田林养老院", "阳光养老院", "宛贤敬老院", "金色港湾龙华颐养院",
					"上海长青藤颐养院", "颐祥养老院", "虹梅养老院", "华浦敬老院",
					"上海源梦养老院", "上海凯健华展老年护理有限公司",
					"上海凯健华展老年护理有限公司", "上海徐汇区馨怡养老院"};
			institutions4 = new String[]{"康健", "康健", "漕河泾", "凌云",
					"凌云", "凌云", "凌云", "斜土", "田林", "长桥", "枫林",
					"龙华", "龙华", "徐家汇", "虹梅", "华泾", "华泾", "华泾",
					"华泾", "青浦区"};
			addresses4 = new String[]{"桂林西街30弄42号",
					"江安路88号2-4楼", "沪闵路7118号",
					"梅陇四村84号", "虹梅南路126弄55号",
					"天等路430弄39号", "虹梅南路108号",
					"零陵北路2号2-4楼", "柳州路500号4楼",
					"平福路19号", "中山南二路908号",
					"龙南三村85号", "徐汇区华容路85弄8号",
					"斜土路2590弄7号", "虹梅路1501号6-7楼",
					"龙吴路2980号", "龙吴路2575号",
					"华展东路33号", "建华路180号","青浦外青松公路7718号"};
			phones4 = new String[]{"54199447", "54181223*6302", "64757799",
					"64542360", "64768188", "64969195", "54303839",
					"64042727*2308", "64751150*8122", "64556813",
					"64641123", "54091067", "51688880-8813",
					"64391283", "54481263", "34622770", "18201768885","54337768","64961126","59718109"};
			// Bed counts are kept as strings and shown verbatim after the bed-count label; they
			// are never parsed.
			beds4 = new String[]{"66", "190", "324", "66", "190", "168",
					"268", "200", "60", "136", "70", "101", "165", "53",
					"80", "106", "98", "70", "80", "669"};
			
			// Setting the bed here makes the child view show the bed count in its fourth row.
			for(int i =0 ;i<names4.length;i++){
				FacilityObject facilityObject = new FacilityObject();
				facilityObject.setName(names4[i]);
				facilityObject.setInstitution(institutions4[i]);
				facilityObject.setBed(beds4[i]);
				facilityObject.setAddress(addresses4[i]);
				facilityObject.setPhone(phones4[i]);
				facilityObjectList.add(facilityObject);
			}
			break;
		case TYPE_FIVE:
			mTvTitle.setText("养老机构(政府办)");
			names5 = new String[]{"徐汇区社会福利院", "康健敬老院", "常青敬老院",
					"漕河泾街道敬老院", "九龙敬老院", "上海乐缘养老院",
					"徐汇区第二社会福利院",
					"斜土街道敬老院", "斜土街道第二敬老院",
					"田林街道敬老院", "长桥街道敬老院",
					"长桥街道第二敬老院", "枫林街道敬老院",
					"枫林街道第二敬老院", "龙华街道敬老院",
					"龙华东航敬老院", "徐家汇街道敬老院",
					"天平街道敬老院", "虹梅街道敬老院",
					"徐汇区第三老年福利院", "永康养老院", "久康养老院"};
			institutions5 = new String[]{"", "康健", "康健", "漕河泾", "漕河泾",
					"漕河泾", "凌云", "斜土", "斜土", "田林", "长桥", "长桥",
					"枫林", "龙华", "龙华", "龙华", "徐家汇", "天平", "虹梅",
					"华泾", "华泾", "华泾"};
			addresses5 = new String[]{"虹漕南路601号", "桂林西街30弄41号",
					"桂平路350弄30号", "桂平路350弄30号", "康健路25弄29号101室",
					"宾阳路36号", "龙洲路600号", "大木桥路321号", "大木桥路江南一村54号",
					"宜山路655弄8号楼", "罗城路651弄65号", "长桥四村54号",
					"小木桥路440弄22号", "龙华路3208弄32号", "天钥桥南路1199弄38号",
					"龙华东航苑内", "凯旋一村21号", "嘉善路232弄17号", "钦洲北路900号",
					"华发路210号", "华发路210号", "龙吴路2221弄29号"};
			phones5 = new String[]{"54186258", "54187600", "64084994",
					"64363809", "64365438", "64366118", "64539769", "64168928", 
					"64181132", "64831224", "54112932", "64103932", "64167843", "54121238",
					"54095337", "54121081", "64475197", "64318738","64516255","15821988444", "64962929","64962998"};
			beds5 = new String[]{"180", "88", "60", "30", "22", "198", "312",
					"70", "63", "90", "139", "60", "76", "110", "85", "281", "123",
					"34", "66", "220", "70", "175"};
			for(int i =0 ;i<names5.length;i++){
				FacilityObject facilityObject = new FacilityObject();
				facilityObject.setName(names5[i]);
				facilityObject.setInstitution(institutions5[i]);
				facilityObject.setBed(beds5[i]);
				facilityObject.setAddress(addresses5[i]);
				facilityObject.setPhone(phones5[i]);
				facilityObjectList.add(facilityObject);
			}
			break;
		}
		
		// The adapter is created after the switch, so it sees the complete list; with no matching
		// type it shows zero groups.
		mEdlv.setAdapter(new ExpandableAdapter(facilityObjectList));
		// The back image becomes visible only after data setup, so it appears even when no
		// category matched.
		ivLeft.setVisibility(View.VISIBLE);
	}
	
	private void addAction(){
		// Tapping the left title image simply finishes the activity and returns to the caller.
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FacilityDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * Inner class so it can reach the activity's layout inflater and its ivShow field.
	 */
	public class ExpandableAdapter extends BaseExpandableListAdapter {

		private List<FacilityObject> facilityObjectList ;
		
		public ExpandableAdapter(List<FacilityObject> facilityObjectList){
			this.facilityObjectList = facilityObjectList ;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the group's own object, since the one child per group is just the detail
			// view of that facility.
			return facilityObjectList.get(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return facilityObjectList.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// childPosition is always 0 here because getChildrenCount returns 1.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// One child per facility: expanding a group reveals a single detail block.
			return 1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			// A new view is inflated on every call with a null parent, and the recycled
			// convertView passed in is replaced rather than reused.
			convertView = FacilityDetailActivity.this.getLayoutInflater().inflate(R.layout.facility_detail_child_item, null);
			TextView tvOne = (TextView) convertView.findViewById(R.id.facility_detail_child_item_tv_one);
			TextView tvTwo = (TextView) convertView.findViewById(R.id.facility_detail_child_item_tv_two);
			TextView tvThree = (TextView) convertView.findViewById(R.id.facility_detail_child_item_tv_three);
			TextView tvFour = (TextView) convertView.findViewById(R.id.facility_detail_child_item_tv_four);
			// ivShow is the image from whichever group view getGroupView inflated most recently,
			// so it is made visible whenever any child is drawn; this depends on getGroupView
			// having run at least once first.
			ivShow.setVisibility(View.VISIBLE);
			
			// The guards keep the text views at their layout defaults when the list is null or
			// empty or the entry is null.
			if(facilityObjectList != null && facilityObjectList.size()>0){
				FacilityObject facilityObject = facilityObjectList.get(groupPosition);
				if(facilityObject != null){
					tvOne.setText("机构：" + facilityObject.getInstitution());
					tvTwo.setText("地址：" + facilityObject.getAddress());
					tvThree.setText("电话：" + facilityObject.getPhone());
					
					// A non-empty bed wins over type: an institution entry with bed "66" shows the
					// bed-count label and 66, a meal point with no bed shows its type, and an
					// entry with neither hides the row.
					if(facilityObject.getBed() != null && !facilityObject.getBed().equals("")){
						tvFour.setText("核定床位数：" + facilityObject.getBed());
					}else{
						if(facilityObject.getType() != null && !facilityObject.getType().equals("")){
							tvFour.setText("类型：" + facilityObject.getType());
						}else{
							// GONE rather than INVISIBLE, so the hidden row takes no space in the
							// child layout.
							tvFour.setVisibility(View.GONE);
						}
					}
					
				}
			}
			
			return convertView;
		}

		@Override
		public int getGroupCount() {
			// One group per facility, so the count equals the number of entries initData added.
			return facilityObjectList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Inflated fresh for every group, just like child views, so each call returns a new
			// view.
			convertView = FacilityDetailActivity.this.getLayoutInflater().inflate(R.layout.facility_detail_group_item, null);
			TextView tvNumber = (TextView) convertView.findViewById(R.id.facility_detail_group_item_tv_number);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.facility_detail_group_item_tv_title);
			// Assigns the activity-level field rather than a local, overwriting it on every group
			// drawn; getChildView later toggles whichever image was stored last.
			ivShow = (ImageView) convertView.findViewById(R.id.facility_detail_group_item_iv_show);
			
			if(facilityObjectList != null && facilityObjectList.size()>0){
				// Converts the 0-based position into a 1-based label, so groupPosition 0 shows
				// "1".
				tvNumber.setText("" + (groupPosition+1));
				tvTitle.setText(facilityObjectList.get(groupPosition).getName());
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, not values tied to the facilities, so they are reported as
			// unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Lets taps on the detail block register as selection or click events on the child.
			return true;
		}
		
	}
	
}
