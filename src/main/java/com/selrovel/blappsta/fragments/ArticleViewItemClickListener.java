/*
 * Opens the gallery activity when an item of an article's image list is tapped. It hands over the
 * article's image list and the tapped position as intent extras.
 */
package com.selrovel.blappsta.fragments;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrovel.blappsta.activitys.GalleryActivity;
import com.selrovel.blappsta.utils.ItemClickSupport;

/**
 * A tapped image of an article's gallery opens the gallery screen at that image.
 */
public class ArticleViewItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final ArticleView articleView;

    public ArticleViewItemClickListener(ArticleView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Intent intent = new Intent(articleView.requireContext(), GalleryActivity.class);
        // The whole list goes along, not just the tapped image, so the gallery can page through
        // every image starting at position.
        intent.putParcelableArrayListExtra("galleryactivity_imagelist", articleView.articleViewModel.imageItems);
        intent.putExtra("galleryactivity_position", position);
        articleView.startActivity(intent);
    }
}
