/*
 * Binds the view_attachments layout: a text label, a separator, and a horizontal scroll view with
 * a LinearLayout for attachment entries. The inflate overloads create the tree and delegate to
 * bind, which resolves four children by id and only then builds the binding. The fields are final,
 * so the binding points at the same views for its lifetime.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ViewAttachmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Typed as plain View, so any view class carrying the separator id satisfies bind.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final EMTextView txtAttachments;

  private ViewAttachmentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachmentContainer, @NonNull HorizontalScrollView scrollView,
      @NonNull View separator, @NonNull EMTextView txtAttachments) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.scrollView = scrollView;
    this.separator = separator;
    this.txtAttachments = txtAttachments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done by addView so that the inflater
    // returns this root and not the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAttachmentsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // If scrollView is missing, the break comes after attachmentContainer was already found. That
    // earlier result is dropped, and the message names scrollView, because id was set just before
    // its lookup.
    missingId: {
      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtAttachments;
      EMTextView txtAttachments = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachments == null) {
        break missingId;
      }

      return new ViewAttachmentsBinding((LinearLayout) rootView, attachmentContainer, scrollView,
          separator, txtAttachments);
    }
    // Gives the id's full name, such as com.fenlavo.emobakotlin:id/separator, for the thrown
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
