/*
 * Opens the detail screen for a tapped search result, found by its adapter position in the owning
 * SearchView's viewModel.searchItems. Article, post and page results get a fragment built by
 * InputCheckUtils and are opened with an image shared-element animation. Every other type is
 * passed to the main activity's switchToFragment.
 */
package com.selrovel.blappsta.fragments;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class ItemClickListener implements ItemClickSupport.OnItemClickListener {
    private final SearchView searchView;

    public ItemClickListener(SearchView layout) {
        this.searchView = layout;
    }

    @Override
    public void onItemClicked(final RecyclerView recyclerView, final int position, View v) {
        //open nested view with selected item
        if(searchView.getMainActivity() == null)
            return;

        // These three types take the shared-element path below, and the tapped row's imageView is
        // the element that animates into the new screen.
        if(searchView.viewModel.searchItems.get(position).getInternalType() == ItemType.ARTICLE || searchView.viewModel.searchItems.get(position).getInternalType() == ItemType.POST || searchView.viewModel.searchItems.get(position).getInternalType() == ItemType.PAGE) {

            Fragment contentView = InputCheckUtils.createFragment(searchView.viewModel.searchItems.get(position).getInternalType(), null, searchView.viewModel.searchItems.get(position), null);

            ImageView imageView = v.findViewById(R.id.imageView);
            // Transitions are only set from API 21 upward; on older versions the fragment still
            // opens, just without them.
            if (Build.VERSION.SDK_INT >= 21) {
                FragmentActivity activity = (FragmentActivity)searchView.getActivity();

                //Change Image Transform
                Transition changeImageTransform = TransitionInflater.from(activity).inflateTransition(R.transition.change_image_transform);
                contentView.setSharedElementEnterTransition(changeImageTransform);

                contentView.setEnterTransition(new Fade());
                // The search screen fades out while the detail fades in, and the same image
                // transform also runs when returning.
                searchView.setExitTransition(new Fade());
                contentView.setSharedElementReturnTransition(changeImageTransform);
            }

            // The string is the transition name paired with the row's imageView for the
            // shared-element animation.
            searchView.getMainActivity().openFragmentWithSharedElement(contentView, imageView, "imageView_article");

        }
        else {
            searchView.getMainActivity().switchToFragment(searchView.viewModel.searchItems.get(position).getInternalType(), null, searchView.viewModel.searchItems.get(position), null);
        }
    }
}
