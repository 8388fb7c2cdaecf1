/*
 * Shows a credit level as a row of five badge icons, where each two levels fill one icon and an
 * odd level adds a half icon. Icons are built once at construction in the unlit state and setLevel
 * only swaps their images.
 */
package com.example.mall.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用等级显示View
 */
public class CreditLevelView extends LinearLayout {

    /**图标数量*/
    private int imageAmount = 5;
    /**图标宽度*/
    private int imageWith = 15;
    /**图标高度*/
    private int imageHeight = 17;

    /**图标集合*/
    private List<ImageView> images;

    private TypeChange typeChange;

    public CreditLevelView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    public CreditLevelView(Context context){
        this(context,null);
    }

    public CreditLevelView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    private void init(Context context){
        typeChange = TypeChange.getInstance();
        // The dp sizes are converted to pixels once, before createOriginalImgs builds the layout
        // params from them.
        imageWith = typeChange.dip2px(context,imageWith);
        imageHeight = typeChange.dip2px(context,imageHeight);
        setOrientation(HORIZONTAL);
        images = new ArrayList<>();
        createOriginalImgs(context);
    }

    private void createOriginalImgs(Context context){
        // One params object is shared by all five icons; the 5 right margin is in raw pixels, not
        // dp.
        LayoutParams params = new LayoutParams(imageWith,imageHeight);
        params.setMargins(0,0,5,0);
        for(int i=0;i<imageAmount;i++){
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.huizhang_n);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            images.add(imageView);
            addView(imageView);
        }
    }

    /**
     * 根据信用等级刷新界面，每两级为一个完整图标，奇数等级多显示半个图标
     */
    public void setLevel(int creditLevel){
        // Negative levels leave the icons as they were.
        if(creditLevel >=0){
            boolean hasHalf = false;
            if(creditLevel%2 == 1){
                hasHalf = true;
            }
            // Levels above 10 are clamped to 10 with no half, so images.get(level) below is only
            // reached with level 0 to 4.
            if(creditLevel > imageAmount*2){
                creditLevel = imageAmount*2;
                hasHalf = false;
            }
            int level = creditLevel/2;
            for(int i=0;i<imageAmount;i++){
                images.get(i).setImageResource(i<level ? R.drawable.huizhang_y : R.drawable.huizhang_n);
            }
            // Example: level 7 gives level = 3 with hasHalf, so icons 0–2 are full, icon 3 is half
            // and icon 4 is unlit.
            if(hasHalf){
                images.get(level).setImageResource(R.drawable.huizhang_h);
            }
        }
    }
}
