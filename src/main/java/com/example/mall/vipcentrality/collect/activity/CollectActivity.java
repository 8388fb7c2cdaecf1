/*
 * Shows the user's collected items as five tabs, each backed by its own fragment swapped inside
 * R.id.frame_content. initWidget reuses any fragments the fragment manager already holds under
 * their tags, wires up the header and the tab bar, then opens tab 1. selectNavigation restyles the
 * tab bar, hides every existing fragment and adds or shows the chosen one in one transaction,
 * recording the tab number in currentPagerNO. The header's edit button flips isSelectable and
 * hides the tab bar while editing. changeSelectable then pushes the new state only to the fragment
 * for currentPagerNO, so a tab must already be selected when edit mode is toggled.
 */
package com.example.mall.vipcentrality.collect.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.vipcentrality.collect.fragment.Fragment_buy;
import com.example.mall.vipcentrality.collect.fragment.Fragment_huoyuan;
import com.example.mall.vipcentrality.collect.fragment.Fragment_lingshou;
import com.example.mall.vipcentrality.collect.fragment.Fragment_pifa;
import com.example.mall.vipcentrality.collect.fragment.Fragment_shop;

/**
 * 收藏
 */
public class CollectActivity extends MyBaseActivity implements View.OnClickListener{
	
	private Context context;
	private FragmentManager fragmentManager;
	/**
	 * Tab number 1 to 5, numbered as in selectNavigation; changeSelectable reads it to find which
	 * fragment to put into or out of edit mode.
	 */
	private int currentPagerNO=1;
	
	/**
	 * Each fragment field stays null until its tab is first opened or the tag lookup in initWidget
	 * finds an existing instance; hideFragments and changeSelectable skip null ones.
	 */
	private Fragment_pifa fragment_pifa;//批发
	private Fragment_lingshou fragment_lingshou;//零售
	private Fragment_shop fragment_shop;//店铺
	private Fragment_huoyuan fragment_huoyuan;//货源
	private Fragment_buy fragment_buy;//求购
	
	private LinearLayout navigation;
	private TextView tv_pifa;//批发
	private TextView tv_pifa_line;
	private TextView tv_lingshou;//零售
	private TextView tv_lingshou_line;
	private TextView tv_shop;//店铺
	private TextView tv_shop_line;
	private TextView tv_huoyuan;//货源
	private TextView tv_huoyuan_line;
	private TextView tv_qiugou;//求购
	private TextView tv_qiugou_line;
	
	/**
	 * Starts false, matching the initial edit label on tv_ok; only the tv_ok branch of onClick
	 * changes it.
	 */
	private boolean isSelectable; //是否可编辑
	private TextView tv_ok; //编辑 完成

	@Override
	public void initWidget() {
		setContentView(R.layout.collect);
		context=this;
		fragmentManager=getSupportFragmentManager();
		// These tags match the ones passed to transaction.add in selectNavigation, so fragments
		// the manager already has attached, such as after the activity is recreated, are picked up
		// and shown again instead of a second instance being added to frame_content.
		fragment_pifa=(Fragment_pifa) fragmentManager.findFragmentByTag("fragment_pifa");
		fragment_lingshou=(Fragment_lingshou) fragmentManager.findFragmentByTag("fragment_lingshou");
		fragment_shop=(Fragment_shop) fragmentManager.findFragmentByTag("fragment_shop");
		fragment_huoyuan=(Fragment_huoyuan) fragmentManager.findFragmentByTag("fragment_huoyuan");
		fragment_buy=(Fragment_buy) fragmentManager.findFragmentByTag("fragment_buy");
		
		initHeadView();
		initView();
		initNavigationView();
		// Must run after initNavigationView, because selectNavigation styles the tab views that
		// method looks up.
		selectNavigation(1);//默认显示 批发
	}
	
	private void initHeadView() {
		View headView=findViewById(R.id.head);
		
		ImageView img_ok=(ImageView)headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// The image button stays hidden; the text button tv_ok below carries the edit action.
		img_ok.setVisibility(View.INVISIBLE);
		
		ImageView img_back=(ImageView)headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title=(TextView)headView.findViewById(R.id.tv_title);
		tv_title.setText("收藏");
		
		tv_ok=(TextView)headView.findViewById(R.id.tv_ok);
		tv_ok.setText("编辑");
		tv_ok.setVisibility(View.VISIBLE);
		// tv_ok and the five tabs share one listener, and onClick tells them apart by view id.
		tv_ok.setOnClickListener(this);
	}

	private void initView() {
		
		
		
		
		
	}

	private void initNavigationView() {
		navigation=(LinearLayout) findViewById(R.id.navigation);
		
		tv_pifa=(TextView) navigation.findViewById(R.id.tv_pifa);
		tv_pifa_line=(TextView) navigation.findViewById(R.id.tv_pifa_line);
		tv_pifa.setOnClickListener(this);
		
		tv_lingshou=(TextView)navigation.findViewById(R.id.tv_lingshou);
		tv_lingshou_line=(TextView) navigation.findViewById(R.id.tv_lingshou_line);
		tv_lingshou.setOnClickListener(this);
		
		tv_huoyuan=(TextView) navigation.findViewById(R.id.tv_huoyuan);
		tv_huoyuan_line=(TextView) navigation.findViewById(R.id.tv_huoyuan_line);
		tv_huoyuan.setOnClickListener(this);
		
		tv_shop=(TextView) navigation.findViewById(R.id.tv_shop);
		tv_shop_line=(TextView) navigation.findViewById(R.id.tv_shop_line);
		tv_shop.setOnClickListener(this);
		
		tv_qiugou=(TextView) navigation.findViewById(R.id.tv_qiugou);
		tv_qiugou_line=(TextView) navigation.findViewById(R.id.tv_qiugou_line);
		tv_qiugou.setOnClickListener(this);
		
	}
	
	
	/**
	 * Puts all five tabs in the unselected look, with the underline hidden and white text, so
	 * selectNavigation only has to highlight the one it picks.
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
	
	
	/*
	 * 选择导航标签   1 批发   2 零售   3 店铺 4货源 5求购
	 */
	private void selectNavigation(int pagerNO){
		// Recorded first so that later edit toggles target this tab. A number outside 1 to 5 is
		// still stored but matches no case, which leaves every fragment hidden after the commit.
		currentPagerNO=pagerNO;
		clearNavigationStatus();
		
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		// Fragments are added once and afterwards only hidden or shown, so hiding all of them
		// first keeps at most one visible in frame_content.
		hideFragments(transaction);
		
		switch(pagerNO){
		
		case 1://批发
			tv_pifa.setTextColor(Color.parseColor("#faf000"));
			tv_pifa_line.setVisibility(View.VISIBLE);
			
			// The first visit creates the fragment and adds it under its tag; later visits show
			// the same instance, so its existing view and data are kept rather than rebuilt.
			if(fragment_pifa==null){
				fragment_pifa= new Fragment_pifa();
				transaction.add(R.id.frame_content, fragment_pifa,"fragment_pifa");
			}else{
				transaction.show(fragment_pifa);
			}
			break;
		case 2://零售
			tv_lingshou.setTextColor(Color.parseColor("#faf000"));
			tv_lingshou_line.setVisibility(View.VISIBLE);
			
			if(fragment_lingshou==null){
				fragment_lingshou= new Fragment_lingshou();
				transaction.add(R.id.frame_content, fragment_lingshou,"fragment_lingshou");
			}else{
				transaction.show(fragment_lingshou);
			}
			break;
		case 3://店铺
			tv_shop.setTextColor(Color.parseColor("#faf000"));
			tv_shop_line.setVisibility(View.VISIBLE);
			
			if(fragment_shop==null){
				fragment_shop= new Fragment_shop();
				transaction.add(R.id.frame_content, fragment_shop,"fragment_shop");
			}else{
				transaction.show(fragment_shop);
			}
			break;
		case 4://货源
			tv_huoyuan.setTextColor(Color.parseColor("#faf000"));
			tv_huoyuan_line.setVisibility(View.VISIBLE);
			
			if(fragment_huoyuan==null){
				fragment_huoyuan= new Fragment_huoyuan();
				transaction.add(R.id.frame_content, fragment_huoyuan,"fragment_huoyuan");
			}else{
				transaction.show(fragment_huoyuan);
			}
			break;
		case 5://求购
			tv_qiugou.setTextColor(Color.parseColor("#faf000"));
			tv_qiugou_line.setVisibility(View.VISIBLE);
			
			if(fragment_buy==null){
				fragment_buy= new Fragment_buy();
				transaction.add(R.id.frame_content, fragment_buy,"fragment_buy");
			}else{
				transaction.show(fragment_buy);
			}
			break;
		}
		
		transaction.commit();
	}
	
	private void hideFragments(FragmentTransaction transaction){
		if(fragment_lingshou!=null){
			transaction.hide(fragment_lingshou);
		}
		if(fragment_pifa!=null){
			transaction.hide(fragment_pifa);
		}
		if(fragment_shop!=null){
			transaction.hide(fragment_shop);
		}
		if(fragment_huoyuan!=null){
			transaction.hide(fragment_huoyuan);
		}
		if(fragment_buy!=null){
			transaction.hide(fragment_buy);
		}
	}
	
	//改变当前fragment的 是否可编辑状态
	private void changeSelectable(boolean isSelectable){
		// Only the current tab's fragment is told. Because onClick hides the tab bar while
		// editing, entering and leaving edit mode happen on the same tab.
		switch (currentPagerNO) {
		case 1://批发
			if(fragment_pifa!=null){
				// The bottom layout's visibility and the list's selectable state are switched
				// together with the same flag.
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
		case 3://店铺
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
		case R.id.tv_shop://店铺
			selectNavigation(3);
			break;
		case R.id.tv_huoyuan://货源
			selectNavigation(4);
			break;
		case R.id.tv_qiugou://求购
			selectNavigation(5);
			break;
		case R.id.tv_ok://编辑 完成
			// With isSelectable false, a tap sets it true, relabels the button 完成 and removes the
			// tab bar with GONE; the next tap restores 编辑 and shows the tab bar again.
			if (isSelectable) {
				isSelectable = false;
				tv_ok.setText("编辑");
				navigation.setVisibility(View.VISIBLE);
			} else {
				isSelectable = true;
				tv_ok.setText("完成");
				navigation.setVisibility(View.GONE);
			}
			// Runs after the flag has flipped, so the fragment receives the new state.
			changeSelectable(isSelectable);
			break;
		}
		
	}

	
}
