/*
 * Concrete message-row adapter, where each row is a HashMap from the server. getItemLayout
 * inflates push_message_item and stores a holder in the view's tag. The base getView reuses that
 * view and calls setItemData to fill in the time, note, title and image. A missing image shows the
 * zhanweifu drawable; otherwise Universal Image Loader fetches the image with the custom options
 * from ImageLoaderUtils.
 */
package com.example.mall.vipcentrality.push_message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Extends the raw base type, so setItemData receives plain Object rows and casts them.
 */
public class ListViewAdapter_pushMessage extends ListViewAdapter_pushMessage_base{
	Context context;
	TypeChange typeChange;
	public ListViewAdapter_pushMessage(Context context,List<HashMap<String, Object>> list) {
	    super(list);
		this.context=context;
		typeChange=TypeChange.getInstance();
	}
	@Override
	public View getItemLayout() {
		ViewHolder_pushMessage viewHolder_pushMessage=new ViewHolder_pushMessage();
		View view=LayoutInflater.from(context).inflate(R.layout.push_message_item, null);
		
		viewHolder_pushMessage.tv_content=(TextView) view.findViewById(R.id.tv_content);
		viewHolder_pushMessage.tv_time=(TextView) view.findViewById(R.id.tv_time);
		viewHolder_pushMessage.tv_title=(TextView) view.findViewById(R.id.tv_title);
		viewHolder_pushMessage.imageView=(ImageView) view.findViewById(R.id.imageView);
		// mCheckBox is the base holder's field; the base getView shows, hides and checks it.
		viewHolder_pushMessage.mCheckBox=(CheckBox) view.findViewById(R.id.mCheckBox);
		
		// The tag is required: the base getView and changeItemSelectStatus both read the holder
		// back from it.
		view.setTag(viewHolder_pushMessage);
		return view;
	}

	@Override
	public void setItemData(ViewHolder_pushMessage_base viewHolder, Object data) {
		
		ViewHolder_pushMessage viewHolder_pushMessage=(ViewHolder_pushMessage) viewHolder;
		// Unchecked cast, so every list entry must be a HashMap<String, Object>.
		HashMap<String, Object> map=(HashMap<String, Object>) data;
		viewHolder_pushMessage.tv_time.setText(typeChange.object2String(map.get("TIMENAME")));
		viewHolder_pushMessage.tv_content.setText(typeChange.object2String(map.get("NOTE")));
		viewHolder_pushMessage.tv_title.setText(typeChange.object2String(map.get("TITLE")));
		/*如果Image不为空，imageLoad图片；如果图片为空，显示默认图片*/
		String imageUrl=typeChange.object2String(map.get("IMAGE"));
		// A null or empty IMAGE value falls back to the placeholder, so a recycled row never keeps
		// another row's picture.
		if (null==imageUrl||imageUrl.length()<1) {
			viewHolder_pushMessage.imageView.setImageResource(R.drawable.zhanweifu);
		}else {
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder_pushMessage.imageView, ImageLoaderUtils.getInstance().getCustomOptions());
		}
		
		
	}
	
	
	private class ViewHolder_pushMessage extends ViewHolder_pushMessage_base
	{
		TextView tv_time;
		TextView tv_content;
		ImageView imageView;
		TextView tv_title;
	}

}
