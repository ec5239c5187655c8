/*
 * Binds the widget_date_time_picker layout, a LinearLayout holding a NumberPicker for the day and
 * a TimePicker. inflate creates the tree, and bind looks up both pickers by id. The binding is
 * produced only when both exist; otherwise bind throws, naming the missing one.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

public final class WidgetDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout element with id dayPicker must be a NumberPicker, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NumberPicker dayPicker;

  @NonNull
  public final TimePicker timePicker;

  private WidgetDateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker dayPicker, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.dayPicker = dayPicker;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is this layout's root, which bind needs.
    // addView attaches it afterwards when asked, requiring a non-null parent.
    View root = inflater.inflate(R.layout.widget_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDateTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // dayPicker is checked before timePicker. If both are missing, id still holds dayPicker's id
    // when the block is left, and that is the name reported.
    missingId: {
      id = R.id.dayPicker;
      NumberPicker dayPicker = ViewBindings.findChildViewById(rootView, id);
      if (dayPicker == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      return new WidgetDateTimePickerBinding((LinearLayout) rootView, dayPicker, timePicker);
    }
    // Converts the id into a full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
