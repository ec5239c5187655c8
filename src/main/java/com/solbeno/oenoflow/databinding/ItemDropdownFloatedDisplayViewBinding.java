/*
 * Binds the item_dropdown_floated_display_view layout, a RelativeLayout holding an arrow image and
 * three text views, to typed fields. inflate builds the tree and passes it to bind, which looks up
 * each child by id and throws if any is absent. The RelativeLayout root is kept only as the
 * private value that getRoot returns.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;

public final class ItemDropdownFloatedDisplayViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnDropdownArrow;

    @NonNull
    public final TextView txtLabel;

    @NonNull
    public final TextView txtSelectedItemSubtitle;

    @NonNull
    public final TextView txtSelectedItemValue;

    private ItemDropdownFloatedDisplayViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnDropdownArrow, @NonNull TextView txtLabel,
            @NonNull TextView txtSelectedItemSubtitle, @NonNull TextView txtSelectedItemValue) {
        this.rootView = rootView;
        this.btnDropdownArrow = btnDropdownArrow;
        this.txtLabel = txtLabel;
        this.txtSelectedItemSubtitle = txtSelectedItemSubtitle;
        this.txtSelectedItemValue = txtSelectedItemValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDropdownFloatedDisplayViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDropdownFloatedDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params: with attachToRoot false the inflater returns the
        // new root, which is added to parent afterwards if asked.
        View root = inflater.inflate(R.layout.item_dropdown_floated_display_view, parent, false);
        // attachToParent true with a null parent throws, because addView is then called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDropdownFloatedDisplayViewBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block to report its resource name.
        int id;
        missingId: {
            // Lookups search below the root, so none of these four ids may belong to the root view
            // itself.
            id = R.id.btnDropdownArrow;
            ImageView btnDropdownArrow = ViewBindings.findChildViewById(rootView, id);
            if (btnDropdownArrow == null) {
                break missingId;
            }

            id = R.id.txtLabel;
            TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtLabel == null) {
                break missingId;
            }

            id = R.id.txtSelectedItemSubtitle;
            TextView txtSelectedItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtSelectedItemSubtitle == null) {
                break missingId;
            }

            id = R.id.txtSelectedItemValue;
            TextView txtSelectedItemValue = ViewBindings.findChildViewById(rootView, id);
            if (txtSelectedItemValue == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, so a missing child is
            // reported before a wrong root type would be.
            return new ItemDropdownFloatedDisplayViewBinding((RelativeLayout) rootView,
                    btnDropdownArrow, txtLabel, txtSelectedItemSubtitle, txtSelectedItemValue);
        }
        // id still holds the value set just before the failed lookup; for example, with
        // btnDropdownArrow present and txtLabel absent, the message names txtLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
