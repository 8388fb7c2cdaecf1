/*
 * Shows a screen with five tabs, each backed by its own fragment in R.id.frame_content, under a
 * header whose back image closes the screen and whose tv_ok label toggles an edit mode. initWidget
 * must run first: it sets the layout, recovers fragments already registered under their tags,
 * wires the header and tab views, then opens tab 1. selectNavigation resets all tab labels, hides
 * every existing fragment and shows or lazily adds the chosen one in one transaction, recording
 * the tab in currentPagerNO. The edit toggle flips isSelectable, hides the tab bar while editing
 * and passes the flag to the fragment for currentPagerNO.
 */
package com.example.mall.vipcentrality.track.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.vipcentrality.track.fragment.Fragment_buy;
import com.example.mall.vipcentrality.track.fragment.Fragment_huoyuan;
import com.example.mall.vipcentrality.track.fragment.Fragment_lingshou;
import com.example.mall.vipcentrality.track.fragment.Fragment_pifa;
import com.example.mall.vipcentrality.track.fragment.Fragment_shop;

public class TrackActivity extends MyBaseActivity implements OnClickListener{
	
	private Context context;
	
	/**
	 * Edit-mode flag, false at start; only onClick flips it, and each new value is pushed to the
	 * current tab's fragment.
	 */
	private boolean isSelectable;//是否显示可删除
	
	/**
	 * Number of the shown tab, 1 to 5 in the order pifa, lingshou, shop, huoyuan, buy;
	 * changeSelectable reads it to pick which fragment receives the edit state.
	 */
	private int currentPagerNO=1;//当前选中的页面
	
	private FragmentManager fragmentManager;
	
	/**
	 * Each fragment reference stays null until its tab is first opened or it is found by tag; a
	 * null reference is what makes selectNavigation add rather than show.
	 */
	private Fragment_pifa fragment_pifa;
	private Fragment_lingshou fragment_lingshou;
	private Fragment_shop fragment_shop;
	private Fragment_huoyuan fragment_huoyuan;
	private Fragment_buy fragment_buy;//求购
	
	private TextView tv_lingshou,tv_lingshou_line;
	private TextView tv_pifa,tv_pifa_line;
	private TextView tv_huoyuan,tv_huoyuan_line;
	private TextView tv_shop,tv_shop_line;
	private TextView tv_qiugou,tv_qiugou_line;
	
	private TextView tv_ok;
	private LinearLayout navigation;
	
	/**
	 * Must run before the other methods here, since they all dereference the views and the
	 * fragment manager assigned in it.
	 */
	public void initWidget() {
		setContentView(R.layout.track);
		context=this;
		fragmentManager=getSupportFragmentManager();
		// Tag lookup gives null on a fresh start, but after the fragment manager has restored
		// fragments it returns them, so selectNavigation shows those instead of adding a second
		// copy under the same tag.
		fragment_pifa=(Fragment_pifa)fragmentManager.findFragmentByTag("fragment_pifa");
		fragment_lingshou=(Fragment_lingshou)fragmentManager.findFragmentByTag("fragment_lingshou");
		fragment_shop=(Fragment_shop)fragmentManager.findFragmentByTag("fragment_shop");
		fragment_huoyuan=(Fragment_huoyuan)fragmentManager.findFragmentByTag("fragment_huoyuan");
		fragment_buy=(Fragment_buy)fragmentManager.findFragmentByTag("fragment_buy");
		initHeadView();
		initView();
		initNavigationView();
		
		// Every run opens tab 1, even after recreation, because selectNavigation first hides all
		// recovered fragments.
		selectNavigation(1);
	}
	
	private void initHeadView(){
		View headView=findViewById(R.id.head);
		
		ImageView img_ok=(ImageView)headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		
		ImageView img_back=(ImageView)headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title=(TextView)headView.findViewById(R.id.tv_title);
		tv_title.setText("足迹");
		tv_ok=(TextView)headView.findViewById(R.id.tv_ok);
		tv_ok.setText("编辑");
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(this);
	}
	
	private void initView(){
		
	}
	
	/**
	 * Each tab has a label and a line view under it; only the labels get the click listener, while
	 * the lines serve as selection markers toggled by selectNavigation.
	 */
	private void initNavigationView(){
		
		navigation=(LinearLayout)findViewById(R.id.navigation);
		
		tv_pifa=(TextView)navigation.findViewById(R.id.tv_pifa);
		tv_pifa_line=(TextView)navigation.findViewById(R.id.tv_pifa_line);
		tv_pifa.setOnClickListener(this);
		
		tv_lingshou=(TextView)navigation.findViewById(R.id.tv_lingshou);
		tv_lingshou_line=(TextView)navigation.findViewById(R.id.tv_lingshou_line);
		tv_lingshou.setOnClickListener(this);
		
		tv_huoyuan=(TextView)navigation.findViewById(R.id.tv_huoyuan);
		tv_huoyuan_line=(TextView)navigation.findViewById(R.id.tv_huoyuan_line);
		tv_huoyuan.setOnClickListener(this);
		
		tv_shop=(TextView)navigation.findViewById(R.id.tv_shop);
		tv_shop_line=(TextView)navigation.findViewById(R.id.tv_shop_line);
		tv_shop.setOnClickListener(this);
		
		tv_qiugou=(TextView)navigation.findViewById(R.id.tv_qiugou);
		tv_qiugou_line=(TextView)navigation.findViewById(R.id.tv_qiugou_line);
		tv_qiugou.setOnClickListener(this);
	}
	
	/**
	 * Puts all five tabs in the unselected look, lines invisible and labels white, so
	 * selectNavigation only has to restyle the chosen one.
	 */
	private void clearNavigationStatus(){
		
		tv_pifa_line.setVisibility(View.INVISIBLE);
		tv_lingshou_line.setVisibility(View.INVISIBLE);
		tv_shop_line.setVisibility(View.INVISIBLE);
		tv_huoyuan_line.setVisibility(View.INVISIBLE);
		tv_qiugou_line.setVisibility(View.INVISIBLE);
		
		tv_pifa.setTextColor(Color.parseColor("#ffffff"));
		tv_lingshou.setTextColor(Color.parseColor("#ffffff"));
		tv_shop.setTextColor(Color.parseColor("#ffffff"));
		tv_huoyuan.setTextColor(Color.parseColor("#ffffff"));
		tv_qiugou.setTextColor(Color.parseColor("#ffffff"));
		
	}
	
	/**
	 * Example: selectNavigation(2) while pifa is shown turns all labels white, hides pifa, then
	 * adds lingshou under its tag on the first visit or shows it again later, all in one commit. A
	 * value outside 1 to 5 matches no case, so every fragment ends up hidden and no tab is marked.
	 */
	private void selectNavigation(int pagerNO){
		currentPagerNO=pagerNO;
		
		clearNavigationStatus();
		//开启一个碎片事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//如果发生碎片切换的时候,首先应该隐藏掉以前的碎片,然后在去进行恢复显示
		hideFragments(transaction);
		
		switch (pagerNO) {
		case 1://批发
			tv_pifa.setTextColor(Color.parseColor("#faf000"));
			tv_pifa_line.setVisibility(View.VISIBLE);
			
			// A fragment created here was not hidden by hideFragments, because its field was still
			// null when that ran.
			if(fragment_pifa==null){
				fragment_pifa=new Fragment_pifa();
				//前两个参数分别为:layout容器的id和碎片
				transaction.add(R.id.frame_content, fragment_pifa,"fragment_pifa");
				
			}else{
				transaction.show(fragment_pifa);
			}
			break;
		case 2://零售
			tv_lingshou.setTextColor(Color.parseColor("#faf000"));
			tv_lingshou_line.setVisibility(View.VISIBLE);
			
			if(fragment_lingshou==null){
				fragment_lingshou=new Fragment_lingshou();
				transaction.add(R.id.frame_content, fragment_lingshou,"fragment_lingshou");
			}else{
				transaction.show(fragment_lingshou);
			}
			break;
		case 3://直营店
			tv_shop.setTextColor(Color.parseColor("#faf000"));
			tv_shop_line.setVisibility(View.VISIBLE);
			
			if(fragment_shop==null){
				fragment_shop=new Fragment_shop();
				//前两个参数分别为:layout容器的id和碎片
				transaction.add(R.id.frame_content, fragment_shop,"fragment_shop");
				
			}else{
				transaction.show(fragment_shop);
			}
			break;
		case 4://货源
			tv_huoyuan.setTextColor(Color.parseColor("#faf000"));
			tv_huoyuan_line.setVisibility(View.VISIBLE);
			
			if(fragment_huoyuan==null){
				fragment_huoyuan=new Fragment_huoyuan();
				transaction.add(R.id.frame_content, fragment_huoyuan,"fragment_huoyuan");
			}else{
				transaction.show(fragment_huoyuan);
			}
			break;
		case 5://求购
			tv_qiugou.setTextColor(Color.parseColor("#faf000"));
			tv_qiugou_line.setVisibility(View.VISIBLE);
			
			if(fragment_buy==null){
				fragment_buy=new Fragment_buy();
				transaction.add(R.id.frame_content, fragment_buy,"fragment_buy");
			}else{
				transaction.show(fragment_buy);
			}
			break;
		
		}
		transaction.commit();
	}
	
	/**
	 * 设置所有的Fragment 为 隐藏状态
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The fragment about to be selected is hidden here too; the show call later in the same
		// transaction makes it visible again.
		if (fragment_lingshou != null) {
			transaction.hide(fragment_lingshou);
		}
		if (fragment_pifa != null) {
			transaction.hide(fragment_pifa);
		}
		if (fragment_shop != null) {
			transaction.hide(fragment_shop);
		}
		if (fragment_huoyuan != null) {
			transaction.hide(fragment_huoyuan);
		}
		if (fragment_buy != null) {
			transaction.hide(fragment_buy);
		}
	}
	
	/**
	 * 改变可删除状态
	 */
	private void changeSelectable(boolean isSelectable){
		// A null fragment for the current tab is skipped and a currentPagerNO outside 1 to 5 does
		// nothing; the fragment's bottom layout and its selection state both follow the same flag.
		switch (currentPagerNO) {
		case 1://批发
			if(fragment_pifa!=null){
				fragment_pifa.setBottomLayoutVisible(isSelectable);
				fragment_pifa.setSelectable(isSelectable);
			}
			
			break;
		case 2://零售
			if(fragment_lingshou!=null){
				fragment_lingshou.setBottomLayoutVisible(isSelectable);
				fragment_lingshou.setSelectable(isSelectable);
			}
			
			break;
		case 3://直营店
			if(fragment_shop!=null){
				fragment_shop.setBottomLayoutVisible(isSelectable);
				fragment_shop.setSelectable(isSelectable);
			}
			break;
		case 4://货源
			if(fragment_huoyuan!=null){
				fragment_huoyuan.setBottomLayoutVisible(isSelectable);
				fragment_huoyuan.setSelectable(isSelectable);
			}
			
			break;
		case 5://求购
			if(fragment_buy!=null){
				fragment_buy.setBottomLayoutVisible(isSelectable);
				fragment_buy.setSelectable(isSelectable);
			}
			
			break;
		
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pifa://批发
			selectNavigation(1);
			break;
		case R.id.tv_lingshou://零售
			selectNavigation(2);
			break;
		case R.id.tv_shop://直营店
			selectNavigation(3);
			break;
		case R.id.tv_huoyuan://货源
			selectNavigation(4);
			break;
		case R.id.tv_qiugou://求购
			selectNavigation(5);
			break;
		case R.id.tv_ok:
			// Entering edit mode hides the whole tab bar, so no tab can be clicked while editing
			// and currentPagerNO keeps pointing at the fragment put in edit mode; leaving restores
			// the bar.
			if(isSelectable){
				isSelectable=false;
				tv_ok.setText("编辑");
				navigation.setVisibility(View.VISIBLE);
			}else{
				isSelectable=true;
				tv_ok.setText("完成");
				navigation.setVisibility(View.GONE);
			}
			changeSelectable(isSelectable);
			
			break;
		
		}
		
	}

}
