/*
 * Shows a full-screen pager previewing the shared selected images, with one page built per entry
 * of SelectedImages.selected in the same order. Page index and list index therefore line up. The
 * page-change listener keeps currentPosition up to date, and the title's delete button reads it.
 * Delete removes the image at that index from both the shared list and the page list, or clears
 * everything and leaves when only one page remains. The adapter reports every item as changed so
 * the pager rebuilds its pages after a delete.
 */
package com.zendemex.client.widget.albumSelection.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.albumSelection.util.ImageItem;
import com.zendemex.client.widget.albumSelection.util.SelectedImages;
import com.zendemex.client.widget.albumSelection.zoom.ViewPagerFixed;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.gallery01)
    private ViewPagerFixed pager;

    private GalleryPagerAdapter pagerAdapter;
    /**
     * This is the index of the shown page, used for both the page list and the shared selection.
     * It changes only through onPageSelected.
     */
    private int currentPosition = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_gallery);
    }

    @Override
    public void beforeInitView() {
        // Injection happens here so the fields are filled before initView uses them.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        titleView.setTitleLeft(true);
        titleView.setTitle("预览");
        titleView.setTitleRight(true);
        titleView.setRightContent("删除", getResources().getDimension(R.dimen.font5));
        titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                // With a single page left, delete clears the whole selection and leaves the
                // screen.
                if (pageViews.size() == 1) {
                    SelectedImages.selected.clear();
                    SelectedImages.count = 0;
                    GalleryActivity.this.onBackPressed();

                } else {
                    // The same index is removed from both lists to keep them aligned; for example,
                    // deleting page 1 of 3 leaves the old pages 0 and 2 as pages 0 and 1.
                    SelectedImages.selected.remove(currentPosition);
                    SelectedImages.count--;
                    // All pages are detached first, so after notifyDataSetChanged the pager
                    // re-adds the remaining ones through instantiateItem.
                    pager.removeAllViews();
                    pageViews.remove(currentPosition);
                    pagerAdapter.setPages(pageViews);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });

        // The listener is attached before setCurrentItem so that the starting page is recorded in
        // currentPosition.
        pager.setOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < SelectedImages.selected.size(); i++) {
            addPage(SelectedImages.selected.get(i));
        }
        pagerAdapter = new GalleryPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        // Leaves a 10 px gap between pages.
        pager.setPageMargin(10);
        // The starting page comes from the "ID" extra and defaults to the first page.
        int id = getIntent().getIntExtra("ID", 0);
        pager.setCurrentItem(id);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    private ArrayList<View> pageViews = null;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 滑动View适配器
     */
    class GalleryPagerAdapter extends PagerAdapter {

        private ArrayList<View> pages;
        /**
         * The count is cached, so the list must be passed through setPages after each change.
         */
        private int count;

        public GalleryPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
            // A null list means zero pages.
            this.count = pages == null ? 0 : pages.size();
        }

        public void setPages(ArrayList<View> pages) {
            this.pages = pages;
            this.count = pages == null ? 0 : pages.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which the
            // delete button depends on.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * The modulo maps a pager position onto the page list. Positions stay below count, so it
         * picks the page at that same index.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(pages.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // If adding fails, for example because the view still has a parent, the error is
            // printed and the page is returned anyway.
            try {
                ((ViewPagerFixed) container).addView(pages.get(position % count), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pages.get(position % count);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages act as their own keys, so a view matches only the object that is itself.
            return view == object;
        }

    }

    /**
     * 初始化要浏览的文件
     */
    private void addPage(ImageItem item) {
        // The list is created lazily. With an empty selection it stays null, and the adapter then
        // reports zero pages.
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        NetWorkImageView view = new NetWorkImageView(this);
        view.setBackgroundColor(Color.BLACK);
        // Images without a network URL show their local upload bitmap. Others load from the URL,
        // with default_empty shown as a placeholder.
        if (StringChecks.isEmpty(item.netWorkUrl)) {
            view.setImageBitmap(item.getUpLoadBitmap());
        } else {
            view.setImageUrl(item.netWorkUrl, R.drawable.default_empty);
        }

        // Each page fills the pager in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(view);
    }
}
