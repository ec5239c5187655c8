/*
 * Binds the widget_tabbed_date_time_picker layout: a LinearLayout root containing a
 * DateTimePicker, labels for start and end time, and a TabLayout. inflate builds the tree from the
 * layout resource and passes its root to bind. bind resolves the four children and returns a
 * holder with final public fields. Callers reach the views through these fields instead of
 * repeated id lookups.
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
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.fenlavo.emobakotlin.widgets.modals.datetimepicker.DateTimePicker;
import com.google.android.material.tabs.TabLayout;

public final class WidgetTabbedDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateTimePicker dateTimePicker;

  @NonNull
  public final EMTextView endTimeLabel;

  @NonNull
  public final EMTextView startTimeLabel;

  @NonNull
  public final TabLayout tabLayout;

  private WidgetTabbedDateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull DateTimePicker dateTimePicker, @NonNull EMTextView endTimeLabel,
      @NonNull EMTextView startTimeLabel, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.dateTimePicker = dateTimePicker;
    this.endTimeLabel = endTimeLabel;
    this.startTimeLabel = startTimeLabel;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabbedDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout parameters from a container, and attachToParent
    // is false, so nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabbedDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_tabbed_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabbedDateTimePickerBinding bind(@NonNull View rootView) {
    // Keeps the id currently looked up so a missing view can be reported by name.
    int id;
    // Order matters only for reporting: dateTimePicker, endTimeLabel, startTimeLabel, then
    // tabLayout are tried, and the first null one is named in the exception. A layout lacking both
    // labels reports endTimeLabel.
    missingId: {
      id = R.id.dateTimePicker;
      DateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.endTimeLabel;
      EMTextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.startTimeLabel;
      EMTextView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Constructing here, inside the labeled block, guarantees every argument is non-null. The
      // code after the block is reached only through a break.
      return new WidgetTabbedDateTimePickerBinding((LinearLayout) rootView, dateTimePicker,
          endTimeLabel, startTimeLabel, tabLayout);
    }
    // id still holds the failed lookup because each break follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
