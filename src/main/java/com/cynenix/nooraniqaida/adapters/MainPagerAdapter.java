/*
 * Feeds a ViewPager one ImageView per entry of pagesList, each showing the PDF page whose index
 * that entry holds, rendered to a white bitmap at the page's own size. updateList swaps the
 * renderer and list together and tells the pager to reload. PdfRenderer allows one open page at a
 * time, so the adapter closes the previous page before it opens the next and keeps the last one in
 * currentPage.
 */
package com.cynenix.nooraniqaida.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter {

    private final Context context;
    private PdfRenderer pdfRenderer;
    /**
     * The page opened by the last instantiateItem; it stays open after its view is destroyed and
     * is closed only when the next page opens.
     */
    private PdfRenderer.Page currentPage;
    private List<Integer> pagesList;

    public MainPagerAdapter(Context context, PdfRenderer pdfRenderer, PdfRenderer.Page currentPage, List<Integer> pagesList) {
        this.context = context;
        this.pdfRenderer = pdfRenderer;
        this.currentPage = currentPage;
        this.pagesList = pagesList;
    }

    public void updateList(PdfRenderer pdfRenderer, PdfRenderer.Page currentPage, List<Integer> pagesList) {
        this.pdfRenderer = pdfRenderer;
        this.currentPage = currentPage;
        this.pagesList = pagesList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the list's size, not the renderer's page count, so the list alone decides
        // which pages the pager offers.
        return pagesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the key, so view and key are the same
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // takes the touches, so that the pager's gesture detector sees the whole fling
        imageView.setClickable(true);
        if (currentPage != null) {
            currentPage.close();
        }
        // The entry is a page index; openPage throws IllegalArgumentException for an index outside
        // 0 to getPageCount() - 1.
        currentPage = pdfRenderer.openPage(pagesList.get(position));
        // The bitmap is one pixel per PDF point, e.g. a 595-point-wide page gives a 595-pixel-wide
        // bitmap as ReaderTest checks; the white fill is needed because render draws over the
        // bitmap's existing pixels, and empty areas would otherwise stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only the view; the bitmap is left to garbage collection and the open page is not
        // touched.
        container.removeView((View) object);
    }
}
