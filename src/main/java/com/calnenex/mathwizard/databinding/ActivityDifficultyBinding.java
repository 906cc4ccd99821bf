/*
 * Binds the activity_difficulty layout to typed fields. inflate builds the view tree from the
 * layout and passes its root to bind. bind looks up three buttons and one text view by id and
 * creates the binding only when all four are found. The instance keeps the root for getRoot and
 * exposes the child views as final fields, so callers never repeat the lookups.
 */
package com.calnenex.mathwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnenex.mathwizard.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityDifficultyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnEasy;

  @NonNull
  public final MaterialButton btnHard;

  @NonNull
  public final MaterialButton btnMedium;

  @NonNull
  public final TextView tvDiffTitle;

  /**
   * Private, so bind is the only way an instance is made, and every argument it receives has
   * already been checked for null.
   */
  private ActivityDifficultyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnEasy, @NonNull MaterialButton btnHard,
      @NonNull MaterialButton btnMedium, @NonNull TextView tvDiffTitle) {
    this.rootView = rootView;
    this.btnEasy = btnEasy;
    this.btnHard = btnHard;
    this.btnMedium = btnMedium;
    this.tvDiffTitle = tvDiffTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDifficultyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDifficultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's layout parameters without
    // adding it. The add below happens only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_difficulty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDifficultyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnEasy;
      MaterialButton btnEasy = ViewBindings.findChildViewById(rootView, id);
      if (btnEasy == null) {
        break missingId;
      }

      id = R.id.btnHard;
      MaterialButton btnHard = ViewBindings.findChildViewById(rootView, id);
      if (btnHard == null) {
        break missingId;
      }

      id = R.id.btnMedium;
      MaterialButton btnMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnMedium == null) {
        break missingId;
      }

      id = R.id.tvDiffTitle;
      TextView tvDiffTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiffTitle == null) {
        break missingId;
      }

      return new ActivityDifficultyBinding((ConstraintLayout) rootView, btnEasy, btnHard, btnMedium,
          tvDiffTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named. With btnHard and btnMedium both absent, the message
    // ends in btnHard's name, such as com.calnenex.mathwizard:id/btnHard, because it is checked
    // earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
