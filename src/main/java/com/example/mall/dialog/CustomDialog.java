/*
 * Builds and shows the app's dialogs: a reusable confirm box, a points (integral) dialog, a date
 * picker, a loading spinner and three bottom-anchored list pickers. Results go back through four
 * callback interfaces registered with the setters. Each handler reads its listener only when
 * clicked, so a listener set after showing still takes effect, and a null listener is simply
 * skipped. The list pickers share ListAdapterForDialog, which shows each row map's value under
 * contentKey, and ListDialogItemClick, which closes the list dialogs and passes the tag and the
 * clicked row to ListDialogSelect. Except for the date picker, each dialog is kept in a field so
 * that a dismiss method or click handler can reach it.
 */
package com.example.mall.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CustomDialog {
	/**
	 * Replaced on every showLoadingDialog call, so dismissLoadingDialog reaches only the most
	 * recently shown one.
	 */
	private Dialog loadingDialog;
	private AlertDialog confirmDialog;
	/**
	 * The context the cached confirmDialog was built with. It is compared by reference, so showing
	 * from a different context builds a fresh dialog bound to that context.
	 */
	private Context confirmDialogContext;
	private Dialog integralDialog;
	private AlertDialog listDialog;
	private AlertDialog customListDialog;
	private AlertDialog listDialogWithTitle;
	private ListView listViewForDialog;
	private ListView listViewForDialogWithTitle;
	/**
	 * The four callback fields start as null. While one is null, the matching dialog only closes
	 * on click.
	 */
	private DatePickerSelected mDatePickerSelected;
	private ListDialogSelect mListDialogSelect;
	private IntegralDialogConfirmedIF mIntegralDialogConfirmedIF;
	private ConfirmDialogConfirmedIF mConfirmDialogConfirmedIF;
	private TypeChange typeChange=TypeChange.getInstance();
	
	public void setListDialogSelect(ListDialogSelect l){
		this.mListDialogSelect=l;
	}
	
	public void setDatePickerSelectedIF(DatePickerSelected d){
		this.mDatePickerSelected=d;
	}
	
	public void setIntegralDialogConfirmedIF(IntegralDialogConfirmedIF i){
		this.mIntegralDialogConfirmedIF=i;
	}
	
	public void setConfirmDialogConfirmedIF(ConfirmDialogConfirmedIF c){
		this.mConfirmDialogConfirmedIF=c;
	}
	/**
	 * 显示通用的确认框
	 * @param context
	 * @param msg
	 */
	public void showConfirmDialog(Context context,String msg){
		// The confirm dialog is built on the first call and reused by later calls from the same context.
		if(confirmDialog==null||confirmDialogContext!=context){
			confirmDialogContext=context;
			confirmDialog= new AlertDialog.Builder(context).create();
			//确认
			confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The callback runs before dismiss, so it fires while the dialog is still on
					// screen.
					if(mConfirmDialogConfirmedIF!=null)
						mConfirmDialogConfirmedIF.confirmed();
					dialog.dismiss();
				}
			});

			//取消
			confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消"  , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		// The message is set on every call, so a reused dialog shows the newest text rather than
		// the one it was built with.
		confirmDialog.setMessage(msg);
		confirmDialog.show();
	}
	
	/**
	 * 显示积分对话框
	 * @param context
	 */
	public void showIntegralDialog(Context context,String needIntegral,String currentIntegral){
		// The layout is inflated fresh on each call, so the two point texts and the button
		// listeners never carry over from an earlier dialog.
		View view=LayoutInflater.from(context).inflate(R.layout.custom_dialog_integral, null);
		TextView tv_needIntegral=(TextView)view.findViewById(R.id.tv_needIntegral);
		tv_needIntegral.setText(needIntegral);
		TextView tv_currentIntegral=(TextView)view.findViewById(R.id.tv_currentIntegral);
		tv_currentIntegral.setText(currentIntegral);
		Button btn_ok=(Button)view.findViewById(R.id.btn_ok);
		Button btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
		// A new Dialog is created per call and overwrites the field, so dismissIntegralDialog
		// closes only the latest one.
		integralDialog = new Dialog(context, R.style.custom_loading_dialog);
		integralDialog.getWindow().setGravity(Gravity.CENTER);
		integralDialog.setCancelable(true);
		// The back key closes the dialog, but a touch outside it does not.
		integralDialog.setCanceledOnTouchOutside(false);
		integralDialog.setContentView(view,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		integralDialog.show();
		// The listeners are attached after show(). They still work because the buttons belong to
		// the dialog's content view.
		btn_ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mIntegralDialogConfirmedIF!=null)
					mIntegralDialogConfirmedIF.confirmed();
				integralDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				integralDialog.dismiss();
			}
		});
	}
	
	/**
	 * 关闭积分对话框
	 */
	public void dismissIntegralDialog(){
		if(integralDialog!=null)
			integralDialog.dismiss();
	}
	
	//弹出日期选择框方法  
    public void showDatePickerDialog(Context context){  
        //日期格式为yyyy-MM-dd  
        Calendar calendar = Calendar.getInstance();  
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        LinearLayout dateForm = (LinearLayout) LayoutInflater.from(context)  
                .inflate(R.layout.datepicker_dialog, null);  
        final DatePicker datePicker = (DatePicker) dateForm.findViewById(R.id.date_picker);  
              
        //屏蔽日期控件年月日点击框  
        datePicker.setCalendarViewShown(false);  
          
        // The picker opens on the current date taken from the system clock.
        calendar.setTimeInMillis(System.currentTimeMillis());  
        datePicker.init(calendar.get(Calendar.YEAR),  
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),  
                null);  
        builder.setView(dateForm);  
        builder.setTitle("设置日期信息");  
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {  
              
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                StringBuffer sb = new StringBuffer();  
                // DatePicker months count from 0, hence the +1. For example, month index 2 and day
                // 5 in year Y give Y-03-05 here and Y0305 below.
                sb.append(String.format("%d-%02d-%02d",  
                        datePicker.getYear(),  
                        datePicker.getMonth() + 1,  
                        datePicker.getDayOfMonth()));  
                
                StringBuffer sb2 = new StringBuffer();  
                sb2.append(String.format("%d%02d%02d",  
                        datePicker.getYear(),  
                        datePicker.getMonth() + 1,  
                        datePicker.getDayOfMonth()));
                
                
                // Both strings come from the same picker values: the first is dash-separated and
                // zero-padded, the second is the same digits with no separators.
                if(mDatePickerSelected!=null)
                	mDatePickerSelected.datePickerSelected(sb.toString(),sb2.toString());
                
                dialog.cancel();  
            }  
        });    
          
        builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {  
              
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.cancel();  
            }  
        });  
        // The built dialog stays local, so only its own buttons or the back key can close it. No
        // dismiss method reaches it.
        Dialog dialog=builder.create();  
        dialog.show();        
    }
	
	/**
	 * 显示等待对话框
	 * @param context
	 */
	public void showLoadingDialog(Context context) { 
		View v=LayoutInflater.from(context).inflate(R.layout.custom_loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// The animation is started on the image before the dialog is shown and keeps running while
		// the dialog is up.
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText("请稍后");
		// Each call makes a new dialog without closing an earlier one.
		loadingDialog = new Dialog(context, R.style.custom_loading_dialog);

		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Only the dialog_view layout is used as content, stretched to fill the window.
		loadingDialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		loadingDialog.show();
	}

	/**
	 * 关闭等待窗
	 */
	public void dismissLoadingDialog(){
		if(loadingDialog!=null)
			loadingDialog.dismiss();
	}
	
	
	/** 自动义对话框中的listView**/
	public ListView showListDialog(Context context,List<HashMap<String, Object>> list,String contentKey,String tag) {
		// A null or empty list shows nothing and returns null, so callers must check the returned
		// ListView.
		if(list==null||list.size()==0)
			return null;
		View dialogView = LayoutInflater.from(context).inflate(R.layout.select_dialog_listview, null);
		listDialog = new AlertDialog.Builder(context).create();
		// show() comes first because it makes AlertDialog install its default content. Replacing
		// the window content only afterwards keeps this custom layout from being overwritten.
		listDialog.show();
		listDialog.getWindow().setContentView(dialogView);
		listDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Full width and only as tall as its content, anchored to the bottom of the screen.
		listDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listViewForDialog=(ListView)dialogView.findViewById(R.id.lvForDialog);
		listViewForDialog.setAdapter(new ListAdapterForDialog(context,list,contentKey));
		// The tag travels with the click handler and comes back in ListDialogSelect, so one
		// listener can tell apart several pickers.
		listViewForDialog.setOnItemClickListener(new ListDialogItemClick(tag));
		TextView tv_cancelForDialogView=(TextView)dialogView.findViewById(R.id.tv_cancelForListDialog);
		tv_cancelForDialogView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				listDialog.dismiss();
			}
		});
		// The ListView is returned so the caller can adjust it further after the dialog is up.
		return listViewForDialog;
	}
	
	
	/** 自动义对话框中的listView,有首部文字说明**/
	public ListView showListDialogWithTitle(Context context,List<HashMap<String, Object>> list,String contentKey,String title,String tag) {
		// Same null-or-empty rule as showListDialog: nothing is shown and null is returned.
		if(list==null||list.size()==0)
			return null;
		View dialogView = LayoutInflater.from(context).inflate(R.layout.select_dialog_listview_with_title, null);
		listDialogWithTitle = new AlertDialog.Builder(context).create();
		listDialogWithTitle.show();
		listDialogWithTitle.getWindow().setContentView(dialogView);
		listDialogWithTitle.getWindow().setGravity(Gravity.BOTTOM);
		listDialogWithTitle.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The titled layout reuses the lvForDialog and tv_cancelForListDialog ids, so the wiring
		// matches showListDialog apart from tv_title.
		listViewForDialogWithTitle=(ListView)dialogView.findViewById(R.id.lvForDialog);
		listViewForDialogWithTitle.setAdapter(new ListAdapterForDialog(context,list,contentKey));
		listViewForDialogWithTitle.setOnItemClickListener(new ListDialogItemClick(tag));
		TextView tv_cancelForDialogView=(TextView)dialogView.findViewById(R.id.tv_cancelForListDialog);
		TextView tv_title=(TextView)dialogView.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_cancelForDialogView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				listDialogWithTitle.dismiss();
			}
		});
		return listViewForDialogWithTitle;
	}
	
	
	/**
	 * 自定义布局的对话框
	 * @param context
	 */
	public void showCustomListDialog(Context context,View view,List<HashMap<String, Object>> list,String contentKey,String title,String tag){
		// Returns without showing anything for a null or empty list. The caller's view must
		// contain the listView, tv_title and tv_cancel ids.
		if(list==null||list.size()==0)
			return;
		customListDialog = new AlertDialog.Builder(context).create();
		// As in showListDialog, the content is swapped in only after show() so that AlertDialog's
		// default content does not replace it.
		customListDialog.show();
		customListDialog.getWindow().setContentView(view);
		customListDialog.getWindow().setGravity(Gravity.BOTTOM);
		customListDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ListView listView=(ListView)view.findViewById(R.id.listView);
		listView.setAdapter(new ListAdapterForDialog(context,list,contentKey));
		listView.setOnItemClickListener(new ListDialogItemClick(tag));
		TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				customListDialog.dismiss();
			}
		});
	}
	
	
	/**对话框中的listView适配器**/
	private class ListAdapterForDialog extends BaseAdapter {
		/**
		 * This initial empty list is always replaced by the constructor argument, so the adapter
		 * works on the caller's list itself.
		 */
		List<HashMap<String, Object>> list=new ArrayList<HashMap<String, Object>>();
		Context context;
		String contentKey;
		public ListAdapterForDialog(Context context,List<HashMap<String, Object>> l,String contentKey) {
			this.list = l;
			this.context = context;
			this.contentKey=contentKey;
		}

		@Override
		public int getCount() {
			// The row count comes straight from the caller's list. The show methods only create
			// this adapter for a non-empty list.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderForDialog holder;
			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row view is first inflated.
			if (convertView == null) {
				holder = new ViewHolderForDialog();
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dialog, null);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_contentForDialog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderForDialog) convertView.getTag();
			}
			
			// The row text is the value stored under contentKey. For example, with contentKey
			// CODENAME each row displays its CODENAME entry.
			holder.tv_content.setText(typeChange.object2String(list.get(position).get(contentKey)));
			return convertView;
		}
	}

	/**对话框中的listView点击事件**/
	private class ListDialogItemClick implements AdapterView.OnItemClickListener {
		String tag;
		public ListDialogItemClick(String tag) {
			this.tag = tag;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// One handler class serves all three list dialogs and does not know which one it sits
			// in, so it dismisses every one that exists. Dismissing a dialog that is not showing
			// does nothing.
			if (listDialog != null)
				listDialog.dismiss();
			if(customListDialog!=null)
				customListDialog.dismiss();
			if(listDialogWithTitle!=null)
				listDialogWithTitle.dismiss();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map=(HashMap<String, Object>)parent.getAdapter().getItem(position);
			// The dialog is already closed when the callback runs, so the callback may safely open
			// another dialog.
			if(mListDialogSelect!=null&&map!=null)
				mListDialogSelect.listDialogSelect(tag,map);
		}
	}

	/**对话框中的listView优化**/
	private class ViewHolderForDialog {
		/**
		 * Caches the single text view of a list row between getView calls.
		 */
		TextView tv_content;
	}
	
	/*以下为接口*/

	/**
	 * 自定义Dialogl下拉框回调接口
	 */
	public interface ListDialogSelect {
		/**
		 * The tag is the one given to the show method, and the map is the full selected row from
		 * the caller's list.
		 */
		public void listDialogSelect(String tag,HashMap<String, Object> map);
	}

	/**
	 * 日期选择框选择完后调用该接口
	 * 返回带有“-”字符的日期，和不带的日期字符串
	 */
	public interface DatePickerSelected{
		public void datePickerSelected(String date1,String date2);
	}
	
	/**
	 * 积分对话框点击回调接口
	 *
	 */
	public interface IntegralDialogConfirmedIF{
		public void confirmed();
	}
	
	/**
	 * 确认对话框点击确认按钮后，调用方法
	 *
	 */
	public interface ConfirmDialogConfirmedIF{
		public void confirmed();
	}
}
