/*
 * Binds the item_form_delete_button layout, whose root is itself the delete EMTextView, so
 * rootView and btnDelete are the same object. inflate builds that single view, and bind wraps it
 * without any child lookup.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ItemFormDeleteButtonBinding implements ViewBinding {
    @NonNull
    private final EMTextView rootView;

    @NonNull
    public final EMTextView btnDelete;

    private ItemFormDeleteButtonBinding(@NonNull EMTextView rootView, @NonNull EMTextView btnDelete) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
    }

    @Override
    @NonNull
    public EMTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFormDeleteButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFormDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_form_delete_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFormDeleteButtonBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored and
        // would only fail later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is of any other type.
        EMTextView btnDelete = (EMTextView) rootView;

        return new ItemFormDeleteButtonBinding((EMTextView) rootView, btnDelete);
    }
}
