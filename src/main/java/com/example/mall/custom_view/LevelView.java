/*
 * Shows a level as a row of five icons: each two levels light one icon and an odd level adds a
 * half icon. Icons are created once in the dark state at construction, and setLevel only swaps the
 * drawable on each.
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
 * 等级显示View
 */
public class LevelView extends LinearLayout {

    /**图标数量*/
    private int imageAmount = 5;
    /**图标宽度*/
    private int imageWith = 15;
    /**图标高度*/
    private int imageHeight = 17;

    /**图标集合*/
    private List<ImageView> images;

    private TypeChange typeChange;

    public LevelView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    public LevelView(Context context){
        this(context,null);
    }

    public LevelView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    private void init(Context context){
        typeChange = TypeChange.getInstance();
        // Pixel sizes must be ready before createOriginalImgs, which builds the shared layout
        // params from them.
        imageWith = typeChange.dip2px(context,imageWith);
        imageHeight = typeChange.dip2px(context,imageHeight);
        setOrientation(HORIZONTAL);
        images = new ArrayList<>();
        createOriginalImgs(context);
    }

    private void createOriginalImgs(Context context){
        LayoutParams params = new LayoutParams(imageWith,imageHeight);
        // Right margin of 5 is raw pixels; all icons share this params object.
        params.setMargins(0,0,5,0);
        for(int i=0;i<imageAmount;i++){
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            // No scale type is set here, so icons use the ImageView default.
            imageView.setImageResource(R.drawable.level_deep);
            images.add(imageView);
            addView(imageView);
        }
    }

    /**
     * 根据等级刷新界面，每两级为一个完整图标，奇数等级多显示半个图标
     */
    public void setLevel(int creditLevel){
        // Negative levels are ignored and the current icons stay as shown.
        if(creditLevel >=0){
            boolean hasHalf = false;
            if(creditLevel%2 == 1){
                hasHalf = true;
            }
            // Values above 10 become all five icons lit with the half flag cleared, so level stays
            // within 0 to 4 whenever hasHalf is set.
            if(creditLevel > imageAmount*2){
                creditLevel = imageAmount*2;
                hasHalf = false;
            }
            // Full icons lit are creditLevel / 2; the loop resets every icon, so a lower level
            // darkens icons lit earlier.
            int level = creditLevel/2;
            for(int i=0;i<imageAmount;i++){
                images.get(i).setImageResource(i < level ? R.drawable.level_light : R.drawable.level_deep);
            }
            // Example: level 5 gives level = 2 and a half flag, so icons 0–1 are light, icon 2 is
            // half, and icons 3–4 are dark.
            if(hasHalf){
                images.get(level).setImageResource(R.drawable.level_h);
            }
        }
    }
}
