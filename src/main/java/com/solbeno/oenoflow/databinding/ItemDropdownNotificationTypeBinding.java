/*
 * Gives typed access to a LinearLayout row from the item_dropdown_notification_type layout that
 * holds an icon and a label. inflate produces the tree and defers to bind, which requires both
 * children and otherwise fails with the missing id's resource name.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ItemDropdownNotificationTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout as the root, because bind takes it from a cast of the root.
     */
    @NonNull
    public final LinearLayout cellContainer;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final EMTextView txtLabel;

    private ItemDropdownNotificationTypeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout cellContainer, @NonNull ImageView ivIcon,
            @NonNull EMTextView txtLabel) {
        this.rootView = rootView;
        this.cellContainer = cellContainer;
        this.ivIcon = ivIcon;
        this.txtLabel = txtLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDropdownNotificationTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDropdownNotificationTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the row layout params derived from parent
        // while still returning the row itself.
        View rootView = inflater.inflate(R.layout.item_dropdown_notification_type, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ItemDropdownNotificationTypeBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block to report its resource name.
        int id;
        missingId: {
            // Casting the root first means a root that is not a LinearLayout throws
            // ClassCastException even when both children exist.
            LinearLayout cellContainer = (LinearLayout) rootView;

            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // Checked after ivIcon, so if both children are missing the error names ivIcon.
            id = R.id.txtLabel;
            EMTextView txtLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtLabel == null) {
                break missingId;
            }

            return new ItemDropdownNotificationTypeBinding((LinearLayout) rootView, cellContainer,
                    ivIcon, txtLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
