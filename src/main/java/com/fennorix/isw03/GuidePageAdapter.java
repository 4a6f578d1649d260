/*
 * Pages through a fixed list of prepared views in a ViewPager. Each page object is the view
 * itself: it is added to the container when instantiated and removed when destroyed, so
 * isViewFromObject is a plain identity check.
 */
package com.fennorix.isw03;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter
{
    private List views;// 放置视图的集合

    public GuidePageAdapter(List views)
    {
        this.views = views;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) views.get(position));
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // The base class returns POSITION_UNCHANGED, so existing pages are not recreated after
        // notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
