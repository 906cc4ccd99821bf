/*
 * Binds the activity_high_score layout to four typed text view fields. Both inflate overloads
 * route through bind, which finds tvAccuracy, tvBestScore, tvHighScoreTitle and tvTotalPlayed by
 * id in that order. bind fails on the first one absent, so a returned binding never holds a null
 * view.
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

public final class ActivityHighScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvBestScore;

  @NonNull
  public final TextView tvHighScoreTitle;

  @NonNull
  public final TextView tvTotalPlayed;

  private ActivityHighScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAccuracy, @NonNull TextView tvBestScore,
      @NonNull TextView tvHighScoreTitle, @NonNull TextView tvTotalPlayed) {
    this.rootView = rootView;
    this.tvAccuracy = tvAccuracy;
    this.tvBestScore = tvBestScore;
    this.tvHighScoreTitle = tvHighScoreTitle;
    this.tvTotalPlayed = tvTotalPlayed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHighScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHighScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_high_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHighScoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvAccuracy;
      // The value is assigned straight to TextView, so a view with this id of another type fails
      // with ClassCastException rather than reaching the null check.
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tvBestScore;
      TextView tvBestScore = ViewBindings.findChildViewById(rootView, id);
      if (tvBestScore == null) {
        break missingId;
      }

      id = R.id.tvHighScoreTitle;
      TextView tvHighScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHighScoreTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalPlayed;
      TextView tvTotalPlayed = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPlayed == null) {
        break missingId;
      }

      // The cast assumes rootView itself is a ConstraintLayout. bind on any other view type throws
      // ClassCastException even when all four children are found.
      return new ActivityHighScoreBinding((ConstraintLayout) rootView, tvAccuracy, tvBestScore,
          tvHighScoreTitle, tvTotalPlayed);
    }
    // getResourceName gives the id in package:type/entry form, e.g.
    // com.calnenex.mathwizard:id/tvBestScore, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
