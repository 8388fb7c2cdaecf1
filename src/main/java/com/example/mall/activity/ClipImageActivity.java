/*
 * Crops the image whose path arrives in the intent and returns the result to the caller.
 * initWidget reads the path, the horizontal padding (default 30) and the aspect ratio (default
 * 1.0), and init then hands all three to ClipImageLayout. On confirm, the clipped bitmap is saved
 * under the fixed name "clipImg" and its path is returned as the "url" extra.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.ClipImageLayout;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.FileUtils;

public class ClipImageActivity extends MyBaseActivity implements
		View.OnClickListener
{

	private Context context;

	private final int ClipImageResult = 401;
	private FileUtils fileUtils;
	private final String clipImg = "clipImg";
	private String imagePath;
	private Bitmap bitmap;
	private ClipImageLayout clipImageLayout;
	private View headView;
	private ImageView img_back;
	private ImageView img_ok;
	private TextView tv_title;
	/**
	 * These defaults apply only when the matching intent extras are absent.
	 */
	private double mApectRatio = 1.0;
	private int mHorizontalPadding = 30;

	@Override
	public void initWidget()
	{
		setContentView(R.layout.clipimage);
		context = this;
		fileUtils = new FileUtils();
		imagePath = getIntent().getStringExtra("imagePath");
		mHorizontalPadding = getIntent().getIntExtra("mHorizontalPadding", 30);
		mApectRatio = getIntent().getDoubleExtra("mApectRatio", 1.0);
		init();
	}

	private void init()
	{
		headView = findViewById(R.id.head);
		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		img_back.setVisibility(View.VISIBLE);
		img_back.setColorFilter(Color.WHITE);
		tv_title.setText("图片");
		img_ok.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		img_ok.setOnClickListener(this);
		clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageView);
		clipImageLayout.setHorizontalPadding(mHorizontalPadding);
		clipImageLayout.setApectRatio(mApectRatio);
		clipImageLayout.setClipImageView(imagePath);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_ok:
				bitmap = clipImageLayout.clip();
				fileUtils.savaBitmap(clipImg, bitmap);
				Intent intent = new Intent();
				intent.putExtra("url", fileUtils.getBitmapPath(clipImg));
				// Callers must compare the result code against 401, not RESULT_OK. Pressing back
				// finishes without setResult, so the caller then receives RESULT_CANCELED.
				setResult(ClipImageResult, intent);
				finish();
				break;
			case R.id.img_back:
				finish();
				break;
		}
	}
}
