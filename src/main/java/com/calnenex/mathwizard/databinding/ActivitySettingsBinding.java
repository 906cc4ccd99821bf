/*
 * Binds the activity_settings layout to typed fields for a reset button, three SwitchMaterial
 * toggles and a title. inflate builds the tree and passes its root to bind, which resolves the
 * five views by id in field order. The binding is created only when every view is found; otherwise
 * a NullPointerException names the first missing id.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnResetScore;

  /**
   * All three switches are typed SwitchMaterial, so a layout that uses a plain Switch for any of
   * them fails the typed lookup in bind.
   */
  @NonNull
  public final SwitchMaterial switchContrast;

  @NonNull
  public final SwitchMaterial switchHaptics;

  @NonNull
  public final SwitchMaterial switchTts;

  @NonNull
  public final TextView tvSettingsTitle;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnResetScore, @NonNull SwitchMaterial switchContrast,
      @NonNull SwitchMaterial switchHaptics, @NonNull SwitchMaterial switchTts,
      @NonNull TextView tvSettingsTitle) {
    this.rootView = rootView;
    this.btnResetScore = btnResetScore;
    this.switchContrast = switchContrast;
    this.switchHaptics = switchHaptics;
    this.switchTts = switchTts;
    this.tvSettingsTitle = tvSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflater from adding the root and returning parent instead. The add
    // below is done only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnResetScore;
      MaterialButton btnResetScore = ViewBindings.findChildViewById(rootView, id);
      if (btnResetScore == null) {
        break missingId;
      }

      id = R.id.switchContrast;
      // The lookup result is cast to SwitchMaterial on assignment, so a wrong view type at this id
      // fails here with ClassCastException rather than at the null check.
      SwitchMaterial switchContrast = ViewBindings.findChildViewById(rootView, id);
      if (switchContrast == null) {
        break missingId;
      }

      id = R.id.switchHaptics;
      SwitchMaterial switchHaptics = ViewBindings.findChildViewById(rootView, id);
      if (switchHaptics == null) {
        break missingId;
      }

      id = R.id.switchTts;
      SwitchMaterial switchTts = ViewBindings.findChildViewById(rootView, id);
      if (switchTts == null) {
        break missingId;
      }

      id = R.id.tvSettingsTitle;
      TextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast needs rootView itself to be a
      // ConstraintLayout.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnResetScore,
          switchContrast, switchHaptics, switchTts, tvSettingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first gap. If switchHaptics and switchTts are both absent, the message is
    // Missing required view with ID: com.calnenex.mathwizard:id/switchHaptics.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
