/*
 * Shows a tutorial screen with a title, a bottom text, a tinted image and a close button, all set
 * from one parcelable delivery object. newInstance puts that delivery into the fragment arguments.
 * onCreateView inflates the layout and gets the view model. onViewCreated then copies the
 * delivery's six fields into the view model, from the arguments on first creation or from saved
 * state on recreation, and initView pushes them onto the widgets. onSaveInstanceState packs the
 * view model back into a delivery under the same key, and close clicks go to the listener, which
 * is not part of the saved state.
 */
package com.melrelix.device.demo;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.selrovel.androidutils.ColorUtils;

public class TutorialView extends Fragment {
    /**
     * Set through setTutorialListener and read only when the close button is clicked, so a null
     * listener makes clicks do nothing.
     */
    public TutorialListener tutorialListener;
    public TutorialViewModel viewModel;

    public static final String TAG = "TutorialView";
    /**
     * One key serves both the arguments bundle and the saved-state bundle, so both branches of
     * onViewCreated read the same type from it.
     */
    public static final String ARG_PARAMS = "tutorial_params";

    /**
     * The framework recreates fragments through this no-argument constructor, so configuration has
     * to travel in the arguments set by newInstance rather than in constructor parameters.
     */
    public TutorialView() {
        // Required empty public constructor
    }

    /**
     * to create a new instance
     *
     * @param tutorialViewDelivery colors, texts, image params
     *
     * @return View ready to use
     */
    public static TutorialView newInstance(TutorialViewDelivery tutorialViewDelivery) {
        TutorialView fragment = new TutorialView();
        Bundle args = new Bundle();
        // Arguments are kept by the framework across recreation, so the delivery is still
        // available if the fragment is rebuilt before any state was saved.
        args.putParcelable(ARG_PARAMS, tutorialViewDelivery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.tutorial_view, container, false);
        v.setTag("TutorialView");
        // The view model is scoped to this fragment and is fetched here, before onViewCreated,
        // which fills it and reads it.
        viewModel = new ViewModelProvider(this).get(TutorialViewModel.class);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        TutorialViewDelivery delivery = new TutorialViewDelivery();
        delivery.setColors(viewModel.getColors());
        delivery.setTitle(viewModel.getTitle());
        delivery.setBottomText(viewModel.getBottomText());
        delivery.setButtonText(viewModel.getButtonText());
        delivery.setButtonVisible(viewModel.isButtonVisible());
        delivery.setImage(viewModel.getImage());
        outState.putParcelable(ARG_PARAMS, delivery);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null saved state means first creation, so the arguments are used; otherwise the saved
        // delivery wins over the arguments.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                TutorialViewDelivery delivery = args.getParcelable(ARG_PARAMS);
                if (delivery != null) {
                    viewModel.setColors(delivery.getColors());
                    viewModel.setTitle(delivery.getTitle());
                    viewModel.setBottomText(delivery.getBottomText());
                    viewModel.setButtonText(delivery.getButtonText());
                    viewModel.setButtonVisible(delivery.isButtonVisible());
                    viewModel.setImage(delivery.getImage());
                }
            }
        } else {
            TutorialViewDelivery delivery = savedInstanceState.getParcelable(ARG_PARAMS);
            if (delivery != null) {
                viewModel.setColors(delivery.getColors());
                viewModel.setTitle(delivery.getTitle());
                viewModel.setBottomText(delivery.getBottomText());
                viewModel.setButtonText(delivery.getButtonText());
                viewModel.setButtonVisible(delivery.isButtonVisible());
                viewModel.setImage(delivery.getImage());
            }
        }
        // Runs only after the view model has been filled, because initView reads every value from
        // it.
        initView(view);
    }

    /**
     * to set listener
     *
     * @param tutorialListener tutorial listener
     */
    public void setTutorialListener(TutorialListener tutorialListener) {
        this.tutorialListener = tutorialListener;
    }

    private void initView(View view) {
        // With no context the fragment is not attached, so the widgets are left untouched.
        if (getContext() == null) {
            return;
        }
        TextView title_textview = view.findViewById(R.id.textView_Title);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView bottomtext_textview = view.findViewById(R.id.textView_bottomtext);
        MaterialButton close_Button = view.findViewById(R.id.material_button);

        title_textview.setText(viewModel.getTitle());
        bottomtext_textview.setText(viewModel.getBottomText());
        close_Button.setText(viewModel.getButtonText());
        // The image value is used as a drawable resource id, not as a bitmap.
        imageView.setImageResource(viewModel.getImage());

        // Colors are optional; when they are null, the colors from the layout stay in place.
        if (viewModel.getColors() != null) {
            // set text and icon colors
            title_textview.setTextColor(ColorUtils.parseColor(viewModel.getColors().getColorTextTitle()));
            bottomtext_textview.setTextColor(ColorUtils.parseColor(viewModel.getColors().getColorTextBottomtext()));
            close_Button.setBackgroundColor(ColorUtils.parseColor(viewModel.getColors().getColorCloseButtonBackground()));
            close_Button.setTextColor(ColorUtils.parseColor(viewModel.getColors().getColorCloseButtonText()));
            // SRC_IN keeps the image's alpha shape and replaces its colors with the one given, so
            // the icon shows as a single solid color.
            imageView.setColorFilter(ColorUtils.parseColor(viewModel.getColors().getColorCenterImage()),
                                     PorterDuff.Mode.SRC_IN);
        }

        if (viewModel.isButtonVisible()) {
            close_Button.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the other views do
            // not shift when it is hidden.
            close_Button.setVisibility(View.INVISIBLE);
        }
        // The listener is read at click time, so a listener set after the view is built still
        // receives clicks.
        close_Button.setOnClickListener(view1 -> {
            if (tutorialListener != null) {
                tutorialListener.onCloseButtonClicked();
            }
        });
    }
}
