/*
 * Creates one ImageView per banner only when the pager asks for that page, loads its picture
 * through ImageLoader with a loading placeholder, and passes taps to Navigator with that banner. A
 * destroyed page is removed from the pager.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15454.R;

import com.android.laidianyi.util.DisplayOptionsUtil;
import com.android.laidianyi.util.Navigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Advertisement pictures, one a page; a tap leads where the advertisement's type says.
 */
public class BannerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Page height in pixels, or -1, which is MATCH_PARENT, as NewsArrivalPagerAdapter passes.
     */
    private int height;
    /**
     * Starts empty so that getCount is 0 before the first setBanners, and a replacement list must
     * not be null.
     */
    private List<BaseModel> banners = new ArrayList<BaseModel>();

    public BannerAdapter(Context context, int height) {
        this.context = context;
        this.height = height;
    }

    public void setBanners(List<BaseModel> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declared final so the click listener below keeps this page's banner.
        final BaseModel banner = banners.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.getPicUrl(), imageView, DisplayOptionsUtil.getOptions(R.drawable.list_loading_special_banner));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a BaseActivity, or this cast throws.
                Navigator.toAdvertisement((BaseActivity) context, banner);
            }
        });
        // A width of -1 is MATCH_PARENT, so every page fills the pager's width.
        container.addView(imageView, new ViewGroup.LayoutParams(-1, height));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so comparing identity is
        // enough.
        return view == object;
    }
}
