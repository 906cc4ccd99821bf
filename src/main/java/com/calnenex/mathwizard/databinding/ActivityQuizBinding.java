/*
 * Binds the activity_quiz layout to typed fields for twenty-two child views: buttons, a card,
 * progress bars, a frame, a nested ConstraintLayout and text views. inflate creates the view tree.
 * bind walks the ids one by one in field order and builds the binding only when every lookup
 * succeeds. The fields are final and set once in the constructor, so a binding stays tied to one
 * view tree, and a fresh tree needs a fresh bind.
 */
package com.calnenex.mathwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnenex.mathwizard.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityQuizBinding implements ViewBinding {
  /**
   * The layout root, which getRoot returns. It is a different view from battleResultOverlay even
   * though both are ConstraintLayouts.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout battleResultOverlay;

  /**
   * The four answer buttons are separate required fields. bind checks them in order 1 to 4, so the
   * first absent one is the one reported.
   */
  @NonNull
  public final MaterialButton btnAnswer1;

  @NonNull
  public final MaterialButton btnAnswer2;

  @NonNull
  public final MaterialButton btnAnswer3;

  @NonNull
  public final MaterialButton btnAnswer4;

  @NonNull
  public final MaterialButton btnBackToMenu;

  @NonNull
  public final MaterialButton btnPlayAgain;

  @NonNull
  public final MaterialCardView cardQuestion;

  /**
   * Both bars must be a ProgressBar or a subclass, because the lookup result is assigned to that
   * type.
   */
  @NonNull
  public final ProgressBar progressMonster;

  @NonNull
  public final ProgressBar progressPlayer;

  /**
   * Declared as a FrameLayout, so bind looks it up with that type. A different container type at
   * this id in the layout breaks the cast in bind.
   */
  @NonNull
  public final FrameLayout progressPlayerRow;

  @NonNull
  public final TextView tvComboText;

  @NonNull
  public final TextView tvDamagePopup;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvMonsterEmoji;

  @NonNull
  public final TextView tvMonsterLabel;

  @NonNull
  public final TextView tvPlayerLabel;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvResultEmoji;

  @NonNull
  public final TextView tvResultSubtitle;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvScore;

  /**
   * Many parameters share the type TextView, so the compiler cannot catch a swapped argument. The
   * call in bind passes them in the same order as they are declared here.
   */
  private ActivityQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout battleResultOverlay, @NonNull MaterialButton btnAnswer1,
      @NonNull MaterialButton btnAnswer2, @NonNull MaterialButton btnAnswer3,
      @NonNull MaterialButton btnAnswer4, @NonNull MaterialButton btnBackToMenu,
      @NonNull MaterialButton btnPlayAgain, @NonNull MaterialCardView cardQuestion,
      @NonNull ProgressBar progressMonster, @NonNull ProgressBar progressPlayer,
      @NonNull FrameLayout progressPlayerRow, @NonNull TextView tvComboText,
      @NonNull TextView tvDamagePopup, @NonNull TextView tvFeedback,
      @NonNull TextView tvMonsterEmoji, @NonNull TextView tvMonsterLabel,
      @NonNull TextView tvPlayerLabel, @NonNull TextView tvQuestion, @NonNull TextView tvResultEmoji,
      @NonNull TextView tvResultSubtitle, @NonNull TextView tvResultTitle,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.battleResultOverlay = battleResultOverlay;
    this.btnAnswer1 = btnAnswer1;
    this.btnAnswer2 = btnAnswer2;
    this.btnAnswer3 = btnAnswer3;
    this.btnAnswer4 = btnAnswer4;
    this.btnBackToMenu = btnBackToMenu;
    this.btnPlayAgain = btnPlayAgain;
    this.cardQuestion = cardQuestion;
    this.progressMonster = progressMonster;
    this.progressPlayer = progressPlayer;
    this.progressPlayerRow = progressPlayerRow;
    this.tvComboText = tvComboText;
    this.tvDamagePopup = tvDamagePopup;
    this.tvFeedback = tvFeedback;
    this.tvMonsterEmoji = tvMonsterEmoji;
    this.tvMonsterLabel = tvMonsterLabel;
    this.tvPlayerLabel = tvPlayerLabel;
    this.tvQuestion = tvQuestion;
    this.tvResultEmoji = tvResultEmoji;
    this.tvResultSubtitle = tvResultSubtitle;
    this.tvResultTitle = tvResultTitle;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply the root's layout parameters, while attach false keeps the
    // root detached. The explicit add follows only when asked, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root, not parent, because the inflater was told not to attach.
    return bind(root);
  }

  /**
   * Needs rootView to be a ConstraintLayout containing all twenty-two ids. A missing id throws
   * NullPointerException, and a wrong view type throws ClassCastException.
   */
  @NonNull
  public static ActivityQuizBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.battleResultOverlay;
      // The result is cast to the declared type. A view with this id that is not a
      // ConstraintLayout raises ClassCastException instead of reaching the null check.
      ConstraintLayout battleResultOverlay = ViewBindings.findChildViewById(rootView, id);
      if (battleResultOverlay == null) {
        break missingId;
      }

      id = R.id.btnAnswer1;
      MaterialButton btnAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer1 == null) {
        break missingId;
      }

      id = R.id.btnAnswer2;
      MaterialButton btnAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer2 == null) {
        break missingId;
      }

      id = R.id.btnAnswer3;
      MaterialButton btnAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer3 == null) {
        break missingId;
      }

      id = R.id.btnAnswer4;
      MaterialButton btnAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer4 == null) {
        break missingId;
      }

      id = R.id.btnBackToMenu;
      MaterialButton btnBackToMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToMenu == null) {
        break missingId;
      }

      id = R.id.btnPlayAgain;
      MaterialButton btnPlayAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAgain == null) {
        break missingId;
      }

      id = R.id.cardQuestion;
      MaterialCardView cardQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestion == null) {
        break missingId;
      }

      id = R.id.progressMonster;
      ProgressBar progressMonster = ViewBindings.findChildViewById(rootView, id);
      if (progressMonster == null) {
        break missingId;
      }

      id = R.id.progressPlayer;
      ProgressBar progressPlayer = ViewBindings.findChildViewById(rootView, id);
      if (progressPlayer == null) {
        break missingId;
      }

      id = R.id.progressPlayerRow;
      FrameLayout progressPlayerRow = ViewBindings.findChildViewById(rootView, id);
      if (progressPlayerRow == null) {
        break missingId;
      }

      id = R.id.tvComboText;
      TextView tvComboText = ViewBindings.findChildViewById(rootView, id);
      if (tvComboText == null) {
        break missingId;
      }

      id = R.id.tvDamagePopup;
      TextView tvDamagePopup = ViewBindings.findChildViewById(rootView, id);
      if (tvDamagePopup == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvMonsterEmoji;
      TextView tvMonsterEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvMonsterEmoji == null) {
        break missingId;
      }

      id = R.id.tvMonsterLabel;
      TextView tvMonsterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMonsterLabel == null) {
        break missingId;
      }

      id = R.id.tvPlayerLabel;
      TextView tvPlayerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerLabel == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvResultEmoji;
      TextView tvResultEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvResultEmoji == null) {
        break missingId;
      }

      id = R.id.tvResultSubtitle;
      TextView tvResultSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSubtitle == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout. All twenty-two children are
      // already present by the time control reaches here.
      return new ActivityQuizBinding((ConstraintLayout) rootView, battleResultOverlay, btnAnswer1,
          btnAnswer2, btnAnswer3, btnAnswer4, btnBackToMenu, btnPlayAgain, cardQuestion,
          progressMonster, progressPlayer, progressPlayerRow, tvComboText, tvDamagePopup, tvFeedback,
          tvMonsterEmoji, tvMonsterLabel, tvPlayerLabel, tvQuestion, tvResultEmoji,
          tvResultSubtitle, tvResultTitle, tvScore);
    }
    // getResourceName resolves the int id to package:type/entry form. If tvScore alone were
    // absent, the message would read Missing required view with ID:
    // com.calnenex.mathwizard:id/tvScore.
    String missingId = rootView.getResources().getResourceName(id);
    // Because checks stop early, a layout lacking both btnAnswer3 and tvScore reports only
    // btnAnswer3. Adding it and binding again then reveals tvScore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
