/*
 * Binds the activity_main layout to fields for three buttons and a title text view. Both inflate
 * overloads end in bind, the single place that looks the four views up by id. bind checks each
 * view for null in field order, then either builds the binding around the ConstraintLayout root or
 * throws, naming the first missing id.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnHighScore;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final TextView tvTitle;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnHighScore, @NonNull MaterialButton btnPlay,
      @NonNull MaterialButton btnSettings, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnHighScore = btnHighScore;
    this.btnPlay = btnPlay;
    this.btnSettings = btnSettings;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without a parent and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done here rather than by the inflater, so bind always gets the inflated root
    // itself and never the parent. With attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each failed lookup breaks out with id still set to the view being checked. Reaching the
    // return means all four views were found.
    missingId: {
      id = R.id.btnHighScore;
      MaterialButton btnHighScore = ViewBindings.findChildViewById(rootView, id);
      if (btnHighScore == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, btnHighScore, btnPlay,
          btnSettings, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing both btnPlay and tvTitle reports only btnPlay, as in Missing required view
    // with ID: com.calnenex.mathwizard:id/btnPlay.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
