/*
 * Wraps the item_dropdown_view_notification_type layout: a LinearLayout root containing a divider
 * view, an inner itemContainer, an icon and a label. inflate builds the tree, optionally attaches
 * it, and then bind resolves all four children by id in a fixed order. Unlike the
 * notification-type row binding that exposes cellContainer, the container here is a separate child
 * found by lookup, not the root.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;

public final class ItemDropdownViewNotificationTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so a view of any class under this id satisfies the lookup.
     */
    @NonNull
    public final View divider;

    /**
     * A descendant found by id, distinct from the root that getRoot returns.
     */
    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView txtLabel;

    private ItemDropdownViewNotificationTypeBinding(@NonNull LinearLayout rootView,
            @NonNull View divider, @NonNull LinearLayout itemContainer, @NonNull ImageView ivIcon,
            @NonNull TextView txtLabel) {
        this.rootView = rootView;
        this.divider = divider;
        this.itemContainer = itemContainer;
        this.ivIcon = ivIcon;
        this.txtLabel = txtLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDropdownViewNotificationTypeBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDropdownViewNotificationTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a null parent the row's layout_* attributes get no container params; with a parent
        // they do, and the row is attached only by the addView below.
        View rootView = inflater.inflate(R.layout.item_dropdown_view_notification_type, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ItemDropdownViewNotificationTypeBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block to report its resource name.
        int id;
        missingId: {
            // The order divider, itemContainer, ivIcon, txtLabel decides which id is reported when
            // several are missing.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.itemContainer;
            LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.txtLabel;
            TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtLabel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after every child has resolved.
            return new ItemDropdownViewNotificationTypeBinding((LinearLayout) rootView, divider,
                    itemContainer, ivIcon, txtLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
