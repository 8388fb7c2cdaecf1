package com.example.mall.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.mall.R;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图文混排编辑器：文字块和图片块按顺序竖向排列，图片块前后总是文字块。
 * 本地图片块的tag是File，网络图片块的tag是图片地址。
 */
public class RichTextEditor extends LinearLayout {

	private LayoutInflater inflater;
	/** 最近获得焦点的文字块，图片插在它的光标处 **/
	private EditText lastFocusEdit;
	/** 为true时只显示，不可编辑 **/
	private boolean intercept;
	private LayoutClickListener layoutClickListener;
	private OnFocusChangeListener focusListener;
	private OnClickListener closeListener;

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
		focusListener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					lastFocusEdit = (EditText) v;
				}
			}
		};
		closeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeImage((View) v.getParent());
			}
		};
		lastFocusEdit = createEditText();
		addView(lastFocusEdit);
	}

	/**
	 * 设为true后只用于显示：拦截触摸，文字块不可获得焦点，图片不可删除
	 */
	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof EditText) {
				child.setFocusable(!intercept);
				child.setFocusableInTouchMode(!intercept);
			} else {
				child.findViewById(R.id.image_close).setVisibility(intercept ? View.GONE : View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (intercept) {
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN && layoutClickListener != null) {
			layoutClickListener.layoutClick();
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setLayoutClickListener(LayoutClickListener layoutClickListener) {
		this.layoutClickListener = layoutClickListener;
	}

	/**
	 * 在末尾追加文字，末尾是图片时新起一个文字块
	 */
	public void insertText(String text) {
		View last = getChildAt(getChildCount() - 1);
		EditText edit;
		if (last instanceof EditText) {
			edit = (EditText) last;
		} else {
			edit = createEditText();
			addView(edit);
		}
		edit.append(text);
		lastFocusEdit = edit;
	}

	/**
	 * 在当前文字块的光标处插入本地图片，光标后的文字移到图片下面的新文字块
	 */
	public void insertImage(String localPath) {
		EditText edit = lastFocusEdit;
		String text = edit.getText().toString();
		int cursor = edit.getSelectionStart();
		if (cursor < 0) {
			cursor = text.length();
		}
		int index = indexOfChild(edit);
		edit.setText(text.substring(0, cursor));
		addView(createImage("file://" + localPath, new File(localPath)), index + 1);
		EditText next = createEditText();
		next.setText(text.substring(cursor));
		addView(next, index + 2);
		lastFocusEdit = next;
		next.requestFocus();
		next.setSelection(0);
	}

	/**
	 * 在末尾加入网络图片，后面跟一个空文字块
	 */
	public void insertImageByURL(String url) {
		addView(createImage(url, url));
		EditText edit = createEditText();
		addView(edit);
		lastFocusEdit = edit;
	}

	/**
	 * text：按顺序的JSON数组，每项{"ITMODE":"TEXT"|"IMAGE","ITVALUE":...}。
	 * 文字的ITVALUE是文字；本地图片的ITVALUE是它在imgUrls中的序号(从1起，对应上传的DImage1..n)；
	 * 网络图片的ITVALUE是它的地址。空文字块不写入。
	 * imgUrls：本地图片的路径，按编辑器中的顺序。
	 */
	public HashMap<String, Object> getRichEditData() {
		JSONArray array = new JSONArray();
		List<String> imgUrls = new ArrayList<String>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			HashMap<String, String> item = new HashMap<String, String>();
			if (child instanceof EditText) {
				String text = ((EditText) child).getText().toString();
				if (text.length() == 0) {
					continue;
				}
				item.put("ITMODE", "TEXT");
				item.put("ITVALUE", text);
			} else {
				Object tag = child.getTag();
				item.put("ITMODE", "IMAGE");
				if (tag instanceof File) {
					imgUrls.add(((File) tag).getPath());
					item.put("ITVALUE", String.valueOf(imgUrls.size()));
				} else {
					item.put("ITVALUE", (String) tag);
				}
			}
			array.put(new JSONObject(item));
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("text", array.toString());
		map.put("imgUrls", imgUrls);
		return map;
	}

	private EditText createEditText() {
		EditText edit = (EditText) inflater.inflate(R.layout.richtextedit_textview, this, false);
		edit.setOnFocusChangeListener(focusListener);
		edit.setFocusable(!intercept);
		edit.setFocusableInTouchMode(!intercept);
		return edit;
	}

	/**
	 * 图片块，uri给ImageLoader显示，tag标明来源
	 */
	private View createImage(String uri, Object tag) {
		View layout = inflater.inflate(R.layout.richtextedit_imageview, this, false);
		layout.setTag(tag);
		ImageView imageView = (ImageView) layout.findViewById(R.id.edit_imageView);
		ImageLoader.getInstance().displayImage(uri, imageView, ImageLoaderUtils.getInstance().getCustomOptions());
		View close = layout.findViewById(R.id.image_close);
		close.setOnClickListener(closeListener);
		close.setVisibility(intercept ? View.GONE : View.VISIBLE);
		return layout;
	}

	/**
	 * 删除图片块，并把它前后的两个文字块合成一个
	 */
	private void removeImage(View layout) {
		int index = indexOfChild(layout);
		removeView(layout);
		EditText prev = (EditText) getChildAt(index - 1);
		EditText next = (EditText) getChildAt(index);
		int length = prev.length();
		prev.append(next.getText());
		removeView(next);
		lastFocusEdit = prev;
		prev.requestFocus();
		prev.setSelection(length);
	}

	/**
	 * 点击编辑区域的回调
	 */
	public interface LayoutClickListener {
		void layoutClick();
	}
}
