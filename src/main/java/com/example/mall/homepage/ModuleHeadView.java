/*
 * A header view made of other views: it reads tag text, tag color and an image resource from XML
 * attributes, inflates the header layout, copies those values into its text and image, and adds
 * the layout as its child. Every constructor ends in the three-argument one, which must parse the
 * attributes before inflating, because initView copies the fields into the new views. After
 * construction, the setters act directly on the inflated views to change the tag text, the image,
 * and whether the "more" text and arrow are visible.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

public class ModuleHeadView extends RelativeLayout {
	private String mTagText; // 标签文字
	private int mImageViewResID;// 图片ImageView的资源ID
	private int mTagColor;

	private TextSwitcher ts_title;
	private int TIME = 1000 * 5;
	private ImageView img_more;
	private TextView tv_tag;
	private ImageView imageView;
	private TextView tv_more;
	private TypeChange typeChange;
	private List<HashMap<String, Object>> tsTextList;
	private int ts_title_index = 0;

	/**
	 * initAttributeSet must run before init, because initView reads mTagText, mTagColor and
	 * mImageViewResID, and they are set only by attribute parsing.
	 */
	public ModuleHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributeSet(context, attrs, defStyle);
		init(context);
	}

	public ModuleHeadView(Context context) {
		this(context, null);
	}

	public ModuleHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		// The layout is inflated with no parent, so its own root is kept and added whole to this
		// view by addView below.
		View convertView = LayoutInflater
				.from(context)
				.inflate(R.layout.homepager_head_type,
						null);
		tv_more = (TextView) convertView.findViewById(R.id.tv_more);
		tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		tv_tag.setText(mTagText);
		tv_tag.setTextColor(mTagColor);
		img_more = (ImageView) convertView.findViewById(R.id.img_more);
		imageView = (ImageView) convertView.findViewById(R.id.imageView);
		imageView.setImageResource(mImageViewResID);

		addView(convertView);
	}

	private void init(Context context) {
		typeChange = TypeChange.getInstance();
		typeChange.dip2px(context, 1);
		initView(context);
	}

	/**
	 * 初始化所有自定义属性
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	private void initAttributeSet(Context context, AttributeSet attrs, int defStyle) {
		// 获取数值，跟ModuleHeadView关联（依靠关键字）
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ModuleHeadView, defStyle, 0);

		// 获取ModuleHeadView属性的总个数
		int n = a.getIndexCount();
		// 获取单个的属性
		for (int i = 0; i < n; i++) {
			// Only attributes that have a value in the XML or style appear in this index list, so
			// an absent attribute leaves its field at null or 0.
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.ModuleHeadView_tagText:// tag
				mTagText = a.getString(attr);
				break;

			case R.styleable.ModuleHeadView_imgResID:// image_resource
				// The nullimage drawable is returned only when the attribute is present but does
				// not resolve to a resource ID.
				mImageViewResID = a.getResourceId(attr, R.drawable.nullimage);
				break;

			case R.styleable.ModuleHeadView_tagColor:
				mTagColor = a.getColor(attr, Color.BLACK);
				break;

			}
		}
		// 回收
		a.recycle();

	}

	public void setTagText(String string) {
		tv_tag.setText(string);
	}

	public void setImageViewResID(int id) {
		imageView.setImageResource(id);
	}

	public void setMoreTextVisible(boolean isVisible) {
		if (isVisible)// 可见
		{
			tv_more.setVisibility(View.VISIBLE);
			img_more.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the space of the text and arrow, so the rest of the
			// header does not shift when they are hidden.
			tv_more.setVisibility(View.INVISIBLE);
			img_more.setVisibility(View.INVISIBLE);

		}
	}

}
