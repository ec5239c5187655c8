/*
 * Binds the widget_hour_min_picker layout to typed references for an hour NumberPicker, a minute
 * NumberPicker and the LinearLayout container around each, under a LinearLayout root. inflate
 * creates the view tree and hands its root to bind. bind resolves the four children by id in a
 * fixed order and constructs the holder only when every one is found. Fields are final and set
 * once in the private constructor, so a binding always refers to the views of the tree it was
 * built from.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

public final class WidgetHourMinPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final LinearLayout hourPickerContainer;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final LinearLayout minutePickerContainer;

  private WidgetHourMinPickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker hourPicker, @NonNull LinearLayout hourPickerContainer,
      @NonNull NumberPicker minutePicker, @NonNull LinearLayout minutePickerContainer) {
    this.rootView = rootView;
    this.hourPicker = hourPicker;
    this.hourPickerContainer = hourPickerContainer;
    this.minutePicker = minutePicker;
    this.minutePickerContainer = minutePickerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHourMinPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHourMinPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off keeps the returned view as the layout root. When
    // attachToParent is true, the root is added to the parent afterwards, so the binding still
    // wraps the layout's own root.
    View root = inflater.inflate(R.layout.widget_hour_min_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHourMinPickerBinding bind(@NonNull View rootView) {
    // Keeps the id currently looked up so a missing view can be reported by name.
    int id;
    // Lookups alternate between pickers and containers: hourPicker, hourPickerContainer,
    // minutePicker, minutePickerContainer. The first one not found leaves its id in id and jumps
    // past the return.
    missingId: {
      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.hourPickerContainer;
      LinearLayout hourPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (hourPickerContainer == null) {
        break missingId;
      }

      id = R.id.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.minutePickerContainer;
      LinearLayout minutePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (minutePickerContainer == null) {
        break missingId;
      }

      return new WidgetHourMinPickerBinding((LinearLayout) rootView, hourPicker,
          hourPickerContainer, minutePicker, minutePickerContainer);
    }
    // getResourceName turns the integer id into its resource name for the message, so a missing
    // minutePicker is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
