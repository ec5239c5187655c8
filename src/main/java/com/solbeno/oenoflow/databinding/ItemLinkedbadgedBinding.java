/*
 * Holds typed references into the item_linkedbadged layout. These are a RelativeLayout root that
 * is also exposed as cellContainer, an arrow image, a badge count and a label text. inflate builds
 * the tree and optionally attaches it. bind then checks the three children by id and throws with
 * the resource name of the first one missing.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ItemLinkedbadgedBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as the root, because bind takes it from a cast instead of a lookup.
     */
    @NonNull
    public final RelativeLayout cellContainer;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final EMTextView tvTvBadgeCount;

    @NonNull
    public final EMTextView tvTvLabel;

    private ItemLinkedbadgedBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout cellContainer, @NonNull ImageView ivArrow,
            @NonNull EMTextView tvTvBadgeCount, @NonNull EMTextView tvTvLabel) {
        this.rootView = rootView;
        this.cellContainer = cellContainer;
        this.ivArrow = ivArrow;
        this.tvTvBadgeCount = tvTvBadgeCount;
        this.tvTvLabel = tvTvLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLinkedbadgedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLinkedbadgedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; parent, if given,
        // still shapes its layout params.
        View rootView = inflater.inflate(R.layout.item_linkedbadged, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ItemLinkedbadgedBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block to report its resource name.
        int id;
        missingId: {
            // A root of another type throws ClassCastException here, before ivArrow is checked.
            RelativeLayout cellContainer = (RelativeLayout) rootView;

            id = R.id.ivArrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            // Reached only when ivArrow exists; with ivArrow present and tvTvBadgeCount absent,
            // the message names tvTvBadgeCount even if tvTvLabel is also missing.
            id = R.id.tvTvBadgeCount;
            EMTextView tvTvBadgeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTvBadgeCount == null) {
                break missingId;
            }

            id = R.id.tvTvLabel;
            EMTextView tvTvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTvLabel == null) {
                break missingId;
            }

            return new ItemLinkedbadgedBinding((RelativeLayout) rootView, cellContainer, ivArrow,
                    tvTvBadgeCount, tvTvLabel);
        }
        // getResourceName gives the package-qualified name, so the message identifies the id by
        // name instead of its raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
