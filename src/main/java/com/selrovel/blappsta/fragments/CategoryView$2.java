/*
 * Handles taps on the category grid by reading the tapped grid item's root model from the
 * fragment's view model. Articles, posts and pages get their detail fragment built here and opened
 * with the tapped image as a shared element, so the picture animates into the new screen. Every
 * other item type is passed to the main activity's switchToFragment.
 */
package com.selrovel.blappsta.fragments;

import android.os.Build;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class CategoryView$2 implements ItemClickSupport.OnItemClickListener {
    public final CategoryView categoryView;

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        // Both branches below open the target through the main activity, so without one the tap
        // does nothing.
        if(this.categoryView.getMainActivity() == null)
            return;

        // A grid item with no root model has nothing to open, so the tap is dropped.
        if(!(this.categoryView.viewModel7.gridItems.get(position).itemRoot != null))
            return;

        if(this.categoryView.viewModel7.gridItems.get(position).itemRoot.getInternalType() != ItemType.ARTICLE && this.categoryView.viewModel7.gridItems.get(position).itemRoot.getInternalType() != ItemType.POST && this.categoryView.viewModel7.gridItems.get(position).itemRoot.getInternalType() != ItemType.PAGE) {
            this.categoryView.getMainActivity().switchToFragment(this.categoryView.viewModel7.gridItems.get(position).itemRoot.getInternalType(), null, this.categoryView.viewModel7.gridItems.get(position).itemRoot, null);
        } else {
            Fragment fragment = InputCheckUtils.createFragment(this.categoryView.viewModel7.gridItems.get(position).itemRoot.getInternalType(), null, this.categoryView.viewModel7.gridItems.get(position).itemRoot, null);
            // The tapped cell's image view becomes the shared element and is handed over under the
            // name "imageView_article" below.
            ImageView img = (ImageView)view.findViewById(R.id.imageView);
            // Framework fragment transitions exist from API 21, so older devices open the fragment
            // without animation.
            if(Build.VERSION.SDK_INT >= 21) {
                // One inflated transition serves both entering and returning, so the image morphs
                // the same way in both directions while the other views fade.
                Transition changeImageTransform = TransitionInflater.from(this.categoryView.getActivity()).inflateTransition(R.transition.change_image_transform);
                fragment.setSharedElementEnterTransition(changeImageTransform);
                fragment.setEnterTransition(new Fade());
                this.categoryView.setExitTransition(new Fade());
                fragment.setSharedElementReturnTransition(changeImageTransform);
            }

            this.categoryView.getMainActivity().openFragmentWithSharedElement(fragment, img, "imageView_article");
        }

    }

    public CategoryView$2(CategoryView categoryView) {
        this.categoryView = categoryView;
    }
}
