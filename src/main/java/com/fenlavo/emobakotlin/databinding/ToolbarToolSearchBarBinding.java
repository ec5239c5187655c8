/*
 * Binds the toolbar_tool_search_bar layout, a LinearLayout whose only bound child is an EMEditText
 * search field. inflate builds the tree and bind looks up that field, throwing at once if the
 * layout lacks it.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMEditText;

public final class ToolbarToolSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EMEditText, so the layout element with id searchField must be of that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final EMEditText searchField;

  private ToolbarToolSearchBarBinding(@NonNull LinearLayout rootView,
      @NonNull EMEditText searchField) {
    this.rootView = rootView;
    this.searchField = searchField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarToolSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarToolSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than through the inflater keeps the returned view the
    // layout root, which bind requires. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_tool_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarToolSearchBarBinding bind(@NonNull View rootView) {
    // With a single required child, the failure case is handled inline, and no labeled block is
    // needed to track which lookup failed.
    int id = R.id.searchField;
    EMEditText searchField = ViewBindings.findChildViewById(rootView, id);
    if (searchField == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ToolbarToolSearchBarBinding((LinearLayout) rootView, searchField);
  }
}
