/*
 * Binds the item_machine layout, a LinearLayout whose descendants include an inner cellContainer,
 * an alert list, progress and amount components, two images, a SkeletonLayout and two text views.
 * inflate builds the tree and hands it to bind, which resolves ten children by id in declaration
 * order. bind constructs the binding only when all ten are present. Unlike the other row bindings
 * here, cellContainer is a child found by id rather than the root, so the root and cellContainer
 * are different objects. Callers that already hold an inflated view can call bind directly.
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
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.AlertListComponent;
import com.solbeno.oenoflow.components.DisplayLabelComponent;
import com.solbeno.oenoflow.components.machines.status.MachineProgressComponent;

public final class ItemMachineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A descendant distinct from the root that getRoot returns.
     */
    @NonNull
    public final LinearLayout cellContainer;

    @NonNull
    public final AlertListComponent componentAlertList;

    @NonNull
    public final MachineProgressComponent componentMachineProgress;

    /**
     * Shares its type with componentRemainingAmount, and only the id each was resolved from tells
     * them apart, so swapping the two ids in the layout swaps their roles with no error.
     */
    @NonNull
    public final DisplayLabelComponent componentProcessedAmount;

    @NonNull
    public final DisplayLabelComponent componentRemainingAmount;

    @NonNull
    public final ImageView ivAutoPilot;

    @NonNull
    public final ImageView ivRowNext;

    /**
     * Resolved by id like the others, so it must sit below the root, because the lookup does not
     * match the root itself.
     */
    @NonNull
    public final SkeletonLayout skeletonLayout;

    @NonNull
    public final EMTextView tvTvMachineName;

    @NonNull
    public final EMTextView tvTvProdStatus;

    private ItemMachineBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout cellContainer, @NonNull AlertListComponent componentAlertList,
            @NonNull MachineProgressComponent componentMachineProgress,
            @NonNull DisplayLabelComponent componentProcessedAmount,
            @NonNull DisplayLabelComponent componentRemainingAmount, @NonNull ImageView ivAutoPilot,
            @NonNull ImageView ivRowNext, @NonNull SkeletonLayout skeletonLayout,
            @NonNull EMTextView tvTvMachineName, @NonNull EMTextView tvTvProdStatus) {
        this.rootView = rootView;
        this.cellContainer = cellContainer;
        this.componentAlertList = componentAlertList;
        this.componentMachineProgress = componentMachineProgress;
        this.componentProcessedAmount = componentProcessedAmount;
        this.componentRemainingAmount = componentRemainingAmount;
        this.ivAutoPilot = ivAutoPilot;
        this.ivRowNext = ivRowNext;
        this.skeletonLayout = skeletonLayout;
        this.tvTvMachineName = tvTvMachineName;
        this.tvTvProdStatus = tvTvProdStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the row carries no container layout params until it is
     * added elsewhere.
     */
    @NonNull
    public static ItemMachineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMachineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching returns the row itself, which bind needs;
        // attaching, when asked, is done separately below.
        View rootView = inflater.inflate(R.layout.item_machine, parent, false);
        // A null parent with attachToParent true fails at addView.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ItemMachineBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block to report its resource name.
        int id;
        missingId: {
            // Ten lookups run in this order, and the first null skips the rest, so a layout
            // missing several ids reports only the earliest one.
            id = R.id.cellContainer;
            LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
            if (cellContainer == null) {
                break missingId;
            }

            id = R.id.componentAlertList;
            AlertListComponent componentAlertList = ViewBindings.findChildViewById(rootView, id);
            if (componentAlertList == null) {
                break missingId;
            }

            // findChildViewById is generic, so the result is cast to the declared type on
            // assignment, and a view of another class under this id throws ClassCastException
            // instead of breaking out.
            id = R.id.componentMachineProgress;
            MachineProgressComponent componentMachineProgress = ViewBindings.findChildViewById(rootView, id);
            if (componentMachineProgress == null) {
                break missingId;
            }

            id = R.id.componentProcessedAmount;
            DisplayLabelComponent componentProcessedAmount = ViewBindings.findChildViewById(rootView, id);
            if (componentProcessedAmount == null) {
                break missingId;
            }

            id = R.id.componentRemainingAmount;
            DisplayLabelComponent componentRemainingAmount = ViewBindings.findChildViewById(rootView, id);
            if (componentRemainingAmount == null) {
                break missingId;
            }

            id = R.id.ivAutoPilot;
            ImageView ivAutoPilot = ViewBindings.findChildViewById(rootView, id);
            if (ivAutoPilot == null) {
                break missingId;
            }

            id = R.id.ivRowNext;
            ImageView ivRowNext = ViewBindings.findChildViewById(rootView, id);
            if (ivRowNext == null) {
                break missingId;
            }

            id = R.id.skeletonLayout;
            SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
            if (skeletonLayout == null) {
                break missingId;
            }

            id = R.id.tvTvMachineName;
            EMTextView tvTvMachineName = ViewBindings.findChildViewById(rootView, id);
            if (tvTvMachineName == null) {
                break missingId;
            }

            id = R.id.tvTvProdStatus;
            EMTextView tvTvProdStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTvProdStatus == null) {
                break missingId;
            }

            // The root cast happens only after every lookup succeeds, so a root that is not a
            // LinearLayout surfaces as ClassCastException only when all ten children exist.
            return new ItemMachineBinding((LinearLayout) rootView, cellContainer,
                    componentAlertList, componentMachineProgress, componentProcessedAmount,
                    componentRemainingAmount, ivAutoPilot, ivRowNext, skeletonLayout,
                    tvTvMachineName, tvTvProdStatus);
        }
        // Example: with every view present except skeletonLayout, seven lookups succeed, id is
        // R.id.skeletonLayout, and the exception message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
