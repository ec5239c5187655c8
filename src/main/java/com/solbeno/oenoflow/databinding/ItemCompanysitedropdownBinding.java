/*
 * Holds typed references to the views of the item_companysitedropdown layout, so callers skip
 * repeated id lookups. The inflate overloads turn the layout into a view tree and pass it to bind.
 * bind checks that each required child exists before calling the private constructor, and a caller
 * can also call bind directly on a tree it inflated elsewhere. The root serves as cellContainer,
 * so both fields refer to one LinearLayout.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ItemCompanysitedropdownBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root view, because bind casts the root instead of searching for a child.
     */
    @NonNull
    public final LinearLayout cellContainer;

    @NonNull
    public final LocalizedTextView tvTvOverallMaintLabel;

    @NonNull
    public final EMTextView tvTvOverallMaintValue;

    @NonNull
    public final EMTextView tvTvSiteName;

    @NonNull
    public final LocalizedTextView tvTvTotalMachinesLabel;

    @NonNull
    public final EMTextView tvTvTotalMachinesValue;

    private ItemCompanysitedropdownBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cellContainer,
            @NonNull LocalizedTextView tvTvOverallMaintLabel, @NonNull EMTextView tvTvOverallMaintValue,
            @NonNull EMTextView tvTvSiteName, @NonNull LocalizedTextView tvTvTotalMachinesLabel,
            @NonNull EMTextView tvTvTotalMachinesValue) {
        this.rootView = rootView;
        this.cellContainer = cellContainer;
        this.tvTvOverallMaintLabel = tvTvOverallMaintLabel;
        this.tvTvOverallMaintValue = tvTvOverallMaintValue;
        this.tvTvSiteName = tvTvSiteName;
        this.tvTvTotalMachinesLabel = tvTvTotalMachinesLabel;
        this.tvTvTotalMachinesValue = tvTvTotalMachinesValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the row gets no container layout params until it is added
     * somewhere.
     */
    @NonNull
    public static ItemCompanysitedropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCompanysitedropdownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than parent,
        // while a non-null parent still supplies layout params; attaching is done by hand below so
        // bind always receives the row itself.
        View root = inflater.inflate(R.layout.item_companysitedropdown, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCompanysitedropdownBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block to report its resource name.
        int id;
        missingId: {
            // The root is cast rather than looked up, so a root that is not a LinearLayout throws
            // ClassCastException here, before any id is checked.
            LinearLayout cellContainer = (LinearLayout) rootView;
            // id is reassigned before each lookup, so after a break it holds the id of the first
            // missing view in this fixed order.
            id = R.id.tvTvOverallMaintLabel;
            LocalizedTextView tvTvOverallMaintLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTvOverallMaintLabel == null) {
                break missingId;
            }

            id = R.id.tvTvOverallMaintValue;
            EMTextView tvTvOverallMaintValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTvOverallMaintValue == null) {
                break missingId;
            }

            id = R.id.tvTvSiteName;
            EMTextView tvTvSiteName = ViewBindings.findChildViewById(rootView, id);
            if (tvTvSiteName == null) {
                break missingId;
            }

            id = R.id.tvTvTotalMachinesLabel;
            LocalizedTextView tvTvTotalMachinesLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTvTotalMachinesLabel == null) {
                break missingId;
            }

            id = R.id.tvTvTotalMachinesValue;
            EMTextView tvTvTotalMachinesValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTvTotalMachinesValue == null) {
                break missingId;
            }

            return new ItemCompanysitedropdownBinding((LinearLayout) rootView, cellContainer,
                    tvTvOverallMaintLabel, tvTvOverallMaintValue, tvTvSiteName,
                    tvTvTotalMachinesLabel, tvTvTotalMachinesValue);
        }
        // Example: if only tvTvSiteName is absent, the two earlier lookups succeed, id is
        // R.id.tvTvSiteName, and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
